/*
 * Startup gate that asks for privacy consent once, waits for app initialization and then opens the
 * next screen. With consent already stored it reads the current init state from the application at
 * once. Otherwise the dialog's agree button stores consent, runs AppInitializer.init and then
 * reads the state. InitEvents arriving over EventBus feed the same status handler, so a later
 * result still moves the screen on. A failure shows a retry button that restarts initialization.
 */
package org.yy.hangong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.base.MAppliction;
import org.yy.hangong.subject.SubjectChooseActivity;
import org.yy.hangong.web.WebActivity;

import unnamed.ActivitySplashBinding;
import unnamed.AppInitializer;
import org.greenrobot.eventbus.EventBus;
import unnamed.InitEvent;
import unnamed.PrefUtils;
import unnamed.PrivacyDialog;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends BaseActivity {

    public ActivitySplashBinding binding;
    public MAppliction app;
    public PrivacyDialog privacyDialog;

    public boolean navigated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The lambda reads app only when clicked, and by then onCreate has assigned it below.
        binding.retryButton.setOnClickListener(v -> {
            app.startInit();
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.retryButton.setVisibility(View.GONE);
        });
        app = (MAppliction) getApplication();
        // Registered before the state is read, so an InitEvent posted after that read still
        // reaches handleInit.
        EventBus.getDefault().register(this);
        showPrivacyDialog();
    }

    /**
     * Codes match MAppliction.initState and InitEvent: 0 done, 1 failed, 2 initializing. Any other
     * value is ignored.
     */
    public final void updateInitStatus(int status) {
        // 0: init done, 1: init failed, 2: initializing
        switch (status) {
            case 0:
                // Both the direct state read and an InitEvent can report 0; tryNavigate keeps the
                // next screen from opening twice.
                tryNavigate();
                break;
            case 1:
                // Failure swaps the spinner for the retry button.
                binding.loadingView.setVisibility(View.GONE);
                binding.retryButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Status 2 shows the spinner but leaves the retry button as it is.
                binding.loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void tryNavigate() {
        // Set before navigating so that a second report of 0 returns here.
        if (navigated) {
            return;
        }
        navigated = true;
        openNextScreen();
    }

    public final void showPrivacyDialog() {
        if (PrefUtils.getBoolean("agree_privacy")) {
            updateInitStatus(app.getInitState());
            return;
        }
        privacyDialog = new PrivacyDialog.Builder(this)
                .setContentLayout(R.layout.dialog_privacy)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(320)
                .setButton(R.id.disagree, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining stores nothing, so the dialog appears again on the next
                        // launch.
                        privacyDialog.dismiss();
                        finish();
                    }
                })
                .setButton(R.id.agree, v -> {
                    // Stored first so later launches skip the dialog and MAppliction.onCreate runs
                    // the full init.
                    PrefUtils.putBoolean("agree_privacy", true);
                    privacyDialog.dismiss();
                    AppInitializer.init(getApplicationContext());
                    updateInitStatus(app.getInitState());
                })
                .setButton(R.id.visit_before, v -> WebActivity.openUrl(SplashActivity.this, "https://app.example/public/v2/privacy.html"))
                .setButton(R.id.disclaimer, v -> WebActivity.openUrl(SplashActivity.this, "https://app.example/public/disclaimer.html"))
                .create();
        // Only the dialog buttons can close it; back and outside touches do nothing.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }

    public final void openNextScreen() {
        int subjectId = PrefUtils.getInt("subject_id");
        String subjectTitle = PrefUtils.getString("subject_title");
        Intent intent;
        // Either a zero id or an empty title sends the user to subject choice: id 5 with an empty
        // title still opens the chooser.
        if (subjectId == 0 || TextUtils.isEmpty(subjectTitle)) {
            intent = new Intent(this, SubjectChooseActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finished so that back from the next screen does not return here.
        finish();
    }

    /**
     * With the default thread mode this runs on whichever thread posted the event.
     */
    @Subscribe
    public void handleInit(InitEvent e) {
        updateInitStatus(e.status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
