// Stand-in for the channel SDK's Payment (the real SDK and its billing service can't be had here):
// every order is answered unpaid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.i("QuickSDK", "pay " + orderInfo + " for " + gameRoleInfo);
        QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid: no billing service here", "");
    }
}
