// Stand-in for the channel SDK's Sdk (the real SDK can't be had here): init, the lifecycle calls and exit.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().initNotifier.onFailed("product code or key is empty", "");
        } else {
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    /**
     * Succeeds at once here with no exit box, while the real SDK shows the channel's own exit box
     * first.
     */
    public void exit(Activity activity) {
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
