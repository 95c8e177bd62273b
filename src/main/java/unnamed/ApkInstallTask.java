/*
 * Holds a downloaded APK's file path, fixed at creation, and a description that can be set later.
 */
package unnamed;

/**
 * A downloaded APK waiting to be installed.
 */
public class ApkInstallTask {

    private final String path;
    private String description;

    public ApkInstallTask(String path) {
        this.path = path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }
}
