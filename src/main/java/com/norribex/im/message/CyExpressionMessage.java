/*
 * Carries an animated sticker as its image URL plus width and height, all held as strings. obtain
 * builds an outgoing instance, encode turns the three values into UTF-8 JSON, and the byte
 * constructor reads that JSON back. writeToParcel and the Parcel constructor move the same three
 * strings through a parcel in a fixed order, with CREATOR calling that constructor. Setters let
 * callers change any value after construction.
 */
package com.norribex.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.norribex.im.common.LogTag;
import com.norribex.im.utils.log.SLog;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

// ”动画表情“消息。只发送接收动图的url及宽高。
@MessageTag(value = "app:CyExpressionMessage", flag = MessageTag.ISCOUNTED)
public class CyExpressionMessage extends MessageContent {

    /**
     * Empty-string defaults keep the getters non-null for payloads that omit a key, and
     * CyExpressionMessageProvide tests for "" to fall back to its default image size.
     */
    private String url = "";// 动态图url
    private String width = "";//图片宽度
    private String height = "";//图片高度

    // 实现parcelable必须要的方法
    public static final Parcelable.Creator<CyExpressionMessage> CREATOR = new Parcelable.Creator<CyExpressionMessage>() {
        @Override
        public CyExpressionMessage createFromParcel(Parcel source) {
            return new CyExpressionMessage(source);
        }

        @Override
        public CyExpressionMessage[] newArray(int size) {
            return new CyExpressionMessage[size];
        }
    };

    /**
     * Private, so outgoing instances are made through obtain.
     */
    private CyExpressionMessage() {
    }

    /**
     * Reads url, width and height in that order, the same order writeToParcel writes them.
     */
    public CyExpressionMessage(Parcel in) {
        url = ParcelUtils.readFromParcel(in);
        width = ParcelUtils.readFromParcel(in);
        height = ParcelUtils.readFromParcel(in);
    }

    /**
     * Each key overwrites its default only when present: {"url":"u"} yields url "u" with width and
     * height left as "". A parse failure logs the error and keeps all three defaults.
     */
    public CyExpressionMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("url")) {
                url = jsonObj.optString("url");
            }
            if (jsonObj.has("width")) {
                width = jsonObj.optString("width");
            }
            if (jsonObj.has("height")) {
                height = jsonObj.optString("height");
            }
        } catch (JSONException e) {
            Log.e("CyExpressionMessage", e.getMessage());
        }
    }

    // 将url、宽、高转为json格式，再转换为要发送的UTF-8 byte[]
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("url", url);
            jsonObj.put("width", width);
            jsonObj.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
            SLog.e(LogTag.IM, "CyExpressionMessage encode error:" + e.toString());
            // A JSON error makes encode return null after logging under the IM tag.
            return null;
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    // 必不可少。将类中的字段值依次写入到parcel中 顺序要与上面的“CyExpressionMessage(Parcel in){}”函数中的顺序一致
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, width);
        ParcelUtils.writeToParcel(dest, height);
    }

    // 从string生成CyExpressionMessage
    public static CyExpressionMessage obtain(String url, String width, String height) {
        CyExpressionMessage model = new CyExpressionMessage();
        model.url = url;
        model.width = width;
        model.height = height;
        return model;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url
                = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int describeContents() {
        return 0;
    }
}
