/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.norribex.im.message;

public class ReadFriendCicleMessage {
}
