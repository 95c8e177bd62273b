package org.yy.hangong.zz;

import static org.junit.Assert.*;

import org.junit.Test;
import org.yy.hangong.AppTestCase;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.base.api.ApiRetrofit;
import org.yy.hangong.base.api.BaseResponse;
import org.yy.hangong.login.api.UserApi;
import org.yy.hangong.login.api.bean.User;
import org.yy.hangong.comment.api.CommentApi;
import org.yy.hangong.comment.api.bean.CommentBody;
import org.yy.hangong.buy.api.BuyApi;
import org.yy.hangong.base.api.bean.ID;

public class ZzBackendThrowawayTest extends AppTestCase {
    @Test
    public void one() {
        User u = signUp();
        assertTrue(u.expire);
        assertNotNull(u.token);
        assertNull(MAppliction.user);
        signIn(u);
        BaseResponse r = ApiRetrofit.getInstance().getApi(CommentApi.class).add(new CommentBody("q1", "hello")).toBlocking().first();
        assertEquals(200, r.status);
        BaseResponse<java.util.List<org.yy.hangong.comment.api.bean.Comment>> l = ApiRetrofit.getInstance().getApi(CommentApi.class).get("q1", 0, 10).toBlocking().first();
        assertEquals("hello", l.data.get(0).content);
        BaseResponse<org.yy.hangong.buy.api.bean.Order> o = ApiRetrofit.getInstance().getApi(BuyApi.class).order(new ID("g1")).toBlocking().first();
        assertFalse(ApiRetrofit.getInstance().getApi(BuyApi.class).check(new ID(o.data.orderId)).toBlocking().first().data.pay_status);
    }

    @Test
    public void two() {
        assertNull(MAppliction.user);
        User v = vipUser();
        assertFalse(v.expire);
        System.out.println("EXPIRE " + v.expire_time);
        assertSame(v, MAppliction.user);
        final boolean[] done = {false};
        ApiRetrofit.getInstance().getApi(UserApi.class).auth().subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(x -> done[0] = x.status == 200);
        waitFor(() -> done[0]);
        assertFalse(paid);
    }
}
