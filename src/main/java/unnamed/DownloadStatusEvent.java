package unnamed;

/**
 * Update state for the screens: 0 no update, 1 ready (with the install task), 2 checking,
 * 3 downloading, 4 failed.
 */
public class DownloadStatusEvent {

    private final int status;
    private ApkInstallTask task;

    public DownloadStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public ApkInstallTask getTask() {
        return task;
    }

    public void setInstallTask(ApkInstallTask task) {
        this.task = task;
    }
}
