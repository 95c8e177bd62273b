package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseRepository;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.BaseSubscriber;
import org.yy.hangong.login.api.UserApi;
import org.yy.hangong.login.api.bean.User;

/**
 * Checks the saved token with user/auth at start and ends init through an AuthEvent: 0 signed in
 * (the user is set), 1 refused (the token is cleared), 2 no answer.
 */
public class SessionHelper extends BaseRepository {

    public void start() {
        addSubscription(ApiRetrofit.getInstance().getApi(UserApi.class).auth(), new BaseSubscriber<BaseResponse<User>>() {
            @Override
            public void onSuccess(BaseResponse<User> response) {
                MAppliction.user = response.data;
                EventBus.getDefault().post(new AuthEvent(0));
            }

            @Override
            public void onError(int errCode, String msg) {
                if (errCode == BaseSubscriber.NO_ANSWER) {
                    EventBus.getDefault().post(new AuthEvent(2));
                } else {
                    MAppliction.userToken = null;
                    PrefUtils.putString("user_token", "");
                    EventBus.getDefault().post(new AuthEvent(1));
                }
            }
        });
    }
}
