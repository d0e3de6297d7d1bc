/*
 * Base class for in-app purchase plugins, with no-op hooks that subclasses such as PluginIAP
 * override. The constructor and developerInfo write static fields, so the most recently built
 * instance decides the activity that every plugin uses.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class BaseIAP {

    public static final String MODULE_IAP = "IAP";

    protected static Activity activity = null;
    protected static HashMap<String, String> sdk_info = null;
    protected static BaseIAP instance = null;

    public BaseIAP(Context context) {
        // The context must be an Activity, otherwise this throws ClassCastException.
        activity = (Activity) context;
        instance = this;
    }

    public void setDebugMode(boolean debug) {
    }

    public void developerInfo(HashMap<String, String> devInfo) {
        BaseIAP.sdk_info = devInfo;
    }

    public void pay(HashMap<String, String> info) {
    }

    public void create() {
    }

    public void destroy() {
    }

    public String getSDKVersion() {
        return "unkown";
    }

    public String getPluginVersion() {
        return "unkown";
    }

}
