// Stand-in for the UMeng share SDK, written for this project from its callers; not the library's code.
package com.umeng.socialize.bean;

/** Share targets, each with the package of the app that receives the share. */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String mPackageName;

    SHARE_MEDIA(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
