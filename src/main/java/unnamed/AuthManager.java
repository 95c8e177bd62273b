package unnamed;

import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.login.api.UserApi;
import org.yy.hangong.login.api.bean.LoginBody;

/**
 * The captcha step before an SMS code: fetches a captcha image URL, and asks for a code for the
 * phone with the typed captcha; mode ("register" or "resetPwd") says what the code is for.
 */
public class AuthManager extends BaseRepository {

    public UserApi userApi = ApiRetrofit.getInstance().getApi(UserApi.class);

    public void fetchCaptcha(RateCallback<String> callback) {
        addSubscription(userApi.captcha(), new CallbackSubscriber<>(callback));
    }

    public void verify(String phone, String captcha, String mode, RateCallback callback) {
        LoginBody body = new LoginBody(phone);
        body.captcha = captcha;
        body.to = mode;
        addSubscription(userApi.code(body), new CallbackSubscriber(callback));
    }

    /**
     * Drops the pending requests, so their answers reach no callback.
     */
    public void cancel() {
        onUnsubscribe();
    }
}
