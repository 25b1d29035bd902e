package com.norribex.im.model;

/**
 * Reply of the token login calls. Only used as a response type.
 */
public class LoginResult {
}
