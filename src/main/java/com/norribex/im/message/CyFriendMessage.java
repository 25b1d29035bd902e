/*
 * Receives a friend-circle notification whose fields arrive as UTF-8 JSON: message id, action,
 * content, moment details, display names and codes, and an action id. Only the byte constructor
 * reads JSON, copying each key when present. writeToParcel and the Parcel constructor move all
 * eleven string fields in one fixed order, and CREATOR routes parcels to that constructor. The
 * no-argument constructor is private, so instances come only from received bytes or from a parcel.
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

@MessageTag(value = "app:CyFriendMessage", flag = MessageTag.NONE)
public class CyFriendMessage extends MessageContent {

    /**
     * The only field with a non-null default; every other field stays null unless its key is
     * present.
     */
    public String messageId = ""; // 站内信ID
    public String action; //行为值
    public String content;
    public String momentId;
    public String displayName;
    public String replyDisplayName; //被回复昵称
    public String displayCode;
    public String replyDisplayCode; //被回复编码
    public String momentType;
    public String momentContent;
    public String actionId;

    private CyFriendMessage() {
    }


    @Override
    public byte[] encode() {
        return new byte[0];
    }
    /**
     * Parses a received payload key by key. Example: {"action":"like","momentId":"m1"} sets just
     * those two fields, messageId stays "" and the other eight fields stay null. A malformed
     * payload logs the parse error and leaves every field at its default.
     */
    public CyFriendMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("messageId"))
                this.messageId = jsonObject.optString("messageId");
            if (jsonObject.has("action"))
                this.action = jsonObject.optString("action");
            if (jsonObject.has("content"))
                this.content = jsonObject.optString("content");
            if (jsonObject.has("momentId"))
                this.momentId = jsonObject.optString("momentId");
            if (jsonObject.has("displayName"))
                this.displayName = jsonObject.optString("displayName");
            if (jsonObject.has("replyDisplayName"))
                this.replyDisplayName = jsonObject.optString("replyDisplayName");
            if (jsonObject.has("displayCode"))
                this.displayCode = jsonObject.optString("displayCode");
            if (jsonObject.has("replyDisplayCode"))
                this.replyDisplayCode = jsonObject.optString("replyDisplayCode");
            if (jsonObject.has("momentType"))
                this.momentType = jsonObject.optString("momentType");
            if (jsonObject.has("momentContent"))
                this.momentContent = jsonObject.optString("momentContent");
            if (jsonObject.has("actionId"))
                this.actionId = jsonObject.optString("actionId");
        } catch (JSONException e) {
            Log.e("CyFriendMessage", e.getMessage());
        }
    }
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eleven strings in declaration order. The Parcel constructor reads them back in
     * exactly this sequence, so a new field must be added at the same position in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.messageId);
        ParcelUtils.writeToParcel(dest, this.action);
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.momentId);
        ParcelUtils.writeToParcel(dest, this.displayName);
        ParcelUtils.writeToParcel(dest, this.replyDisplayName);
        ParcelUtils.writeToParcel(dest, this.displayCode);
        ParcelUtils.writeToParcel(dest, this.replyDisplayCode);
        ParcelUtils.writeToParcel(dest, this.momentType);
        ParcelUtils.writeToParcel(dest, this.momentContent);
        ParcelUtils.writeToParcel(dest, this.actionId);
    }

    /**
     * Each read takes the next string from the parcel, so this list must stay in step with
     * writeToParcel.
     */
    public CyFriendMessage(Parcel in) {
        this.messageId = ParcelUtils.readFromParcel(in);
        this.action = ParcelUtils.readFromParcel(in);
        this.content = ParcelUtils.readFromParcel(in);
        this.momentId = ParcelUtils.readFromParcel(in);
        this.displayName = ParcelUtils.readFromParcel(in);
        this.replyDisplayName = ParcelUtils.readFromParcel(in);
        this.displayCode = ParcelUtils.readFromParcel(in);
        this.replyDisplayCode = ParcelUtils.readFromParcel(in);
        this.momentType = ParcelUtils.readFromParcel(in);
        this.momentContent = ParcelUtils.readFromParcel(in);
        this.actionId = ParcelUtils.readFromParcel(in);
    }

    	/**
    	 * Used by Android to rebuild instances from a parcel through the Parcel constructor.
    	 */
    	public static final Creator<CyFriendMessage> CREATOR = new Creator<CyFriendMessage>() {

        	    @Override
        	    public CyFriendMessage createFromParcel(android.os.Parcel source) {
        	        return new CyFriendMessage(source);
        	    }

        	    @Override
        	    public CyFriendMessage[] newArray(int size) {
        	        return new CyFriendMessage[size];
        	    }
        };
}
