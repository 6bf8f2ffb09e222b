// Stand-in for the channel SDK's LogoutNotifier (the real SDK can't be had here): the app's callback.
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
