/*
 * Top-level function, exposed to Java as NorribexIMKt, that registers a group info provider with
 * RongIM.
 */
@file:JvmName("NorribexIMKt")

package com.norribex.im.rebuildkit

import io.rong.imkit.RongIM

fun setGroupInfoProvider(dGroupInfoProvider: DGroupInfoProvider, groupInfoProvider: RongIM.GroupInfoProvider, isCacheGroupInfo: Boolean){
    RongIM.setGroupInfoProvider(groupInfoProvider, isCacheGroupInfo)
}
