/*
 * Shows a CyGroupAuthMessage as centred text without a portrait, using its content both in the
 * item and as the plain list summary; a tap does nothing.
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

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CyGroupAuthMessage.class, showProgress = false, showSummaryWithName = false, showPortrait = false, centerInHorizontal = true)
public class CyGroupAuthMessageItemProvide extends IContainerItemProvider.MessageProvider<CyGroupAuthMessage> {
    /**
     * Caches the content TextView so bindView can read it from the view's tag.
     */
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
    public void bindView(View v, int position, CyGroupAuthMessage content, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();
        // A null content shows as empty text, because TextView treats null as an empty string.
        holder.tvContent.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(CyGroupAuthMessage data) {
        // A null message or null content gives no summary.
        if (data != null && data.getContent() != null) {

            SpannableString spannableString = new SpannableString(data.getContent());

            return spannableString;
        }
        return null;
    }

    /**
     * Tapping this item has no effect.
     */
    @Override
    public void onItemClick(View view, int position, CyGroupAuthMessage content, UIMessage message) {

    }

}
