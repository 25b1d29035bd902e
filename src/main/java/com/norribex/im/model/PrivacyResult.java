package com.norribex.im.model;

/**
 * The user's privacy settings. Only used as a response type.
 */
public class PrivacyResult {
}
