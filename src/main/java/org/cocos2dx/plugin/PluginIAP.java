/*
 * Purchase plugin that converts the game's order map into the payment SDK's role and order
 * objects. It then starts payment on the UI thread with the activity stored by BaseIAP. It reads
 * the keys price, serverId, serverName, playerName, playerId, playerLevel, vip, order, name and
 * productId, and missing string entries pass through as null.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.quicksdk.Payment;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.HashMap;

public class PluginIAP extends BaseIAP {

    private String TAG = "PluginIAP";

    public PluginIAP(Context context) {
        super(context);
    }

    @Override
    public void pay(final HashMap<String, String> info) {
        Log.i(TAG, TAG + " pay");
        // 计费单位为分,此处转换为元来计费.
        int price = Integer.parseInt(info.get("price")) / 100;

        final GameRoleInfo roleInfo = new GameRoleInfo();
        // Balance and party name below are fixed values rather than taken from info.
        roleInfo.setServerID(info.get("serverId"));// 所在游戏服ID
        roleInfo.setServerName(info.get("serverName"));// 所在游戏服名称
        roleInfo.setGameRoleName(info.get("playerName"));// 游戏角色名称
        roleInfo.setGameRoleID(info.get("playerId"));// 游戏角色ID
        roleInfo.setGameUserLevel(info.get("playerLevel"));// 游戏角色等级
        roleInfo.setVipLevel(info.get("vip")); // vip等级
        roleInfo.setGameBalance("0");// 角色游戏币余额
        roleInfo.setPartyName("无"); // 当前所属帮派名称

        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(info.get("order")); // CP订单号
        orderInfo.setGoodsName(info.get("name"));// 商品名称
        orderInfo.setCount(1); // 购买数量
        // price is the "price" entry divided by 100 in integer arithmetic: 1999 gives 19, and
        // anything under 100 gives 0. A missing or non-numeric price throws NumberFormatException
        // before any SDK call.
        orderInfo.setAmount(price); // 支付总金额
        orderInfo.setGoodsID(info.get("productId"));
        orderInfo.setExtrasParams(""); // 透传字段(可选)

        // The SDK call is posted to the UI thread, which is why roleInfo and orderInfo are final
        // for the Runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(activity, orderInfo, roleInfo);
            }
        });
    }
}
