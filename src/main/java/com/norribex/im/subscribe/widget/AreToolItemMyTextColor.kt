/*
 * Gives the font-color tool item a custom toolbar icon. getView creates the ImageView lazily on
 * the first call with a context, keeps it in mToolItemView and returns that cached instance on
 * every later call.
 */
package com.norribex.im.subscribe.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chinalwb.are.Util
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontColor
import com.norribex.im.R

class AreToolItemMyTextColor:ARE_ToolItem_FontColor() {
    override fun getView(context: Context?): View {
        if (context==null){
            return mToolItemView
        }

        if(mToolItemView==null){
            val imageView=ImageView(context)

            val height=Util.getPixelByDp(context,36)
            // The width is 65 dp against a 36 dp height, wider than the other tool icons, so this
            // button gets a rectangular slot instead of a square one.
            val width=Util.getPixelByDp(context,65)
            
            val layoutParams=LinearLayout.LayoutParams(width,height)
            layoutParams.leftMargin=Util.getPixelByDp(context,5)
            layoutParams.rightMargin=Util.getPixelByDp(context,5)
            imageView.layoutParams=layoutParams

            imageView.setImageResource(R.mipmap.icon_article_text_color_unselected)
            imageView.bringToFront()
            mToolItemView=imageView
        }

        return mToolItemView
    }
}
