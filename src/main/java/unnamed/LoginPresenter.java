package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;
import org.yy.hangong.login.api.UserApi;
import org.yy.hangong.login.api.bean.LoginBody;
import org.yy.hangong.login.api.bean.ModifyBody;
import org.yy.hangong.login.api.bean.User;
import org.yy.hangong.login.api.bean.WxLoginBody;

/**
 * Account calls. A login, WeChat login or register ends in a LoginEvent (0 with the user, who is
 * then the session; 2 refused by the server; 3 no answer); a nickname change ends in a ModifyEvent
 * (4 with the returned user; 5 no answer; 6 too long; 7 empty; 8 other refusal).
 */
public class LoginPresenter extends BaseRepository {

    public UserApi userApi = ApiRetrofit.getInstance().getApi(UserApi.class);

    public void login(String phone, String password) {
        addSubscription(userApi.login(new LoginBody(phone, password)), new LoginSubscriber());
    }

    public void wechatLogin(String code) {
        addSubscription(userApi.wxlogin(new WxLoginBody(code)), new LoginSubscriber());
    }

    public void register(String phone, String password, String verifyCode) {
        LoginBody body = new LoginBody(phone, password);
        body.code = verifyCode;
        addSubscription(userApi.register(body), new LoginSubscriber());
    }

    /**
     * The server sets a new password and answers it.
     */
    public void resetPassword(String phone, String verifyCode, RateCallback<String> callback) {
        LoginBody body = new LoginBody(phone);
        body.code = verifyCode;
        addSubscription(userApi.resetPwd(body), new CallbackSubscriber<>(callback));
    }

    public void modifyUserInfo(ModifyBody body) {
        addSubscription(userApi.modify(body), new BaseSubscriber<BaseResponse<User>>() {
            @Override
            public void onSuccess(BaseResponse<User> response) {
                EventBus.getDefault().post(new ModifyEvent(4, response.data));
            }

            @Override
            public void onError(int code, String msg) {
                // The server answers 602 for a nickname too long and 601 for an empty one.
                int type = code == BaseSubscriber.NO_ANSWER ? 5 : code == 602 ? 6 : code == 601 ? 7 : 8;
                EventBus.getDefault().post(new ModifyEvent(type, null));
            }
        });
    }

    public void deleteAccount(RateCallback callback) {
        addSubscription(userApi.delete(), new CallbackSubscriber(callback));
    }

    public void detach() {
        onUnsubscribe();
    }

    /**
     * Keeps a signed-in user as the session (in memory and the saved token) and announces it.
     */
    private static class LoginSubscriber extends BaseSubscriber<BaseResponse<User>> {
        @Override
        public void onSuccess(BaseResponse<User> response) {
            User user = response.data;
            MAppliction.user = user;
            MAppliction.userToken = user.token;
            PrefUtils.putString("user_token", user.token);
            EventBus.getDefault().post(new LoginEvent(0, user));
        }

        @Override
        public void onError(int code, String msg) {
            EventBus.getDefault().post(new LoginEvent(code == BaseSubscriber.NO_ANSWER ? 3 : 2));
        }
    }
}
