/*
 * Purchasable plan; BuyActivity shows its price and sends it to order creation.
 */
package org.yy.hangong.buy.api.bean;

/**
 * 商品
 *
 */
public class Goods {
    public String code;
    public String expire_time;
    public String name;
    public String price;
    public String _id;
}
