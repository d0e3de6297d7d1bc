package com.quicksdk.notifier;

/** Stand-in for the QuickSDK channel SDK: the answer to Payment.pay. */
public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String message, String trace);
}
