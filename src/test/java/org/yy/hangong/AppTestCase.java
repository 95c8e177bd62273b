package org.yy.hangong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.base.api.bean.ID;
import org.yy.hangong.buy.api.BuyApi;
import org.yy.hangong.buy.api.bean.Goods;
import org.yy.hangong.buy.api.bean.Order;
import org.yy.hangong.login.api.UserApi;
import org.yy.hangong.login.api.bean.LoginBody;
import org.yy.hangong.login.api.bean.User;

import server.BackendStub;
import unnamed.PrefUtils;

/**
 * Base of the tests that need the backend: one stand-in on loopback for the whole run, and the
 * app pointed at it before any app code runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Test code's switch: the billing stand-in's pay check answers paid while it is true. */
    public static boolean paid;

    public static final BackendStub backend = new BackendStub() {
        @Override
        protected boolean isPaid(String orderId) {
            return paid;
        }
    }.start(0);

    static {
        System.setProperty("app.api.url", backend.url());
    }

    private static int phones;

    @Before
    public void resetSession() {
        paid = false;
        MAppliction.user = null;
    }

    /** Idles the main looper until done is true; fails after about 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Registers a new user (captcha, SMS code, register); not signed in. Password "secret1". */
    public static User signUp() {
        UserApi api = ApiRetrofit.getInstance().getApi(UserApi.class);
        String phone = String.valueOf(13800000000L + (System.nanoTime() % 1000000) * 100 + ++phones % 100);
        ok(api.captcha().toBlocking().first());
        LoginBody body = new LoginBody(phone);
        body.captcha = backend.lastCaptcha();
        body.to = "register";
        ok(api.code(body).toBlocking().first());
        body = new LoginBody(phone, "secret1");
        body.code = backend.lastSmsCode(phone);
        return ok(api.register(body).toBlocking().first());
    }

    /** Makes u the app's session, as a login does. */
    public static User signIn(User u) {
        MAppliction.user = u;
        MAppliction.userToken = u.token;
        PrefUtils.putString("user_token", u.token);
        return u;
    }

    /** A signed-in user with a bought term, as user/auth gives it. */
    public static User vipUser() {
        signIn(signUp());
        BuyApi buy = ApiRetrofit.getInstance().getApi(BuyApi.class);
        List<Goods> goods = ok(buy.goods().toBlocking().first());
        Order order = ok(buy.order(new ID(goods.get(0)._id)).toBlocking().first());
        paid = true;
        try {
            ok(buy.check(new ID(order.orderId)).toBlocking().first());
        } finally {
            paid = false;
        }
        return signIn(ok(ApiRetrofit.getInstance().getApi(UserApi.class).auth().toBlocking().first()));
    }

    private static <T> T ok(BaseResponse<T> r) {
        assertTrue(r.status + " " + r.message, BaseResponse.resultOk(r));
        return r.data;
    }
}
