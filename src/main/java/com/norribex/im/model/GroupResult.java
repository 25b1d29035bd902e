/*
 * Holds a group id and member join statuses.
 */
package com.norribex.im.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupResult {
    /**
     * 新生成的群编码
     */
    @SerializedName(value = "id", alternate = {"groupId"})
    public String id;
    /**
     * 加入状态
     */
    public List<AddMemberResult> userStatus;
}
