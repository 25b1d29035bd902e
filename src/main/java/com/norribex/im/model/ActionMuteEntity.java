/*
 * Carries two integer flags, hasAuth and isMute, both zero by default.
 */
package com.norribex.im.model;

public class ActionMuteEntity {
    public int hasAuth;
    public int isMute;
}
