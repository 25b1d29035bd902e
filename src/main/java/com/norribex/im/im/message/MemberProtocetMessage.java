package com.norribex.im.im.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group notice that member protection was switched on or off; message is the text shown.
 * Sent as JSON {"message": ...}.
 */
@MessageTag(value = "app:MemberProtocetMessage", flag = 1)
public class MemberProtocetMessage extends MessageContent {
    private String message;

    public static final Creator<MemberProtocetMessage> CREATOR = new Creator<MemberProtocetMessage>() {
        @Override
        public MemberProtocetMessage createFromParcel(Parcel source) {
            return new MemberProtocetMessage(source);
        }

        @Override
        public MemberProtocetMessage[] newArray(int size) {
            return new MemberProtocetMessage[size];
        }
    };

    public MemberProtocetMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("message")) {
                message = jsonObj.optString("message");
            }
        } catch (JSONException e) {
            Log.e("MemberProtocetMessage", e.getMessage());
        }
    }

    public MemberProtocetMessage(Parcel in) {
        message = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("message", message);
        } catch (JSONException e) {
            Log.e("MemberProtocetMessage", e.getMessage());
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return message;
    }
}
