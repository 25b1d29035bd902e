package com.norribex.im.message;

/**
 * 刷新会话列表
 */

public class RefreshConverstation {
}
