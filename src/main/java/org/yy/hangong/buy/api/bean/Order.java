/*
 * Server-created order: its id plus the fields BuyActivity copies one to one into a WeChat PayReq.
 */
package org.yy.hangong.buy.api.bean;

/**
 * 微信下单信息
 *
 */
public class Order {
    public String orderId;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
