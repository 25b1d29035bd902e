/*
 * Gives the image-insert tool item of the rich-text editor toolbar its own icon view. getView
 * builds the ImageView on the first call that has a context, keeps it in the inherited
 * mToolItemView field and returns that same view on later calls.
 */
package com.norribex.im.subscribe.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chinalwb.are.Util
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image
import com.norribex.im.R

class AreToolItemInsertPicture:ARE_ToolItem_Image(){
    override fun getView(context: Context?): View {
        if(context==null) {
            return mToolItemView
        }
        if(mToolItemView==null) {
            val imageView=ImageView(context)
            val height = Util.getPixelByDp(context, 36)
            val width = Util.getPixelByDp(context, 36)
            // These are LinearLayout params with a 5 dp margin on each side, so the 36 dp square
            // buttons sit 10 dp apart from siblings that use the same margins.
            val layoutParams=LinearLayout.LayoutParams(width,height)
            layoutParams.leftMargin=Util.getPixelByDp(context,5)
            layoutParams.rightMargin=Util.getPixelByDp(context,5)
            imageView.layoutParams=layoutParams
            imageView.setImageResource(R.mipmap.icon_article_insert_picture_unselected)
            imageView.bringToFront()
            mToolItemView = imageView
        }
        return mToolItemView
    }
}
