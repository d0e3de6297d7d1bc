/*
 * Drives MainActivity under Robolectric through AppTestBase and checks what the host sees: the
 * splash handing over to it, the page loaded into the web view, the permission prompts that gate
 * the channel SDK's init, the dialogs that end the activity, the back-key exit prompt, the
 * lifecycle calls passed on to the channel, and the page callback. Each test starts from the
 * static state that resetStaticState clears after the one before. Most checks read lastUrl,
 * lastChannelLog or the latest alert dialog, so each read has to come after the step it checks.
 */
package com.torrotor.sgby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import org.cocos2dx.javascript.NativeInterface;
import org.cocos2dx.plugin.AppTestBase;
import org.cocos2dx.plugin.GameEvent;
import org.cocos2dx.plugin.SplashActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestBase {
    /**
     * This is a regex, not a literal: the dots and the question mark are escaped, and bftime
     * matches any run of digits, so the check holds whatever number a launch puts there.
     */
    private static final String PAGE = "http://localhost:8080/index\\.html\\?bfgame=game&bftime=\\d+";

    @Test
    public void launchFromSplashLoadsPageAndInitsSdkOnceAllowed() {
        // The launcher intent is resolved by the package manager as Android would resolve it, so
        // the next assertion checks the manifest's launcher entry rather than a class chosen by
        // the test.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torrotor.sgby");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
        // The splash's first content child must have a plain ColorDrawable background; any other
        // drawable type fails the cast before the colour is compared.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Idles the main looper so that work the splash has queued runs before its started
        // activity and its finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // FLAG_FULLSCREEN is one bit of the window flags, so the masked value is tested for
        // non-zero rather than for equality.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(shadowOf(activity.getWebView()).getJavascriptInterface("androidShell") instanceof NativeInterface);
        // The URL is also passed as the assertion message, so a mismatch prints what was actually
        // loaded.
        assertTrue(lastUrl(), lastUrl().matches(PAGE));

        // The channel SDK waits for the two permissions, and asks again while Android shows the prompt
        assertNull(lastChannelLog("init"));
        // With a rationale due for READ_PHONE_STATE, a denial does not end things: a second
        // request arrives under the same code 1, and init reaches the channel only after that
        // request is allowed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        assertEquals(1, answerPermissions(activity, false));
        assertNull(lastChannelLog("init"));
        assertEquals(1, answerPermissions(activity, true));
        assertEquals("init productCode=00000000", lastChannelLog("init"));
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedAgain() {
        // Without the rationale flag, one denial settles it: the first answer returns code 1, the
        // second finds no open request and returns -1, and init never reaches the channel.
        launch(false);
        assertEquals(1, answerPermissions(activity, false));
        assertEquals(-1, answerPermissions(activity, false));
        assertNull(lastChannelLog("init"));
    }

    @Test
    public void nativeDisableLeavesThePageWithoutBridge() {
        // Setting nativeDisable to "1" before the launch keeps the bridge object off the web view,
        // while the page still loads.
        setMetaData("nativeDisable", "1");
        launch(true);
        assertNull(shadowOf(activity.getWebView()).getJavascriptInterface("androidShell"));
        assertTrue(lastUrl().matches(PAGE));
    }

    @Test
    public void systemOlderThanSixGetsSorryDialogUnlessOppo() {
        // Release 5.1 compares below 6.0, so no page loads and the Sorry dialog shows instead; its
        // positive button finishes the activity.
        ShadowBuild.setVersionRelease("5.1");
        launch(true);
        assertNull(lastUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry", shadowOf(dialog).getTitle());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // resetStaticState is called by hand because the second launch happens inside the same
        // test, before @After runs. Release 5.1 stays set, so only the channel meta-data decides
        // that the page now loads.
        resetStaticState();
        setMetaData("android.app.chan", "oppo");
        launch(true);
        assertTrue(lastUrl().matches(PAGE));
    }

    @Test
    public void compareVersion() {
        // These three cases fix the sign: -1 when the first version is older, 1 when it is newer
        // (6.0.1 counts as newer than 6.0), and 0 when the versions are equal.
        assertEquals(-1, MainActivity.compareVersion("5.1", "6.0"));
        assertEquals(1, MainActivity.compareVersion("6.0.1", "6.0"));
        assertEquals(0, MainActivity.compareVersion("6.0", "6.0"));
    }

    @Test
    public void requestPermissionMetaDataWaitsAndGrantingOpensThePageOnce() {
        // With app_requestpermission set, no web view exists until the request is answered, and
        // this request uses code 0 rather than the channel's 1.
        setMetaData("app_requestpermission", "1");
        launch(false);
        assertNull(activity.getWebView());
        assertEquals(0, answerPermissions(activity, true));
        assertTrue(lastUrl().matches(PAGE));

        activity.getWebView().loadUrl("about:blank");
        // Grant code 0 is PERMISSION_GRANTED. A second result after the page has opened must not
        // reload it, so the last URL stays about:blank.
        activity.onRequestPermissionsResult(0, new String[]{"a"}, new int[]{0});
        assertEquals("about:blank", lastUrl());
    }

    @Test
    public void requestPermissionMetaDataDenialWarnsAndEnds() {
        setMetaData("app_requestpermission", "1");
        launch(false);
        // Denying under app_requestpermission leaves no web view and shows the warning dialog; its
        // positive button finishes the activity.
        assertEquals(0, answerPermissions(activity, false));
        assertNull(activity.getWebView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("警告", shadowOf(dialog).getTitle());
        assertEquals("权限被禁止，无法正常游戏，请退出后重试。", shadowOf(dialog).getMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExitingThroughTheChannel() {
        launch(true);
        // The key as the framework hands it to the web view's key listener
        WebView webView = activity.getWebView();
        // View has no getter for the key listener, so it is read by reflection from View's
        // mListenerInfo. Calling it directly delivers the back key as the framework would.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        // The negative button only dismisses the prompt; the activity keeps running.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // onBackPressed takes the same path as the key listener and only opens the prompt; the
        // positive button is what logs exit to the channel and finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("exit", lastChannelLog("exit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannelAndDestroyDropsReload() {
        // The activity is built without launch and no permission is answered, so the forwarding of
        // lifecycle calls is checked on its own.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Walks through each lifecycle step that the final loop expects in the channel log,
        // including a new intent; the lines below add an activity result for request code 7.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("next"));
        Intent pick = new Intent("pick");
        activity.startActivityForResult(pick, 7);
        shadowOf(activity).receiveResult(pick, 0, null);
        WebView webView = activity.getWebView();
        webView.loadUrl("about:blank");
        controller.pause().stop().destroy();
        // After destroy, the webViewReload event must leave the old web view alone, so its last
        // URL stays about:blank.
        GameEvent.Emit("webViewReload", true);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        // Each callback name only has to start at least one channel log message; the rest of the
        // message text is not checked.
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult", "onDestroy"}) {
            assertNotNull(call, lastChannelLog(call));
        }
    }

    @Test
    public void onActionRunsThePageCallback() {
        launch(true);
        // onAction puts each argument in single quotes inside a javascript: call to
        // window.onAction and loads that URL into the web view.
        activity.onAction("IAP", "pay", "0");
        assertEquals("javascript:window.onAction('IAP','pay','0');", lastUrl());
    }
}
