/*
 * Draws CyInvGroupMessage items as a centred line of text with no portrait or progress indicator.
 * newView inflates the layout and stores a ViewHolder as the view's tag; bindView reads that tag
 * back, so newView must have run on the view first. bindView and getContentSummary build the same
 * sentence: the joining user's nickname, then 你 when invitorId is the current user or else the
 * nickname field, then the closing phrase. When beInvitedUserIds equals the current user id, the
 * whole sentence is replaced by 你已成功加入该群聊.
 */
package com.norribex.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norribex.im.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 *<p>自定义消息类型，扫一扫进群</p>
 */

@ProviderTag(messageContent = CyInvGroupMessage.class, showProgress = false, centerInHorizontal = true,showSummaryWithName = false,showPortrait = false)
public class CyInvGroupMessageItemProvide extends IContainerItemProvider.MessageProvider<CyInvGroupMessage>{

    public class ViewHolder {
        TextView tvContent;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.cy_group_auth_message, null);
        ViewHolder holder = new ViewHolder();

        holder.tvContent = (TextView) view.findViewById(R.id.tv_message_content);
        view.setTag(holder);
        return view;
    }


    @Override
    public void bindView(View view, int position, final CyInvGroupMessage content, UIMessage message) {

        ViewHolder holder = (ViewHolder) view.getTag();


        StringBuilder builder = new StringBuilder();

        // StringBuilder appends a null nickname as the text null.
        builder.append (content.getBeInvitedUserNickname ());
        builder.append ("通过扫描");
        // 判断扫描人是我么
        if (content.getInvitorId () != null && content.getInvitorId ().equals (RongIM.getInstance ().getCurrentUserId ())){
            builder.append ("你");
        }else {
            builder.append (content.getNickname ());
        }
        builder.append ("分享的二维码加入群聊");

        // This is whole-string equality: the sentence is discarded and rebuilt only when
        // beInvitedUserIds is exactly the current user id.
        if (content.getBeInvitedUserIds () != null && content.getBeInvitedUserIds ().equals (RongIM.getInstance ().getCurrentUserId ())){
            builder = new StringBuilder ();
            builder.append ("你已成功加入该群聊");
        }
        holder.tvContent.setText(builder.toString());

    }

    @Override
    public Spannable getContentSummary(CyInvGroupMessage data) {
        StringBuilder builder = new StringBuilder ();

        builder.append (data.getBeInvitedUserNickname ());
        builder.append ("通过扫描");
        // 判断扫描人是我么
        if (data.getInvitorId () != null && data.getInvitorId ().equals (RongIM.getInstance ().getCurrentUserId ())){
            builder.append ("你");
        }else {
            builder.append (data.getNickname ());
        }
        builder.append ("分享的二维码加入群聊");

        // These are the same rules as bindView, so the summary text matches the bubble.
        if (data.getBeInvitedUserIds () != null && data.getBeInvitedUserIds ().equals (RongIM.getInstance ().getCurrentUserId ())){
            builder = new StringBuilder ();
            builder.append ("你已成功加入该群聊");
        }
        return new SpannableString(builder.toString());
    }

    @Override
    public void onItemClick(View view, int position, CyInvGroupMessage content, UIMessage message) {
    }

}
