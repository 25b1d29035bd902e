/*
 * Carries one public string, statue, passed in through the constructor.
 */
package com.norribex.im.message;

/**
 *描         述：发布更新事件
 */

public class RefreshCollectEvent {
    public RefreshCollectEvent(String statue) {
        this.statue = statue;
    }

    public String statue;
}
