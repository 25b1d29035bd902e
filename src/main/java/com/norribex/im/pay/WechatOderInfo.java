package com.norribex.im.pay;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A WeChat payment request as the server sends it in the order's pay parameters (JSON).
 */
public class WechatOderInfo {

    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;

    /** Parses the server's JSON; null when it is missing or not JSON. */
    public static WechatOderInfo getWeixinPayReq(String json) {
        try {
            return new Gson().fromJson(json, WechatOderInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
