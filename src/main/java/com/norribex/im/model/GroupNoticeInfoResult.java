package com.norribex.im.model;

/**
 * One pending group-join invitation: who invited (requester) and who is invited (receiver).
 */
public class GroupNoticeInfoResult {
    public Requester requester;
    public Receiver receiver;

    public static class Requester {
        public String avatar;
        public String nickname;
    }

    public static class Receiver {
        public String id;
    }
}
