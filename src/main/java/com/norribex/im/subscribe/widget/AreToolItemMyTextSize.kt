/*
 * Provides the font-size tool item's toolbar view as a fixed 36 dp square icon. The view is built
 * on the first getView call with a context, cached in the inherited mToolItemView field and reused
 * afterwards.
 */
package com.norribex.im.subscribe.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chinalwb.are.Util
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontSize
import com.norribex.im.R

class AreToolItemMyTextSize:ARE_ToolItem_FontSize(){
    override fun getView(context: Context?): View {
        // A view can only be created with a context, so without one the cached view is returned as
        // is.
        if (context==null){
            return mToolItemView
        }

        if(mToolItemView==null){
            val imageView=ImageView(context)

            val height=Util.getPixelByDp(context,36)
            val width=Util.getPixelByDp(context,36)
            
            val layoutParams=LinearLayout.LayoutParams(width,height)
            layoutParams.leftMargin=Util.getPixelByDp(context,5)
            layoutParams.rightMargin=Util.getPixelByDp(context,5)
            imageView.layoutParams=layoutParams


            imageView.setImageResource(R.mipmap.icon_article_text_size_unselected)
            imageView.bringToFront()
            mToolItemView=imageView
        }

        return mToolItemView
    }
}
