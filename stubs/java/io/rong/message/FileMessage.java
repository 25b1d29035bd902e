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

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MessageContent {

    private Uri fileUrl;
    private String name;
    private long size;
    private String type;

    private FileMessage() {
    }

    public static FileMessage obtain(Uri fileUrl) {
        FileMessage m = new FileMessage();
        m.fileUrl = fileUrl;
        // obtain only stores the uri and takes the name from its last path segment, leaving size
        // at 0 and type null; the SDK's FileMessage reads name and size from the local file.
        m.name = fileUrl == null ? null : fileUrl.getLastPathSegment();
        return m;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FileMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            fileUrl = json.has("fileUrl") ? Uri.parse(json.getString("fileUrl")) : null;
            name = json.optString("name", null);
            size = json.optLong("size");
            type = json.optString("type", null);
        } catch (JSONException e) {
            io.rong.common.RLog.e("FileMessage", "decode", e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("fileUrl", fileUrl == null ? null : fileUrl.toString());
            json.put("name", name);
            json.put("size", size);
            json.put("type", type);
        } catch (JSONException e) {
            io.rong.common.RLog.e("FileMessage", "encode", e);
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

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage(source.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
