/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.im.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Rows of the current user's conversations (as stored when the adapter is made). */
public class SubConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> conversations = new ArrayList<>();

    public SubConversationListAdapter(Context context) {
        this.context = context;
        // Unlike the kit's adapter, which its fragment fills and refreshes, this stub reads the
        // list once here; later changes never reach it, and an error leaves it empty.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                for (Conversation c : list) {
                    conversations.add(new UIConversation(c));
                }
                notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(context, position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, group, false);
    }

    /** Title, latest message and the unread mark (a dot or the number, by the unread type). */
    protected void bindView(View v, int position, UIConversation data) {
        // The title is the raw target id, not the user's or group's name that the kit shows.
        Conversation c = data.getConversation();
        ((TextView) v.findViewById(R.id.rc_conversation_title)).setText(c.getTargetId());
        ((TextView) v.findViewById(R.id.rc_conversation_content)).setText(RongContext.getInstance().getContentSummary(c.getLatestMessage()));
        TextView unread = v.findViewById(R.id.rc_unread_message);
        int count = c.getUnreadMessageCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(data.getUnreadType() == UIConversation.UnreadRemindType.REMIND_ONLY ? "" : String.valueOf(count));
    }
}
