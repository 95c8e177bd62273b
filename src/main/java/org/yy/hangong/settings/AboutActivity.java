/*
 * About screen with the version, links to the privacy and disclaimer pages, a contact dialog and
 * an update button. The button's look and the updateAvailable flag are first set from
 * UpdateManager's current state. DownloadStatusEvent messages received over EventBus then keep
 * them in step, between onCreate and onDestroy. A click installs the downloaded APK when
 * updateAvailable is set and otherwise asks UpdateManager to check for an update.
 */
package org.yy.hangong.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.yy.hangong.R;
import org.yy.hangong.base.BaseActivity;
import org.yy.hangong.web.WebActivity;

import unnamed.ActivityAboutBinding;
import unnamed.ApkUtils;
import unnamed.AppUtils;
import unnamed.ContactDialog;
import unnamed.DownloadStatusEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.Analytics;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UpdateManager;

public class AboutActivity extends BaseActivity {
    public ActivityAboutBinding binding;
    /**
     * Decides what an update click does. It is set by a ready update or status 1 and cleared by
     * status 0.
     */
    public boolean updateAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.versionText.setText(String.format(getString(R.string.version), "2.1.0"));

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(AboutActivity.this, "https://app.example/public/v2/privacy.html");
            }
        });
        binding.disclaimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(AboutActivity.this, "https://app.example/public/disclaimer.html");
            }
        });
        binding.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If updateAvailable is set but getDownloadedApkPath returns null or empty,
                // nothing is installed, yet the click is still logged.
                if (updateAvailable) {
                    String path = UpdateManager.getInstance().getDownloadedApkPath();
                    if (!TextUtils.isEmpty(path)) {
                        ApkUtils.installApk(AboutActivity.this, new File(path));
                    }
                } else {
                    UpdateManager.getInstance().checkUpdate(true);
                }
                Analytics.getInstance().trackEvent(getString(R.string.update));
            }
        });
        // The ready check runs before the busy check, so a ready update wins if both report true.
        // The busy branch leaves updateAvailable false and disables the button so it can't be
        // clicked.
        updateAvailable = false;
        if (UpdateManager.getInstance().isUpdateReady()) {
            updateAvailable = true;
            binding.updateButton.setEnabled(true);
            binding.updateButton.setText(R.string.check_update);
            binding.updateButton.setTextColor(getResources().getColor(R.color.text_green));
        } else if (UpdateManager.getInstance().isBusy()) {
            binding.updateButton.setEnabled(false);
            binding.updateButton.setText(R.string.starting);
            binding.updateButton.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            binding.updateButton.setEnabled(true);
            binding.updateButton.setText(R.string.update);
            binding.updateButton.setTextColor(getResources().getColor(R.color.text_grey));
        }
        binding.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ContactDialog(AboutActivity.this).show();
            }
        });

        // Paired with unregister in onDestroy. Events arrive on the main thread, so the handler
        // may touch the views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Statuses 2 and 3 disable the button. Status 1 sets updateAvailable and shows check_update in
     * green. Statuses 4 and 0 show a long toast and re-enable the button with the update label,
     * and 0 also clears updateAvailable. Status 4 leaves updateAvailable as it was, and any other
     * status changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventHandle(DownloadStatusEvent event) {
        switch (event.getStatus()) {
            case 2:
            case 3:
                binding.updateButton.setEnabled(false);
                binding.updateButton.setText(R.string.starting);
                binding.updateButton.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case 1:
                updateAvailable = true;
                binding.updateButton.setEnabled(true);
                binding.updateButton.setText(R.string.check_update);
                binding.updateButton.setTextColor(getResources().getColor(R.color.text_green));
                break;
            case 4:
                AppUtils.showLongToast(R.string.update_failed);
                binding.updateButton.setEnabled(true);
                binding.updateButton.setText(R.string.update);
                binding.updateButton.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case 0:
                updateAvailable = false;
                AppUtils.showLongToast(R.string.not_check);
                binding.updateButton.setEnabled(true);
                binding.updateButton.setText(R.string.update);
                binding.updateButton.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            default:
                break;
        }
    }
}
