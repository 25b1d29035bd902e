package com.norribex.im.model

/**
 * A preset portrait offered for picking: its image URL, and whether it is the selected one.
 */
data class HeadPortrait @JvmOverloads constructor(
    val icon: String,
    var isStatus: Boolean = false
)
