package com.quicksdk.notifier;

/** Stand-in for the QuickSDK channel SDK: the channel's own logout. */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
