/*
 * Renders CySubShareImageMessage items as a card with a title, a source name, a type label and,
 * for media types, a cover image, and opens a matching detail screen on tap. newView inflates
 * share_sub_img_message and stores a SubShareImageViewHolder as the tag that bindView reads back.
 * bindView first resets the title and hides the three flag views. A switch on type then fills the
 * card for TEXT, IMAGE, AUDIO, VIDEO or ARTICLE, and finally the bubble side is picked from the
 * message direction. onItemClick maps the same type strings to activities and hands them the
 * message extra parsed as a SubMessage.
 */
package com.norribex.im.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norribex.im.R;
import com.norribex.im.model.SubMessage;
import com.norribex.im.subscribe.activity.ArticleDetailsActivity;
import com.norribex.im.subscribe.activity.AudioDetailsActivity;
import com.norribex.im.subscribe.activity.PictureDetailsActivity;
import com.norribex.im.subscribe.activity.VideoDetailsActivity;
import com.norribex.im.ui.widget.SelectableRoundedImageView;
import com.norribex.im.utils.ImageLoaderUtils;
import com.google.gson.Gson;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 *<p>  自定义消息类型自由分享应用内图文消息</p>
 */
@ProviderTag(messageContent = CySubShareImageMessage.class, showProgress = false, showReadState=true)
public class CySubShareImageMessageProvide extends IContainerItemProvider.MessageProvider<CySubShareImageMessage> {


    public class SubShareImageViewHolder {
        TextView tvTitle;
        TextView tvShareType;
        TextView subName;
        FrameLayout flPictureFlag;
        ImageView imgAudioFlag;
        ImageView imgVideoFlag;
        SelectableRoundedImageView imgCover;
        LinearLayout linearShare;
    }

    @Override
    public void bindView(View v, int position, CySubShareImageMessage content, UIMessage message) {

        SubShareImageViewHolder shareImageViewHolder = (SubShareImageViewHolder) v.getTag();

        // The title starts as name; TEXT and IMAGE later overwrite it with the content text.
        shareImageViewHolder.tvTitle.setText(content.name);

        // Views are reused, so all flags are hidden first and each case below shows only the ones
        // it needs.
        shareImageViewHolder.flPictureFlag.setVisibility(View.GONE);
        shareImageViewHolder.imgAudioFlag.setVisibility(View.GONE);
        shareImageViewHolder.imgVideoFlag.setVisibility(View.GONE);

        shareImageViewHolder.subName.setText(content.getSubName());

        // A null type, or any value other than the five cases, skips the switch, leaving the name
        // title and the hidden flags.
        if (content.type!=null)
        switch (content.type) {
            // 文本类
            case "TEXT":
                shareImageViewHolder.tvTitle.setText(content.getContent());
                shareImageViewHolder.tvShareType.setText("分享文本");
                break;
            // 图片类
            case "IMAGE":
                shareImageViewHolder.tvTitle.setText(content.getContent());
                shareImageViewHolder.flPictureFlag.setVisibility(View.VISIBLE);
                shareImageViewHolder.tvShareType.setText("分享图片");
                // Only the first comma-separated entry becomes the cover: for a.jpg,b.jpg it loads
                // a.jpg, and an empty string loads nothing.
                if (!content.fileUrl.isEmpty()) {
                    ImageLoaderUtils.displayUserDescritpionImage(content.fileUrl.split(",")[0], shareImageViewHolder.imgCover);
                }
                break;
            // 音频类
            case "AUDIO":
                shareImageViewHolder.flPictureFlag.setVisibility(View.VISIBLE);
                shareImageViewHolder.imgAudioFlag.setVisibility(View.VISIBLE);
                // Audio has no cover image, so imgCover is cleared and a flat grey background
                // stands in.
                Glide.with(v.getContext()).clear(shareImageViewHolder.imgCover);
                // Clearing first cancels any Glide request still tied to this reused view, so a
                // late result cannot land after the drawable is removed here.
                shareImageViewHolder.imgCover.setImageDrawable(null);
                shareImageViewHolder.imgCover.setBackgroundColor(Color.parseColor("#F2F2F2"));
                shareImageViewHolder.tvShareType.setText("分享音频");
                break;
            // 视频类
            case "VIDEO":
                shareImageViewHolder.flPictureFlag.setVisibility(View.VISIBLE);
                shareImageViewHolder.imgVideoFlag.setVisibility(View.VISIBLE);
                shareImageViewHolder.tvShareType.setText("分享视频");
                String iconUrl = content.fileUrl;
                // Glide decodes a still from the video at fileUrl; frame takes microseconds, so
                // 500000 picks the frame at half a second, which is then centre-cropped.
                Glide.with(v.getContext())
                        .load(iconUrl)
                        .apply(new RequestOptions()
                                .frame(500000)
                                .centerCrop())
                        .into(shareImageViewHolder.imgCover);

                break;
            // 文章类
            case "ARTICLE":
                shareImageViewHolder.flPictureFlag.setVisibility(View.VISIBLE);
                shareImageViewHolder.tvShareType.setText("分享文章");
                // The whole fileUrl is used as the cover, with no comma split as in IMAGE.
                ImageLoaderUtils.displayUserDescritpionImage(content.fileUrl,shareImageViewHolder.imgCover);
                break;
        }

        // Sent messages get the right-hand file bubble, received ones the left-hand one.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            shareImageViewHolder.linearShare.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            shareImageViewHolder.linearShare.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        }

    }

