// Stand-in for the channel SDK's User (the real SDK and its sign-in service can't be had here):
// signs in with the account that the channel's user gives through setAccount, and switches to another.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {

    private static final User INSTANCE = new User();

    private UserInfo account;
    private UserInfo signedIn;

    public static User getInstance() {
        return INSTANCE;
    }

    /** The channel's user gives the account to sign in with; null means the user gives none. */
    public void setAccount(UserInfo account) {
        this.account = account;
    }

    public void login(Activity activity) {
        if (account == null) {
            QuickSDK.getInstance().loginNotifier.onCancel();
        } else {
            signedIn = account;
            QuickSDK.getInstance().loginNotifier.onSuccess(account);
        }
    }

    public void logout(Activity activity) {
        if (signedIn == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("nobody is signed in", "");
        } else {
            signedIn = null;
            QuickSDK.getInstance().logoutNotifier.onSuccess();
        }
    }

    /** The channel's user switches to another account. */
    public void switchAccount(UserInfo other) {
        account = other;
        signedIn = other;
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(other);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i("QuickSDK", "setGameRoleInfo " + gameRoleInfo + ", isCreateRole=" + isCreateRole);
    }
}
