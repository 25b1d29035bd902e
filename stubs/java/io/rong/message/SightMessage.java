/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.message;

import android.os.Parcel;
import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MessageContent {

    /**
     * The SDK's SightMessage is a media message whose upload sets a remote media URL; this stub
     * has no remote URL, so encode sends the local path as given.
     */
    private Uri thumbUri;
    private Uri localPath;
    private int duration;
    private String name;
    private String base64;

    public SightMessage() {
    }

    /** duration in seconds */
    public static SightMessage obtain(Uri localPath, int duration) {
        return obtain(null, localPath, duration);
    }

    public static SightMessage obtain(Uri thumbUri, Uri localPath, int duration) {
        SightMessage m = new SightMessage();
        m.thumbUri = thumbUri;
        m.localPath = localPath;
        m.duration = duration;
        m.name = localPath == null ? null : localPath.getLastPathSegment();
        return m;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public SightMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            thumbUri = json.has("thumbUri") ? Uri.parse(json.getString("thumbUri")) : null;
            localPath = json.has("localPath") ? Uri.parse(json.getString("localPath")) : null;
            duration = json.optInt("duration");
            name = json.optString("name", null);
            base64 = json.optString("base64", null);
        } catch (JSONException e) {
            io.rong.common.RLog.e("SightMessage", "decode", e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("thumbUri", thumbUri == null ? null : thumbUri.toString());
            json.put("localPath", localPath == null ? null : localPath.toString());
            json.put("duration", duration);
            json.put("name", name);
            json.put("base64", base64);
        } catch (JSONException e) {
            io.rong.common.RLog.e("SightMessage", "encode", e);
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

    public static final Creator<SightMessage> CREATOR = new Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel source) {
            return new SightMessage(source.createByteArray());
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };
}
