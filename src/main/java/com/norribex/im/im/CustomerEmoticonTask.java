/*
 * Sends emoticon messages to the conversation most recently given to config, which the extension
 * module calls each time it attaches to a chat input. The target id and conversation type live in
 * static fields shared by all callers. sendMessage must therefore follow config, and it always
 * goes to the last configured conversation.
 */
package com.norribex.im.im;

import android.util.Log;

import com.norribex.im.message.CyExpressionMessage;
import com.norribex.im.model.EmoticonItem;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class CustomerEmoticonTask {
    private static Conversation.ConversationType sConversationType;
    private static String sTargetId;

    public static void config( String targetId, Conversation.ConversationType type) {
        sTargetId = targetId;
        sConversationType = type;
    }

    private static final String FORMAT = "[%s]";

    public static void sendMessage(EmoticonItem emoticonItem) {

        // The message carries the emoticon's image address along with its width and height, so the
        // receiver can size it.
        CyExpressionMessage message = CyExpressionMessage.obtain(emoticonItem.emoticon,
                emoticonItem.width,emoticonItem.height);

        Message rongIMMessage = Message.obtain(sTargetId, sConversationType, message);

        // The second argument is the push text for the message. The callbacks only log empty
        // strings and report nothing back to the caller.
        RongIM.getInstance().sendMessage(rongIMMessage, "表情", "", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Log.d("","");
            }

            @Override
            public void onSuccess(Message message) {
                Log.d("","");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.d("","");
            }
        });

    }



}
