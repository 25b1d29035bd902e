/*
 * Renders CyGroupApplyMessage in the conversation as a centred item without a portrait, showing
 * the content text and a status label. The label is chosen from the message's extra: "READ" marks
 * it as confirmed. A tap opens GroupEnsureFriendsActivity, passing the invited ids, the group id,
 * the message id and the confirmed flag. The list summary puts a red prefix before the content.
 */
package com.norribex.im.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norribex.im.R;
import com.norribex.im.ui.activity.GroupEnsureFriendsActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CyGroupApplyMessage.class, showProgress = false, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true)
public class CyGroupApplyMessageItemProvider extends IContainerItemProvider.MessageProvider<CyGroupApplyMessage> {
    /**
     * Holds the two TextViews found in newView so bindView can reach them from the view's tag.
     */
    public class ViewHolder {
        TextView tvContent;
        TextView tvEnsure;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.cy_group_apply_message, null);
        ViewHolder holder = new ViewHolder();
        holder.tvContent = (TextView) view.findViewById(R.id.tv_message_content);
        holder.tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
        // bindView casts getTag back to ViewHolder, so every view it receives must have been made
        // by newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CyGroupApplyMessage content, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();

        String s = content.getNickName() + content.getContent();
        holder.tvContent.setText(content.getContent());

        // "已确认" only when the extra is exactly "READ"; a null or any other extra shows "去确认".
        if (message.getExtra() != null && message.getExtra().equals("READ")) {
            holder.tvEnsure.setText("已确认");
        } else {
            holder.tvEnsure.setText("去确认");
        }
    }

    @Override
    public Spannable getContentSummary(CyGroupApplyMessage data) {
        if (data != null && data.getContent() != null) {

            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F14747"));

            // The prefix "[1条邀请确认]" is 8 characters long, so the span range 0 to 8 colours exactly
            // the prefix; changing the prefix text means changing that end index.
            SpannableString spannableString = new SpannableString("[1条邀请确认]" + data.getContent());

            spannableString.setSpan(span, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            return spannableString;
        }
        // A null message or null content gives no summary.
        return null;
    }

    @Override
    public void onItemClick(View view, int position, CyGroupApplyMessage content, UIMessage message) {

        Intent intent = new Intent(view.getContext(), GroupEnsureFriendsActivity.class);

        // Extra keys are literal strings, so any reader must use exactly these spellings.
        intent.putExtra("reciveUserids", content.getBeInvitedUserIds());

        // The group id is the conversation's target id.
        intent.putExtra("GROUP_ID", message.getMessage().getTargetId());

        intent.putExtra("MESSAGE_ID", message.getMessage().getMessageId());

        // IS_ENSURE is true only when the underlying Message's extra equals "READ".
        if (message.getExtra() != null && message.getMessage().getExtra().equals("READ")) {
            intent.putExtra("IS_ENSURE", true);
        } else {
            intent.putExtra("IS_ENSURE", false);
        }


        view.getContext().startActivity(intent);

    }

}
