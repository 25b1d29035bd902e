/*
 * Holds a list of integer ids, starting as an empty list rather than null.
 */
package com.norribex.im.model;

import java.util.ArrayList;
import java.util.List;

public class ActionEmotion {
    public List<Integer> ids = new ArrayList<>();
}
