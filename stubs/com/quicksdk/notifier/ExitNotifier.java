package com.quicksdk.notifier;

/** Stand-in for the QuickSDK channel SDK: the answer to Sdk.exit. */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
