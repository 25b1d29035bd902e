/*
 * Opens an SMS app with an invite message for a list of phone numbers. The message is a formatted
 * string that embeds the QR code content for the current user. If no app can handle the intent,
 * the message is copied to the clipboard and an error toast is shown instead.
 */
package com.norribex.im.sms;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norribex.im.R;
import com.norribex.im.qrcode.QRCodeManager;
import com.norribex.im.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.List;

public class SmsManager {
    /**
     * 发送短信
     *
     * @param num 对方电话号码
     */
    public static void sendInviteSMS(Context context, List<String> num) {
        // Declared outside the try so the catch branch can still copy the message.
        String smsContent = "";
        try {
            StringBuilder numbers = new StringBuilder();
            for (String member : num) {
                // Each number gets a trailing ";", so ["123","456"] gives "123;456;". An empty
                // list gives "", meaning no recipients.
                numbers.append(member).append(";");
            }
            QRCodeManager qrCodeManager = new QRCodeManager(context);
            smsContent = context.getString(R.string.sms_share_invite_friend_content_format,
                    qrCodeManager.generateUserQRCodeContent(RongIM.getInstance().getCurrentUserId()));
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The URI carries the encoded list, where ";" becomes "%3B", while the address extra
            // carries it unencoded.
            intent.setData(Uri.parse("smsto:" + Uri.encode(numbers.toString())));
            intent.putExtra("address", numbers.toString());
            intent.putExtra("sms_body", smsContent);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                // Any failure while copying is swallowed, so the toast below still appears.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("sms", smsContent);
                cmb.setPrimaryClip(clipData);
            } catch (Exception e) {

            }
            ToastUtils.showToast(R.string.new_friend_invite_from_phone_contact_error, 1);
        }
    }
}
