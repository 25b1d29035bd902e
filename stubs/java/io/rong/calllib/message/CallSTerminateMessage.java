/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.calllib.message;

import android.os.Parcel;
import io.rong.calllib.RongCallCommon;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * In this stub the call summary carries only its media type, unlike the SDK's
 * CallSTerminateMessage, which also reports why the call ended through getReason.
 */
@MessageTag(value = "RC:VCSummary", flag = MessageTag.ISCOUNTED)
public class CallSTerminateMessage extends MessageContent {

    private RongCallCommon.CallMediaType mediaType;

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public CallSTerminateMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            mediaType = json.has("mediaType") ? RongCallCommon.CallMediaType.valueOf(json.getString("mediaType")) : null;
        } catch (JSONException e) {
            io.rong.common.RLog.e("CallSTerminateMessage", "decode", e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("mediaType", mediaType == null ? null : mediaType.name());
        } catch (JSONException e) {
            io.rong.common.RLog.e("CallSTerminateMessage", "encode", e);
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

    public static final Creator<CallSTerminateMessage> CREATOR = new Creator<CallSTerminateMessage>() {
        @Override
        public CallSTerminateMessage createFromParcel(Parcel source) {
            return new CallSTerminateMessage(source.createByteArray());
        }

        @Override
        public CallSTerminateMessage[] newArray(int size) {
            return new CallSTerminateMessage[size];
        }
    };
}
