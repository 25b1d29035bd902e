package com.norribex.im.ui.fragment;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.ui.adapter.TextRowAdapter;
import com.norribex.im.ui.adapter.models.SearchModel;
import com.norribex.im.ui.interfaces.OnChatItemClickListener;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Base of the search result pages: a list of results. Subclasses feed it through updateData;
 * this base's view model finds the conversations whose name or id contains the keyword. A tapped
 * conversation goes to the chat listener given to init. initSearch, when set before the view is
 * created, is searched right away by the subclass.
 */
public class SearchBaseFragment extends Fragment {

    /** A conversation found by the search. */
    public static class ConversationSearchModel extends SearchModel {
        public final Conversation conversation;
        public final String name;

        public ConversationSearchModel(Conversation conversation, String name) {
            this.conversation = conversation;
            this.name = name;
        }
    }

    /** Searches the local conversation list by the names the conversation list shows. */
    public static class SearchViewModel extends AndroidViewModel {
        private final MutableLiveData<List<SearchModel>> conversationSearch = new MutableLiveData<>();

        public SearchViewModel(@NonNull Application application) {
            super(application);
        }

        public LiveData<List<SearchModel>> getConversationSearch() {
            return conversationSearch;
        }

        public void searchConversation(String keyword) {
            if (TextUtils.isEmpty(keyword)) {
                conversationSearch.postValue(new ArrayList<>());
                return;
            }
            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    List<SearchModel> found = new ArrayList<>();
                    if (conversations != null) {
                        for (Conversation conversation : conversations) {
                            String name = MainConversationFragment.titleOf(getApplication(), conversation.getConversationType(),
                                    conversation.getTargetId());
                            if (name.contains(keyword) || conversation.getTargetId().contains(keyword)) {
                                found.add(new ConversationSearchModel(conversation, name));
                            }
                        }
                    }
                    conversationSearch.postValue(found);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    conversationSearch.postValue(new ArrayList<>());
                }
            });
        }
    }

    protected SearchViewModel viewModel;
    protected String initSearch;
    private OnChatItemClickListener onChatItemClickListener;
    private final List<SearchModel> results = new ArrayList<>();
    private ResultAdapter adapter;

    /**
     * Sets the listener for tapped conversations. The other four listener slots (groups,
     * contacts, message records, "show more") have no result rows here and are ignored.
     */
    public void init(OnChatItemClickListener onChatItemClickListener, Object groupListener, Object contactListener,
                     Object messageListener, Object showMoreListener) {
        this.onChatItemClickListener = onChatItemClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ResultAdapter();
        list.setAdapter(adapter);
        return list;
    }

    /** Replaces the shown results; null shows none. */
    public void updateData(List<SearchModel> data) {
        results.clear();
        if (data != null) {
            results.addAll(data);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Remembers the keyword; subclasses run their searches after calling this. */
    public void search(String content) {
        initSearch = content;
    }

    private class ResultAdapter extends TextRowAdapter<SearchModel> {

        ResultAdapter() {
            super(results);
        }

        @Override
        protected void onBindRow(TextView row, SearchModel model) {
            if (model instanceof ConversationSearchModel) {
                ConversationSearchModel found = (ConversationSearchModel) model;
                row.setText(found.name);
                row.setOnClickListener(v -> {
                    if (onChatItemClickListener != null) {
                        onChatItemClickListener.onChatItemClick(found.conversation.getConversationType(),
                                found.conversation.getTargetId());
                    }
                });
            } else {
                row.setText("");
                row.setOnClickListener(null);
            }
        }
    }
}
