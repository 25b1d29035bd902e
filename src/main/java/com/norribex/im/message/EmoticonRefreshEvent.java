package com.norribex.im.message;

/**
 * 刷新表情的事件
 */

public class EmoticonRefreshEvent {
}
