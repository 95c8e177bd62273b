/*
 * Account payload returned by the login, wxlogin, register, auth and modify calls.
 */
package org.yy.hangong.login.api.bean;

public class User {
    public String userId;
    public String phone;
    public String nickname;
    public String avatar;
    public String token;
    public boolean expire;
    public String expire_time;
    public boolean forever;
    public boolean rewarded;
}
