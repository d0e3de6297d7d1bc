/*
 * Checks the Utils calls the page makes through the bridge: facts about the app read from the
 * package and its meta-data, opening a link in another activity, and the update dialog, whose
 * buttons depend on whether the page passes a link. assertOpened reads the next started activity,
 * so it must follow the call that starts it.
 */
package org.cocos2dx.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.cocos2dx.plugin.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UtilsTest extends AppTestBase {
    private static final String LINK = "http://localhost:8080/notice.html";

    private void assertOpened(String url) {
        // getNextStartedActivity takes the intent off the queue, so a second assertOpened sees the
        // start that follows, not this one.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void appInfoAndLinks() {
        launch(true);
        assertEquals("quickmobile", call("Utils", "channelName", "undefined", ""));
        assertEquals("1.0.0", call("Utils", "versionName", "undefined", ""));
        assertEquals("game", call("Utils", "metaData", "string", "app_gamename"));
        // A meta-data name that is absent answers the text "null", not an empty string.
        assertEquals("null", call("Utils", "metaData", "string", "missing"));
        assertEquals("ok", call("Utils", "openWebpage", "string", LINK));
        assertOpened(LINK);
    }

    @Test
    public void updateOffersUpdateOrExit() {
        launch(true);
        // With a link (type string), the dialog's negative button opens the link and keeps the
        // activity running, and its positive button finishes the activity.
        assertEquals("ok", call("Utils", "updatePkg", "string", LINK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle());
        assertEquals("更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertOpened(LINK);
        assertFalse(activity.isFinishing());

        // A second update call opens a new dialog, so getLatestAlertDialog now returns that one.
        call("Utils", "updatePkg", "string", LINK);
        assertEquals("退出", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedUpdateOffersOnlyExit() {
        launch(true);
        // With no link (type undefined) the update is forced: the positive button is hidden, and
        // the negative button becomes the exit that finishes the activity.
        assertEquals("ok", call("Utils", "updatePkg", "undefined", ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最新版本上线了，请更新版本后继续游戏。", shadowOf(dialog).getMessage());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
