/*
 * Carries one target id string; equality compares only that id.
 */
package com.norribex.im.rebuildkit

data class ClearUnread(val targerId:String)
