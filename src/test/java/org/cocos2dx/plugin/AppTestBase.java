package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quicksdk.Extend;
import com.torrotor.sgby.MainActivity;

import java.util.Arrays;

import org.cocos2dx.external.IAP;
import org.cocos2dx.external.User;
import org.cocos2dx.javascript.NativeInterface;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as Android joins it, plays the page through "androidShell", and
 * resets the static state of the app's classes, which Robolectric keeps across the tests of a run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity activity;

    @After
    public void resetStaticState() {
        // Robolectric keeps static fields across the tests of a run, so each one is put back to
        // its starting value.
        User.user = null;
        IAP.iap = null;
        BaseUser.activity = null;
        BaseUser.sdk_info = null;
        BaseIAP.activity = null;
        BaseIAP.sdk_info = null;
        // Without clearing, listeners registered by an earlier test's activity would still receive
        // events.
        GameEvent.mMap.clear();
        com.quicksdk.User.getInstance().setAccount(null);
        Extend.getInstance().setChannelType(0);
    }

    /** Sets a manifest meta-data value; before the launch, as the manifest would. */
    protected static void setMetaData(String name, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable record is the one the app reads later, so the value must be set before the
        // launch.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.putString(name, value);
    }

    /** Starts MainActivity; with allow, the user then taps Allow on the permission request. */
    protected void launch(boolean allow) {
        // setup() runs create, start and resume, which is when the permission request is made.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (allow) {
            answerPermissions(activity, true);
        }
    }

    /**
     * Answers the open permission request as the user would, Allow or Deny, through the activity
     * result that Android delivers; returns its request code, or -1 when none is open.
     */
    public static int answerPermissions(Activity activity, boolean allow) {
        // Peeks first, so an activity that was not started for a permission request stays queued
        // for the test.
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            return -1;
        }
        // Takes the request off the queue so it is answered only once.
        shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so allowing needs no fill.
        int[] results = new int[names.length];
        if (allow) {
            // Granted at the application as well, so later permission checks agree with the
            // result.
            shadowOf(activity.getApplication()).grantPermissions(names);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Answering the request intent sends the result to the activity's
        // onRequestPermissionsResult.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        return request.requestCode;
    }

    /** Taps a button of the dialog shown last; its listener runs from the main looper. */
    protected static void click(int button) {
        // With no dialog shown this throws NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's call on the object registered on the web view as "androidShell". */
    protected String call(String className, String method, String type, String param) {
        // When the bridge is disabled nothing is registered and this cast yields null.
        NativeInterface shell = (NativeInterface) shadowOf(activity.getWebView()).getJavascriptInterface("androidShell");
        return shell.invoke(className, method, type, param);
    }

    protected String lastUrl() {
        return shadowOf(activity.getWebView()).getLastLoadedUrl();
    }

    /** The last message that the channel stand-in logged starting with prefix, or null. */
    protected static String lastChannelLog(String prefix) {
        String found = null;
        // The later log entries win, so this returns the newest match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg;
            }
        }
        return found;
    }
}
