package org.yy.hangong.login.api;

import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.login.api.bean.LoginBody;
import org.yy.hangong.login.api.bean.ModifyBody;
import org.yy.hangong.login.api.bean.User;
import org.yy.hangong.login.api.bean.WxLoginBody;

import unnamed.ApiBody;
import unnamed.ApiCall;
import unnamed.ApiGet;
import unnamed.ApiPost;

/**
 * Endpoints for login and account calls. Paths are relative to the base URL of whatever client
 * builds this interface.
 */
public interface UserApi {
    @ApiGet("captcha")
    ApiCall<BaseResponse<String>> captcha();

    @ApiPost("pwd/reset")
    ApiCall<BaseResponse<String>> resetPwd(@ApiBody LoginBody body);

    @ApiPost("user/code")
    ApiCall<BaseResponse> code(@ApiBody LoginBody body);

    @ApiPost("user/login")
    ApiCall<BaseResponse<User>> login(@ApiBody LoginBody body);

    @ApiPost("user/wxlogin")
    ApiCall<BaseResponse<User>> wxlogin(@ApiBody WxLoginBody body);

    @ApiPost("user/register")
    ApiCall<BaseResponse<User>> register(@ApiBody LoginBody body);

    /**
     * Sends no body, so the server identifies the user from request headers.
     */
    @ApiPost("user/auth")
    ApiCall<BaseResponse<User>> auth();

    @ApiPost("user/modify")
    ApiCall<BaseResponse<User>> modify(@ApiBody ModifyBody body);

    @ApiPost("user/delete")
    ApiCall<BaseResponse> delete();
}
