/*
 * Tests the buy screen from the goods list through the order and the payment check, with
 * BuyActivity getting goods and orders from the backend. The WeChat SDK cannot deliver the pay
 * request here, so the first test feeds PayResp answers to WXPayEntryActivity by hand. The second
 * test makes the order count as paid and posts PayEvent.SUCCESS on the EventBus directly.
 */
package org.yy.hangong.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.yy.hangong.AppTestCase;
import org.yy.hangong.MainActivity;
import org.yy.hangong.R;
import org.yy.hangong.wxapi.WXPayEntryActivity;

import unnamed.PayEvent;

public class BuyActivityTest extends AppTestCase {

    /** Opens the buy page as a new user and waits for the goods. */
    static ActivityController<BuyActivity> open() {
        // A newly signed-up user has no earlier term, so pay/check counts the days bought from
        // now.
        signIn(signUp());
        ActivityController<BuyActivity> c = Robolectric.buildActivity(BuyActivity.class).setup();
        // goodsAdapter is only set after the goods answer arrives, so waiting on it means the rows
        // are loaded.
        waitFor(() -> c.get().goodsAdapter != null);
        return c;
    }

    /** Ticks the agreement and pays; waits for the order. */
    static void pay(BuyActivity a) {
        a.binding.agreeCheckBox.performClick();
        a.binding.payButton.performClick();
        // Waits for both conditions: order is set by the pay/order answer, and the loading dialog
        // hides when that request is over.
        waitFor(() -> a.order != null && !a.loadingDialog.isShowing());
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void payAnswerLeadsToCheckWhichAnswersUnpaid() {
        ActivityController<BuyActivity> c = open();
        BuyActivity a = c.get();
        RecyclerView list = a.binding.goodsRecycler;
        assertEquals(3, list.getChildCount());
        // The price at start is 19.90. Clicking row 2 moves the selection off row 0 and shows that
        // row's 129.00.
        assertEquals("19.90", text(a.binding.priceText));
        View row = list.getChildAt(2);
        assertEquals("年度会员", text(row.findViewById(R.id.goods_name)));
        assertEquals("129.00", text(row.findViewById(R.id.goods_price)));
        row.performClick();
        waitFor(() -> list.getChildAt(2).isSelected());
        assertFalse(list.getChildAt(0).isSelected());
        assertEquals("129.00", text(a.binding.priceText));

        // Paying before ticking the agreement only shows a toast, and no order is made.
        a.binding.payButton.performClick();
        assertEquals(a.getString(R.string.protocol_toast), ShadowToast.getTextOfLatestToast());
        assertNull(a.order);

        pay(a);
        // prepayId comes from the backend's pay/order answer, which starts it with wx.
        assertTrue(a.order.prepayId.startsWith("wx"));
        // WeChat is not installed here: the SDK gets the request and refuses it.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        assertNull(shadowOf(a).getNextStartedActivity());

        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel answer finishes the entry screen and starts no check; ERR_OK, sent next to the
        // same screen, shows the loading dialog while the order is checked.
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
        assertFalse(a.loadingDialog.isShowing());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);
        assertTrue(a.loadingDialog.isShowing());
        // The backend reports the order unpaid, so the buy screen stays open and the latest toast
        // text is still the agreement one.
        waitFor(() -> !a.loadingDialog.isShowing());
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.protocol_toast), ShadowToast.getTextOfLatestToast());
        c.destroy();
    }

    @Test
    public void paidCheckShowsTheTermInTheHeader() {
        // MainActivity is created first so that its expire_view header exists when the payment
        // event arrives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<BuyActivity> c = open();
        TextView expire = main.findViewById(R.id.expire_view);
        pay(c.get());
        // Set before the event so that the check the event triggers finds the order paid.
        paid = true;
        EventBus.getDefault().post(new PayEvent(PayEvent.SUCCESS));
        waitFor(c.get()::isFinishing);
        assertEquals(main.getString(R.string.order_check_success), ShadowToast.getTextOfLatestToast());
        // pay/check adds the goods' expire_time in days to the current instant, which the backend
        // writes in UTC. The 31 must match that value for the goods selected by default, and the
        // header shows the date with slashes.
        String until = LocalDate.now(ZoneOffset.UTC).plusDays(31).toString().replace('-', '/');
        assertEquals(main.getString(R.string.expire_time_prefix, until), expire.getText().toString());
        c.destroy();
    }
}
