// Stand-in for QuickSDK, the channel sign-in and billing service, which is not rebuilt here.
// Billing answers unpaid; only a test's own call to setPaid makes it pay. It calls no address.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();
    private boolean paid;

    public static Payment getInstance() {
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i("quicksdk", "pay " + orderInfo + " " + roleInfo);
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess("", "0", "paid");
        } else {
            QuickSDK.getInstance().payNotifier.onFailed("", "-1", "unpaid");
        }
    }
}
