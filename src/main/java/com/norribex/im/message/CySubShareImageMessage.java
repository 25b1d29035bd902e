/*
 * Carries a shared post as ten strings by two routes: encode turns them into one JSON object and
 * the byte constructor reads it back, while writeToParcel and the Parcel constructor copy the same
 * fields by position. CREATOR lets Android rebuild the message from a Parcel. A new field has to
 * be added to all four, keeping the Parcel write and read orders identical.
 */
package com.norribex.im.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subscription-account post shared into a chat: the account (subId, subName, subPortrait), the
 * post's name, description, content, type (TEXT, IMAGE, AUDIO, VIDEO or ARTICLE), file URL(s) and
 * time, and the whole post as JSON in extra (read back as a SubMessage when the card is opened).
 */
@MessageTag(value = "app:CySubShareImageMessage", flag = 1)
public class CySubShareImageMessage extends MessageContent {
    public String subId;
    public String subName;
    public String subPortrait;
    public String name;
    public String description;
    public String content;
    public String type;
    public String fileUrl;
    public String time;
    /**
     * Stored as a string, so encode writes it as an escaped JSON string value rather than a nested
     * object.
     */
    public String extra;

    /**
     * Leaves every field null until assigned.
     */
    public CySubShareImageMessage() {
    }

    public String getSubName() {
        return subName;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // A null field makes org.json remove the key: with only subId "7" set, encode gives
        // {"subId":"7"}, and decoding leaves the other nine null.
        try {
            jsonObj.put("subId", subId);
            jsonObj.put("subName", subName);
            jsonObj.put("subPortrait", subPortrait);
            jsonObj.put("name", name);
            jsonObj.put("description", description);
            jsonObj.put("content", content);
            jsonObj.put("type", type);
            jsonObj.put("fileUrl", fileUrl);
            jsonObj.put("time", time);
            jsonObj.put("extra", extra);
        } catch (JSONException e) {
            Log.e("CySubShareImageMessage", e.getMessage());
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A key missing from the JSON leaves its field null.
     */
    public CySubShareImageMessage(byte[] data) {
        try {
            // If the bytes are not valid JSON, parsing fails before any field is set, so all
            // fields stay null.
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // The has check is needed because optString alone returns an empty string for a
            // missing key, not null.
            if (jsonObj.has("subId")) subId = jsonObj.optString("subId");
            if (jsonObj.has("subName")) subName = jsonObj.optString("subName");
            if (jsonObj.has("subPortrait")) subPortrait = jsonObj.optString("subPortrait");
            if (jsonObj.has("name")) name = jsonObj.optString("name");
            if (jsonObj.has("description")) description = jsonObj.optString("description");
            if (jsonObj.has("content")) content = jsonObj.optString("content");
            if (jsonObj.has("type")) type = jsonObj.optString("type");
            if (jsonObj.has("fileUrl")) fileUrl = jsonObj.optString("fileUrl");
            if (jsonObj.has("time")) time = jsonObj.optString("time");
            if (jsonObj.has("extra")) extra = jsonObj.optString("extra");
        } catch (JSONException e) {
            Log.e("CySubShareImageMessage", e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Same order as the Parcel constructor reads.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, subId);
        ParcelUtils.writeToParcel(dest, subName);
        ParcelUtils.writeToParcel(dest, subPortrait);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, description);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, fileUrl);
        ParcelUtils.writeToParcel(dest, time);
        ParcelUtils.writeToParcel(dest, extra);
    }

    /**
     * Fields are read strictly by position; swapping two reads here would put one field's value
     * into another without any error.
     */
    public CySubShareImageMessage(Parcel in) {
        subId = ParcelUtils.readFromParcel(in);
        subName = ParcelUtils.readFromParcel(in);
        subPortrait = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        description = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        fileUrl = ParcelUtils.readFromParcel(in);
        time = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    /**
     * Android calls this to recreate the message from a Parcel, going through the positional
     * Parcel constructor.
     */
    public static final Creator<CySubShareImageMessage> CREATOR = new Creator<CySubShareImageMessage>() {
        @Override
        public CySubShareImageMessage createFromParcel(Parcel source) {
            return new CySubShareImageMessage(source);
        }

        @Override
        public CySubShareImageMessage[] newArray(int size) {
            return new CySubShareImageMessage[size];
        }
    };
}
