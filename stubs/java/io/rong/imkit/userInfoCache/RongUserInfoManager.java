/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit.userInfoCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/** Users the app has told the kit about (RongIM.refreshUserInfoCache), else its provider's answers. */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setProvider(RongIM.UserInfoProvider provider, boolean cacheProvided) {
        this.provider = provider;
        this.cacheProvided = cacheProvided;
    }

    /** The cached user, else the provider's (kept when the app asked so), or null. */
    public UserInfo getUserInfo(String userId) {
        UserInfo user = userId == null ? null : users.get(userId);
        if (user == null && userId != null && provider != null) {
            user = provider.getUserInfo(userId);
            if (user != null && cacheProvided) {
                users.put(userId, user);
            }
        }
        return user;
    }

    public void setUserInfo(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
    }
}
