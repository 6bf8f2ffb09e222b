// Stand-in for the channel SDK's QuickSDK (the real SDK can't be had here): keeps the app's notifiers.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {

    private static final QuickSDK INSTANCE = new QuickSDK();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;
    boolean landScape;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    public QuickSDK setIsLandScape(boolean landScape) {
        this.landScape = landScape;
        return this;
    }

    public QuickSDK setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    /** This channel has no exit box of its own: the app shows its own dialog. */
    public boolean isShowExitDialog() {
        // Always false in this stub, whatever the channel, so the app always shows its own exit
        // dialog; the real SDK answers per channel whether that channel has an exit box of its
        // own.
        return false;
    }
}
