package com.norribex.im.pay;

import com.google.gson.Gson;

/**
 * A WeChat payment request as the server sends it in the order's pay parameters (JSON); of its
 * fields only prepayid is read here.
 */
public class WechatOderInfo {

    public String prepayid;

    /** Parses the server's JSON; null when it is missing or not JSON. */
    public static WechatOderInfo getWeixinPayReq(String json) {
        try {
            return new Gson().fromJson(json, WechatOderInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
