/*
 * One payment-method row: icon source, label, click type and selected flag.
 */
package com.norribex.im.pay;

public class payWayData {

    public String icon;

    public String name;

    public String type;

    public boolean isCheck;

}
