package com.norribex.im.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norribex.im.ChangYanApp;
import com.norribex.im.model.EmoticonItem;
import com.norribex.im.model.MySubscription;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * App-wide state of the signed-in user. The ignored update version, the moments cover, the phone
 * and the role are kept in SharedPreferences (keys "ignoreVersion", "homePage", "phone",
 * "userRole"); the rest lives for the process only.
 */
public class AppInfo {
    private static final String IGNORE_VERSION = "ignoreVersion";
    private static final String HOME_PAGE = "homePage";
    private static final String PHONE = "phone";
    private static final String USER_ROLE = "userRole";

    private static final AppInfo INSTANCE = new AppInfo();

    private List<EmoticonItem> emoticonItems = new ArrayList<>();
    private MySubscription mySubscription;
    private String myPortrait = "";

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id, as the IM connection knows it. */
    public String getUserId() {
        return RongIM.getInstance().getCurrentUserId();
    }

    public String getAppVersion() {
        Context context = ChangYanApp.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getIgnoreVersion() {
        return SharedpreferencesHelper.getInstance().getString(IGNORE_VERSION);
    }

    public void setIgnoreVersion(String version) {
        SharedpreferencesHelper.getInstance().write(IGNORE_VERSION, version);
    }

    /** The moments cover image URL, or null before one is known. */
    public String getHomePage() {
        String homePage = SharedpreferencesHelper.getInstance().getString(HOME_PAGE);
        return homePage.isEmpty() ? null : homePage;
    }

    public void setHomePage(String homePage) {
        SharedpreferencesHelper.getInstance().write(HOME_PAGE, homePage == null ? "" : homePage);
    }

    public String getPhone() {
        return SharedpreferencesHelper.getInstance().getString(PHONE);
    }

    public int getUserRole() {
        return SharedpreferencesHelper.getInstance().getInt(USER_ROLE);
    }

    public List<EmoticonItem> getEmoticonItems() {
        return emoticonItems;
    }

    public void setEmoticonItems(List<EmoticonItem> emoticonItems) {
        this.emoticonItems = emoticonItems == null ? new ArrayList<>() : emoticonItems;
    }

    public MySubscription getMySubscription() {
        return mySubscription;
    }

    public void setMySubscription(MySubscription mySubscription) {
        this.mySubscription = mySubscription;
    }

    /** True when the user owns a subscription account. */
    public boolean getSubscribe() {
        return mySubscription != null;
    }

    public String getMyPortrait() {
        return myPortrait;
    }

    public void setMyPortrait(String myPortrait) {
        this.myPortrait = myPortrait;
    }
}
