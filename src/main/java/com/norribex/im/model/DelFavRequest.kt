/*
 * Wraps a list of string ids in one object, compared by list contents.
 */
package com.norribex.im.model

data class DelFavRequest(
        val ids: List<String>
) {
}
