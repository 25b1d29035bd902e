/*
 * Supplies the italic tool item's toolbar view as a 36 by 36 dp icon. The ImageView is made on the
 * first getView call with a context, stored in the inherited mToolItemView field and returned
 * unchanged afterwards.
 */
package com.norribex.im.subscribe.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chinalwb.are.Util
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Italic
import com.norribex.im.R

class AreToolItemMyItalic:ARE_ToolItem_Italic() {
    override fun getView(context: Context?): View {
        if (context==null){
            return mToolItemView
        }
        // The null check makes this a per-instance single view. A new ImageView is built only
        // once, so icon and layout settings are applied a single time.
        if(mToolItemView==null){
            val imageView=ImageView(context)
            val height=Util.getPixelByDp(context,36)
            val width=Util.getPixelByDp(context,36)
            val layoutParams=LinearLayout.LayoutParams(width,height)
            imageView.layoutParams=layoutParams
            layoutParams.leftMargin=Util.getPixelByDp(context,5)
            layoutParams.rightMargin=Util.getPixelByDp(context,5)
            imageView.setImageResource(R.mipmap.icon_article_text_italic_unselected)
            imageView.bringToFront()
            mToolItemView=imageView
        }
        return mToolItemView
    }
}
