/*
 * Receives a friend-request update that holds a single operation string. The byte constructor
 * reads it from UTF-8 JSON under the key operation. writeToParcel and the Parcel constructor carry
 * that one string through a parcel, and the public no-argument constructor leaves it null.
 */
package com.norribex.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:CyFriendRequestMessage",flag = MessageTag.NONE)
public class CyFriendRequestMessage extends MessageContent {

    //对朋友请求的处理
    private String operation ;

    public String getOperation() {
        return operation;
    }

    /**
     * If the payload lacks the key or fails to parse, operation stays null; a parse error is also
     * logged.
     */
    public CyFriendRequestMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if(jsonObj.has("operation")){
                operation = jsonObj.optString("operation");
            }
        } catch (JSONException e) {
            Log.e("CyGroupApplyMessage", e.getMessage());
        }
    }


    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, operation);
    }

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    public CyFriendRequestMessage(Parcel source) {
        operation = ParcelUtils.readFromParcel(source);
    }

    /**
     * Routes parcels to the Parcel constructor when Android rebuilds an instance.
     */
    public static final Parcelable.Creator<CyFriendRequestMessage> CREATOR = new Parcelable.Creator<CyFriendRequestMessage>() {
        @Override
        public CyFriendRequestMessage createFromParcel(Parcel source) {
            return new CyFriendRequestMessage(source);
        }

        @Override
        public CyFriendRequestMessage[] newArray(int size) {
            return new CyFriendRequestMessage[size];
        }
    };

    public CyFriendRequestMessage() {
        super();
    }

    public int describeContents() {
        return 0;
    }
}
