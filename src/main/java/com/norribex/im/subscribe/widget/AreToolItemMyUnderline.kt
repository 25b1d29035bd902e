/*
 * Replaces the underline tool item's view with a custom 36 dp square icon. getView builds the
 * ImageView only once, when a context is given and nothing is cached, and then always returns the
 * instance held in mToolItemView.
 */
package com.norribex.im.subscribe.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chinalwb.are.Util
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Underline
import com.norribex.im.R

class AreToolItemMyUnderline:ARE_ToolItem_Underline() {
    override fun getView(context: Context?): View {
        if(context==null){
            return mToolItemView
        }

        if(mToolItemView==null){
            val imageView=ImageView(context)
            val height=Util.getPixelByDp(context,36)
            val width=Util.getPixelByDp(context,36)


            val layoutParams=LinearLayout.LayoutParams(width,height)
            imageView.layoutParams=layoutParams

            layoutParams.leftMargin=Util.getPixelByDp(context,5)
            layoutParams.rightMargin=Util.getPixelByDp(context,5)


            // The button starts with the unselected icon. Nothing in this class changes it when
            // underline is toggled.
            imageView.setImageResource(R.mipmap.icon_article_text_underline_unselected)
            imageView.bringToFront()
            mToolItemView=imageView
        }

        return mToolItemView
    }
}
