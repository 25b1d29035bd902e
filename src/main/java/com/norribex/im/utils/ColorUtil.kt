/*
 * Resolves a color resource to a color int, with the call chosen by platform version.
 */
package com.norribex.im.utils

import android.content.Context
import android.os.Build

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorUtil {

    /**
     * From API 23 on this uses ContextCompat; below that it uses the Resources lookup.
     */
    fun getColor(context: Context, @ColorRes id: Int): Int {
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.getColor(context, id)
        }else {
            context.resources.getColor(id)
        }
    }

}
