/*
 * Holds a query time string and a list of feed items.
 */
package com.norribex.im.model;

import java.util.List;

public class FriendCircleContent {
    public String queryTime;
    public List<FriendsCircleItem> list;
}
