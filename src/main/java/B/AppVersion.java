/*
 * Reads the installed version name of the app's own package from the package manager, and returns
 * an empty string if that lookup throws.
 */
package B;

import android.content.Context;

// 앱 버전 이름
public final class AppVersion {
    public final Context context;

    public AppVersion(Context context) {
        this.context = context;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
