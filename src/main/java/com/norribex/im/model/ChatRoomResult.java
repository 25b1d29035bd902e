package com.norribex.im.model;

/**
 * A chat room entry of the discovery square. Only used as a response type.
 */
public class ChatRoomResult {
}
