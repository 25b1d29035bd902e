/*
 * Swaps the bold tool item's default view for a fixed-size icon in the editor toolbar. The
 * ImageView is created once, on the first getView call with a context, and is then cached in
 * mToolItemView and reused.
 */
package com.norribex.im.subscribe.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chinalwb.are.Util
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Bold
import com.norribex.im.R

class AreToolItemMyBold:ARE_ToolItem_Bold() {
    override fun getView(context: Context?): View {
        if(context==null){
            return mToolItemView
        }
        if(mToolItemView==null){
            val imageView=ImageView(context)
            val height = Util.getPixelByDp(context, 36)
            val width = Util.getPixelByDp(context, 36)
            val layoutParams=LinearLayout.LayoutParams(width,height)

            imageView.layoutParams=layoutParams
            // The margins still apply even though they are set after the assignment. The view
            // holds this same params object and reads it at layout time.
            layoutParams.leftMargin=Util.getPixelByDp(context,5)
            layoutParams.rightMargin=Util.getPixelByDp(context,5)
            imageView.setImageResource(R.mipmap.icon_article_text_bold_unselected)
            imageView.bringToFront()
            mToolItemView=imageView
        }
        return mToolItemView
    }
}
