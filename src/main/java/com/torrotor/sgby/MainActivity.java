/*
 * Hosts the game as a web page in a full-screen WebView and bridges it to the User plugin layer.
 * Startup either builds the WebView at once or waits for a permission answer relayed through the
 * "initWebView" GameEvent. The page URL and switches come from manifest meta-data, read again on
 * each use. Native code reaches the page by posting window.onAction calls to the UI thread, the
 * page reaches native code through the androidShell interface, and the lifecycle callbacks are
 * forwarded to User.instance(). Each exit path finishes the activity and then kills the process.
 */
package com.torrotor.sgby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Date;

import org.cocos2dx.external.User;
import org.cocos2dx.javascript.NativeInterface;
import org.cocos2dx.plugin.BaseUser;
import org.cocos2dx.plugin.GameEvent;

public class MainActivity extends Activity {
    private WebView _webView;
    /**
     * Static handle set in onCreate so getContext() can serve callers without a reference; it
     * holds the latest instance and is not cleared here.
     */
    private static MainActivity _context;


    /**
     * Callable from any thread, since the script is built and loaded on the UI thread; it relies
     * on _webView having been set by initWebView.
     */
    public void onAction(final String module, final String action, final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: ("pay", "done", "0") becomes
                // javascript:window.onAction('pay','done','0'); each argument passes through quote
                // first, so a quote or newline cannot end its string literal.
                String executeScript = String.format("javascript:window.onAction('%s','%s','%s');", quote(module), quote(action), quote(code));
                _webView.loadUrl(executeScript);
            }
        });
    }

    public void onAction(final String module, final String action, final String code, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String executeScript = String.format("javascript:window.onAction('%s','%s','%s', '%s');", quote(module), quote(action), quote(code), quote(message));
                System.out.println(executeScript);
                _webView.loadUrl(executeScript);
            }
        });
    }

    /** Escapes a value for the script's single-quoted strings; null stays "null" as before. */
    private static String quote(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and newlines are not
        // doubled again; for example, it's becomes it\'s.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public static Context getContext() {
        return _context;
    }

    public WebView getWebView() {
        return _webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first so getContext() returns this instance from here on.
        _context = MainActivity.this;

        // Window features must be requested before setContentView, which is why this step comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.bfactivity_main);

        PackageManager pm = this.getPackageManager();
        String pkName = this.getPackageName();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(pkName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int targetSdkVersion = appInfo.targetSdkVersion;
        boolean requestPermission = appInfo.metaData.containsKey("app_requestpermission");
        // The deferred path is taken only on API 23 or later, with a target of 23 or later and the
        // app_requestpermission key present; otherwise the WebView is built at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M && requestPermission) {
            // The web view is created once the permission request has been answered
            GameEvent.Register("initWebView", new GameEvent.GameEventListener() {

                @Override
                public void onReceive(String event, Object args) {
                    // args is the denial count emitted by onRequestPermissionsResult, unboxed as
                    // int; 0 means every permission was granted.
                    if ((int) args == 0) {
                        initWebView();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle("警告");
                        builder.setMessage("权限被禁止，无法正常游戏，请退出后重试。");
                        builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.finish();
                                Process.killProcess(Process.myPid());
                            }
                        });
                        // The dialog cannot be cancelled, so its button, which ends the process,
                        // is the only way out.
                        builder.show();
                    }
                }
            });
        } else {
            initWebView();
        }

        // Called on both paths, so the plugin gets onCreate even while the WebView waits for the
        // permission answer.
        User.instance().onCreate(savedInstanceState);
    }


    /**
     * Builds and configures the WebView, then loads the page; it runs directly from onCreate or
     * later from the "initWebView" event.
     */
    private void initWebView() {
        PackageManager pm = this.getPackageManager();
        String pkName = this.getPackageName();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(pkName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        _webView = findViewById(R.id.webview);
        // The mere presence of the nativeDisable key, whatever its value, keeps androidShell off
        // the page.
        boolean nativeDisable = appInfo.metaData.containsKey("nativeDisable");
        if (!nativeDisable)
            _webView.addJavascriptInterface(new NativeInterface(this), "androidShell");
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        _webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is consumed, so one press gives one exit prompt; other
                // keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

                    User.instance().onBackPressed(new BaseUser.OnExitCallbackListener() {
                        @Override
                        public void onConfirm() {
                            MainActivity.this.finish();
                            Process.killProcess(Process.myPid());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return true;
                }
                return false;
            }
        });

        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setAppCacheEnabled(true);
        _webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 300 is 314572800 bytes.
        _webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 300);// 设置缓冲大小，300M
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCacheDir);
        _webView.getSettings().setAllowFileAccess(true);

        // The android.app.chan key is required: getString gives null when it is missing, and
        // equals then throws.
        String targetChan = appInfo.metaData.getString("android.app.chan");
        // On the "oppo" channel the page loads without the version check, and the method returns
        // before the reload listener below is registered.
        if (targetChan.equals("oppo")) {
            this.reload();
            return;
        } else {
            // Examples: "5.1" gives -1 and shows the blocking dialog, while "6.0.1" and "10" both
            // give 1 and load the page.
            if (compareVersion(GameScreenHelper.getSystemVersion(), "6.0") >= 0) {
                this.reload();
            } else {
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Sorry");
                    builder.setMessage("游戏运行Android系统版本最低为" + "6.0" + ",请升级您的系统版本");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                            Process.killProcess(Process.myPid());
                        }
                    });
                    builder.show();
                }
            }
        }

        // Lets other code force a fresh page load by emitting "webViewReload"; the event args are
        // ignored.
        GameEvent.Register("webViewReload", new GameEvent.GameEventListener() {

            @Override
            public void onReceive(String event, Object args) {
                MainActivity.this.reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both listeners are dropped so that later emits no longer reach this destroyed activity.
        GameEvent.UnRegister("webViewReload");
        GameEvent.UnRegister("initWebView");
        User.instance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        User.instance().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        User.instance().onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        User.instance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        User.instance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        User.instance().onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        User.instance().onRestart();
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // Same exit flow as the WebView key handler; super is not called, so the default back
        // action never runs.
        User.instance().onBackPressed(new BaseUser.OnExitCallbackListener() {
            @Override
            public void onConfirm() {
                MainActivity.this.finish();
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        User.instance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        User.instance().onRestoreInstanceState(state);
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        User.instance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        User.instance().onStart();
        super.onStart();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        User.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is treated as the startup request; other codes still reach User but
        // change nothing here.
        if (requestCode == 0) {
            // The answer to PluginUser's request: 0 opens the web view; a denial or a cancel warns
            int denied = grantResults.length == 0 ? 1 : 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) denied++;
            }
            GameEvent.Emit("initWebView", denied);
            // Unregistered right after emitting, so a later result with code 0 cannot build the
            // WebView a second time.
            GameEvent.UnRegister("initWebView");
        }
    }

    /**
     * 比较2个版本号的大小
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 相等为：0；左大为：1；右大为：-1
     */
    public static int compareVersion(String version1, String version2) {
        // Equal strings return 0 before any parsing.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        // Parts compare as numbers, so "10" beats "9"; a non-numeric part makes parseInt throw
        // NumberFormatException.
        int len = Math.min(version1Array.length, version2Array.length);
        for (int i = 0; i < len; i++) {
            int d1 = Integer.parseInt(version1Array[i]);
            int d2 = Integer.parseInt(version2Array[i]);
            if (d1 < d2) {
                return -1;
            } else if (d1 > d2) {
                return 1;
            }

        }
        // After a shared prefix, the string with more parts wins: "6.0.1" against "6.0" returns 1.
        if (version1Array.length > version2Array.length) {
            return 1;
        } else if (version1Array.length < version2Array.length) {
            return -1;
        }
        return 0;
    }

    public void reload() {
        PackageManager pm = this.getPackageManager();
        String pkName = this.getPackageName();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(pkName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Milliseconds since the epoch, so each call appends a different bftime and the URL
        // differs from earlier loads.
        long timestamp = (new Date()).getTime();
        String bfu = appInfo.metaData.getString("app_url");
        String gameName = appInfo.metaData.getString("app_gamename");
        // Example: app_url U, app_gamename g and time 123 give U?bfgame=g&bftime=123; the values
        // are appended without URL encoding.
        bfu += "?bfgame=" + gameName + "&bftime=" + timestamp;

        // Relies on _webView, which initWebView sets before it calls this method.
        _webView.loadUrl(bfu);
    }

}
