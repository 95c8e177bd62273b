/*
 * Request body for several UserApi calls. The constructors fill phone and optionally p, and
 * callers set the other fields directly.
 */
package org.yy.hangong.login.api.bean;

public class LoginBody {
    public String phone;
    public String p;
    public String captcha;
    public String code;
    public String to;

    public LoginBody(String phone) {
        this.phone = phone;
    }

    public LoginBody(String phone, String password) {
        this.phone = phone;
        this.p = password;
    }
}
