/*
 * Request body for UserApi.wxlogin; version starts at 2 unless changed.
 */
package org.yy.hangong.login.api.bean;

public class WxLoginBody {
    public String code;
    public int version = 2;

    public WxLoginBody(String code) {
        this.code = code;
    }
}
