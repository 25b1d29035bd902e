/*
 * Pairs a list of favIds with a list of TargetId values.
 */
package com.norribex.im.model

data class FrowardRequest(
    val favIds: List<String>,
    val targetIds: List<TargetId>
)
