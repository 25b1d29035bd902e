package com.norribex.im.model;

/**
 * The groups saved to contacts. Only used as a response type.
 */
public class ContactGroupResult {
}
