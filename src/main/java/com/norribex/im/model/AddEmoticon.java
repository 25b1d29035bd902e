/*
 * Holds a list of emoticon strings, initialised to an empty list.
 */
package com.norribex.im.model;

import java.util.ArrayList;
import java.util.List;

public class AddEmoticon {
  public List<String> emoticons  = new ArrayList<>();
}
