/*
 * Models a generic group notice: an operation code, the initiator's id and nickname, a description
 * and a data string. The byte[] constructor parses UTF-8 JSON and sets only the keys that are
 * present. The Parcel path carries all five fields in a fixed order. CyGroupCommonMessageProvide
 * switches on the operation code and, for the mute operations, parses data as JSON.
 */
package com.norribex.im.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:CustomCommonMessage",flag = 1)
public class CyGroupCommonMessage extends MessageContent {
    /**
     * The provider compares operation against these constants by exact string match; any other
     * value is shown as nothing.
     */
    public final static String MUTE_GROUP ="MUTE_GROUP";
    public final static String MUTE_USER = "MUTE_USER";
    public final static String UN_MUTE_USER ="UN_MUTE_USER";
    private String operation; // 操作
    private String sourceUserId; //发起人id
    private String sourceUserNickname; //发起人昵称
    private String message; //描述
    /**
     * For MUTE_USER and UN_MUTE_USER, the provider reads this as a JSON object with targetUserIds
     * and targetUserNames arrays.
     */
    private String data; //数据

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceUserNickname() {
        return sourceUserNickname;
    }

    public void setSourceUserNickname(String sourceUserNickname) {
        this.sourceUserNickname = sourceUserNickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Unlike the other message classes, this no-argument constructor is public, so callers can
     * build an instance with the setters.
     */
    public CyGroupCommonMessage() {
    }

    /**
     * Example: {"operation":"MUTE_GROUP","message":"x"} sets those two fields and leaves
     * sourceUserId, sourceUserNickname and data null.
     */
    public CyGroupCommonMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("operation")) {
                this.operation = jsonObj.optString("operation");
            }

            if (jsonObj.has("sourceUserId")) {
                this.sourceUserId = jsonObj.optString("sourceUserId");
            }
            if (jsonObj.has("sourceUserNickname")) {
                this.sourceUserNickname = jsonObj.optString("sourceUserNickname");
            }

            if (jsonObj.has("data")) {
                this.data = jsonObj.optString("data");
            }

            if (jsonObj.has("message")) {
                this.message = jsonObj.optString("message");
            }



        } catch (JSONException e) {
            // A parse error is only logged; fields set before the failure keep their values and
            // the rest stay null.
            Log.e("CyGroupAuthMessage", e.getMessage());
        }
    }


    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is operation, sourceUserId, sourceUserNickname, data, message, with data before
     * message; the Parcel constructor must keep the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, operation);
        ParcelUtils.writeToParcel(dest, sourceUserId);
        ParcelUtils.writeToParcel(dest, sourceUserNickname);
        ParcelUtils.writeToParcel(dest, data);
        ParcelUtils.writeToParcel(dest, message);
    }

    /**
     * Reads back in writeToParcel's order.
     */
    public CyGroupCommonMessage(Parcel in) {
        operation = ParcelUtils.readFromParcel(in);
        sourceUserId = ParcelUtils.readFromParcel(in);
        sourceUserNickname = ParcelUtils.readFromParcel(in);
        data = ParcelUtils.readFromParcel(in);
        message = ParcelUtils.readFromParcel(in);
    }


    public static final Creator<CyGroupCommonMessage> CREATOR = new Creator<CyGroupCommonMessage>() {

        @Override
        public CyGroupCommonMessage createFromParcel(Parcel source) {
            return new CyGroupCommonMessage(source);
        }

        @Override
        public CyGroupCommonMessage[] newArray(int size) {
            return new CyGroupCommonMessage[size];
        }
    };
}
