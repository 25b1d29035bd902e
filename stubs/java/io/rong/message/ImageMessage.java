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

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {

    /**
     * The SDK's ImageMessage is a media message that also keeps the remote URI its upload fills in
     * (getRemoteUri); this stub has none, and encode sends the thumb and local URIs exactly as
     * obtain was given them.
     */
    private Uri thumbUri;
    private Uri localUri;
    private boolean full;
    private String base64;

    private ImageMessage() {
    }

    public static ImageMessage obtain(Uri thumbUri, Uri localUri) {
        return obtain(thumbUri, localUri, false);
    }

    /** isFull: send the original image rather than a scaled one. */
    public static ImageMessage obtain(Uri thumbUri, Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.thumbUri = thumbUri;
        m.localUri = localUri;
        m.full = isFull;
        return m;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            thumbUri = json.has("thumbUri") ? Uri.parse(json.getString("thumbUri")) : null;
            localUri = json.has("localUri") ? Uri.parse(json.getString("localUri")) : null;
            full = json.optBoolean("full");
            base64 = json.optString("base64", null);
        } catch (JSONException e) {
            io.rong.common.RLog.e("ImageMessage", "decode", e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("thumbUri", thumbUri == null ? null : thumbUri.toString());
            json.put("localUri", localUri == null ? null : localUri.toString());
            json.put("full", full);
            json.put("base64", base64);
        } catch (JSONException e) {
            io.rong.common.RLog.e("ImageMessage", "encode", e);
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

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
