/*
 * Extends the Rong IM sub-conversation list adapter, changing only how discussion conversations
 * are bound; view creation is passed through unchanged.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class SubConversationListAdapterEx extends SubConversationListAdapter {


    public SubConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        //Modify data
        if(data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)){
            // This sets the unread style on the UIConversation object itself before the parent
            // renders it, so the change stays on that data item after binding.
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }
        super.bindView(v, position, data);
    }

}
