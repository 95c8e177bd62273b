/*
 * Payment check result: whether the order is paid, plus the refreshed user.
 */
package org.yy.hangong.buy.api.bean;

import org.yy.hangong.login.api.bean.User;

/**
 * 支付结果
 *
 */
public class BuyResult {
    public boolean pay_status;
    public User user;
}
