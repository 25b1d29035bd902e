/*
 * Contacts tab. It observes the friend list from MainContactsViewModle, drops entries that have no
 * user and hands the rest to FriendAdapter, which sorts them and inserts one heading row per first
 * letter. The adapter also answers the side bar's section queries from its rows and sections
 * lists, which updateData rebuilds together. nameOf and letterOf are shared by the sorting, the
 * headings and the item rows, and fall back to the user id when the name is empty. Clicks on the
 * two header entries reach onClick(View, int) through BaseFragment.
 */
package com.norribex.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.db.model.FriendShipInfo;
import com.norribex.im.model.Status;
import com.norribex.im.ui.activity.NewFriendListActivity;
import com.norribex.im.ui.activity.SearchFriendLauncherActivity;
import com.norribex.im.ui.activity.UserDetailActivity;
import com.norribex.im.ui.adapter.ListWithSideBarBaseAdapter;
import com.norribex.im.ui.adapter.models.CharacterTitleInfo;
import com.norribex.im.ui.adapter.models.ContactModel;
import com.norribex.im.ui.adapter.viewholders.BaseViewHolder;
import com.norribex.im.ui.adapter.viewholders.TitleViewHolder;
import com.norribex.im.viewmodel.MainContactsViewModle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's friends by name, under their first letters; a tap opens the friend's detail page.
 * Above them, the add-friend hub (SearchFriendLauncherActivity) and the new friends
 * (NewFriendListActivity).
 */
public class BaseContactFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.base_contact_fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // The fragment itself is the listener; BaseFragment forwards each tap together with the
        // view id.
        findView(R.id.f_contact_add).setOnClickListener(this);
        findView(R.id.f_contact_new_friends).setOnClickListener(this);
        RecyclerView list = findView(R.id.f_contact_list);
        TextView empty = findView(R.id.f_contact_empty);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        FriendAdapter adapter = new FriendAdapter();
        list.setAdapter(adapter);
        MainContactsViewModle viewModel = ViewModelProviders.of(this).get(MainContactsViewModle.class);
        viewModel.getSingleSourceLiveData().observe(getViewLifecycleOwner(), resource -> {
            // Only a success updates the list; other statuses leave it as it was.
            if (resource.status == Status.SUCCESS) {
                List<FriendShipInfo> friends = new ArrayList<>();
                if (resource.data != null) {
                    for (FriendShipInfo friend : resource.data) {
                        // Entries without a user are left out because nameOf, letterOf and the
                        // item click all read getUser().
                        if (friend.getUser() != null) {
                            friends.add(friend);
                        }
                    }
                }
                adapter.updateData(friends);
                empty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Starts the load; the results arrive through the observer registered above.
        viewModel.setSingleSourceLiveData();
    }

    @Override
    protected void onClick(View v, int id) {
        if (id == R.id.f_contact_add) {
            startActivity(new Intent(getContext(), SearchFriendLauncherActivity.class));
        } else if (id == R.id.f_contact_new_friends) {
            startActivity(new Intent(getContext(), NewFriendListActivity.class));
        }
    }

    private static String nameOf(FriendShipInfo friend) {
        String name = friend.getUser().getName();
        // A null or empty name falls back to the user id.
        return TextUtils.isEmpty(name) ? friend.getUser().getId() : name;
    }

    /** A to Z by the name's first letter, "#" for the rest. */
    private static String letterOf(FriendShipInfo friend) {
        // Upper-cased first character: "bob" gives "B", while "7up" or a Chinese name gives "#".
        char first = Character.toUpperCase(nameOf(friend).charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * Friends sorted by name under a heading row (TitleViewHolder) per first letter.
     */
    private class FriendAdapter extends ListWithSideBarBaseAdapter<FriendShipInfo, BaseViewHolder> {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_FRIEND = 1;

        private final List<ContactModel<?>> rows = new ArrayList<>();
        private final List<String> sections = new ArrayList<>();

        @Override
        public void updateData(List<FriendShipInfo> changData) {
            // Sorts a copy, so the caller's list keeps its order.
            List<FriendShipInfo> sorted = new ArrayList<>(changData);
            Collections.sort(sorted, (a, b) -> {
                String x = letterOf(a), y = letterOf(b);
                if (!x.equals(y)) {
                    // "#" goes after every letter; letters compare alphabetically, and names under
                    // the same letter compare ignoring case.
                    return x.equals("#") ? 1 : y.equals("#") ? -1 : x.compareTo(y);
                }
                return nameOf(a).compareToIgnoreCase(nameOf(b));
            });
            rows.clear();
            sections.clear();
            // Because the list is sorted by letter, each letter's friends are contiguous and get
            // one heading just before the first of them. E.g. alice, Bob, amy, 张三 become the rows
            // A, alice, amy, B, Bob, #, 张三, with sections A, B, #.
            for (FriendShipInfo friend : sorted) {
                String letter = letterOf(friend);
                if (!sections.contains(letter)) {
                    sections.add(letter);
                    rows.add(new ContactModel<>(new CharacterTitleInfo(letter)));
                }
                rows.add(new ContactModel<>(friend));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Headings are the rows whose bean is a CharacterTitleInfo; every other row is a
            // friend.
            return rows.get(position).getBean() instanceof CharacterTitleInfo ? TYPE_TITLE : TYPE_FRIEND;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.base_contact_title, parent, false));
            }
            return new FriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.base_contact_item, parent, false));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // The holder is used as a raw BaseViewHolder, hence the unchecked suppression. The
            // view type chosen above pairs each row with the holder that expects it.
            holder.update(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public Object[] getSections() {
            return sections.toArray();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Linear search for the section's heading; with the example rows, section 1 (B) gives
            // position 3. No match, as with an empty list, gives 0.
            for (int i = 0; i < rows.size(); i++) {
                Object bean = rows.get(i).getBean();
                if (bean instanceof CharacterTitleInfo && ((CharacterTitleInfo) bean).getCharacter().equals(sections.get(sectionIndex))) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Walks back from the position to the nearest heading: position 4 (Bob) reaches B at 3
            // and returns section 1.
            for (int i = position; i >= 0; i--) {
                Object bean = rows.get(i).getBean();
                if (bean instanceof CharacterTitleInfo) {
                    return sections.indexOf(((CharacterTitleInfo) bean).getCharacter());
                }
            }
            return 0;
        }
    }

    private class FriendViewHolder extends BaseViewHolder<ContactModel<FriendShipInfo>> {

        FriendViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void update(ContactModel<FriendShipInfo> data) {
            FriendShipInfo friend = data.getBean();
            ((TextView) itemView).setText(nameOf(friend));
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), UserDetailActivity.class);
                // The detail page receives the friend's user id as target_id.
                intent.putExtra("target_id", friend.getUser().getId());
                startActivity(intent);
            });
        }
    }
}
