package com.norribex.im.rebuildkit

/**
 * Posted when the cached name or portrait of this user changed.
 */
data class UpdateUserInfoEvent(val userCode: String)
