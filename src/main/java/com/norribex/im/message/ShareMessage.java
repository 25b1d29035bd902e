/*
 * Defines a custom share message tagged app:CyShareMessage with flag 1, holding five public
 * strings for title, image, source, subtitle and source id. encode writes them as a UTF-8 JSON
 * object under capitalised keys such as ShareTitle, and the byte[] constructor reads the same keys
 * back, so the key strings must match on both sides. The Parcel constructor and writeToParcel
 * carry the same five fields for in-process copies, again in one fixed order. The public
 * no-argument constructor lets a sender fill the fields directly before encoding.
 */
package com.norribex.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享消息
 */
@MessageTag(value = "app:CyShareMessage", flag = 1)
public class ShareMessage extends MessageContent {


    // 分享标题
    public String shareTitle;
    // 分享图片
    public String shareImage;
    // 分享的来源
    public String shareSorce;
    /**
     * This field travels under the JSON key ShareSubtitle.
     */
    public String shareSubtitle;
    // 分享id
    public String shareSorceId;


    /**
     * Rebuilds a ShareMessage from a Parcel through the Parcel constructor.
     */
    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {

        @Override
        public ShareMessage createFromParcel(Parcel source) {
            return new ShareMessage(source);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };

    public ShareMessage() {
    }

    /**
     * 给消息赋值。
     *
     * @param data 收到的消息实体。
     */
    public ShareMessage(byte[] data) {

        String jsonStr = null;

        try {
            // UTF-8 is a charset every Java platform must support; the catch exists because this
            // String constructor declares the checked exception.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // Malformed JSON is caught and logged below; keys absent from the payload leave their
            // fields null rather than empty.
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("ShareTitle")) {
                shareTitle = jsonObject.optString("ShareTitle");
            }

            if (jsonObject.has("ShareImage")) {
                shareImage = jsonObject.optString("ShareImage");
            }

            if (jsonObject.has("ShareSorce")) {
                shareSorce = jsonObject.optString("ShareSorce");
            }
            if (jsonObject.has("ShareSubtitle")) {
                shareSubtitle = jsonObject.optString("ShareSubtitle");
            }
            if (jsonObject.has("ShareSorceId")) {
                shareSorceId = jsonObject.optString("ShareSorceId");
            }

        } catch (JSONException e) {
            Log.e("ShareMessage", e.getMessage());
        }
    }

    /**
     * The field order must match writeToParcel: title, image, source, subtitle, source id.
     */
    public ShareMessage(Parcel in) {
        shareTitle = ParcelUtils.readFromParcel(in);
        shareImage = ParcelUtils.readFromParcel(in);
        shareSorce = ParcelUtils.readFromParcel(in);
        shareSubtitle = ParcelUtils.readFromParcel(in);
        shareSorceId = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        // On Android, JSONObject.put with a null value removes the key, so null fields are left
        // out and decode back to null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ShareTitle", shareTitle);
            jsonObj.put("ShareImage", shareImage);
            jsonObj.put("ShareSorce", shareSorce);
            jsonObj.put("ShareSubtitle", shareSubtitle);
            jsonObj.put("ShareSorceId", shareSorceId);
        } catch (JSONException e) {
            RLog.e("ShareMessage", "JSONException " + e.getMessage());
        }

        try {
            // The bytes are the JSON text in UTF-8, the format the byte[] constructor expects.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("ShareMessage", "UnsupportedEncodingException ", e);
        }

        return null;
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, shareTitle);
        ParcelUtils.writeToParcel(dest, shareImage);
        ParcelUtils.writeToParcel(dest, shareSorce);
        ParcelUtils.writeToParcel(dest, shareSubtitle);
        ParcelUtils.writeToParcel(dest, shareSorceId);
    }
}
