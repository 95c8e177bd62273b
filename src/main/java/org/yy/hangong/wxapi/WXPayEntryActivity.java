/*
 * Receives WeChat pay results. onCreate hands its intent to the shared API with this activity as
 * handler, and the activity closes only from onResp.
 */
package org.yy.hangong.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import unnamed.PayEvent;
import unnamed.WxApiHolder;

/**
 * Started by WeChat with the answer to a pay request; posts it as a PayEvent and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiHolder.getApi().handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses post a PayEvent, carrying the raw errCode, but any response still
        // finishes the screen below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayEvent(resp.errCode));
        }
        finish();
    }
}
