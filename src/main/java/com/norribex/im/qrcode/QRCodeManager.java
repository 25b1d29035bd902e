package com.norribex.im.qrcode;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the text behind the app's QR codes and invite links. A user's content is a URI in the
 * app's own scheme (its package name), e.g. "com.norribex.im://qrcode/user?u=<userId>", a
 * subscription's "com.norribex.im://qrcode/subscription?s=<subscriptionId>" (DisplayQRCodeViewModel
 * makes it); SealQrCodeUISelector reads them back.
 */
public class QRCodeManager {
    static final String HOST = "qrcode";
    static final String PATH_USER = "/user";
    static final String PARAM_USER_ID = "u";
    static final String PATH_SUBSCRIPTION = "/subscription";
    static final String PARAM_SUBSCRIPTION_ID = "s";

    private final Context context;

    public QRCodeManager(Context context) {
        this.context = context;
    }

    public String generateUserQRCodeContent(String userId) {
        return new Uri.Builder()
                .scheme(context.getPackageName())
                .authority(HOST)
                .path(PATH_USER)
                .appendQueryParameter(PARAM_USER_ID, userId)
                .build()
                .toString();
    }
}
