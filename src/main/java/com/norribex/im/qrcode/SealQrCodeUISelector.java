package com.norribex.im.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.norribex.im.model.Resource;
import com.norribex.im.subscribe.activity.SubscriptionDetailActivity;
import com.norribex.im.ui.activity.UserDetailActivity;

/**
 * Opens the screen that a scanned or tapped QR content (see QRCodeManager) points to.
 */
public class SealQrCodeUISelector {
    private final Context context;

    public SealQrCodeUISelector(Context context) {
        this.context = context;
    }

    /**
     * A user's content opens that user's detail screen, a subscription's content that
     * subscription's profile, and reports success with the id; anything else reports an error
     * whose data is the message to show.
     */
    public LiveData<Resource<String>> handleUri(String content) {
        MutableLiveData<Resource<String>> result = new MutableLiveData<>();
        Uri uri = content == null ? null : Uri.parse(content);
        String id = null;
        Intent intent = null;
        if (uri != null && context.getPackageName().equals(uri.getScheme())
                && QRCodeManager.HOST.equals(uri.getHost())) {
            if (QRCodeManager.PATH_USER.equals(uri.getPath())) {
                id = uri.getQueryParameter(QRCodeManager.PARAM_USER_ID);
                intent = new Intent(context, UserDetailActivity.class).putExtra("target_id", id);
            } else if (QRCodeManager.PATH_SUBSCRIPTION.equals(uri.getPath())) {
                id = uri.getQueryParameter(QRCodeManager.PARAM_SUBSCRIPTION_ID);
                intent = new Intent(context, SubscriptionDetailActivity.class).putExtra("ID", id);
            }
        }
        if (TextUtils.isEmpty(id)) {
            result.setValue(Resource.error(0, "无法识别的二维码"));
            return result;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        result.setValue(Resource.success(id));
        return result;
    }
}
