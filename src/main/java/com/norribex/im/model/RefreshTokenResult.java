/*
 * Holds a new access token and refresh token pair.
 */
package com.norribex.im.model;

public class RefreshTokenResult {
    public String accessToken;
    public String refreshToken;

}
