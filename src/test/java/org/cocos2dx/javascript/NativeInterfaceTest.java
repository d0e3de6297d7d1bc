/*
 * Checks how NativeInterface.invoke routes a page call by class name, method name and parameter
 * type, what it answers for a class, method or type it does not match, and which User calls are
 * answered by BaseUser defaults. The second test puts its own PluginUser in User.user to see the
 * number text reach setDebugMode as a boolean.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.external.User;
import org.cocos2dx.plugin.AppTestBase;
import org.cocos2dx.plugin.PluginUser;
import org.junit.Test;

public class NativeInterfaceTest extends AppTestBase {

    @Test
    public void invokeDispatchesByTypeAndAnswersEmptyForUnknowns() {
        launch(true);
        assertEquals("0", call("User", "isLogined", "undefined", ""));
        assertEquals(Build.VERSION.RELEASE, call("User", "recvJSMessage", "string", "{\"msgId\":2002}"));
        // The number 7 for serverId in the init object comes back from getSDKInfo as the string
        // "7".
        assertEquals("ok", call("User", "init", "object", "{\"appurl\":\"http://localhost:9000/\",\"serverId\":7}"));
        assertEquals("7", User.instance().getSDKInfo().get("serverId"));
        // The answer is empty when the type is float for this call, when the class is unknown, or
        // when the method is unknown.
        assertEquals("", call("User", "isLogined", "float", ""));
        assertEquals("", call("Missing", "isLogined", "undefined", ""));
        assertEquals("", call("User", "missing", "undefined", ""));

        // What this channel's plugin leaves to BaseUser
        assertEquals("unkown", call("User", "getSDKVersion", "undefined", ""));
        assertEquals("unkown", call("User", "getPluginVersion", "undefined", ""));
        for (String method : new String[]{"showToolBar", "hideToolBar", "enterPlatform", "switchAccount",
                "realNameRegister", "antiAddictionQuery"}) {
            assertEquals(method, "ok", call("User", method, "undefined", ""));
        }
        // These five take an object parameter, and an empty object "{}" is enough for each to
        // answer ok.
        for (String method : new String[]{"levelUp", "vipLevelUp", "submitLoginGameRole", "share", "invite"}) {
            assertEquals(method, "ok", call("User", method, "object", "{}"));
        }
    }

    @Test
    public void setDebugModeTakesTheNumberFromThePage() {
        launch(true);
        final List<Boolean> modes = new ArrayList<Boolean>();
        // User.user is static; resetStaticState clears it after the test, so this subclass does
        // not reach later tests.
        User.user = new PluginUser(activity) {
            @Override
            public void setDebugMode(boolean debug) {
                modes.add(debug);
            }
        };
        // The number text "1" arrives as true and "0" as false, and they are recorded in call
        // order.
        assertEquals("ok", call("User", "setDebugMode", "number", "1"));
        assertEquals("ok", call("User", "setDebugMode", "number", "0"));
        assertEquals(Arrays.asList(true, false), modes);
    }
}
