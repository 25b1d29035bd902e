package com.norribex.im.model;

/**
 * Any nonzero value means failure.
 */
public class GroupRegularClearResult {
    /**
     * 0 成功，非0失败
     * 2 获取群信息失败
     * 3 群组不满足条件
     * 4 定时清理设置为0
     */
    public int clearStatus;
}
