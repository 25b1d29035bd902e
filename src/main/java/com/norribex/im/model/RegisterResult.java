/*
 * Holds a registration result: id, phone, tokens and the registration step.
 */
package com.norribex.im.model;

public class RegisterResult {
    public String id;
    public String phone;
    public String imToken;
    public String accessToken;
    public String refreshToken;
    public int registerStep;
}
