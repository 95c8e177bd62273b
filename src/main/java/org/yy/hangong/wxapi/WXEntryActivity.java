/*
 * Receives WeChat Open SDK callbacks. onCreate hands its intent to the shared API from
 * WxApiHolder, with this activity as handler, then finishes at once.
 */
package org.yy.hangong.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import unnamed.WeChatLoginEvent;
import unnamed.WxApiHolder;

/**
 * WeChat's entry into the app: a login answer becomes a WeChatLoginEvent, then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiHolder.getApi().handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests started from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Only auth responses post an event, carrying the code and whether errCode was ERR_OK;
            // any other code posts false.
            EventBus.getDefault().post(new WeChatLoginEvent(((SendAuth.Resp) resp).code, resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
    }
}
