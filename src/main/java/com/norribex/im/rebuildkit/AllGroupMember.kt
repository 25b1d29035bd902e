/*
 * Holds one group member: a user, role, display name and timestamps.
 */
package com.norribex.im.rebuildkit

data class AllGroupMember constructor(
    val user: MemberUser,
    val createdAt: String,
    val displayName: String,
    val role: Int,
    val createdTime: Long,
    val updatedTime: Long
)
