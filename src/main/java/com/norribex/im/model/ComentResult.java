/*
 * Holds a comment's text, moment id, numeric id and a position.
 */
package com.norribex.im.model;

public class ComentResult {
    public String content;

    public String momentId;

    public int id;

    public int postion;
}
