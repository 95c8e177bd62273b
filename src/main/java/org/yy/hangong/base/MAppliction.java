/*
 * Process-wide setup that keeps the init state the splash screen waits on. It initializes
 * preferences and utilities and loads the stored token. With consent stored it runs full init, and
 * startInit then either starts a SessionHelper when a token exists or reports done at once. The
 * helper's result comes back as an AuthEvent and is sent on as an InitEvent. It also copies a
 * bundled asset into the database folder, loads SQLCipher libraries, opens DaoManager, registers
 * LoadSir page states and sets refresh header and footer defaults.
 */
package org.yy.hangong.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.sqlcipher.database.SQLiteDatabase;

import org.yy.hangong.R;
import org.yy.hangong.login.api.bean.User;
import org.yy.hangong.view.refreshlayout.Header;

import unnamed.AppInitializer;
import unnamed.AppUtils;
import unnamed.AuthEvent;
import unnamed.DaoManager;
import unnamed.EmptyCallback;
import unnamed.ErrorCallback;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import unnamed.InitEvent;
import unnamed.LoadingCallback;
import unnamed.PrefUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SessionHelper;
import org.greenrobot.eventbus.Subscribe;

/**
 * initState uses the InitEvent codes: 0 done, 1 failed, 2 initializing. userToken is read per
 * request by ApiRetrofit.
 */
public class MAppliction extends Application {

    /**
     * Loaded from preferences in onCreate and read again by ApiRetrofit for each request.
     */
    public static String userToken;
    public static User user;

    public SessionHelper helper;

    /**
     * Starts at 0, so a reader before startInit sees init as done.
     */
    public int initState = 0;

    public int getInitState() {
        return initState;
    }

    public void startInit() {
        // Set to 2 before branching, so a read while the session starts reports initializing.
        initState = 2;
        if (!TextUtils.isEmpty(userToken)) {
            initHelper();
        } else {
            // With no token there is nothing to authenticate, so init completes at once.
            onInitDone();
        }
    }

    public final void onInitDone() {
        initState = 0;
        EventBus.getDefault().post(new InitEvent(0));
    }

    public final void onInitFailed() {
        initState = 1;
        EventBus.getDefault().post(new InitEvent(1));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // PrefUtils must be ready before the preference reads below.
        PrefUtils.init(this);
        AppUtils.init(this);
        userToken = PrefUtils.getString("user_token");
        // Registered before startInit so the AuthEvent produced by the session helper is received
        // here.
        EventBus.getDefault().register(this);
        if (PrefUtils.getBoolean("agree_privacy")) {
            AppInitializer.init(this);
            startInit();
        } else {
            // Without consent only preInit runs; SplashActivity calls AppInitializer.init once the
            // user agrees.
            AppInitializer.preInit(this);
        }
        try {
            extractLibrary();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SQLiteDatabase.loadLibs(getApplicationContext());
        DaoManager.init(this);

        initLoadSir();
    }

    public final void initHelper() {
        // The helper is reused on retry, and start runs again each time.
        if (null == helper) {
            helper = new SessionHelper();
        }
        helper.start();
    }

    public final void extractLibrary() throws IOException {
        InputStream input = getAssets().open("libxutils.so");
        File file = getDatabasePath("error_log_bak");
        // The copied file marks a finished extraction, so later launches skip the copy and close
        // the asset stream.
        if (file.exists()) {
            input.close();
            return;
        }
        File oldDatabase = getDatabasePath("electrician.db");
        // An existing electrician.db is deleted; otherwise the databases folder may be missing, so
        // it is created before writing.
        if (oldDatabase.exists()) {
            oldDatabase.delete();
        } else {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buf = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((len = input.read(buf)) > 0) {
            fos.write(buf, 0, len);
        }
        fos.flush();
        fos.close();
        input.close();
    }

    @Subscribe
    public void handleAuth(AuthEvent e) {
        // States 0 and 1 both complete init; 2 shows a network error toast and marks failure,
        // which brings up retry on the splash screen. Any other value leaves the state unchanged.
        switch (e.state) {
            case 0:
                onInitDone();
                break;
            case 1:
                onInitDone();
                break;
            case 2:
                AppUtils.showToast(R.string.http_error);
                onInitFailed();
                break;
        }
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this close is not
        // reached on devices.
        super.onTerminate();
        DaoManager.getInstance().close();
    }

    public final void initLoadSir() {
        // With LoadingCallback as default, views wrapped by LoadSir start in the loading state.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
    }

    static {
        // Runs at class load, before any SmartRefreshLayout is built, so every layout gets this
        // header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new Header(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setAccentColorId(R.color.colorAccent);
            }
        });
    }
}
