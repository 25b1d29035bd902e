package com.norribex.im.model;

import com.google.gson.JsonObject;

/**
 * favContent stays a raw JSON object, so its shape can vary with favType.
 */
public class AddFavRequest {
    /**
     * 收藏内容
     */
    public JsonObject favContent;
    /**
     * 收藏类型(IMAGE 图片，VOIDED视频 , VOIDEURL视频链接, FILE 文件)
     */
    public String favType;

    /**
     * 来源消息编号
     */
    public String sourceMsgId;
    /**
     * 来源编码(user或群组id)
     */
    public String sourceCode;
    /**
     * 来源类型(PRIVATE单聊，GROUP群聊)
     */
    public String sourceType;


}
