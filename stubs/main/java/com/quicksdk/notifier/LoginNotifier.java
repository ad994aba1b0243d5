// Stand-in for QuickSDK, the channel sign-in and billing service, which is not rebuilt here.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();

    void onFailed(String code, String msg);
}
