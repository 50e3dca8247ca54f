/*
 * Decides which runtime permissions from a fixed list to ask for. It reads the permissions the
 * app's manifest requests and keeps the listed ones that are declared there but not yet granted,
 * then asks for all of them in one system request with code 100. When nothing is missing, or the
 * device runs API 22 or lower, the callback fires at once. Otherwise it is not called here, and
 * the result must come back through the activity's permission-result handling for
 * REQUEST_PERMISSIONS_CODE.
 */
package com.qualatec.twOfflineSdk.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;

import java.util.ArrayList;

public class PermissionManager {

    /**
     * Set on each check above API 22 to the number of permissions just requested; it is 0 when all
     * are already granted.
     */
    public static int REQUEST_PERMISSIONS_SIZE;
    public final static int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * One static list shared by every call; it is cleared at the start of each check, so a new
     * check replaces the previous contents.
     */
    public final static ArrayList<String> requestPermissions = new ArrayList<String>();

    public static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.BODY_SENSORS,
            Manifest.permission.SEND_SMS,
    };

    /**
     * Returns the manifest's requested permissions, or null when the package lookup throws
     * NameNotFoundException.
     */
    private static String[] getPermission(Context context) {
        String[] requestPermissions = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            requestPermissions = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return requestPermissions;
    }


    public static void checkAndRequestPermissions(Activity activity,CheckPermissionCallback callback) {
        // Runtime permission requests exist from API 23 on; below that, permissions are treated as
        // granted at install.
        if (Build.VERSION.SDK_INT > 22) {
            // 清单中声明的权限
            String[] manifestPermissions = getPermission(activity);
            requestPermissions.clear();
            // A listed permission counts only if the manifest also declares it. For example, if
            // the manifest declares CAMERA and SEND_SMS and only CAMERA is denied, the list ends
            // up holding just CAMERA, and the size is 1.
            for (String permission : permissions) {
                for (String manifestPermission : manifestPermissions) {
                    if (permission.equals(manifestPermission)) {
                        if (ActivityCompat.checkSelfPermission(activity,permission) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions.add(permission);
                            LogUtils.i("requestPermissions " + permission);
                        }
                    }
                }
            }

            REQUEST_PERMISSIONS_SIZE = requestPermissions.size();
            //有权限要申请
            if (requestPermissions.size() != 0) {
                LogUtils.i("有权限需要申请，主动申请");
                String[] permission = new  String[requestPermissions.size()] ;
                requestPermissions.toArray(permission);
                ActivityCompat.requestPermissions(activity, permission, REQUEST_PERMISSIONS_CODE);
            }else {
                LogUtils.i("权限都已经有了");
                callback.checkFinished();
            }
        }else{
            //版本较低,没有权限检测
            callback.checkFinished();
        }
    }


    /**
     * Returns true only when READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are both granted; storage
     * is checked only after the phone-state check passes.
     */
    public static boolean hasNecessaryPMSGranted(Activity activity){
        int applyCode = 0;
        applyCode = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if(applyCode == PackageManager.PERMISSION_GRANTED) {
            LogUtils.i("READ_PHONE_STATE true");
            applyCode = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (applyCode == PackageManager.PERMISSION_GRANTED){
                LogUtils.i("WRITE_EXTERNAL_STORAGE true");
                return true;
            }
        }
        return false;
    }

}