    @Override
    public View newView(Context context, ViewGroup group) {

        View view = LayoutInflater.from(context).inflate(R.layout.share_sub_img_message, null);

        SubShareImageViewHolder shareImageViewHolder = new SubShareImageViewHolder();
        shareImageViewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        shareImageViewHolder.imgCover = (SelectableRoundedImageView) view.findViewById(R.id.img_cover);
        shareImageViewHolder.tvShareType = (TextView) view.findViewById(R.id.tv_share_type);
        shareImageViewHolder.subName = (TextView)view.findViewById(R.id.sub_name);

        shareImageViewHolder.linearShare = (LinearLayout)view.findViewById(R.id.linear_share);
        shareImageViewHolder.flPictureFlag = (FrameLayout) view.findViewById(R.id.flPictureFlag);
        shareImageViewHolder.imgAudioFlag = (ImageView)view.findViewById(R.id.imgAudioFlag);
        shareImageViewHolder.imgVideoFlag = (ImageView)view.findViewById(R.id.imgVideoFlag);

        // bindView casts this tag back, so the holder type must stay in step with it.
        view.setTag(shareImageViewHolder);
        return view;
    }

    @Override
    public Spannable getContentSummary(CySubShareImageMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, CySubShareImageMessage content, UIMessage message) {
        Intent intent = null;
        // At most one of these ifs matches, since type can equal only one string; TEXT and ARTICLE
        // both open ArticleDetailsActivity with an empty PAGE_SOURCE.
        if ("TEXT".equals(content.type)) {
            intent = new Intent(view.getContext(), ArticleDetailsActivity.class);
            intent.putExtra("PAGE_SOURCE", "");
        }
        if ("IMAGE".equals(content.type))
            intent = new Intent(view.getContext(), PictureDetailsActivity.class);
        if ("VIDEO".equals(content.type))
            intent = new Intent(view.getContext(), VideoDetailsActivity.class);
        if ("AUDIO".equals(content.type))
            intent = new Intent(view.getContext(), AudioDetailsActivity.class);
        if ("ARTICLE".equals(content.type)) {
            intent = new Intent(view.getContext(), ArticleDetailsActivity.class);
            intent.putExtra("PAGE_SOURCE", "");
        }
        // A type outside the five leaves intent null, so the tap does nothing; otherwise the extra
        // JSON is parsed with Gson into a SubMessage and passed as CONTENT_DATA.
        if (intent!=null){
            SubMessage subMessage = new Gson().fromJson(content.getExtra(), SubMessage.class);
            intent.putExtra("CONTENT_DATA", subMessage);
            view.getContext().startActivity(intent);
        }
    }
}
