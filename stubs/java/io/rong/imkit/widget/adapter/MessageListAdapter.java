/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.im.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Rows of a conversation: portraits left (received) or right (sent), the sender's name, and the
 * content drawn by the provider registered for its class (plain summary text otherwise). Taps on a
 * portrait or a message go to the app's ConversationClickListener.
 */
public class MessageListAdapter extends BaseAdapter {

    /** Views of one row; set as the row's tag. */
    public class ViewHolder {
        /**
         * This stub never sets an image on either portrait view, so they show only what the layout
         * gives them, whereas the kit's adapter loads the sender's portrait.
         */
        public AsyncImageView leftIconView;
        public AsyncImageView rightIconView;
        public TextView nameView;
        public LinearLayout layout;
        public FrameLayout contentView;
        View providerView;
        Object provider;
    }

    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows (oldest first). */
    public void setMessages(List<Message> list) {
        messages.clear();
        for (Message m : list) {
            messages.add(new UIMessage(m));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(context, position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        View v = LayoutInflater.from(context).inflate(R.layout.rc_item_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.leftIconView = v.findViewById(R.id.rc_left);
        holder.rightIconView = v.findViewById(R.id.rc_right);
        holder.nameView = v.findViewById(R.id.rc_title);
        holder.layout = v.findViewById(R.id.rc_layout_item_message);
        holder.contentView = v.findViewById(R.id.rc_content);
        v.setTag(holder);
        return v;
    }

    /**
     * Unlike the kit's adapter, this stub binds no send time, send status or read receipt and sets
     * no long-click handler, so ConversationClickListener.onMessageLongClick and
     * onUserPortraitLongClick are never called.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void bindView(View v, int position, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        MessageContent content = data.getMessage().getContent();
        IContainerItemProvider.MessageProvider provider =
                content == null ? null : RongContext.getInstance().getMessageTemplate(content.getClass());
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        boolean center = tag != null && tag.centerInHorizontal();
        boolean portrait = !center && (tag == null || tag.showPortrait());
        holder.leftIconView.setVisibility(portrait && !sent ? View.VISIBLE : View.GONE);
        holder.rightIconView.setVisibility(portrait && sent ? View.VISIBLE : View.GONE);
        holder.layout.setGravity(center ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START);
        UserInfo sender = content != null && content.getUserInfo() != null ? content.getUserInfo()
                : RongUserInfoManager.getInstance().getUserInfo(data.getMessage().getSenderUserId());
        holder.nameView.setVisibility(center || sent ? View.GONE : View.VISIBLE);
        holder.nameView.setText(sender != null ? sender.getName() : data.getMessage().getSenderUserId());

        Object kind = provider != null ? provider : TextView.class;
        if (holder.provider != kind) {
            holder.contentView.removeAllViews();
            holder.providerView = provider != null ? provider.newView(context, holder.contentView) : new TextView(context);
            holder.contentView.addView(holder.providerView);
            holder.provider = kind;
        }
        if (provider != null) {
            provider.bindView(holder.providerView, position, content, data);
        } else {
            ((TextView) holder.providerView).setText(RongContext.getInstance().getContentSummary(content));
        }
        // a tap goes to the app's click listener first, then to the provider
        RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
        holder.providerView.setOnClickListener(view -> {
            if ((listener == null || !listener.onMessageClick(context, view, data.getMessage())) && provider != null) {
                provider.onItemClick(view, position, content, data);
            }
        });
        UserInfo user = sender != null ? sender : new UserInfo(data.getMessage().getSenderUserId(), null, null);
        View.OnClickListener portraitClick = listener == null ? null : view -> listener.onUserPortraitClick(context,
                data.getMessage().getConversationType(), user, data.getMessage().getTargetId());
        holder.leftIconView.setOnClickListener(portraitClick);
        holder.rightIconView.setOnClickListener(portraitClick);
    }
}
