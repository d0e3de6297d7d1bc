/*
 * Lets page JavaScript call a public static method of a class in package org.cocos2dx.external,
 * with at most one argument. The JavaScript type name picks the method signature, and the
 * parameter string is converted to match it. For "object", parseJSON2Map turns JSON into a
 * string-to-string map. The caller gets back the method's String result, or an empty string when
 * lookup or invocation fails.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeInterface {
    private static final String TAG = "NativeInterface";

    private Context mContext;

    public NativeInterface(Context context) {
        this.mContext = context;
    }

    /**
     * Page script can call this once the object is added to a WebView, and it runs on a WebView
     * background thread rather than the UI thread.
     */
    @JavascriptInterface
    public String invoke(String className, String method, String type, String param) {
        Log.e(TAG, "className:" + className);
        Log.e(TAG, "methodName:" + method);
        Log.e(TAG, "paramType:" + type);
        Log.e(TAG, "param:" + param);
        // For example, "Pay" is looked up as "org.cocos2dx.external.Pay".
        className = "org.cocos2dx.external."+className;
        String result = "";
        try {
            Class clazz = Class.forName(className);
            Method m;
            if ("undefined".equals(type)) {
                m = clazz.getMethod(method);
                // The null receiver means only static methods work. A non-static target or a
                // non-String return throws an unchecked exception that the catch blocks below do
                // not handle.
                result = (String) m.invoke(null);
            } else if ("number".equals(type)) {
                m = clazz.getMethod(method, int.class);
                // param must be a whole decimal number: "12" passes 12, while "1.5" throws an
                // uncaught NumberFormatException.
                result = (String) m.invoke(null, Integer.parseInt(param));
            } else if ("boolean".equals(type)) {
                m = clazz.getMethod(method, Boolean.class);
                // Only the exact text "true" gives true, and the target must declare a boxed
                // Boolean parameter.
                result = (String) m.invoke(null, "true".equals(param));
            } else if ("string".equals(type)) {
                m = clazz.getMethod(method, String.class);
                result = (String) m.invoke(null, param);
            } else if ("object".equals(type)) {
                m = clazz.getMethod(method, HashMap.class);
                result = (String) m.invoke(null, parseJSON2Map(param));
            } else {
                Log.e(TAG, "参数类型错误~");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Any caught failure or an unknown type returns "". A method that returns null makes this
        // null.
        return result;
    }

    /**
     * Reads only top-level keys, so {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}". Malformed
     * JSON yields an empty map.
     */
    private Map<String, String> parseJSON2Map(String jsonStr) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            for (Iterator<String> k = json.keys(); k.hasNext(); ) {
                String key = k.next();
                Object value = json.get(key);
                Log.e(TAG, "k" + key);
                Log.e(TAG, "v:" + value.toString());
                map.put(key, value.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
