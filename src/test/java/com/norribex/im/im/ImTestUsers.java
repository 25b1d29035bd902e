package com.norribex.im.im;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Connects the IM client of the tests as a user, with the token the backend would issue. */
public final class ImTestUsers {
    private ImTestUsers() {
    }

    public static void connect(String userId) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(("norribex-im:" + userId).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        IMManager.getInstance().connectIM(userId + "." + hex, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
