package com.norribex.im.model;

/**
 * The user's privacy settings as the server keeps them: "1" = on (verification needed).
 */
public class PrivacyResult {
    public String friVerify;
    public String momentVerify;
}
