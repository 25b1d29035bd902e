/*
 * An empty class; only its type can tell its instances apart.
 */
package com.norribex.im.rebuildkit

class ClearSubMessage
