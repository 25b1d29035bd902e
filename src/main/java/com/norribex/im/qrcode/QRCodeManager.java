package com.norribex.im.qrcode;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the text behind the app's QR codes and invite links. A user's content is a URI in the
 * app's own scheme (its package name), e.g. "com.norribex.im://qrcode/user?u=<userId>";
 * SealQrCodeUISelector reads it back.
 */
public class QRCodeManager {
    static final String HOST = "qrcode";
    static final String PATH_USER = "/user";
    static final String PARAM_USER_ID = "u";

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
