/*
 * Checks one payment through the bridge: the page's order object reaches the channel as a pay log,
 * and the PluginUser log records the result.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PluginIAPTest extends AppTestBase {

    @Test
    public void payHandsTheChannelAnOrderInYuanAndLogsUnpaid() {
        launch(true);
        // The price 1200 reaches the channel as amount=12.0, a hundredth of it, while playerLevel
        // passes through unchanged as level.
        assertEquals("ok", call("IAP", "pay", "object", "{\"price\":\"1200\",\"order\":\"cp-1\",\"name\":\"Gems\","
                + "\"productId\":\"g60\",\"serverId\":\"1\",\"serverName\":\"S1\",\"playerName\":\"Hero\","
                + "\"playerId\":\"r1\",\"playerLevel\":\"30050\",\"vip\":\"2\"}"));
        String order = lastChannelLog("pay");
        assertTrue(order, order.startsWith("pay cpOrderID=cp-1 goods=Gems(g60) count=1 amount=12.0 role: serverId=1 "
                + "serverName=S1 roleName=Hero roleId=r1 level=30050 vip=2"));
        List<ShadowLog.LogItem> notices = ShadowLog.getLogsForTag("PluginUser");
        // Only the last PluginUser message is compared, so messages logged earlier during the
        // launch do not matter.
        assertEquals(" pay onFailed = unpaid: the stand-in never charges", notices.get(notices.size() - 1).msg);
    }
}
