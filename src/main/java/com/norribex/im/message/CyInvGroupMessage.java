/*
 * Defines a custom message content for joining a group by scanning a QR code, tagged
 * app:CyInvGroupMessage with flag 1. It carries four strings: invitorId, nickname,
 * beInvitedUserNickname and beInvitedUserIds. Incoming messages are built from UTF-8 JSON bytes by
 * the byte[] constructor. In-process copies travel through a Parcel, where the Parcel constructor
 * and writeToParcel must read and write the fields in the same order.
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

/**
 *<p>自定义消息类型，扫一扫进群</p>
 **/
@MessageTag(value = "app:CyInvGroupMessage", flag = 1)
public class CyInvGroupMessage extends MessageContent {


    // 扫描人的id
    private String invitorId;
    // 扫面人的昵称
    private String nickname;
    // 被动群聊的人的昵称
    private String beInvitedUserNickname;
    // 被动群聊的人的id
    private String beInvitedUserIds;


    public String getInvitorId() {
        return invitorId;
    }

    public void setInvitorId(String invitorId) {
        this.invitorId = invitorId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBeInvitedUserNickname() {
        return beInvitedUserNickname;
    }

    public void setBeInvitedUserNickname(String beInvitedUserNickname) {
        this.beInvitedUserNickname = beInvitedUserNickname;
    }

    public String getBeInvitedUserIds() {
        return beInvitedUserIds;
    }

    public void setBeInvitedUserIds(String beInvitedUserIds) {
        this.beInvitedUserIds = beInvitedUserIds;
    }

    public byte[] encode() {
        return new byte[0];
    }

    /**
     * 给消息赋值。
     *
     * @param data 收到的消息实体。
     */
    public CyInvGroupMessage(byte[] data) {

        String jsonStr = null;

        try {
            // The charset-name overload of String declares UnsupportedEncodingException, so the
            // catch is required; UTF-8 is a charset every Java platform must support.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // If the text is not a JSON object, the JSONException below is caught and logged, and
            // every field stays null.
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Checking has first means a key absent from the payload leaves its field null instead
            // of the empty string optString would return; a present non-string value is stored in
            // its string form.
            if (jsonObject.has("invitorId")) {
                invitorId = jsonObject.optString("invitorId");
            }

            if (jsonObject.has("nickname")) {
                nickname = jsonObject.optString("nickname");
            }
            if (jsonObject.has("beInvitedUserNickname")) {
                beInvitedUserNickname = jsonObject.optString("beInvitedUserNickname");
            }
            if (jsonObject.has("beInvitedUserIds")) {
                beInvitedUserIds = jsonObject.optString("beInvitedUserIds");
            }

        } catch (JSONException e) {
            Log.e("CyGroupAuthMessage", e.getMessage());
        }
    }

    /**
     * Android uses this to rebuild the message from a Parcel; it simply delegates to the Parcel
     * constructor.
     */
    public static final Creator<CyInvGroupMessage> CREATOR = new Creator<CyInvGroupMessage>() {

        @Override
        public CyInvGroupMessage createFromParcel(Parcel source) {
            return new CyInvGroupMessage(source);
        }

        @Override
        public CyInvGroupMessage[] newArray(int size) {
            return new CyInvGroupMessage[size];
        }
    };

    private CyInvGroupMessage() {
    }

    /**
     * Reads the four strings in the exact order writeToParcel writes them; changing the order on
     * one side alone would put each value in the wrong field.
     */
    public CyInvGroupMessage(Parcel in) {
        invitorId = ParcelUtils.readFromParcel(in);
        nickname = ParcelUtils.readFromParcel(in);
        beInvitedUserNickname = ParcelUtils.readFromParcel(in);
        beInvitedUserIds = ParcelUtils.readFromParcel(in);
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest 对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay invitorId, nickname, beInvitedUserNickname, beInvitedUserIds to
        // match the Parcel constructor.
        ParcelUtils.writeToParcel(dest, invitorId);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, beInvitedUserNickname);
        ParcelUtils.writeToParcel(dest, beInvitedUserIds);
    }
}
