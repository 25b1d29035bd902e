/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norribex.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;

/**
 * The conversation screen RongIM.startConversation opens: the conversation's messages drawn by
 * the registered providers, and the input extension. A long press offers recall (own messages)
 * and delete.
 */
public class RongConversationActivity extends FragmentActivity {
    static final String EXTRA_TYPE = "rc_conversation_type";
    static final String EXTRA_TARGET_ID = "rc_target_id";
    static final String EXTRA_TITLE = "rc_title";
    private static String showing;

    /** Whether this conversation is on screen now. */
    static boolean isShowing(Conversation.ConversationType type, String targetId) {
        return (type + ":" + targetId).equals(showing);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_conversation);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if ((title == null || title.isEmpty()) && Conversation.ConversationType.GROUP.name().equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            Group group = RongIM.getGroupInfo(getIntent().getStringExtra(EXTRA_TARGET_ID));
            title = group == null ? null : group.getName();
        }
        ((TextView) findViewById(R.id.rc_title)).setText(title != null ? title : getIntent().getStringExtra(EXTRA_TARGET_ID));
        if (savedInstanceState == null) {
            ConversationFragment fragment = new ConversationFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.rc_fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = getIntent().getStringExtra(EXTRA_TYPE) + ":" + getIntent().getStringExtra(EXTRA_TARGET_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = null;
    }

    /** Message list plus input; hosts the plugins (they get this fragment). */
    public static class ConversationFragment extends Fragment {
        private Conversation.ConversationType type;
        private String targetId;
        private MessageListAdapter adapter;
        private RongExtension extension;
        private final RongIMClient.StoreObserver observer = (message, received) -> refresh();
        private final RongContext.EventBus.Subscriber subscriber = event -> {
            if (event instanceof Message) {
                refresh();
            }
        };

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.rc_fragment_conversation, container, false);
            type = Conversation.ConversationType.valueOf(requireArguments().getString(EXTRA_TYPE));
            targetId = requireArguments().getString(EXTRA_TARGET_ID);
            ListView list = view.findViewById(R.id.rc_list);
            adapter = new MessageListAdapter(requireActivity());
            list.setAdapter(adapter);
            list.setOnItemLongClickListener((parent, v, position, id) -> {
                showOptions(adapter.getItem(position).getMessage());
                return true;
            });
            extension = view.findViewById(R.id.rc_extension);
            extension.bind(this, type, targetId);
            RongIMClient.addStoreObserver(observer);
            RongContext.getInstance().getEventBus().register(subscriber);
            refresh();
            return view;
        }

        @Override
        public void onDestroyView() {
            RongIMClient.removeStoreObserver(observer);
            RongContext.getInstance().getEventBus().unregister(subscriber);
            extension.unbind();
            super.onDestroyView();
        }

        private void refresh() {
            if (adapter == null) {
                return;
            }
            RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, Integer.MAX_VALUE,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            List<Message> ordered = new ArrayList<>(messages);
                            Collections.reverse(ordered);
                            adapter.setMessages(ordered);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            adapter.setMessages(new ArrayList<>());
                        }
                    });
            if (isResumed()) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        }

        private void showOptions(Message message) {
            boolean own = message.getMessageDirection() == Message.MessageDirection.SEND;
            String[] options = own ? new String[]{getString(R.string.rc_recall), getString(R.string.rc_delete)}
                    : new String[]{getString(R.string.rc_delete)};
            OptionsPopupDialog.newInstance(requireActivity(), options).setOptionsPopupDialogListener(which -> {
                if (own && which == 0) {
                    RongIMClient.getInstance().recallMessage(message, null, null);
                } else {
                    RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }).show();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            extension.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            extension.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
