package com.norribex.im.message;

/**
 * 支付成功事件
 */
public class PaySuccessEvent {
}
