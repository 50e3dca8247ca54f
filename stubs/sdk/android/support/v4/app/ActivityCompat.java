// Stand-in for android.support.v4.app.ActivityCompat (support-compat >= 23 is only on Google's repository;
// the support-v4 r7 on Maven Central lacks these two methods). Both delegate to the platform API (23+).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Unlike the support library, there is no fallback below API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
