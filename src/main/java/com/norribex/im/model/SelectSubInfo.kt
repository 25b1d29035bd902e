/*
 * Mutable entry with a subscribe flag; every field defaults to empty or false.
 */
package com.norribex.im.model

data class SelectSubInfo(
    var id: String = "",
    var name: String = "",
    var descr: String = "",
    var portrait: String = "",
    var subscribe: Boolean = false
)
