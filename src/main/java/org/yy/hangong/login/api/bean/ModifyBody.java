/*
 * Request body for UserApi.modify, carrying userId and nickName.
 */
package org.yy.hangong.login.api.bean;

public class ModifyBody {
    public String userId;
    public String nickName;
}
