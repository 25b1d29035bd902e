/*
 * Conversation list tab. load fetches every conversation from the IM client into conversations and
 * redraws ConversationAdapter, whose rows take names from titleOf, previews from previewOf and
 * times from the kit's formatter. load runs on resume, when the tab is shown, on each
 * NewMessageEvent, and after every successful removal or pin through the shared reload callback.
 * Events for fetched user and group names only redraw the rows. On a fresh start after a login,
 * initCache shows an InitLoadingDialog and loads the list once the view model reports completion.
 * A non-empty search keyword swaps the list for a SearchConversationFragment that is added the
 * first time it is needed.
 */
package com.norribex.im.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.common.ThreadManager;
import com.norribex.im.db.DbManager;
import com.norribex.im.im.message.MemberProtocetMessage;
import com.norribex.im.im.message.SealGroupNotificationMessage;
import com.norribex.im.message.CyAccountShareMessage;
import com.norribex.im.message.CyExpressionMessage;
import com.norribex.im.message.CyGroupApplyMessage;
import com.norribex.im.message.CyGroupAuthMessage;
import com.norribex.im.message.CyGroupCommonMessage;
import com.norribex.im.message.CyInvGroupMessage;
import com.norribex.im.message.CySubShareImageMessage;
import com.norribex.im.message.ShareMessage;
import com.norribex.im.model.Status;
import com.norribex.im.rebuildkit.ConversationDialog;
import com.norribex.im.rebuildkit.ConversationListViewModel;
import com.norribex.im.rebuildkit.CustomerMessageProviderKt;
import com.norribex.im.rebuildkit.DGroupInfoCrash;
import com.norribex.im.rebuildkit.DToolsKt;
import com.norribex.im.rebuildkit.DUserInfoCrash;
import com.norribex.im.rebuildkit.DelConversationEvent;
import com.norribex.im.rebuildkit.InitLoadingDialog;
import com.norribex.im.rebuildkit.NewMessageEvent;
import com.norribex.im.rebuildkit.TopEntity;
import com.norribex.im.rebuildkit.UpdateGroupInfoEvent;
import com.norribex.im.rebuildkit.UpdateUserInfoEvent;
import com.norribex.im.subscribe.activity.SubMessageActivity;
import com.norribex.im.ui.activity.NotificationSettingActivity;
import com.norribex.im.utils.NotificationUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.calllib.message.MultiCallEndMessage;
import io.rong.contactcard.message.ContactMessage;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;

import kotlin.Unit;

/**
 * The chats tab of the main screen, over the conversation kit (rebuildkit): every conversation,
 * pinned first as the IM library returns them, with its name, preview (CustomerMessageProvider),
 * time and unread count. A tap opens the conversation, a long press offers pin/unpin and delete
 * (ConversationDialog). After a login the caches of groups, friends and members are loaded behind
 * InitLoadingDialog. A banner shows while notifications are off; the search field shows
 * SearchConversationFragment. The server's subscription account stands for the followed
 * subscriptions, which its row opens.
 */
public class MainConversationFragment extends Fragment {

    /**
     * Page of the notification guide (NotificationRemindActivity) to resume at; shared by all
     * instances for the life of the process.
     */
    public static int remindPage;

    /** The subscription account's conversation (the id SelectedSubscriptionActivity's DelConversationEvent names). */
    private static final String SUBSCRIPTION_TARGET_ID = "092460095";

    /**
     * Backing list of the adapter; each successful load clears it and refills it in the order the
     * IM client returns.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    private TextView emptyView;
    private View banner;
    private View body;
    private View searchResult;
    /**
     * Created on the first non-empty keyword and reused for later searches.
     */
    private SearchConversationFragment searchFragment;
    /**
     * Used for the cache loading and for getInitTop after a pin change.
     */
    private ConversationListViewModel viewModel;

