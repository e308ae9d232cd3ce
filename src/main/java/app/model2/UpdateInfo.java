/*
 * Gson target for SdkLauncher.updateApp: a package name and an optional URL.
 */
package app.model2;

public class UpdateInfo {
    public String fileName;
    public String url;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
