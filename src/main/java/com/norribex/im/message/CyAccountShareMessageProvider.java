/*
 * Renders CyAccountShareMessage in the chat list as a bubble with the shared image and name, and
 * supplies its one-line summary and its click action. newView inflates the layout and caches its
 * three child views in a ViewHolder stored as the view's tag. bindView later pulls that holder
 * back to fill in one message, so it only works on views that came from newView. Tapping a bubble
 * opens the subscription detail screen for the shared id.
 */
package com.norribex.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.subscribe.activity.SubscriptionDetailActivity;
import com.norribex.im.ui.widget.SelectableRoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = CyAccountShareMessage.class, showReadState = true, showProgress = false)
public class CyAccountShareMessageProvider extends IContainerItemProvider.MessageProvider<CyAccountShareMessage> {
    /**
     * Holds the looked-up child views so bindView can reach them through the tag without searching
     * the layout again.
     */
    private static class ViewHolder {
        LinearLayout mLayout;
        TextView mName;
        SelectableRoundedImageView mImage;

    }

    @Override
    public void bindView(View v, int position, CyAccountShareMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        MoHuGlide.getInstance().glideImgNoDefault(v.getContext(), content.imgUrl,  holder.mImage);
        holder.mName.setText(content.name);
        
        // Message direction alone picks the bubble: SEND gets the right-hand file bubble, and
        // every other direction, received included, gets the left-hand one.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        }
    }

    @Override
    public Spannable getContentSummary(CyAccountShareMessage data) {
        // A null message or an empty sender id gives an empty summary. Otherwise the text is
        // "你分享了" plus the shared name when the current user sent it, and for anyone else the
        // sender's name, then "分享了", then the shared name.
        if(data==null||TextUtils.isEmpty(data.sendUserId)){
            return new SpannableString("");
        }
        if (data.sendUserId.equals(RongIM.getInstance().getCurrentUserId())) {
            return new SpannableString("你分享了"+data.name);
        }
        return new SpannableString(data.sendUserName+"分享了"+data.name);
    }

    @Override
    public void onItemClick(View view, int i, CyAccountShareMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), SubscriptionDetailActivity.class);
        // The detail screen receives the shared account id under the extra key "ID".
        intent.putExtra("ID", content.id);
        view.getContext().startActivity(intent);
        
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.cy_acctount_share_messag_provider, null);
        ViewHolder holder = new ViewHolder();
        holder.mImage = (SelectableRoundedImageView) view.findViewById(R.id.rc_img);
        holder.mName = (TextView) view.findViewById(R.id.rc_name);
        holder.mLayout = (LinearLayout) view.findViewById(R.id.rc_layout);
        view.setTag(holder);
        return view;
    }
}
