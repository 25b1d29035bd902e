/*
 * Serializable content record where every field has a default; only name, content and description
 * can be reassigned.
 */
package com.norribex.im.model

import java.io.Serializable

data class SubContent(
    var name: String = "",
    val duration: String = "",
    var content: String = "",
    val type: String = "",
    val fileUrl: String = "",
    val descr: String = "",
    var description: String = ""
) : Serializable
