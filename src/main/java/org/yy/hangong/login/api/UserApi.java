/*
 * Retrofit service for the account endpoints, with each path relative to the base URL the Retrofit
 * instance is built with. Each call returns an RxJava Observable of a BaseResponse, typed by its
 * payload. login, wxlogin, register, auth and modify yield a User, while code and delete use the
 * raw BaseResponse.
 */
package org.yy.hangong.login.api;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.login.api.bean.LoginBody;
import org.yy.hangong.login.api.bean.ModifyBody;
import org.yy.hangong.login.api.bean.User;
import org.yy.hangong.login.api.bean.WxLoginBody;

import retrofit2.http.Body;
import rx.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserApi {
    @GET("captcha")
    Observable<BaseResponse<String>> captcha();

    @POST("pwd/reset")
    Observable<BaseResponse<String>> resetPwd(@Body LoginBody body);

    @POST("user/code")
    Observable<BaseResponse> code(@Body LoginBody body);

    @POST("user/login")
    Observable<BaseResponse<User>> login(@Body LoginBody body);

    @POST("user/wxlogin")
    Observable<BaseResponse<User>> wxlogin(@Body WxLoginBody body);

    @POST("user/register")
    Observable<BaseResponse<User>> register(@Body LoginBody body);

    @POST("user/auth")
    Observable<BaseResponse<User>> auth();

    @POST("user/modify")
    Observable<BaseResponse<User>> modify(@Body ModifyBody body);

    @POST("user/delete")
    Observable<BaseResponse> delete();
}
