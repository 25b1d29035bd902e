/*
 * Holds a new group id and the join status of each member.
 */
package com.norribex.im.model;

import java.util.List;

public class CopyGroupResult {
    /**
     * 新生成的群编码
     */
    public String id;
    /**
     * 加入状态
     */
    public List<AddMemberResult> userStatus;
}
