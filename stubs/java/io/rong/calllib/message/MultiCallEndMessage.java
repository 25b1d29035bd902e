/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.calllib.message;

import android.os.Parcel;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.RongIMClient;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:VCHangup", flag = MessageTag.ISPERSISTED)
public class MultiCallEndMessage extends MessageContent {

    private RongCallCommon.CallDisconnectedReason reason;
    private RongIMClient.MediaType mediaType;

    public RongCallCommon.CallDisconnectedReason getReason() {
        return reason;
    }

    public RongIMClient.MediaType getMediaType() {
        return mediaType;
    }

    public MultiCallEndMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            reason = json.has("reason") ? RongCallCommon.CallDisconnectedReason.valueOf(json.getString("reason")) : null;
            mediaType = json.has("mediaType") ? RongIMClient.MediaType.valueOf(json.getString("mediaType")) : null;
        } catch (JSONException e) {
            io.rong.common.RLog.e("MultiCallEndMessage", "decode", e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("reason", reason == null ? null : reason.name());
            json.put("mediaType", mediaType == null ? null : mediaType.name());
        } catch (JSONException e) {
            io.rong.common.RLog.e("MultiCallEndMessage", "encode", e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<MultiCallEndMessage> CREATOR = new Creator<MultiCallEndMessage>() {
        @Override
        public MultiCallEndMessage createFromParcel(Parcel source) {
            return new MultiCallEndMessage(source.createByteArray());
        }

        @Override
        public MultiCallEndMessage[] newArray(int size) {
            return new MultiCallEndMessage[size];
        }
    };
}
