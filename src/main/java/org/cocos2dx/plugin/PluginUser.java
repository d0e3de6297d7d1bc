/*
 * Connects the QuickSDK to the plugin's BaseUser interface. It passes Activity lifecycle calls on
 * to Sdk and registers notifiers that write the logged-in account into SDK data, from which getUin
 * and getToken build the strings the game reads. Start-up order: onCreate may request runtime
 * permissions, then registers the notifiers. initQuick starts Sdk init only once the two required
 * permissions are granted, and is retried from onRequestPermissionsResult. A login() made before
 * init succeeds is remembered in preLogin and replayed by the init callback. Logout and account
 * switch clear account data and emit webViewReload; a switch stashes the new account for the next
 * login().
 */
package org.cocos2dx.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUser extends BaseUser {
    private String TAG = "PluginUser";
    /**
     * Listener handed in by onBackPressed and answered, then cleared, by the exit notifier; null
     * while no exit is pending.
     */
    private OnExitCallbackListener exitCallback = null;
    /**
     * Set when Sdk init is started, so repeated initQuick calls from onCreate and the permission
     * callback start it at most once.
     */
    private boolean preInit = false;
    /**
     * Becomes true only in the init success callback; login() checks it to decide whether to
     * defer.
     */
    private boolean bInit = false;
    /**
     * Records a login() made before init finished, so the init success callback can replay it.
     */
    private boolean preLogin = false;
    /**
     * Account from a successful account switch, kept across the game reload and consumed by the
     * next login(); null otherwise.
     */
    private HashMap<String, String> reloginUserInfo = null;

    /**
     * The two permissions init waits for; they are checked, and requested with request code 1, by
     * initQuick and onRequestPermissionsResult.
     */
    private final String[] requestPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public PluginUser() {
        super();
    }

    public PluginUser(Context context) {
        super(context);
    }

    @Override
    public void init(HashMap<String, String> devInfo) {
        super.init(devInfo);
        // initSDKInfo fills appurl only when sdk_info lacks it, so a value already present there
        // is kept.
        initSDKInfo(activity);
        Log.i(TAG,TAG+" init");
    }

    @Override
    public synchronized void login() {
        Log.i(TAG,TAG+" login");
        // After an account switch the stashed account is written straight into SDK data and the
        // SDK login UI is skipped; clearing the stash sends later calls through the SDK again.
        if (reloginUserInfo != null) {
            Log.i(TAG,TAG+" change account login");
            setSDKData("uid", reloginUserInfo.get("uid"));
            setSDKData("token", reloginUserInfo.get("token"));
            setSDKData("username", reloginUserInfo.get("username"));
            setSDKData("channelId", "" +  Extend.getInstance().getChannelType());
            reloginUserInfo = null;
            return;
        }
        // Before init succeeds the call is only remembered; the init callback calls login() again
        // while holding the same lock.
        if (!bInit) {
            preLogin = true;
            Log.i(TAG,TAG+" prelogin");
            return;
        }else {
            preLogin = false;
            // The SDK login UI runs on the UI thread, and its result arrives later through the
            // login notifier set in initQuickSDK.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().login(activity);
                }
            });
        }
    }

    @Override
    public void logout() {
        Log.i(TAG,TAG+" logout");
        // Clears only the locally stored account data; the SDK itself is not called here.
        clearSDKData();
    }

    @Override
    public boolean isLogined() {
        // Depends only on uid, because getUin returns an empty string exactly when uid is empty.
        return !getUin().equals("");
    }

    @Override
    public String getUin() {
        String uid = getSDKData("uid");
        if (uid.equals("")) return "";
        // Example: uid 123 with channelId 5 gives quickmobile@123@5.
        return "quickmobile@" + uid + "@" + getSDKData("channelId");
    }

    @Override
    public String getToken() {
        String uid = getSDKData("uid");
        if (uid.equals("")) return "";
        // A JSON object of uid, SDK token, product code (sdk_info appid) and channel; a
        // JSONException is only logged, so the string may lack later fields.
        JSONObject body = new JSONObject();
        try {
            body.put("uid", uid);
            body.put("token", getSDKData("token"));
            body.put("product_code", sdk_info.get("appid"));
            body.put("channel_code", getSDKData("channelId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    private void reStartGame() {
        // Used by logout and account switch: on the UI thread it clears account data and asks the
        // game side to reload its web view.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearSDKData();
                GameEvent.Emit("webViewReload", true);
            }
        });
    }

    @Override
    public void enterGame(JSONObject jsData) {
        try {
            // jsData is changed in place; bCreateRole tells setGameRoleInfo whether this report is
            // a new role, and only createRole sets it true.
            jsData.put("bCreateRole", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRoleInfo(jsData);
    }

    @Override
    public void createRole(JSONObject jsData) {
        try {
            jsData.put("bCreateRole", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRoleInfo(jsData);
    }

    @Override
    public void gradeReport(JSONObject jsData) {
        try {
            jsData.put("bCreateRole", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRoleInfo(jsData);
    }

    private void uploadRoleInfo(JSONObject jsData) {
        Log.i(TAG,TAG+" uploadRoleInfo");
        try {
            // A missing key makes a getString or getInt call throw, and the catch below then drops
            // the whole report.
            String roleId = jsData.getString("roleId");
            long roleCreateTime = getRoleCreateTime(roleId);
            // zslevel is folded in as the ten-thousands part: level 35 with zslevel 2 gives 20035.
            int userLevel = jsData.getInt("level") + 10000 * jsData.getInt("zslevel");
            boolean bCreateRole = jsData.getBoolean("bCreateRole");
            GameRoleInfo info = new GameRoleInfo();
            info.setServerID(jsData.getString("serverId"));
            info.setServerName(jsData.getString("serverName"));
            info.setGameRoleName(jsData.getString("roleName"));
            info.setGameRoleID(roleId);
            // Balance, party, gender, profession and friend list are fixed constants, not taken
            // from jsData.
            info.setGameBalance("0");
            info.setVipLevel(jsData.getString("vip"));
            info.setGameUserLevel("" + userLevel);
            info.setPartyName(jsData.getString("guildName"));
            info.setRoleCreateTime("" + roleCreateTime);
            info.setPartyId("0");
            info.setGameRoleGender("男");
            info.setGameRolePower(jsData.getString("power"));
            info.setPartyRoleId("0");
            info.setPartyRoleName("无");
            info.setProfessionId("0");
            info.setProfession("无");
            info.setFriendlist("无");
            User.getInstance().setGameRoleInfo(activity, info, bCreateRole);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initQuickSDK() {
        // The anonymous notifiers use self both as the lock shared with login() and as the target
        // for data writes.
        final PluginUser self = this;
        Sdk.getInstance().onCreate(activity);
        // All notifiers are registered before initQuick at the end, so they are in place before
        // init and later callbacks can fire.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            /**
             * 初始化回调结果
             */
            @Override
            public void onSuccess() {
                Log.i(TAG," init onSuccess");
                // Marks init done before replaying a login that was requested too early; locked with
                // login(), which the game thread may be running.
                synchronized (self) {
                    bInit = true;
                    if (preLogin) {
                        login();
                    }
                }
            }

            @Override
            public void onFailed(String error, String desc) {
                Log.i(TAG," init onFailed:" + error);
                // Failure leaves bInit false, so later login() calls keep deferring.
                Toast.makeText(activity, "PluginUser init fail:" + error, Toast.LENGTH_LONG).show();
            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG," login onSuccess:"+userInfo.getUID());
                // These four keys are what getUin, getToken and isLogined read.
                self.setSDKData("uid", userInfo.getUID());
                self.setSDKData("token", userInfo.getToken());
                self.setSDKData("username", userInfo.getUserName());
                self.setSDKData("channelId", "" +  Extend.getInstance().getChannelType());
            }

            /**
             * 取消
             */
            @Override
            public void onCancel() {
                Log.i(TAG," login onCancel");
                Toast.makeText(activity, "PluginUser login cancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(String error, String desc) {
                Log.i(TAG," login onFailed:"+error);
                Toast.makeText(activity, "PluginUser login fail:" + error, Toast.LENGTH_LONG).show();
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG," logout onSuccess");
                // An SDK-side logout reloads the game with account data cleared.
                self.reStartGame();
            }

            @Override
            public void onFailed(String error, String desc) {
                Log.i(TAG," logout onFailed:"+error);
            }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG," SwitchAccount onSuccess");
                // The account is stashed rather than written to SDK data, because reStartGame
                // clears that data; login() after the reload restores it.
                reloginUserInfo = new HashMap<>();
                reloginUserInfo.put("uid", userInfo.getUID());
                reloginUserInfo.put("token", userInfo.getToken());
                reloginUserInfo.put("username", userInfo.getUserName());
                self.reStartGame();
            }

            @Override
            public void onCancel() {
                Log.i(TAG," SwitchAccount onCancel");
            }

            @Override
            public void onFailed(String error, String desc) {
                Log.i(TAG," SwitchAccount onFailed");
            }
        });

        // Payment results are only logged; nothing is passed back to the game.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            /**
             * 支付成功回调
             */
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                Log.i(TAG," pay onSuccess");
            }

            /**
             * 支付取消回调
             */
            @Override
            public void onCancel(String cpOrderId) {
                Log.i(TAG," pay onCancel = " + cpOrderId);
            }

            @Override
            public void onFailed(String cpOrderId, String error, String desc) {
                Log.i(TAG," pay onFailed = " + error);
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Success confirms and failure cancels the listener stored by onBackPressed; both
                // paths clear it, so each exit attempt answers one listener.
                if (exitCallback != null) {
                    exitCallback.onConfirm();
                }
                exitCallback = null;
            }

            @Override
            public void onFailed(String error, String desc) {
                if (exitCallback != null) {
                    exitCallback.onCancel();
                }
                exitCallback = null;
            }
        });
        initQuick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG," onCreate");
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Permissions are requested here only when the manifest meta-data contains the
        // app_requestpermission key, whatever its value.
        boolean needRequestPermission = appInfo.metaData.containsKey("app_requestpermission");
        int targetSdkVersion = appInfo.targetSdkVersion;
        // Runtime requests apply only when both the device and targetSdkVersion are Android 6.0 or
        // later; this request uses code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M && needRequestPermission) {
            String [] permissions=new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };
            activity.requestPermissions(permissions,0);
        }
        // After the request above: Android answers a second request made while one is open at
        // once with empty arrays, so the SDK's own request must not come first.
        initQuickSDK();
    }

    @Override
    public void onStart() {
        Log.i(TAG," onStart");
        // From here to onRestart each lifecycle callback is passed straight to Sdk with the
        // activity.
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG," onDestroy");
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onPause() {
        Log.i(TAG," onPause");
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onResume() {
        Log.i(TAG," onResume");
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG," onActivityResult");
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG," onNewIntent");
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        Log.i(TAG," onStop");
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onRestart() {
        Log.i(TAG," onRestart");
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, TAG + " onRequestPermissionsResult");
        // Fires for both request codes; init proceeds once the two required permissions are
        // granted, otherwise they are asked for again while Android still shows the prompt (after
        // "don't ask again" it answers at once). Empty arrays mean a cancelled request.
        if (grantResults.length == 0) return;
        if (checkPermissions(activity, requestPermissions)) {
            initQuick();
        } else if (canAskAgain(activity, requestPermissions)) {
            ActivityCompat.requestPermissions(activity, requestPermissions, 1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public void onBackPressed(final OnExitCallbackListener ecb) {
        // With the SDK's own exit dialog the listener is stored and exit called at once; otherwise
        // a local dialog stores it only on confirm, and cancel leaves exitCallback unchanged.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            exitCallback = ecb;
            Sdk.getInstance().exit(activity);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitCallback = ecb;
                            Sdk.getInstance().exit(activity);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    private void initSDKInfo(final Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Values come from the application's manifest meta-data.
            String app_url = info.metaData.getString("app_url");
            String productCode = info.metaData.getString("productCode");
            String productKey = info.metaData.getString("productKey");
            if (sdk_info == null) {
                sdk_info = new HashMap<String, String>();
            }
            // A fixed prefix is stripped from the code and key before they are stored as appid and
            // appkey.
            productCode = productCode.replace("fuck_", "");
            productKey = productKey.replace("fuck_", "");
            // appurl keeps any earlier value, while appid and appkey are overwritten on every
            // call.
            if (!sdk_info.containsKey("appurl")) {
                sdk_info.put("appurl", app_url);
            }
            sdk_info.put("appid", productCode);
            sdk_info.put("appkey", productKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initQuick() {
        // Metadata is read again on each call, since this runs both from initQuickSDK and from the
        // permission callback.
        initSDKInfo(activity);
        String productCode = sdk_info.get("appid");
        String productKey = sdk_info.get("appkey");
        Log.i(TAG,TAG+" initQuick productCode = "+productCode);
        Log.i(TAG,TAG+" initQuick productKey loaded");
        try {
            //读取手机权限
            if (!checkPermissions(activity, requestPermissions)) {
                ActivityCompat.requestPermissions(activity, requestPermissions, 1);
            } else if (!preInit) {
                preInit = true;
                Sdk.getInstance().init(activity, productCode, productKey);
            }
        } catch (Exception e) {
            // Any exception from the check or from init leads to asking for the permissions again.
            ActivityCompat.requestPermissions(activity, requestPermissions, 1);
        }
    }

    private boolean checkPermissions(Activity context, String[] permissions) {
        // Returns false at the first permission not granted; an empty array gives true.
        for (int i = 0; i < permissions.length; i++) {
            int result = ContextCompat.checkSelfPermission(context, permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean canAskAgain(Activity context, String[] permissions) {
        // True if Android would show a rationale for any listed permission, which is taken as the
        // sign that the prompt can still appear.
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                return true;
            }
        }
        return false;
    }
}
