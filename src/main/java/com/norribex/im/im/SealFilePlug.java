/*
 * Replaces the kit's file plugin with a favorites picker. A click opens MyCollectionActivity with
 * the conversation's type and target. A matching result is turned into file messages sent to that
 * conversation. Because the conversation type and target id are stored on click and reused when
 * the result arrives, onActivityResult relies on an earlier onClick on the same instance.
 */
package com.norribex.im.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.norribex.im.model.CollectionFileItem;
import com.norribex.im.model.FileContent;
import com.norribex.im.ui.activity.MyCollectionActivity;
import com.google.gson.Gson;

import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.util.List;

public class SealFilePlug extends FilePlugin {

    /**
     * Request code that onActivityResult requires before it sends anything.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * Extra key under which the result carries the chosen favorites as a parcelable list.
     */
    public static final String URL_LIST = "URL_LIST";

    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.conversationType = extension.getConversationType();
        this.targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getContext(), MyCollectionActivity.class);
        // Only private and group types add the CONVERSATION_TYPE extra, and any other type passes
        // just the target id.
        if(this.conversationType == Conversation.ConversationType.PRIVATE){
            intent.putExtra("CONVERSATION_TYPE","PRIVATE");
        }else if(this.conversationType == Conversation.ConversationType.GROUP){
            intent.putExtra("CONVERSATION_TYPE","GROUP");
        }
        intent.putExtra("TARGET_ID",targetId);
        currentFragment.getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only for request code 1001 together with result code 0, which is the value of
        // Activity.RESULT_CANCELED, and ignores every other pair.
        if(requestCode == REQUEST_CODE && resultCode == 0 && data != null){

            List<CollectionFileItem> collectionFileItemList = data.getParcelableArrayListExtra(URL_LIST);
            for (CollectionFileItem item:collectionFileItemList){
                Gson gson = new Gson();
                // Each favorite stores its file details as JSON in favContent. The parsed fileUrl
                // becomes the message's file URI and fileType its type.
                FileContent fileContent = gson.fromJson(item.favContent,FileContent.class);
                FileMessage fileMessage = FileMessage.obtain(Uri.parse(fileContent.fileUrl));
                fileMessage.setType(fileContent.fileType);
                // Each file goes out as its own message, in list order, to the conversation saved
                // by the last click.
                Message rongFileMsg = Message.obtain(targetId,conversationType,fileMessage);
                /**
                 * 发送媒体消息。
                 */
                RongIMClient.getInstance().sendMediaMessage(rongFileMsg,"文件消息","", new IRongCallback.ISendMediaMessageCallback() {

                    /**
                     * 消息开始插入数据库。
                     *
                     * @param message 将要发送的消息。
                     */
                    @Override
                    public void onAttached(Message message) {

                    }

                    /**
                     * 消息发送成功。
                     *
                     * @param message 已发送的消息。
                     */
                    @Override
                    public void onSuccess(Message message) {

                    }

                    /**
                     * 消息发送失败。
                     *
                     * @param message   发送失败的消息。
                     * @param errorCode 发送失败的错误码。
                     */
                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }

                    /**
                     * 媒体消息发送进度。
                     *
                     * @param message  发送中的消息。
                     * @param progress 文件消息上传进度。
                     */
                    @Override
                    public void onProgress(Message message, int progress) {

                    }

                    /**
                     * 取消发送时回调。
                     *
                     * @param message 发送被取消的消息。
                     */
                    @Override
                    public void onCanceled(Message message) {

                    }
                });
            }


        }
    }

    /**
     * This is the label shown in the plugin panel for this favorites picker.
     */
    @Override
    public String obtainTitle(Context context) {
        return "我的收藏";
    }
}
