/*
 * Declares a class with no state or behaviour of its own.
 */
package com.norribex.im.message

class RefreshCollection {
}
