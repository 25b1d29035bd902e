/*
 * Models a group certification notice that carries a single content string. encode writes it as a
 * UTF-8 JSON object with one key, the byte[] constructor reads it back, and the Parcel path
 * carries the same one string.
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

@MessageTag(value = "app:CyGroupCert", flag = 1)
public class CyGroupAuthMessage extends MessageContent {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * With this constructor private, instances come only from the byte[] or Parcel constructors.
     */
    private CyGroupAuthMessage() {
    }

    /**
     * Example: content "abc" encodes as {"content":"abc"}. A null content is dropped by put,
     * giving {}, which decodes back to a null content.
     */
    @Override
    public byte[] encode() {

        String string;
        JSONObject jsonObj = new JSONObject();

        try {

            jsonObj.put("content", content);


        } catch (JSONException e) {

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


    /**
     * When the key is absent, content stays null here; it is not defaulted to an empty string.
     */
    public CyGroupAuthMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }


        } catch (JSONException e) {
            // Malformed JSON is only logged, and content is left null.
            Log.e("CyGroupAuthMessage", e.getMessage());
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Only content is written; the Parcel constructor reads exactly one string to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, content);

    }


    public static final Creator<CyGroupAuthMessage> CREATOR = new Creator<CyGroupAuthMessage>() {

        @Override
        public CyGroupAuthMessage createFromParcel(Parcel source) {
            return new CyGroupAuthMessage(source);
        }


        @Override
        public CyGroupAuthMessage[] newArray(int size) {
            return new CyGroupAuthMessage[size];
        }
    };


    @Override
    public String toString() {
        return "CyGroupAuthMessage{" +
                "content='" + content + '\'' +
                '}';
    }

    public CyGroupAuthMessage(Parcel in) {


        this.content = ParcelUtils.readFromParcel(in);
    }


}
