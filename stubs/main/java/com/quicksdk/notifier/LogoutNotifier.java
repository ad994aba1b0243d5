// Stand-in for QuickSDK, the channel sign-in and billing service, which is not rebuilt here.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
