package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the QuickSDK channel SDK's user side (no registry serves it). login stands in for
 * the channel's login screen: it signs in the account that a run gave beforehand, and is
 * cancelled when none was given. Role reports are logged.
 */
public class User {
    private static final User INSTANCE = new User();

    private UserInfo account;

    public static User getInstance() {
        return INSTANCE;
    }

    /** The account that the next login signs in; null makes the login cancelled. */
    public void setAccount(UserInfo account) {
        this.account = account;
    }

    public void login(Activity activity) {
        if (account == null) {
            Log.i(Sdk.TAG, "login cancelled");
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        } else {
            Log.i(Sdk.TAG, "login uid=" + account.getUID());
            QuickSDK.getInstance().getLoginNotifier().onSuccess(account);
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreateRole) {
        Log.i(Sdk.TAG, "setGameRoleInfo " + role + " isCreateRole=" + isCreateRole);
    }
}
