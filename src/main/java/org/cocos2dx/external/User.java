/*
 * Bridges string-based calls from the game to a user/account plugin held in one static field. The
 * plugin is made by reflection, trying the PluginUser class first and BaseUser as the fallback,
 * either with a no-argument constructor (AppInstance, onAppCreate) or with a Context constructor
 * (instance). The bridge methods go through instance(), forward to the plugin and return text such
 * as "ok", "1"/"0" or a value, so the caller receives strings. recvJSMessage decodes a JSON
 * message with a numeric id and answers device and screen queries.
 */
package org.cocos2dx.external;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torrotor.sgby.GameScreenHelper;
import com.torrotor.sgby.MainActivity;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.cocos2dx.plugin.BaseUser;
import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public static BaseUser user;
	private static final String TAG = "User";
	
	/**
	 * Builds the plugin without a Context, so it can be made before an activity exists; a plugin
	 * that already exists is returned unchanged.
	 */
	public static BaseUser AppInstance(){
    	if (user == null) {
    		try {
				user = (BaseUser) newInstance("org.cocos2dx.plugin.PluginUser");
			} catch (Exception e) {
				Log.d(TAG, "e:"+e);
			}
    	} 
    	if (user == null){
    		try {
				user = (BaseUser) newInstance("org.cocos2dx.plugin.BaseUser");
			} catch (Exception e) {
			    Log.d(TAG, "e:"+e);
			}
    	}
    	return user; 
	}

	/**
	 * Creates the plugin the same way as AppInstance and then hands it the Application; user is
	 * called without a null check, so one of the two plugin classes has to load here.
	 */
	public static void onAppCreate(Application app){
	    if (user == null) {
            try {
                user = (BaseUser) newInstance("org.cocos2dx.plugin.PluginUser");
            } catch (Exception e) {
                Log.d(TAG, "e:"+e);
            }
        }
        if (user == null){
            try {
                user = (BaseUser) newInstance("org.cocos2dx.plugin.BaseUser");
            } catch (Exception e) {
                Log.d(TAG, "e:"+e);
            }
        }
		user.onAppCreate(app);
	}

	private static Object newInstance(String name) throws Exception {
		@SuppressWarnings("rawtypes")
		Class clazz = Class.forName(name);  
		return clazz.newInstance();
	}

    /**
     * Uses the Context constructor when nothing exists yet; a plugin made earlier without a
     * context (for example by onAppCreate) gets one set on the next call whose getContext()
     * returns null.
     */
    public static BaseUser instance() {
    	if (user == null) {
    		Context ctx = MainActivity.getContext();
            try {
                user = (BaseUser) newInstanceWithContext("org.cocos2dx.plugin.PluginUser", ctx);
            } catch (Exception e) {
                Log.d(TAG, "e:"+e);
            }
            if (user == null){
    			try {
    				user = (BaseUser) newInstanceWithContext("org.cocos2dx.plugin.BaseUser", ctx);
    			} catch (Exception e) {
    			    Log.d(TAG, "e:"+e);
    			}
    		}
    	} else if (user.getContext() == null){
			Context ctx = MainActivity.getContext();
    		user.setContext(ctx);
    	}
    	return user;
    }

    private static Object newInstanceWithContext(String name, Context ctx) throws Exception {
        Class<?> clazz = Class.forName(name);  
        Constructor<?> constructor = clazz.getConstructor(new Class[]{Context.class});  

        return constructor.newInstance(new Object[]{ctx});  
    }

    /**
     * Initialises the user plugin first, then passes its SDK info map to the payment plugin as
     * developer info, so IAP is set up only after this one; reassigning hm does not change the
     * caller's reference.
     */
    @SuppressWarnings("unchecked")
	public static String init(HashMap<String, String> hm) {
		instance().init(hm);
		hm = instance().getSDKInfo();
		IAP.instance().developerInfo(hm);
		return "ok";
	}

	public static String login() {
		instance().login();
		return "ok";
	}

	public static String logout() {
		instance().logout();
		return "ok";
	}

	public static String isLogined() {
		// Booleans cross the bridge as "1" for true and "0" for false.
		boolean ret = instance().isLogined();
		return (ret ? "1" : "0");
	}

	public static String getUin() {
		String uin = instance().getUin();
		// A null id becomes the empty string so the caller never receives null.
		return (uin != null ? uin : "");
	}

	public static String getToken() {
		String token = instance().getToken();
		return (token != null ? token : "");
	}
	
	/**
	 * Parses the JSON text first; on a parse error the stack trace is printed, the plugin is not
	 * called and "ok" is still returned.
	 */
	public static String enterGame(String str) {
		JSONObject hm = null;
		try {
			hm = new JSONObject(str);
			instance().enterGame(hm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "ok";
	}
	
	/**
	 * Same handling as enterGame: invalid JSON skips the plugin call but still answers "ok".
	 */
	public static String createRole(String str) {
		JSONObject hm = null;
		try {
			hm = new JSONObject(str);
			instance().createRole(hm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "ok";
	}
	
	public static String gradeReport(String str) {
		JSONObject hm = null;
		try {
			hm = new JSONObject(str);
			instance().gradeReport(hm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "ok";
	}
	
	public static String showToolBar() {
		instance().showToolBar();
		return "ok";
	}
	
	public static String hideToolBar() {
		instance().hideToolBar();
		return "ok";
	}

	/**
	 * Returns "ok" without touching the plugin.
	 */
	public static String realNameRegister() {
		return "ok";
	}

	public static String enterPlatform() {
		instance().enterPlatform();
		return "ok";
	}

	public static String switchAccount() {
		instance().switchAccount();
		return "ok";
	}
	
	/**
	 * Any non-zero value, such as 2 or -1, turns debug mode on; only 0 turns it off.
	 */
	public static String setDebugMode(int isDebug) {
		if (isDebug == 0) {
			instance().setDebugMode(false);
		} else {
			instance().setDebugMode(true);
		}
		return "ok";
	}

	public static String getSDKVersion() {
		String sdkVersion = instance().getSDKVersion();
		// A null version is reported as the literal text "unkown".
		return (sdkVersion != null ? sdkVersion : "unkown");
	}

	public static String getPluginVersion() {
		String sdkVersion = instance().getPluginVersion();
		return (sdkVersion != null ? sdkVersion : "unkown");
	}
	
	public static String levelUp(HashMap<String, String> hm) {
		instance().levelUp(hm);
		return "ok";
	}
	
	public static String vipLevelUp(HashMap<String, String> hm) {
		instance().vipLevelUp(hm);
		return "ok";
	}

	public static String antiAddictionQuery() {
		instance().antiAddictionQuery();
		return "ok";
	}
	
	public static String submitLoginGameRole(HashMap<String, String> hm){
		instance().submitLoginGameRole(hm);
		return "ok";
	}
	
	public static String share(HashMap<String, String> hm) {
		instance().share(hm);
		return "ok";
	}
	
	public static String invite(HashMap<String, String> hm) {
		instance().invite(hm);
		return "ok";
	}

    /**
     * Expects JSON such as {"msgId":"2001","msg":"..."}: msgId is read as text and parsed to an
     * int, and msg is used only by the toast case.
     */
    public static String recvJSMessage(final String strMsg){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cast to Activity because the toast, runOnUiThread and the notch helpers need one.
        final Activity active = (Activity)MainActivity.getContext();

        int msgId = Integer.parseInt(jsonObject.optString("msgId"));
        final String param = jsonObject.optString("msg");

        switch (msgId)
        {
            case 1001:
                // A toast must be shown on the UI thread; the request is queued and this method
                // returns "" at once, without waiting for it.
                active.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(active, param, Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
                break;
            case 1010:
            {
                MainActivity mainActivity = (MainActivity) active;
                // Passing true also clears the WebView's disk cache, not only memory.
                mainActivity.getWebView().clearCache(true);
            }
            // falls through: after clearing the cache the system model is returned
            case 2001:
                return GameScreenHelper.getSystemModel();
            case 2002:
                return GameScreenHelper.getSystemVersion();
            case 2003:
                return GameScreenHelper.getDeviceBrand();
            case 2004:
                return GameScreenHelper.getDeviceType();
            case 3001:
                // Notch checks answer "1" or "0", with the vendor helper picked by id: 3001, 3011
                // or 3021.
                boolean nNotch = GameScreenHelper.hasNotchAtHuawei(active);
                if (nNotch)
                    return "1";
                else
                    return "0";
            case 3002:
                // Two values are joined with a bar, e.g. {80, 40} gives "80|40"; null or any other
                // array length gives "".
                int[] ret = GameScreenHelper.getNotchSizeAtHuawei(active);
                if (ret != null && ret.length == 2)
                {
                    return "" + ret[0] + "|" + ret[1];
                }
                else
                    return "";
            case 3011:
                nNotch = GameScreenHelper.hasNotchAtVivo(active);
                if (nNotch)
                    return "1";
                else
                    return "0";
            case 3021:
                nNotch = GameScreenHelper.hasNotchAtOPPO(active);
                if (nNotch)
                    return "1";
                else
                    return "0";
        }

        // Reached by the toast case after its break and by any unhandled id.
        return "";
    }
}
