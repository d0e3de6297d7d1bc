/*
 * Lazily creates one shared payment plugin by reflection and forwards pay requests to it.
 * instance() first tries the PluginIAP class, then BaseIAP, each built through a constructor
 * taking the context from MainActivity.getContext(); a failed attempt is only logged.
 */
package org.cocos2dx.external;

import android.content.Context;
import android.util.Log;

import com.torrotor.sgby.MainActivity;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.cocos2dx.plugin.BaseIAP;

public class IAP {
	public static BaseIAP iap;
    private static final String TAG = "IAP";

    public static BaseIAP instance() {
    	if (iap == null) {
    		Context ctx = MainActivity.getContext();
    		try {
				iap = (BaseIAP) newInstanceWithContext("org.cocos2dx.plugin.PluginIAP", ctx);
			} catch (Exception e) {
				Log.d("User", "e:"+e);
			}
    	} 
    	// Still null when PluginIAP cannot be loaded, lacks a Context constructor or throws while
    	// being built.
    	if (iap == null){
    		try {
    			iap = (BaseIAP) newInstanceWithContext("org.cocos2dx.plugin.BaseIAP", MainActivity.getContext());
    		} catch (Exception e) {
    		    Log.d(TAG, "e:"+e);
    		}
    	}
    	return iap; 
    }

    private static Object newInstanceWithContext(String name, Context ctx) throws Exception {
        Class<?> clazz = Class.forName(name);  
        Constructor<?> constructor = clazz.getConstructor(new Class[]{Context.class});  

        return constructor.newInstance(new Object[]{ctx});  
    }

    /**
     * Always answers "ok"; the plugin call's outcome is not reported back.
     */
    public static String pay(HashMap<String, String> hm) {
    	instance().pay(hm);
    	return "ok";
    }
}
