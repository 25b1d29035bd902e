package com.norribex.im.im;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The app's entry to the IM connection: connect with the IM token after login, the id of the
 * connected user, and logout.
 */
public class IMManager {
    private static volatile IMManager instance;

    private IMManager() {
    }

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /**
     * Id of the user the IM connection belongs to; null before the first connect.
     */
    public String getCurrentId() {
        return RongIM.getInstance().getCurrentUserId();
    }

    /**
     * Connects with the IM token received at login. The callback gets the connected user's id, or
     * the SDK's error code (e.g. a rejected token).
     */
    public void connectIM(String token, final RongIMClient.ResultCallback<String> callback) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /**
     * Disconnects and stops push for this user.
     */
    public void logout() {
        RongIM.getInstance().logout();
    }
}
