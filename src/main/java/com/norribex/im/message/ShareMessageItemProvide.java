/*
 * Renders ShareMessage items as a bubble with a cover image and title, shows a fixed summary line,
 * and opens CurriculumDetailActivity on tap. newView inflates share_message and stores a
 * ShareMessageViewHolder as the tag. bindView reads that tag back, loads shareImage into the cover
 * through MoHuGlide and picks the bubble side from the message direction.
 */
package com.norribex.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.ui.activity.CurriculumDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 自定义消息类型自由分享
 */
@ProviderTag(messageContent = ShareMessage.class, showProgress = false, showReadState = true)
public class ShareMessageItemProvide extends IContainerItemProvider.MessageProvider<ShareMessage> {

    public class ShareMessageViewHolder {
        TextView tvTitle;
        TextView tvLearn;
        ImageView imgConver;
        RelativeLayout linearShare;
    }

    @Override
    public void bindView(View v, int position, ShareMessage content, UIMessage data) {

        ShareMessageViewHolder customerCoponViewHolder = (ShareMessageViewHolder) v.getTag();

        MoHuGlide.getInstance().glideImg(v.getContext(), content.shareImage, customerCoponViewHolder.imgConver);
        customerCoponViewHolder.tvTitle.setText(content.shareTitle);

        // Sent messages use the right-hand bubble, received ones the left.
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            customerCoponViewHolder.linearShare.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            customerCoponViewHolder.linearShare.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_message, null);
        ShareMessageViewHolder customerCoponViewHolder = new ShareMessageViewHolder();
        customerCoponViewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        customerCoponViewHolder.imgConver = (ImageView) view.findViewById(R.id.img_conver);
        customerCoponViewHolder.linearShare = (RelativeLayout) view.findViewById(R.id.linear_share);

        // bindView casts this tag back to ShareMessageViewHolder, so both must use the same holder
        // type.
        view.setTag(customerCoponViewHolder);
        return view;
    }

    @Override
    public Spannable getContentSummary(ShareMessage data) {
        // The summary is the same fixed text for every share, whatever its fields hold.
        return new SpannableString("分享了一条消息");
    }

    @Override
    public void onItemClick(View view, int position, ShareMessage content, UIMessage message) {
        // The message's shareSorceId is handed to the detail screen as CURRICULUM_ID.
        Intent intent = new Intent(view.getContext(), CurriculumDetailActivity.class);
        intent.putExtra("CURRICULUM_ID", content.shareSorceId);
        view.getContext().startActivity(intent);
    }
}
