/*
 * Identifies a target by a type string and an id; data-class equality compares both.
 */
package com.norribex.im.model

data class TargetId(
    val type: String,
    val id: String
)
