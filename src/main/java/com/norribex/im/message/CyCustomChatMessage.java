/*
 * Defines a custom IM message that carries a user operation aimed at a target id, together with a
 * conversation type held as an int. encode and the byte constructor mirror each other as UTF-8
 * JSON with the keys targetId, operation and conversationType. writeToParcel and the Parcel
 * constructor mirror each other through a fixed write order. Fields start as empty strings and
 * zero, so keys missing from a payload keep those defaults, and the class exposes only getters.
 */
package com.norribex.im.message;

import android.os.Parcel;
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

/*
 * 自定义聊天消息
 * 用户操作都使用这一个消息做载体
 */
@MessageTag(value = "app:CustomChatMessage", flag = MessageTag.NONE)
public class CyCustomChatMessage extends MessageContent {

    /**
     * These defaults stand whenever a received payload omits the matching key.
     */
    private String targetId = "";
    private String operation = "";
    private int conversationType = 0;

    public String getTargetId() {
        return targetId;
    }

    public String getOperation() {
        return operation;
    }

    public int getConversationType() {
        return conversationType;
    }

    /**
     * 将消息结构中的各字段值，转为json格式的UTF-8字节
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("targetId", targetId);
            jsonObj.put("operation", operation);
            jsonObj.put("conversationType", conversationType);
        } catch (JSONException e) {
            e.printStackTrace();
            SLog.e(LogTag.IM, "CyCustomChatMessage encode error:" + e.toString());
            // A JSON error makes encode produce no payload at all: the exception is printed and
            // logged under the IM tag, and null is returned.
            return null;
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * CyCustomChatMessage构造函数
     *
     * @param data 接收到的data
     */
    public CyCustomChatMessage(byte[] data) {
        // Accepts bytes shaped like encode's output; a payload that fails to parse is logged and
        // leaves all three defaults in place.
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("targetId")) {
                targetId = jsonObj.optString("targetId");
            }
            if (jsonObj.has("operation")) {
                operation = jsonObj.optString("operation");
            }
            if (jsonObj.has("conversationType")) {
                // optInt coerces the stored value to an int and falls back to 0 when it can't: "5"
                // gives 5, while "abc" gives 0.
                conversationType = jsonObj.optInt("conversationType", 0);
            }
        } catch (JSONException e) {
            Log.e("CyCustomChatMessage", e.getMessage());
        }
    }

    /**
     * Reads two strings and then an int, matching the order in which writeToParcel writes them.
     */
    public CyCustomChatMessage(Parcel in) {
        targetId = ParcelUtils.readFromParcel(in);
        operation = ParcelUtils.readFromParcel(in);
        conversationType = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Private, so outside this class instances come only from received bytes or from a parcel.
     */
    private CyCustomChatMessage() {
    }

    /**
     * 将类中的字段值依次写入到parcel中 顺序要与上面的“CyCustomChatMessage(Parcel in){}”函数中的顺序一致
     *
     * @param dest parcel
     * @param flags 写入标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, targetId);
        ParcelUtils.writeToParcel(dest, operation);
        // The int is written with the int overload so the constructor's readIntFromParcel reads it
        // back as the third value.
        ParcelUtils.writeToParcel(dest, conversationType);
    }

    /**
     * 必不可少的，生成CyCustomChatMessage实例
     */
    public static final Creator<CyCustomChatMessage> CREATOR = new Creator<CyCustomChatMessage>() {
        @Override
        public CyCustomChatMessage createFromParcel(Parcel source) {
            return new CyCustomChatMessage(source);
        }

        @Override
        public CyCustomChatMessage[] newArray(int size) {
            return new CyCustomChatMessage[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CyCustomChatMessage{" +
                "targetId='" + targetId + '\'' +
                ", operation='" + operation + '\'' +
                '}';
    }
}
