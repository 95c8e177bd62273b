package unnamed;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;
import org.yy.hangong.login.api.UserApi;
import org.yy.hangong.login.api.bean.LoginBody;

/**
 * The captcha step before an SMS code: fetches a captcha image URL, and asks for a code for the
 * phone with the typed captcha; mode ("register" or "resetPwd") says what the code is for.
 */
public class AuthManager extends BaseRepository {

    public UserApi userApi = ApiRetrofit.getInstance().getApi(UserApi.class);

    public void fetchCaptcha(final RateCallback<String> callback) {
        addSubscription(userApi.captcha(), new BaseSubscriber<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                callback.onSuccess(response.data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(msg);
            }
        });
    }

    public void verify(String phone, String code, String mode, final RateCallback callback) {
        LoginBody body = new LoginBody(phone);
        body.captcha = code;
        body.to = mode;
        addSubscription(userApi.code(body), new BaseSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Drops the pending requests, so their answers reach no callback.
     */
    public void cancel() {
        onUnsubscribe();
    }
}
