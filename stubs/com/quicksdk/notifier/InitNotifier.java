package com.quicksdk.notifier;

/** Stand-in for the QuickSDK channel SDK: the answer to Sdk.init. */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
