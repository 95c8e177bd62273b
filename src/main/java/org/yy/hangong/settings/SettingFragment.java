/*
 * Settings screen whose buttons open the cert and feedback web pages, the subject chooser, the
 * store listing, a share sheet, a dialog that clears saved records, the about screen and an update
 * action. versionText doubles as the update status: onCreateView sets it from UpdateManager, and
 * DownloadStatusEvent messages change it afterwards. EventBus registration follows the view
 * lifecycle, added in onCreateView and removed in onDestroyView, so the handler runs only while
 * binding holds the current view. Each click handler also logs an Analytics event named from a
 * string resource; the clear button logs only when it actually shows its dialog.
 */
package org.yy.hangong.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.yy.hangong.R;
import org.yy.hangong.base.BaseFragment;
import org.yy.hangong.greendao.ErrorDao;
import org.yy.hangong.greendao.ExamDao;
import org.yy.hangong.subject.SubjectChooseActivity;
import org.yy.hangong.web.WebActivity;

import unnamed.AppUtils;
import unnamed.ApkUtils;
import unnamed.ClearDialog;
import unnamed.DaoManager;
import unnamed.DaoSession;
import unnamed.DownloadStatusEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.FragmentSettingBinding;
import unnamed.Analytics;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PrefUtils;
import unnamed.UpdateManager;

public class SettingFragment extends BaseFragment {
    public FragmentSettingBinding binding;
    public ClearDialog clearCacheDialog;
    public boolean updateAvailable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingBinding.inflate(inflater, container, false);
        binding.certButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(getContext(), "http://cx.mem.gov.cn/cms/html/certQuery/certQuery.do?method=getCertQueryLoginWx");
                Analytics.getInstance().trackEvent(getString(R.string.cert));
            }
        });
        binding.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(getContext(), "https://support.qq.com/product/PRODUCT_ID");
                Analytics.getInstance().trackEvent(getString(R.string.feedback));
            }
        });
        binding.chooseSubjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SubjectChooseActivity.class));
                Analytics.getInstance().trackEvent(getString(R.string.choose_exam));
            }
        });
        binding.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws when no app handles the market URI. The catch turns that
                // into a toast, and the Analytics event is logged in both cases.
                try {
                    Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    AppUtils.showToast(R.string.no_gp);
                    e.printStackTrace();
                }
                Analytics.getInstance().trackEvent(getString(R.string.rate));
            }
        });
        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "应用分享");
                intent.putExtra(Intent.EXTRA_TEXT, "最全免费电工考试题库！https://app.example/");
                // Wrapped in a chooser so the user picks the target app each time instead of a
                // saved default.
                Intent chooser = Intent.createChooser(intent, "分享");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
                Analytics.getInstance().trackEvent(getString(R.string.share));
            }
        });

        binding.clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first click and then reused; its confirm listener
                // refers back to this field to dismiss it.
                if (clearCacheDialog == null) {
                    clearCacheDialog = new ClearDialog(getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCacheDialog.dismiss();

                            // The subject is read from preferences at confirm time, so a subject
                            // changed after the dialog was built is still the one cleared. Only
                            // Exam and Error rows whose Level matches it are deleted, and other
                            // subjects keep theirs.
                            DaoSession daoSession = DaoManager.getInstance().getSession();
                            // executeDeleteWithoutDetachingEntities deletes the rows in the
                            // database but leaves entities already loaded into the session's
                            // identity scope in place.
                            daoSession.getExamDao().queryBuilder().where(ExamDao.Properties.Level.eq(PrefUtils.getInt("subject_id"))).buildDelete().executeDeleteWithoutDetachingEntities();
                            daoSession.getErrorDao().queryBuilder().where(ErrorDao.Properties.Level.eq(PrefUtils.getInt("subject_id"))).buildDelete().executeDeleteWithoutDetachingEntities();

                            AppUtils.showToast(R.string.clear_cache_success);
                        }
                    });
                }
                // Guards against showing the dialog twice and logging a second event while it is
                // open.
                if (!clearCacheDialog.isShowing()) {
                    clearCacheDialog.show();
                    Analytics.getInstance().trackEvent(getString(R.string.clear_cache));
                }
            }
        });

        binding.aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AboutActivity.class));
                Analytics.getInstance().trackEvent(getString(R.string.about));
            }
        });
        binding.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installs the downloaded APK when updateAvailable is set and a path exists, and
                // otherwise starts an update check; the click is logged either way.
                if (updateAvailable) {
                    String path = UpdateManager.getInstance().getDownloadedApkPath();
                    if (!TextUtils.isEmpty(path)) {
                        ApkUtils.installApk(getContext(), new File(path));
                    }
                } else {
                    UpdateManager.getInstance().checkUpdate(true);
                }
                Analytics.getInstance().trackEvent(getString(R.string.update));
            }
        });
        // updateAvailable is reset on each view creation and set only when an update is already
        // ready. The ready check runs before the busy check.
        updateAvailable = false;
        binding.versionText.setText(String.format(getString(R.string.version), "2.1.0"));
        if (UpdateManager.getInstance().isUpdateReady()) {
            updateAvailable = true;
            binding.versionText.setText(R.string.check_update);
            binding.versionText.setTextColor(getResources().getColor(R.color.text_green));
        } else if (UpdateManager.getInstance().isBusy()) {
            binding.versionText.setText(R.string.starting);
            binding.versionText.setTextColor(getResources().getColor(R.color.text_grey));
        } else {
            binding.versionText.setText(R.string.not_check);
            binding.versionText.setTextColor(getResources().getColor(R.color.text_grey));
        }

        // Paired with unregister in onDestroyView, so each newly created view registers afresh.
        EventBus.getDefault().register(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only versionText changes here and no toast is shown. Statuses 2 and 3 show starting and
     * downloading, 1 sets updateAvailable and shows check_update in green, 4 shows update_failed,
     * and 0 clears updateAvailable and shows not_check. Status 4 keeps updateAvailable unchanged,
     * so a later click still takes the install path if it was set. Other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventHandle(DownloadStatusEvent event) {
        switch (event.getStatus()) {
            case 2:
                binding.versionText.setText(R.string.starting);
                binding.versionText.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case 3:
                binding.versionText.setText(R.string.downloading);
                binding.versionText.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case 1:
                updateAvailable = true;
                binding.versionText.setText(R.string.check_update);
                binding.versionText.setTextColor(getResources().getColor(R.color.text_green));
                break;
            case 4:
                binding.versionText.setText(R.string.update_failed);
                binding.versionText.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case 0:
                updateAvailable = false;
                binding.versionText.setText(R.string.not_check);
                binding.versionText.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            default:
                break;
        }
    }
}
