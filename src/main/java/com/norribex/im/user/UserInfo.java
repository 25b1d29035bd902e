package com.norribex.im.user;

import com.norribex.im.net.SharedpreferencesHelper;

/**
 * Holds the signed-in user's tokens: the access token sent with every request, the refresh token
 * that renews it, and the IM token. They are kept in SharedPreferences so a restart stays signed
 * in; a missing token reads as "".
 */
public class UserInfo {
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String REFRESH_TOKEN = "refreshToken";
    private static final String IM_TOKEN = "imToken";

    private static final UserInfo INSTANCE = new UserInfo();

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public String getAccessToken() {
        return SharedpreferencesHelper.getInstance().getString(ACCESS_TOKEN);
    }

    public void setAccessToken(String accessToken) {
        SharedpreferencesHelper.getInstance().write(ACCESS_TOKEN, accessToken);
    }

    public String getRefreshToken() {
        return SharedpreferencesHelper.getInstance().getString(REFRESH_TOKEN);
    }

    public void setRefreshToken(String refreshToken) {
        SharedpreferencesHelper.getInstance().write(REFRESH_TOKEN, refreshToken);
    }

    public String getImToken() {
        return SharedpreferencesHelper.getInstance().getString(IM_TOKEN);
    }

    public void setImToken(String imToken) {
        SharedpreferencesHelper.getInstance().write(IM_TOKEN, imToken);
    }

    public void logOut() {
        setAccessToken("");
        setRefreshToken("");
        setImToken("");
    }
}
