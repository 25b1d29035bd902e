package com.norribex.im.ui.dialog;

import android.os.Bundle;

import com.norribex.im.db.model.GroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirmation before forwarding messages. The expand params hold the targets ("group_list" of
 * GroupEntity, "friend_list" of FriendShipInfo, either may be null) and the messages
 * ("forward_message_list"); the message names the groups and counts the friends.
 */
public class ForwardDialog extends CommonDialog {

    public static class Builder extends CommonDialog.Builder {
        @Override
        protected CommonDialog getCurrentDialog() {
            return new ForwardDialog();
        }
    }

    @Override
    protected String getContentMessage(Bundle args) {
        Bundle expand = getExpandParams();
        List<String> names = new ArrayList<>();
        ArrayList<GroupEntity> groups = expand.getParcelableArrayList("group_list");
        if (groups != null) {
            for (GroupEntity group : groups) {
                if (group != null && group.name != null) {
                    names.add(group.name);
                }
            }
        }
        ArrayList<?> friends = expand.getParcelableArrayList("friend_list");
        if (friends != null && !friends.isEmpty()) {
            names.add(friends.size() + "位好友");
        }
        ArrayList<?> messages = expand.getParcelableArrayList("forward_message_list");
        int count = messages == null ? 0 : messages.size();
        return "确定发送给：" + String.join("、", names) + (count > 1 ? "\n共" + count + "条消息" : "");
    }
}
