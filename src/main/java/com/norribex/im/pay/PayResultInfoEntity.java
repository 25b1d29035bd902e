/*
 * Holds a payment response whose nested object carries code, message, sub-code and sub-message
 * strings.
 */
package com.norribex.im.pay;

public class PayResultInfoEntity {

    public payResponse alipay_trade_app_pay_response;


    public class payResponse{
        public String code;
        public String msg;

        public String sub_code;
        public String sub_msg;
    }
}
