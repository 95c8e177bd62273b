package unnamed;

import android.content.Context;

/**
 * Start-up work split by privacy consent. Before consent only local set-up runs (settings, the
 * question bank, pages; MAppliction does these itself); the WeChat SDK, which talks to another
 * app, is registered only once the user has agreed.
 */
public class AppInitializer {

    public static void preInit(Context context) {
        Logger.info("waiting for privacy consent");
    }

    public static void init(Context context) {
        WxApiHolder.register(context);
    }
}
