/*
 * Checks PermissionManager's prompt flow on the sample screen that startScreen opens. Robolectric
 * refuses a permission until grant() adds it to the application, so answerPrompt grants first when
 * the answer is yes and then hands the activity the result arrays as the system would. A refusal
 * shows a dialog whose 立即开启 button opens the app's details settings screen; openSettingsAndReturn
 * comes back from it with the permissions granted or not, and the tests read the dialog title and
 * the toast that follow.
 */
package com.qualatec.test1;

import static com.qualatec.test1.Sample2ScreenTest.*;
import static com.qualatec.twOfflineSdk.SdkTestSupport.press;
import static com.qualatec.twOfflineSdk.SdkTestSupport.settle;
import static com.qualatec.twOfflineSdk.SdkTestSupport.topDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;
import com.qualatec.twOfflineSdk.tools.PermissionManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The SDK's permission prompts on the second sample screen (Robolectric denies until granted). */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    /**
     * The permissions the settings step grants when the user turns them on there.
     */
    static final String[] NEEDED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void answerPrompt(Activity a, boolean granted) {
        // The prompt must use PermissionManager's request code; granting before the callback lets
        // any later check find the permissions held.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(PermissionManager.REQUEST_PERMISSIONS_CODE, request.requestCode);
        if (granted) grant(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** "立即开启" opens the app's settings screen with request 123; coming back delivers its result. */
    private static void openSettingsAndReturn(Activity a, boolean grantThere) {
        press("立即开启");
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + a.getPackageName(), settings.intent.getDataString());
        assertEquals(123, settings.requestCode);
        if (grantThere) grant(NEEDED);
        // The result code is RESULT_CANCELED in both cases, so success depends only on what was
        // granted, not on the result.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        settle();
    }

    private static String dialogTitle() {
        return shadowOf((AlertDialog) topDialog()).getTitle().toString();
    }

    @Test
    public void startRequestsWhatIsDeclaredAndNotGrantedAndCallsBackWhenNothingIsMissing() {
        // With READ_PHONE_STATE granted up front, the first request holds only
        // WRITE_EXTERNAL_STORAGE. Once that is granted too, checkAndRequestPermissions must call
        // back exactly once and make no new request, so the last request stays the same object.
        grant(Manifest.permission.READ_PHONE_STATE);
        Activity a = startScreen();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int[] calls = {0};
        PermissionManager.checkAndRequestPermissions(a, new CheckPermissionCallback() {
            @Override public void checkFinished() { calls[0]++; }
        });
        assertEquals(1, calls[0]);
        assertSame(request, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void grantedAtThePromptToastsSuccess() {
        Activity a = startScreen();
        answerPrompt(a, true);
        assertEquals("权限获取成功", toast());
    }

    @Test
    public void deniedAtThePromptShowsTheDialogAndCancelToastsFailure() {
        Activity a = startScreen();
        answerPrompt(a, false);
        assertEquals("存储权限不可用", dialogTitle());
        press("取消");
        assertEquals("权限获取失败", toast());
        assertNull(topDialog());
    }

    @Test
    public void stillDeniedAfterTheSettingsScreenAsksAgainUntilCancelled() {
        Activity a = startScreen();
        answerPrompt(a, false);
        openSettingsAndReturn(a, false);
        // Returning with the permissions still off brings the same dialog back.
        assertEquals("存储权限不可用", dialogTitle());
        press("取消");
        assertEquals("权限获取失败", toast());
    }

    @Test
    public void grantedInTheSettingsScreenToastsSuccess() {
        Activity a = startScreen();
        answerPrompt(a, false);
        openSettingsAndReturn(a, true);
        assertEquals("权限获取成功", toast());
        assertNull(topDialog());
    }
}
