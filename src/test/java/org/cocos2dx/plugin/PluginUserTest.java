/*
 * Checks PluginUser through the bridge and through the channel SDK's notifiers. It covers init
 * building the sdk_info map that payment shares, login before and after the SDK is ready, the uin
 * and token login answers, logout and account switch reloading the page, role reports whose create
 * times are kept per role in the data preferences, and the device answers of recvJSMessage. The
 * account is set on the SDK's User before login; when none is set, login is cancelled and a toast
 * shows.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.cocos2dx.external.User;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class PluginUserTest extends AppTestBase {
    /**
     * This is a prefix matched with startsWith, because the page URL ends in a bftime number that
     * changes with each load.
     */
    private static final String PAGE = "http://localhost:8080/index.html?bfgame=game&bftime=";
    private static final String ROLE = "{\"roleId\":\"%s\",\"roleName\":\"Hero\",\"serverId\":\"1\",\"serverName\":\"S1\","
            + "\"level\":50,\"zslevel\":3,\"vip\":\"2\",\"guildName\":\"G\",\"power\":\"900\"}";

    private String user(String method) {
        return call("User", method, "undefined", "");
    }

    /**
     * The token and the name are made from the uid, so for u1 the login hands back the token t-u1.
     */
    private void signInAs(String uid) {
        com.quicksdk.User.getInstance().setAccount(new UserInfo(uid, "t-" + uid, "n-" + uid));
    }

    @Test
    public void initFromPageBuildsSdkInfoAndHandsItToPayment() {
        launch(true);
        assertEquals("ok", call("User", "init", "object", "{\"appurl\":\"http://localhost:9000/game\",\"lang\":\"zh\"}"));
        assertEquals("http://localhost:9000/game", BaseUser.sdk_info.get("appurl"));
        assertEquals("zh", BaseUser.sdk_info.get("lang"));
        // appid and appkey come from the app's own configuration, not from the object the page
        // passes.
        assertEquals("00000000", BaseUser.sdk_info.get("appid"));
        assertEquals("placeholder_product_key", BaseUser.sdk_info.get("appkey"));
        // assertSame checks that payment holds the very same map object, not an equal copy.
        assertSame(BaseUser.sdk_info, BaseIAP.sdk_info);

        // An init with an empty object sets appurl from the page URL without its query.
        call("User", "init", "object", "{}");
        assertEquals("http://localhost:8080/index.html", BaseUser.sdk_info.get("appurl"));
    }

    @Test
    public void loginBeforeInitIsReplayedOnInitSuccess() {
        signInAs("u1");
        // With the permissions unanswered the SDK has not initialised, so login answers ok but
        // nobody is logged in; allowing the permissions completes init, and the held login then
        // runs.
        launch(false);
        assertEquals("ok", user("login"));
        assertEquals("0", user("isLogined"));
        answerPermissions(activity, true);
        assertEquals("1", user("isLogined"));
    }

    @Test
    public void loginStateAnswersUinAndToken() throws Exception {
        signInAs("u1");
        Extend.getInstance().setChannelType(7);
        launch(true);
        // Before login, both the uin and the token answer empty strings.
        assertEquals("", user("getUin"));
        assertEquals("", user("getToken"));
        user("login");
        assertEquals("1", user("isLogined"));
        // The uin joins the channel name, the uid and the channel type set above with "@".
        assertEquals("quickmobile@u1@7", user("getUin"));
        // The token is JSON text holding the uid, the SDK token, the product code, and the channel
        // code as a string.
        JSONObject token = new JSONObject(user("getToken"));
        assertEquals("u1", token.getString("uid"));
        assertEquals("t-u1", token.getString("token"));
        assertEquals("00000000", token.getString("product_code"));
        assertEquals("7", token.getString("channel_code"));
    }

    @Test
    public void cancelledOrFailedLoginShowsToast() {
        launch(true);
        user("login");
        assertEquals("PluginUser login cancel", ShadowToast.getTextOfLatestToast());
        // The login notifier's onFailed is called directly, as the channel would call it, and its
        // first argument appears after "fail:" in the toast.
        QuickSDK.getInstance().getLoginNotifier().onFailed("net", "");
        assertEquals("PluginUser login fail:net", ShadowToast.getTextOfLatestToast());
        assertEquals("0", user("isLogined"));
    }

    @Test
    public void logoutFromPageOrChannelClearsLogin() {
        signInAs("u1");
        launch(true);
        user("login");
        assertEquals("ok", user("logout"));
        assertEquals("0", user("isLogined"));

        user("login");
        activity.getWebView().loadUrl("about:blank");
        // A logout from the channel's notifier clears the login and also reloads the game page
        // over about:blank.
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        assertEquals("0", user("isLogined"));
        assertTrue(lastUrl().startsWith(PAGE));
    }

    @Test
    public void accountSwitchReloadsAndNextLoginTakesNewAccount() {
        signInAs("u1");
        launch(true);
        user("login");
        activity.getWebView().loadUrl("about:blank");
        // A switch from the notifier reloads the page and clears the login. The account it carries
        // is kept, so the next login, with no account set on the SDK's User, signs in as u2 and
        // shows no cancel toast.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2", "n2"));
        assertTrue(lastUrl().startsWith(PAGE));
        assertEquals("0", user("isLogined"));

        com.quicksdk.User.getInstance().setAccount(null);
        user("login");
        assertEquals("quickmobile@u2@0", user("getUin"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleReportsPackLevelsAndKeepCreateTimePerRole() {
        launch(true);
        // Create times are stored per role in the data preferences under the roleId followed by
        // "_roleCreateTime".
        SharedPreferences data = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        assertEquals("ok", call("User", "createRole", "string", String.format(ROLE, "r2")));
        long created = data.getLong("r2_roleCreateTime", 0);
        String sent = lastChannelLog("setGameRoleInfo");
        // Level 50 with zslevel 3 is sent as level=30050; createRole stores a new create time
        // greater than zero and sends isCreateRole=true.
        assertTrue(sent, created > 0 && sent.contains("roleId=r2 ") && sent.contains(" level=30050 ")
                && sent.contains(" createTime=" + created + " ") && sent.endsWith("isCreateRole=true"));

        // A stored time wins: gradeReport sends 12345 unchanged with isCreateRole=false, while the
        // new role r3 gets its own time stored, and that time is what gets sent.
        data.edit().putLong("r2_roleCreateTime", 12345).commit();
        call("User", "gradeReport", "string", String.format(ROLE, "r2"));
        sent = lastChannelLog("setGameRoleInfo");
        assertTrue(sent, sent.contains(" createTime=12345 ") && sent.endsWith("isCreateRole=false"));
        call("User", "enterGame", "string", String.format(ROLE, "r3"));
        assertTrue(lastChannelLog("setGameRoleInfo").contains(" createTime=" + data.getLong("r3_roleCreateTime", 0) + " "));
    }

    @Test
    public void malformedOrIncompleteRoleSendsNothingButAnswersOk() {
        launch(true);
        // Malformed JSON, or a role missing most of its fields, still answers ok but sends no role
        // info to the channel.
        assertEquals("ok", call("User", "enterGame", "string", "{roleId"));
        assertEquals("ok", call("User", "createRole", "string", "{\"roleId\":\"r1\",\"level\":1}"));
        assertNull(lastChannelLog("setGameRoleInfo"));
    }

    @Test
    public void recvJSMessageAnswersDeviceInfoAndNotches() {
        ShadowBuild.setModel("model-1");
        ShadowBuild.setVersionRelease("15.1");
        ShadowBuild.setBrand("brand-1");
        ShadowBuild.setManufacturer("maker-1");
        launch(true);
        // Message 1001 shows msg as a toast and answers empty, while 1010 clears the web view's
        // cache and answers the model.
        assertEquals("", message(1001, "hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("model-1", message(1010, ""));
        assertTrue(shadowOf(activity.getWebView()).wasClearCacheCalled());
        assertEquals("model-1", message(2001, ""));
        assertEquals("15.1", message(2002, ""));
        assertEquals("brand-1", message(2003, ""));
        assertEquals("maker-1", message(2004, ""));
        // The notch checks answer 0 until the system feature below is set, after which 3021
        // answers 1.
        assertEquals("0", message(3001, ""));
        assertEquals("0|0", message(3002, ""));
        assertEquals("0", message(3011, ""));
        assertEquals("0", message(3021, ""));
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals("1", message(3021, ""));
        // A message id that is not handled answers empty.
        assertEquals("", message(4004, ""));
    }

    private String message(int msgId, String msg) {
        return call("User", "recvJSMessage", "string", "{\"msgId\":" + msgId + ",\"msg\":\"" + msg + "\"}");
    }

    @Test
    public void sendJSMessageRunsThePageCallback() {
        launch(true);
        // sendJSMessage wraps its two values in a window.onAction call with the fixed class User
        // and the method nativeMessageCallback.
        User.instance().sendJSMessage("share", "done");
        assertEquals("javascript:window.onAction('User','nativeMessageCallback','share', 'done');", lastUrl());
        // An apostrophe, backslash or line break in the data stays inside the script's string
        User.instance().sendJSMessage("share", "it's\\\nok");
        // In the script, the apostrophe gains a backslash before it, the backslash is doubled, and
        // the line break becomes a backslash followed by n.
        assertEquals("javascript:window.onAction('User','nativeMessageCallback','share', 'it\\'s\\\\\\nok');", lastUrl());
    }
}
