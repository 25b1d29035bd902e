/*
 * Holds the one string shared by the text-only group notices and moves it two ways: the byte
 * constructor and encode convert to and from JSON, while the Parcel constructor and writeToParcel
 * copy the same string.
 */
package com.norribex.im.im.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the group notices that carry only the text shown (message), sent as JSON
 * {"message": ...}. Each subclass names its own MessageTag.
 */
public abstract class TextNoticeMessage extends MessageContent {
    private String message;

    /**
     * Invalid JSON is logged and leaves message null; a missing key also leaves it null.
     */
    protected TextNoticeMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("message")) {
                message = jsonObj.optString("message");
            }
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    protected TextNoticeMessage(Parcel in) {
        // Reads exactly one string, matching the single write in writeToParcel; a subclass adding
        // fields must extend both in the same order.
        message = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null message makes org.json drop the key, so encode yields {} and decoding that
            // gives null again.
            jsonObj.put("message", message);
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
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
