/*
 * Starts the three memory caches and relays every message received from RongIMClient onto EventBus
 * as a NewMessageEvent. Calling init fills each cache from its database on a worker thread.
 * Calling initOnReceiveMessage installs the listener.
 */
package com.norribex.im.rebuildkit

import android.content.Context
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.EventBus

object NorribexImContext {

    fun init(context:Context){
        // Each initCache call returns at once, because loading runs on a worker thread.
        DUserInfoCrash.instance(context).initCache()
        DGroupInfoCrash.instance(context).initCache()
        DGroupUserInfoCrash.instance(context).initCache()
    }

    fun initOnReceiveMessage() {
        RongIMClient.setOnReceiveMessageListener(object : RongIMClient.OnReceiveMessageWrapperListener(){
            override fun onReceived(
                message: Message?,
                left: Int,
                hasPackage: Boolean,
                offline: Boolean
            ): Boolean {
                // The !! throws if the client passes a null message, so no event is posted.
                EventBus.getDefault().post(NewMessageEvent(message!!, left, hasPackage, offline))
                return true
            }
        })
    }
}
