/*
 * Audio item record; only isPlay is mutable and defaults to false, the rest are required.
 */
package com.norribex.im.model

data class SubAudio(
    val id: String,
    val name: String,
    val url: String,
    val status: String,
    val durationTime: String,
    val createTime: String,
    val updateTime: String,
    val fileName: String,
    var isPlay: Boolean = false
)
