/*
 * Models a group-invitation confirmation message with a content text, a nickname, the invited user
 * ids and the inviter's id. encode writes those four fields as a UTF-8 JSON object, and the byte[]
 * constructor reads them back. writeToParcel and the Parcel constructor carry the same four fields
 * plus isRead, which never appears in the JSON form.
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

@MessageTag(value = "app:CyGroupApplyMessage", flag = 1)
public class CyGroupApplyMessage extends MessageContent {

    public String content;
    public String nickname;
    public String beInvitedUserIds;
    public String invitorId;
    /**
     * Defaults to an empty string rather than null; neither encode nor the byte[] constructor
     * touches it, so only a Parcel round trip changes it.
     */
    public String isRead = "";

    /**
     * With this constructor private, instances come only from the byte[] or Parcel constructors.
     */
    private CyGroupApplyMessage() {

    }

    /**
     * Android's JSONObject.put drops the key when the value is null, so null fields are left out
     * of the JSON and the decoder then leaves them null.
     */
    @Override
    public byte[] encode() {

        String string;
        JSONObject jsonObj = new JSONObject();

        try {

            jsonObj.put("content", content);
            jsonObj.put("nickname", nickname);
            jsonObj.put("beInvitedUserIds", beInvitedUserIds);
            jsonObj.put("invitorId", invitorId);

        } catch (JSONException e) {

            // If a put fails, the keys after it are skipped and the partly filled object is still
            // encoded below.
            Log.e("JSONException", e.getMessage());

        }

        try {
            string = jsonObj.toString();
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickname;
    }

    public String getBeInvitedUserIds() {
        return beInvitedUserIds;
    }


    public String getInvitorId() {
        return invitorId;
    }


    /**
     * Example: {"content":"hi"} gives content "hi", leaves nickname, beInvitedUserIds and
     * invitorId null, and keeps isRead at "".
     */
    public CyGroupApplyMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);

            // optString returns "" for a missing key, so after a successful parse content is ""
            // rather than null, unlike the other three fields.
            this.content = jsonObj.optString("content");

            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }

            if (jsonObj.has("nickname")) {
                nickname = jsonObj.optString("nickname");
            }

            if (jsonObj.has("beInvitedUserIds")) {
                beInvitedUserIds = jsonObj.optString("beInvitedUserIds");
            }

            if (jsonObj.has("invitorId")) {
                invitorId = jsonObj.optString("invitorId");
            }

        } catch (JSONException e) {
            // On malformed JSON the error is only logged; any field assigned before the failure
            // keeps its value and the rest stay null.
            Log.e("CyGroupApplyMessage", e.getMessage());
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Five strings go out in a fixed order; the Parcel constructor reads them back in that same
     * order, so adding or reordering a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, beInvitedUserIds);
        ParcelUtils.writeToParcel(dest, invitorId);
        ParcelUtils.writeToParcel(dest, isRead);
    }


    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<CyGroupApplyMessage> CREATOR = new Creator<CyGroupApplyMessage>() {

        @Override
        public CyGroupApplyMessage createFromParcel(Parcel source) {
            return new CyGroupApplyMessage(source);
        }


        @Override
        public CyGroupApplyMessage[] newArray(int size) {
            return new CyGroupApplyMessage[size];
        }
    };


    /**
     * invitorId and isRead are not included in this text.
     */
    @Override
    public String toString() {
        return "CyGroupApplyMessage{" +
                "content='" + content + '\'' +
                ", nickname='" + nickname + '\'' +
                ", beInvitedUserIds='" + beInvitedUserIds + '\'' +
                '}';
    }

    public CyGroupApplyMessage(Parcel in) {


        this.content = ParcelUtils.readFromParcel(in);
        this.nickname = ParcelUtils.readFromParcel(in);
        this.beInvitedUserIds = ParcelUtils.readFromParcel(in);
        this.invitorId = ParcelUtils.readFromParcel(in);
        this.isRead = ParcelUtils.readFromParcel(in);
    }

}
