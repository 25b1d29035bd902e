/*
 * Bare holder pairing a targetId with its int isTop value, without Room annotations.
 */
package com.norribex.im.db.model;

public class InitTopEntity {
    public String targetId;
    public int isTop;

    public InitTopEntity() {
    }
}
