/*
 * Base class for account plugins: its lifecycle, login and role hooks do nothing until a subclass
 * overrides them. activity, sdk_info and instance are static, so every construction overwrites
 * what all plugins see, while sdk_data is per instance. sendJSMessage reaches the game by
 * reflectively calling onAction on the activity through GameTools. getRoleCreateTime keeps the
 * first time it saw each role in SharedPreferences.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class BaseUser {
    protected static final String MODULE_USER = "User";
    /**
     * Stays null until the Context constructor or setContext runs. onBackPressed, sendJSMessage
     * and getRoleCreateTime dereference it.
     */
    protected static Activity activity = null;
    protected static HashMap<String, String> sdk_info = null;
    protected static BaseUser instance = null;
    protected HashMap<String, String> sdk_data = null;

    /**
     * Leaves the shared activity unchanged, so setContext must run before any method that uses it.
     */
    public BaseUser() {
        instance = this;
        sdk_data = new HashMap<String, String>();
    }

    public BaseUser(Context context) {
        // The context must be an Activity, otherwise this throws ClassCastException.
        activity = (Activity) context;
        instance = this;
        sdk_data = new HashMap<String, String>();
    }

    public void setDebugMode(boolean debug) {
    }

    public void setContext(Context context) {
        activity = (Activity) context;
    }

    public Context getContext() {
        return activity;
    }

    public void init(HashMap<String, String> devInfo) {
        BaseUser.sdk_info = devInfo;
    }

    public void onAppCreate(Application application) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void invite(HashMap<String, String> info) {
    }

    public void share(HashMap<String, String> info) {
    }

    public void submitLoginGameRole(HashMap<String, String> info) {
    }

    public boolean isLogined() {
        return false;
    }

    public void login() {
    }

    public void logout() {
    }

    public void switchAccount() {
    }

    public void realNameRegister() {
    }

    public void antiAddictionQuery() {
    }

    public void showToolBar() {
    }
    public void levelUp(HashMap<String, String> info) {
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }
    public void onSaveInstanceState(Bundle outState) {
    }
    public void onStart() {
    }
    public void onResume() {
    }
    public void onPause() {
    }

    public interface OnExitCallbackListener {
        public void onConfirm();

        public void onCancel();
    }

    /**
     * Builds the dialog on the UI thread and needs a non-null listener. The positive button calls
     * onConfirm and the negative calls onCancel. Because the dialog is cancelable, dismissing it
     * with back or an outside tap calls neither.
     */
    public void onBackPressed(final OnExitCallbackListener listener) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                builder.setTitle("退出");
                builder.setMessage("确定要退出吗？");
                builder.setMessage("确定要退出吗？");
                builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                });
                builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                });
                builder.show();
            }

        });
    }
    public void hideToolBar() {
    }
    public void vipLevelUp(HashMap<String, String> info) {
    }
    public void onStop() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
    public void onRestart() {
    }
    public void onNewIntent(Intent intent) {
    }
    public void onDestroy() {
    }
    public void enterPlatform() {
    }
    public void onConfigurationChanged(Configuration newConfig) {
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void createRole(final JSONObject data){}
    public void enterGame(final JSONObject data){}
    public void gradeReport(final JSONObject data){}

    /**
     * An absent key returns "", but a key stored with a null value returns null.
     */
    protected String getSDKData(String key) {
        if (!this.sdk_data.containsKey(key))
            return "";
        return sdk_data.get(key);
    }

    protected void setSDKData(String key, String value) {
        this.sdk_data.put(key, value);
    }

    protected void clearSDKData() {
        this.sdk_data.clear();
    }

    public HashMap<String, String> getSDKInfo() {
        return sdk_info;
    }

    public void sendJSMessage(String action, String data) {
        // In order: module name, JS callback name, action, data.
        Object[] args = new Object[] { MODULE_USER, "nativeMessageCallback", action, data };
        try {
            // The activity's class must declare a public onAction(String, String, String, String),
            // because lookup uses exact runtime classes. A null action or data throws
            // NullPointerException, which is caught and printed here.
            GameTools.invokeMethod(activity, "onAction", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches parameters by exact runtime class, so an Integer argument will not find a method
     * declared with int, and a null argument throws NullPointerException.
     */
    protected static Object invokeMethod(Object obj, String methodName, Object[] args)
            throws Exception {

        Class ownerClass = obj.getClass();

        Class[] argsClass = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }

        Method method = ownerClass.getMethod(methodName, argsClass);
        return method.invoke(obj, args);
    }

    public String getSDKVersion() {
        return "unkown";
    }

    public String getPluginVersion() {
        return "unkown";
    }

    public String getUin() {
        return "";
    }

    public String getToken() {
        return "";
    }

    /**
     * Whole seconds since the epoch, truncated; for example, 12,345 ms gives 12.
     */
    public long getCurTime() {
        Date d = new Date();
        long time = d.getTime();//毫秒
        return time/1000;
    }

    /**
     * The first call for a role stores the current seconds under "<roleId>_roleCreateTime" in the
     * "data" preferences file, and later calls return that stored value. A stored 0 counts as
     * absent.
     */
    public long getRoleCreateTime(String roleId) {
        long createTime = 0;
        String key = roleId+"_roleCreateTime";
        SharedPreferences.Editor editor;
        SharedPreferences settings = activity.getSharedPreferences( "data", Context.MODE_PRIVATE);
        try {
            // A non-long value under the key throws ClassCastException, which is caught, and the
            // value is then overwritten with the current time.
            createTime = settings.getLong(key,0);
            if(createTime>0) {
                return createTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 当前时间为创建时间
        createTime = getCurTime();
        editor = settings.edit();
        editor.putLong(key, createTime);
        // apply() writes to disk asynchronously, but later reads in this process already see the
        // new value.
        editor.apply();
        return createTime;
    }

}
