package com.norribex.im.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norribex.im.ui.activity.CustomerMapActivity;
import com.norribex.im.ui.activity.MuteTimeActivity;
import com.norribex.im.ui.activity.UserDetailActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * Taps in a chat that the IM kit hands to the app: a shared location opens the map screen, a
 * portrait opens that user's detail (for a group chat, as a member of that group).
 */
public class ConversationClickListener implements RongIM.ConversationClickListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("target_id", user.getUserId());
        if (conversationType == Conversation.ConversationType.GROUP) {
            intent.putExtra(MuteTimeActivity.GROUP_ID, targetId);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (!(message.getContent() instanceof LocationMessage)) {
            return false;
        }
        LocationMessage location = (LocationMessage) message.getContent();
        Intent intent = new Intent(context, CustomerMapActivity.class);
        intent.putExtra(CustomerMapActivity.LAT, location.getLat());
        intent.putExtra(CustomerMapActivity.LNG, location.getLng());
        intent.putExtra(CustomerMapActivity.POI, location.getPoi());
        context.startActivity(intent);
        return true;
    }
}
