package com.torrotor.sgby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.cocos2dx.javascript.NativeInterface;
import org.cocos2dx.plugin.AppTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: plays the host's part under Robolectric, as Android starts the app (MainApplication,
 * the launcher activity, then the activity it starts), taps Allow on each permission request, and
 * plays the game page: each line of the calls file -Dcalls (class TAB method TAB type TAB param)
 * goes to the web view's "androidShell" and is printed with its answer. -Daccount=uid,token,name
 * is the account that the channel stand-in's login signs in (none: the login is cancelled), and
 * -Dchannel its channel number. Not named *Test, so mvn test leaves it out; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.PrintingWebView.class)
public class AppStart {

    /** Prints each URL that a web view loads: the page and the javascript: callbacks. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        /**
         * Replaces WebView.loadUrl for every web view in this run, so both the page load and each
         * javascript: callback get printed.
         */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            System.out.println("[web view] " + url);
            // Keeps the shadow's own handling, so getLastLoadedUrl still reports this URL.
            super.loadUrl(url);
        }
    }

    /**
     * The latest dialog and toast stay the latest across calls; these hold what was printed last
     * so each one is printed once.
     */
    private AlertDialog dialogShown;
    private CharSequence toastShown;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // With no -Daccount the split gives one empty field, so no account is set and the login is
        // cancelled.
        String[] account = System.getProperty("account", "").split(",");
        if (account.length == 3) {
            // Set before any activity starts, so the first login already finds it.
            com.quicksdk.User.getInstance().setAccount(new UserInfo(account[0], account[1], account[2]));
        }
        // Integer.getInteger gives the default 0 when -Dchannel is unset or not a number.
        Extend.getInstance().setChannelType(Integer.getInteger("channel", 0));

        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[host] application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = start(next);
        answerPermissions(main);

        WebView webView = (WebView) main.findViewById(R.id.webview);
        NativeInterface shell = (NativeInterface) shadowOf(webView).getJavascriptInterface("androidShell");
        // Without -Dcalls the property is null and Paths.get fails before any call is made.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The limit of 4 keeps tabs inside the param; a line with fewer than three fields
            // fails on call[2].
            String[] call = line.split("\t", 4);
            String param = call.length > 3 ? call[3] : "";
            String answer = shell.invoke(call[0], call[1], call[2], param);
            System.out.println("[androidShell] " + call[0] + "." + call[1] + "(" + call[2] + ", " + param + ") = \"" + answer + "\"");
            // Runs the work the call posted to the main thread before its effects are read.
            shadowOf(Looper.getMainLooper()).idle();
            // A call can open a new permission request, which is answered before the next line.
            answerPermissions(main);
        }
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("[host] start " + intent.getComponent().getClassName());
        // A launch intent whose class is not an Activity fails here with ClassCastException.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        // Lets tasks that the activity posted during setup run, such as the splash starting the
        // next activity.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** Taps Allow on each open permission request, and prints the dialogs and toasts shown. */
    private void answerPermissions(Activity activity) {
        // Each allowed request can lead to another, so this repeats until none is open (-1).
        for (int code = AppTestBase.answerPermissions(activity, true); code >= 0; code = AppTestBase.answerPermissions(activity, true)) {
            System.out.println("[host] allowed permission request " + code);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Compared by identity, so the same dialog object is not printed twice.
        if (dialog != null && dialog != dialogShown) {
            dialogShown = dialog;
            System.out.println("[dialog] " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // Compared by text, so a new toast with the same text as the last is not printed.
        if (toast != null && !toast.equals(toastShown)) {
            toastShown = toast;
            System.out.println("[toast] " + toast);
        }
    }
}
