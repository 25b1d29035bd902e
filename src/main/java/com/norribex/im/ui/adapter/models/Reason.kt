/*
 * A parcelable code and description pair that can be placed in a Bundle or Intent.
 */
package com.norribex.im.ui.adapter.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Reason(
    val code: String,
    val desc: String
): Parcelable
