package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one WeChat API, registered with the app id; login and pay requests go through it.
 */
public class WxApiHolder {

    public static final String APP_ID = "wx0000000000000000";

    private static IWXAPI api;

    /**
     * Creates the API for this context and registers the app with WeChat.
     */
    public static void register(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static IWXAPI getApi() {
        if (api == null) {
            register(AppUtils.getContext());
        }
        return api;
    }
}
