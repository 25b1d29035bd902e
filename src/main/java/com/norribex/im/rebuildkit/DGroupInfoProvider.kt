/*
 * Declares a lookup that returns an IM Group for an id, or null.
 */
package com.norribex.im.rebuildkit

import io.rong.imlib.model.Group

interface DGroupInfoProvider {
    fun getGroupInfo(groupId: String): Group?
}
