/*
 * Hosts the exam screen and drives update prompts. On first creation it puts an ExamFragment into
 * the content container. It then schedules a tip dialog after 1 s and a silent update check after
 * 2 s, and listens on EventBus for download status events. A finished download with a task leads
 * to an install prompt, shown at most once per calendar day using a date string kept in
 * preferences. A back press shows an exit dialog, and confirming it or pressing back again while
 * it shows finishes the activity and ends the process.
 */
package org.yy.hangong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.exam.ExamFragment;

import unnamed.ActivityMainBinding;
import unnamed.ApkInstallTask;
import unnamed.ApkUtils;
import unnamed.DownloadStatusEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExitDialog;
import unnamed.Logger;
import unnamed.OnConfirmListener;
import unnamed.PrefUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UpdateManager;
import unnamed.UpdateTipDialog;

public class MainActivity extends BaseActivity {

    public ActivityMainBinding binding;
    public FragmentManager fragmentManager;
    public Handler handler;
    public ExitDialog exitDialog;
    public Runnable showTipRunnable = new Runnable() {
        @Override
        public void run() {
            new UpdateTipDialog(MainActivity.this).show();
        }
    };
    public Runnable checkUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            UpdateManager.getInstance().checkUpdate(false);
        }
    };

    @Override
    public void onBackPressed() {
        // The first back press creates the dialog lazily, and its confirm listener closes the
        // dialog, finishes the activity and exits the process.
        if (null == exitDialog) {
            exitDialog = new ExitDialog(this, new OnConfirmListener() {
                @Override
                public void onConfirm(Object data) {
                    exitDialog.dismiss();
                    MainActivity.this.finish();
                    System.exit(0);
                }
            });
            exitDialog.show();
        } else {
            // A back press while the dialog is showing counts as confirming it, so two back
            // presses in a row exit the app.
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
                MainActivity.this.finish();
                System.exit(0);
            } else {
                exitDialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its exam screen back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ExamFragment fragment = new ExamFragment();
            transaction.add(R.id.content, fragment);
            transaction.show(fragment).commit();
        }
        handler = new Handler();
        // The runnables fire by delay, not by posting order: the tip dialog appears at 1 s and the
        // update check starts at 2 s.
        handler.postDelayed(checkUpdateRunnable, 2 * 1000);
        handler.postDelayed(showTipRunnable, 1000);
        // Paired with the unregister in onDestroy; EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both runnables keeps a pending tip or update check from running after the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacks(showTipRunnable);
            handler.removeCallbacks(checkUpdateRunnable);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets the dialog be built on the UI thread even when a download thread posts
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventHandle(DownloadStatusEvent e) {
        ApkInstallTask task = e.getTask();
        // Only status 1 with a task leads to the prompt; any other status is ignored.
        if (e.getStatus() == 1 && task != null) {
            showInstallDialog(task.getPath());
        }
    }

    public final void showInstallDialog(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger.info("try to install apk on empty path");
            return;
        }
        if (!shouldShowUpdateTip()) {
            Logger.debug("do not show update tip before one day duration");
            return;
        }
        // The date is saved before the dialog shows, so choosing cancel still suppresses the
        // prompt until the next day.
        saveUpdateTipDate();
        new AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage(R.string.update_tip)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Installs the file at the path from the event; the listener holds
                                // on to that path.
                                ApkUtils.installApk(MainActivity.this, new File(path));
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }
                )
                .show();
    }

    public final boolean shouldShowUpdateTip() {
        // Formatted with the default locale and time zone; saveUpdateTipDate must use the same
        // pattern for the strings to match.
        String currentDateStr = new SimpleDateFormat("yyyy年MM月dd日")
                .format(new Date(System.currentTimeMillis()));
        String lastDateStr = PrefUtils.getString("update_tip_date");
        // Exact string match: a stored value equal to today's string gives false, and a value from
        // any other day gives true.
        return !lastDateStr.equals(currentDateStr);
    }

    public final void saveUpdateTipDate() {
        String currentDateStr = new SimpleDateFormat("yyyy年MM月dd日")
                .format(new Date(System.currentTimeMillis()));
        PrefUtils.putString("update_tip_date", currentDateStr);
    }
}
