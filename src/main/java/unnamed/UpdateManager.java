/*
 * Runs an app update cycle through one shared instance. checkUpdate asks VersionChecker for the
 * server version. handleVersion compares that version with the downloaded version stored in
 * PrefUtils and with the running version, then downloads, offers the stored APK for install, or
 * clears it. One status field, written under the instance lock, tracks the stage, and each change
 * is announced as an EventBus DownloadStatusEvent.
 */
package unnamed;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.yy.hangong.update.api.bean.Version;

public class UpdateManager {

    public static UpdateManager instance;
    public final String apkFileName = "newVersion.apk";
    public final int idleStatus = 0;
    public final int checkingStatus = 1;
    public final int downloadingStatus = 2;
    public final int readyStatus = 3;
    public final int failedStatus = 4;

    /**
     * Only setStatus writes this field, so every write happens under the instance lock.
     */
    public int status = idleStatus;

    public UpdateManager() {
    }

    /**
     * The class lock keeps two first callers from each creating an instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }

        return instance;
    }

    /**
     * Without force, a check starts only from idle. With force, it can also restart from ready or
     * failed, but never while checking or downloading.
     */
    public synchronized void checkUpdate(boolean force) {
        if (status != idleStatus) {
            if (!force) {
                Logger.info("should not check again!");
                return;
            }
            if (status != readyStatus && status != failedStatus) {
                Logger.error("should not try to check when checking!");
                return;
            }
        }

        // The status is set before the asynchronous check starts, so a second call made meanwhile
        // is refused by the guard above.
        setStatus(checkingStatus);

        EventBus.getDefault().post(new DownloadStatusEvent(2));

        new VersionChecker().check(new VersionChecker.VersionCheckCallback() {
            @Override
            public void onVersion(Version version) {
                UpdateManager.this.handleVersion(version);
            }

            @Override
            public void onError(int code, String msg) {
                setStatus(failedStatus);
                EventBus.getDefault().post(new DownloadStatusEvent(4));
            }

            @Override
            public void onNoUpdate() {
                setStatus(readyStatus);
                EventBus.getDefault().post(new DownloadStatusEvent(0));
            }
        });
    }

    /**
     * This resets the stored version to zero, so afterwards any server version above zero counts
     * as new.
     */
    public final void deleteDownloadedApk() {
        File file = new File(getDownloadedApkPath());
        if (file.exists()) {
            file.delete();
        }
        PrefUtils.putInt("download_apk_version", 0);
    }

    public final void handleVersion(final Version version) {
        int downloadedVersion = PrefUtils.getInt("download_apk_version");
        Logger.error("newVersion=" + version.version
                + ",downloadVersion=" + downloadedVersion
                + ",currentVersion=" + VersionChecker.CURRENT_VERSION);
        // For example, server 7 with stored 6 downloads again. Server 7, stored 7 and running 6
        // installs the stored file, or downloads again if the file is gone. Server 7, stored 7 and
        // running 7 deletes the file and reports ready.
        if (version.version > downloadedVersion) {
            // download apk
            downloadApk(version);
        } else {
            if (downloadedVersion > VersionChecker.CURRENT_VERSION) {
                // install or valid current
                File apkFile = new File(getDownloadedApkPath());
                if (apkFile.exists()) {
                    // install
                    setStatus(readyStatus);
                    sendInstallEvent(apkFile.getAbsolutePath(), version.description);
                } else {
                    PrefUtils.putInt("download_apk_version", 0);
                    downloadApk(version);
                }
            } else {
                // valid again
                deleteDownloadedApk();
                setStatus(readyStatus);
                EventBus.getDefault().post(new DownloadStatusEvent(0));
            }
        }
    }

    public final void downloadApk(final Version version) {
        setStatus(downloadingStatus);

        EventBus.getDefault().post(new DownloadStatusEvent(3));

        new FileDownloader(version.apkUrl, apkFileName, new FileDownloader.DownloadCallback() {
            @Override
            public void onComplete(String path) {
                Logger.error("complete " + path);

                // Saving the version and path here is what lets a later handleVersion reuse the
                // file instead of downloading it again.
                PrefUtils.putInt("download_apk_version", version.version);
                PrefUtils.putString("download_apk_path", path);

                setStatus(readyStatus);
                sendInstallEvent(path, version.description);
            }

            @Override
            public void onUnknownSize() {
                Logger.error("unknowFileSize ");
            }

            @Override
            public void onFail(String error) {
                Logger.error("fail " + error);

                setStatus(failedStatus);
                EventBus.getDefault().post(new DownloadStatusEvent(4));
            }

            @Override
            public void onProgress(int curr) {
                Logger.error("progress " + curr);
            }
        }).start();
    }

    public int getDownloadedVersion() {
        return PrefUtils.getInt("download_apk_version");
    }

    public String getDownloadedApkPath() {
        return PrefUtils.getString("download_apk_path");
    }

    /**
     * Only the ready state can return true, and only when the stored download is newer than the
     * running version. Idle starts a normal check and failed forces a retry, and both return false
     * for now.
     */
    public synchronized boolean isUpdateReady() {
        boolean ready = false;
        switch (status) {
            case readyStatus:
                ready = getDownloadedVersion() > VersionChecker.CURRENT_VERSION;
                break;
            case failedStatus:
            case idleStatus:
                checkUpdate(status == failedStatus);
        }

        return ready;
    }

    public synchronized boolean isBusy() {
        return status == downloadingStatus || status == checkingStatus;
    }

    /**
     * The install itself is left to EventBus subscribers, which receive the path and description
     * in an ApkInstallTask.
     */
    public final void sendInstallEvent(String path, String description) {
        DownloadStatusEvent event = new DownloadStatusEvent(1);
        ApkInstallTask task = new ApkInstallTask(path);
        task.setDescription(description);

        event.setInstallTask(task);
        EventBus.getDefault().post(event);
    }

    public final synchronized void setStatus(int status) {
        this.status = status;
    }
}
