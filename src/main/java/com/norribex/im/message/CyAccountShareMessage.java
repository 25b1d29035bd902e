/*
 * Carries a shared account card (id, name, image URL, and the sharer's id and name) as a custom
 * Rong IM message. encode and the byte constructor mirror each other as one UTF-8 JSON object with
 * five keys. writeToParcel and the Parcel constructor mirror each other by moving the same five
 * strings in one fixed order, and CREATOR hands parcels back to that constructor. Keys missing
 * from incoming JSON leave their fields null.
 */
package com.norribex.im.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:CyAccountShareMessage", flag = 1)
public class CyAccountShareMessage extends MessageContent {
    public String id;
    public String name;
    public String imgUrl;
    public String extra;
    //分享者ID(用户ID)
    public String sendUserId;
    //分享者Name(用户名称)
    public String sendUserName;

    public CyAccountShareMessage() {
    }


    @Override
    public byte[] encode() {
        // Null fields go in as-is; org.json's put with a null value removes the key, so an unset
        // field is absent from the payload, and the byte constructor's has() checks then leave it
        // null again on the receiving side.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", this.id);
            jsonObj.put("name", this.name);
            jsonObj.put("imgUrl", this.imgUrl);
            jsonObj.put("sendUserId", this.sendUserId);
            jsonObj.put("sendUserName", this.sendUserName);
        } catch (JSONException e) {
            RLog.e("ShareMessage", "JSONException " + e.getMessage());
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the logged null return here
            // is not expected in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("ShareMessage", "UnsupportedEncodingException ", e);
            return null;
        }
    }
    /**
     * Rebuilds the content from bytes shaped like encode's output; each key is copied only when
     * present, and a payload that fails to parse logs the error and leaves all fields null, since
     * parsing happens before any field is set.
     */
    public CyAccountShareMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("id"))
                this.id = jsonObject.optString("id");
            if (jsonObject.has("name"))
                this.name = jsonObject.optString("name");
            if (jsonObject.has("imgUrl"))
                this.imgUrl = jsonObject.optString("imgUrl");
            if (jsonObject.has("sendUserId"))
                this.sendUserId = jsonObject.optString("sendUserId");
            if (jsonObject.has("sendUserName"))
                this.sendUserName = jsonObject.optString("sendUserName");
        } catch (JSONException e) {
            Log.e("ShareMessage", e.getMessage());
        }
    }
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the reads in the Parcel constructor exactly: id, name,
     * imgUrl, sendUserId, sendUserName.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.id);
        ParcelUtils.writeToParcel(dest, this.name);
        ParcelUtils.writeToParcel(dest, this.imgUrl);
        ParcelUtils.writeToParcel(dest, this.sendUserId);
        ParcelUtils.writeToParcel(dest, this.sendUserName);
    }

    /**
     * Reads the five strings in the order writeToParcel wrote them; swapping any two reads would
     * silently swap those field values.
     */
    public CyAccountShareMessage(Parcel in) {
        this.id = ParcelUtils.readFromParcel(in);
        this.name = ParcelUtils.readFromParcel(in);
        this.imgUrl = ParcelUtils.readFromParcel(in);
        this.sendUserId = ParcelUtils.readFromParcel(in);
        this.sendUserName = ParcelUtils.readFromParcel(in);
    }

    	/**
    	 * Lets Android recreate the message from a parcel by delegating to the Parcel constructor.
    	 */
    	public static final Creator<CyAccountShareMessage> CREATOR = new Creator<CyAccountShareMessage>() {

        	    @Override
        	    public CyAccountShareMessage createFromParcel(android.os.Parcel source) {
        	        return new CyAccountShareMessage(source);
        	    }

        	    @Override
        	    public CyAccountShareMessage[] newArray(int size) {
        	        return new CyAccountShareMessage[size];
        	    }
        };
}
