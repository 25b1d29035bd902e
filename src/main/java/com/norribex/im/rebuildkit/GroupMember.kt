/*
 * Plain data holder that links a user id and name to a group id.
 */
package com.norribex.im.rebuildkit

data class GroupMember(val groupId: String, val userId: String, val userName:String)
