/*
 * Base for app screens: each subclass gets a yellow status bar at creation, released at
 * destruction, plus one lazily created loading dialog that its show and dismiss calls share.
 */
package org.yy.hangong.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.yy.hangong.R;

import unnamed.LoadingDialog;
import unnamed.StatusBarHelper;

public class BaseActivity extends AppCompatActivity {

    public StatusBarHelper statusBar;
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBar = StatusBarHelper.attach(this);
        statusBar.setStatusBarColor(getResources().getColor(R.color.yellow), true);
    }

    public void dismissLoading() {
        // Does nothing when no loading dialog was ever created or it is already hidden.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        // Created once and reused for every later showLoading call.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        // Skipped when already visible, so repeated calls do not show it twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statusBar = null;
        StatusBarHelper.detach(this);
    }
}