    /**
     * Shared by removals and pin changes. Any success reloads the list, whatever the Boolean is;
     * an error leaves the list as it is.
     */
    private final RongIMClient.ResultCallback<Boolean> reload = new RongIMClient.ResultCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean done) {
            load();
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.g_fragment_conversation, container, false);
        RecyclerView list = view.findViewById(R.id.g_conversation_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.g_conversation_empty);
        body = view.findViewById(R.id.g_conversation_body);
        searchResult = view.findViewById(R.id.g_conversation_search_result);
        banner = view.findViewById(R.id.g_conversation_notify_off);
        // The banner, shown while notifications are off, opens the notification settings.
        banner.setOnClickListener(v -> startActivity(new Intent(v.getContext(), NotificationSettingActivity.class)));
        EditText search = view.findViewById(R.id.g_conversation_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the whole field text, so clearing the field brings
                // the list back.
                search(s.toString());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so it survives configuration changes along with its LiveData.
        viewModel = ViewModelProviders.of(this).get(ConversationListViewModel.class);
        // observed so that the pinned states are sent when getInitTop is called
        viewModel.getInitTopLiveData().observe(getViewLifecycleOwner(), resource -> {
        });
        // the login screens hand the main screen the user's id; a start with a stored login does not
        if (savedInstanceState == null && !TextUtils.isEmpty(requireActivity().getIntent().getStringExtra("userId"))) {
            // Only a fresh creation starts the cache loading; a restored one never starts it
            // again.
            initCache();
        } else if (savedInstanceState != null && getChildFragmentManager().findFragmentByTag("init_cache") != null) {
            // After recreation, while the loading dialog is still attached under its tag, only the
            // observer is set up again. That way the restored dialog is still dismissed when the
            // loading ends.
            observeCache();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than its view's, so events can arrive
        // when no view exists. The name handlers check adapter, and load checks banner and
        // adapter, before touching views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A name fetched for a private chat's user arrives here; the rows are redrawn with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdated(UpdateUserInfoEvent event) {
        if (adapter != null) {
            // A full redraw makes every row call titleOf again, which now finds the fetched name
            // in the cache.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupInfoUpdated(UpdateGroupInfoEvent event) {
        // The same redraw, for a fetched group name.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(NewMessageEvent event) {
        // A new message can change the order, preview, time and unread count, so the whole list is
        // fetched again.
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelConversation(DelConversationEvent event) {
        // Removes the named conversation from the IM client; reload fetches the list again on
        // success.
        RongIMClient.getInstance().removeConversation(event.getType(), event.getTargerId(), reload);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also refreshes the notification banner, since the user may be coming back from the
        // settings.
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tabs switched by hide and show get no onResume, so showing the tab reloads here.
        if (!hidden) {
            load();
        }
    }

    private void initCache() {
        InitLoadingDialog dialog = new InitLoadingDialog();
        dialog.setLoadingInformation(getString(R.string.g_conversation_loading));
        // The tag is how onViewCreated and observeCache find the dialog again after recreation.
        dialog.show(getChildFragmentManager(), "init_cache");
        observeCache();
        // Starts the loading; observeCache, set up just before, dismisses the dialog and loads the
        // list when the loading ends.
        viewModel.initCache();
    }

    private void observeCache() {
        viewModel.getLiveData().observe(getViewLifecycleOwner(), resource -> {
            // Acts only on a success whose data equals 2; any other status or value leaves the
            // dialog up.
            if (resource.status == Status.SUCCESS && resource.data != null && resource.data == 2) {
                // Looked up by tag rather than kept in a field, so a dialog restored after
                // recreation is found too. dismissAllowingStateLoss lets the dismiss run after the
                // state has been saved.
                Fragment shown = getChildFragmentManager().findFragmentByTag("init_cache");
                if (shown instanceof InitLoadingDialog) {
                    ((InitLoadingDialog) shown).dismissAllowingStateLoss();
                }
                load();
            }
        });
    }

    /**
     * Every call fetches the whole list again; there is no incremental update.
     */
    private void load() {
        if (banner != null && getContext() != null) {
            // Visible exactly while NotificationUtil reports notifications as disabled.
            banner.setVisibility(NotificationUtil.isNotifyEnabled(getContext()) ? View.GONE : View.VISIBLE);
        }
        // Asynchronous. The callback replaces the list and treats a null result as empty; an error
        // keeps the old rows.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                conversations.clear();
                if (result != null) {
                    conversations.addAll(result);
                }
                // The adapter is null until onCreateView runs, and the empty view is set alongside
                // it there.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** A keyword shows the matching conversations in place of the list; an empty one brings the list back. */
    private void search(String keyword) {
        boolean searching = !TextUtils.isEmpty(keyword);
        // The search result area and the list body are shown one at a time, never both.
        searchResult.setVisibility(searching ? View.VISIBLE : View.GONE);
        body.setVisibility(searching ? View.GONE : View.VISIBLE);
        if (searchFragment != null) {
            // Once created, the fragment receives every keyword, including the empty one.
            searchFragment.search(keyword);
        } else if (searching) {
            searchFragment = new SearchConversationFragment();
            // It is given the open callback before it is added, so taps on results open
            // conversations the same way list taps do.
            searchFragment.init((type, targetId) -> open(requireContext(), type, targetId));
            searchFragment.search(keyword);
            getChildFragmentManager().beginTransaction().add(R.id.g_conversation_search_result, searchFragment).commit();
        }
    }

    private void open(Context context, Conversation.ConversationType type, String targetId) {
        // The subscription account's conversation opens the subscription messages instead of a
        // chat.
        if (SUBSCRIPTION_TARGET_ID.equals(targetId)) {
            startActivity(new Intent(context, SubMessageActivity.class));
        } else {
            RongIM.getInstance().startConversation(context, type, targetId, titleOf(context, type, targetId));
        }
    }

    private void showDialog(Conversation conversation) {
        // The callbacks are Kotlin functions, hence the returned Unit.INSTANCE.
        ConversationDialog dialog = ConversationDialog.Companion.getInstance(conversation);
        dialog.setOnClickTop(c -> {
            // Toggles the pinned state of the conversation the dialog was shown for.
            setTop(c, !c.isTop());
            return Unit.INSTANCE;
        });
        dialog.setOnClickDel(c -> {
            RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), reload);
            return Unit.INSTANCE;
        });
        dialog.show(getChildFragmentManager(), "conversation");
    }

    /** Pins or unpins in the IM library, keeps the state in topTable and sends the kept states to the server. */
    private void setTop(Conversation conversation, boolean top) {
        // The pin in the IM client and the local record are written independently; reload redraws
        // the list when the IM call succeeds.
        RongIMClient.getInstance().setConversationToTop(conversation.getConversationType(), conversation.getTargetId(), top, reload);
        // Application context, since the worker thread may finish after the fragment is gone.
        Context context = requireContext().getApplicationContext();
        ThreadManager.getInstance().runOnWorkThread(() -> {
            // Stored as 1 for pinned and 0 for unpinned, along with the ordinal of the
            // conversation type.
            DbManager.getInstance(context).getTopDao().insertUser(new TopEntity(conversation.getTargetId(), top ? 1 : 0, 0,
                    conversation.getConversationType().ordinal()));
            // getInitTop is posted to the main thread only after the write, so the upload sees the
            // new state; its LiveData is observed in onViewCreated.
            new Handler(Looper.getMainLooper()).post(viewModel::getInitTop);
        });
    }

    /** The name of a conversation: the cached user or group name, else its id. */
    static String titleOf(Context context, Conversation.ConversationType type, String targetId) {
        if (SUBSCRIPTION_TARGET_ID.equals(targetId)) {
            // The subscription account shows a fixed string resource rather than a cached name.
            return context.getString(R.string.g_subscription_entry);
        }
        // the app's caches; a miss fetches the user or group and posts UpdateUserInfoEvent / UpdateGroupInfoEvent
        String name = type == Conversation.ConversationType.GROUP
                ? DGroupInfoCrash.Companion.instance(context).getGroupInfo(targetId).getGroupName()
                : DUserInfoCrash.Companion.instance(context).getUserInfo(targetId).getUserName();
        // An empty name shows the id. For example, a group not yet fetched shows its group id
        // until UpdateGroupInfoEvent redraws the row.
        return TextUtils.isEmpty(name) ? targetId : name;
    }

    /** The list's text for the newest message: the kit's own summaries, else the message type's provider. */
    private static CharSequence previewOf(Context context, Conversation conversation) {
        // Each known message type has its own summary, and the first matching instanceof wins.
        MessageContent content = conversation.getLatestMessage();
        if (content instanceof ContactNotificationMessage) {
            return CustomerMessageProviderKt.contactNotificationMessageProvider((ContactNotificationMessage) content, context);
        } else if (content instanceof GroupNotificationMessage) {
            try {
                return CustomerMessageProviderKt.groupNotificationMessageProvider((GroupNotificationMessage) content, context);
            } catch (JSONException e) {
                // A group notification whose JSON cannot be parsed shows an empty preview.
                return "";
            }
        } else if (content instanceof CyGroupApplyMessage) {
            return CustomerMessageProviderKt.cyGroupApplyMessageItemProvider((CyGroupApplyMessage) content);
        } else if (content instanceof CyGroupAuthMessage) {
            return CustomerMessageProviderKt.cyGroupAuthMessageItemProvide((CyGroupAuthMessage) content);
        } else if (content instanceof CyInvGroupMessage) {
            return CustomerMessageProviderKt.cyInvGroupMessageItemProvide((CyInvGroupMessage) content);
        } else if (content instanceof CyGroupCommonMessage) {
            return CustomerMessageProviderKt.cyGroupCommonMessageProvide((CyGroupCommonMessage) content);
        } else if (content instanceof ShareMessage) {
            return CustomerMessageProviderKt.shareMessageItemProvide();
        } else if (content instanceof CyExpressionMessage) {
            return CustomerMessageProviderKt.cyExpressionMessageProvide();
        } else if (content instanceof MemberProtocetMessage) {
            return CustomerMessageProviderKt.memberProtocetMessageProvide((MemberProtocetMessage) content);
        } else if (content instanceof SealGroupNotificationMessage) {
            return CustomerMessageProviderKt.sealGroupNotificationMessageProvide((SealGroupNotificationMessage) content);
        } else if (content instanceof RecallNotificationMessage) {
            return CustomerMessageProviderKt.recallNotificationMessageProvide((RecallNotificationMessage) content, conversation, context);
        } else if (content instanceof MultiCallEndMessage) {
            return CustomerMessageProviderKt.multiCallMessageProvider((MultiCallEndMessage) content);
        } else if (content instanceof CallSTerminateMessage) {
            return CustomerMessageProviderKt.callEndMessageItemProvider((CallSTerminateMessage) content);
        } else if (content instanceof ContactMessage) {
            return CustomerMessageProviderKt.contactMessageItemProvider((ContactMessage) content, context);
        } else if (content instanceof LocationMessage) {
            return CustomerMessageProviderKt.locationMessageItemProvider();
        } else if (content instanceof CyAccountShareMessage) {
            return CustomerMessageProviderKt.cyAccountShareMessage((CyAccountShareMessage) content);
        } else if (content instanceof CySubShareImageMessage) {
            return CustomerMessageProviderKt.cySubShareImageMessage((CySubShareImageMessage) content);
        }
        // Any other type uses the kit's registered summary.
        return RongContext.getInstance().getContentSummary(content);
    }

    /**
     * Binds straight from conversations by position, and the click handlers capture the
     * conversation bound at that time.
     */
    private class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {

        @NonNull
        @Override
        public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.g_item_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
            Conversation conversation = conversations.get(position);
            Context context = holder.itemView.getContext();
            holder.title.setText(titleOf(context, conversation.getConversationType(), conversation.getTargetId()));
            holder.content.setText(previewOf(context, conversation));
            // A sent time of 0 or less leaves the time blank.
            holder.time.setText(conversation.getSentTime() > 0 ? DToolsKt.formatConversationTime(conversation.getSentTime()) : "");
            int count = conversation.getUnreadMessageCount();
            // No badge at zero; otherwise 5 shows "5" and 150 shows "99+".
            holder.unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(count > 99 ? "99+" : String.valueOf(count));
            holder.itemView.setOnClickListener(v -> open(v.getContext(), conversation.getConversationType(), conversation.getTargetId()));
            // Returning true consumes the long press, so no click follows it.
            holder.itemView.setOnLongClickListener(v -> {
                showDialog(conversation);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }

    private static class ConversationHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        final TextView title;
        final TextView content;
        final TextView time;
        final TextView unread;

        ConversationHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.g_conversation_title);
            content = itemView.findViewById(R.id.g_conversation_content);
            time = itemView.findViewById(R.id.g_conversation_time);
            unread = itemView.findViewById(R.id.g_conversation_unread);
        }
    }
}
