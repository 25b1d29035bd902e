package com.norribex.im.rebuildkit

/**
 * The user part of an AllGroupMember row as returned by the server; only its id is kept.
 */
data class MemberUser(val id: String)
