package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the QuickSDK channel SDK's payment (no registry serves it): logs the order and
 * answers unpaid, since the stand-in never charges.
 */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i(Sdk.TAG, "pay " + order + " role: " + role);
        QuickSDK.getInstance().getPayNotifier().onFailed("", "unpaid: the stand-in never charges", "");
    }
}
