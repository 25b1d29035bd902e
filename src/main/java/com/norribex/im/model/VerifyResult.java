package com.norribex.im.model;

/**
 * 人工验证图形返回信息
 */
public class VerifyResult {
    /**
     * 图片信息中的唯一标识
     */
    public String verification_token;
}
