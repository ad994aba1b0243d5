// Stand-in for QuickSDK, the channel sign-in and billing service, which is not rebuilt here.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String data, String code, String msg);
    void onCancel(String msg);

    void onFailed(String data, String code, String msg);
}
