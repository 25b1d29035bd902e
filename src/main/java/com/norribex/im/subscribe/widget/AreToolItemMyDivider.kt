/*
 * Turns an inherited background-color tool item into a thin vertical separator for the editor
 * toolbar. getView builds the view once, caches it in mToolItemView and returns it on later calls.
 */
package com.norribex.im.subscribe.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chinalwb.are.styles.toolitems.ARE_ToolItem_BackgroundColor
import com.norribex.im.R
import com.norribex.im.utils.DimenUtils

class AreToolItemMyDivider : ARE_ToolItem_BackgroundColor() {
    override fun getView(context: Context?) : View {
        if (context == null) {
            return this.mToolItemView
        } else {
            if (this.mToolItemView == null) {
                val imageView = ImageView(context)
                val width = DimenUtils.dp2px(context, 0.5f)

                // The width is 0.5 dp converted to pixels. The height of -1 is MATCH_PARENT, so
                // the line spans the parent's full height.
                val layoutParams=LinearLayout.LayoutParams(width,-1)
                imageView.setLayoutParams(layoutParams)

                imageView.setBackgroundResource(R.color.black)

                // A disabled view does not fire click listeners, so the separator stays inert
                // among the clickable tool buttons.
                imageView.isEnabled = false
                this.mToolItemView = imageView
            }

            return this.mToolItemView
        }
    }

}
