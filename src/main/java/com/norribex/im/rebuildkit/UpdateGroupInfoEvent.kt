package com.norribex.im.rebuildkit

/**
 * Posted when the cached name or portrait of this group changed.
 */
data class UpdateGroupInfoEvent(val groupId: String)
