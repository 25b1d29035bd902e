package com.norribex.im.rebuildkit

import io.rong.imlib.model.Message

/**
 * A received IM message, reposted with the receive callback's arguments.
 */
data class NewMessageEvent(val message: Message, val left: Int, val hasPackage: Boolean, val offline: Boolean)
