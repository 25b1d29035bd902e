package com.norribex.im.rebuildkit

/**
 * Posted when cached members of this group changed.
 */
data class UpdateGroupMemberInfoEvent(val groupId: String)
