/*
 * Displays a CyExpressionMessage in chat as one image scaled to fit a 124dp box while keeping the
 * sticker's aspect ratio. newView inflates the layout and stores a ViewHolder as the view's tag.
 * bindView reads that holder, sizes the image with messageSize and then loads the URL through
 * MoHuGlide. The conversation summary is the fixed text "[动画表情]", and taps do nothing.
 */
package com.norribex.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.ui.IsplayHelper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.math.BigDecimal;

@ProviderTag(messageContent = CyExpressionMessage.class, showReadState = true)
public class CyExpressionMessageProvide extends IContainerItemProvider.MessageProvider<CyExpressionMessage> {

    public class ViewHolder {
        ImageView imageView;
    }

    @Override
    public void bindView(View v, int position, final CyExpressionMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Layout params are recomputed for each bound message, before the image load, so each
        // sticker gets its own proportions.
        holder.imageView.setLayoutParams(messageSize(content));

        MoHuGlide.getInstance().glideImgNoDefault(v.getContext(), content.getUrl(), holder.imageView);
    }

    /**
     * 计算图片大小
     */
    private LinearLayout.LayoutParams messageSize(CyExpressionMessage content) {
        // Empty or "0" dimensions skip the ratio math, which also keeps the later division from
        // dividing by zero; the image then gets the full 124dp width and wraps its height.
        if (content.getHeight().equals("")
                || content.getWidth().equals("")
                || content.getHeight().equals("0")
                || content.getWidth().equals("0")) {
            return new LinearLayout.LayoutParams(IsplayHelper.dpToPx(124), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        BigDecimal bg = new BigDecimal(IsplayHelper.dpToPx(124));//图片显示规定大小124dp（像素）
        // A non-numeric width or height falls back to the same default size.
        BigDecimal width;
        BigDecimal height;
        try {
            width = new BigDecimal(content.getWidth());//原图宽
            height = new BigDecimal(content.getHeight());//原图高
        } catch (NumberFormatException e) {
            return new LinearLayout.LayoutParams(IsplayHelper.dpToPx(124), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // compareTo returns 1 only when width is strictly larger; equal sides take the else branch
        // with a ratio of 1.00, giving a square box. Example: a 300x200 sticker, if dpToPx(124)
        // gave 372, yields 200/300 rounded to 0.67 at two decimals, and 0.67 × 372 = 249.24, so
        // the params are 372 × 249.
        if (width.compareTo(height) == 1) {
            bg = height.divide(width, 2, BigDecimal.ROUND_HALF_UP).multiply(bg);//求出新图高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(IsplayHelper.dpToPx(124), bg.intValue());//原图宽最大
            return params;
        } else {
            // Portrait or square case: for 200x300 the ratio is again 0.67, giving a width of 249
            // and the full box height; intValue drops the fraction rather than rounding.
            bg = width.divide(height, 2, BigDecimal.ROUND_HALF_UP).multiply(bg);//求出新图宽
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bg.intValue(), IsplayHelper.dpToPx(124));//原图高最大
            return params;
        }
    }

    @Override
    public Spannable getContentSummary(CyExpressionMessage content) {
        return new SpannableString("[动画表情]");
    }

    @Override
    public void onItemClick(View v, int position, CyExpressionMessage data, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false keeps the layout's own params
        // without adding the view to the parent.
        View v = LayoutInflater.from(context).inflate(R.layout.expression_message, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) v.findViewById(R.id.img);
        v.setTag(holder);
        return v;
    }

}
