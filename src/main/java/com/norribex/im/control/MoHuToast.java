package com.norribex.im.control;

import com.norribex.im.utils.ToastUtils;

/**
 * Short toast from anywhere (used by the update dialog).
 */
public class MoHuToast {

    public static void showToast(String text) {
        ToastUtils.showToast(text);
    }
}
