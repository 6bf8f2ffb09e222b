// Stand-in for the channel SDK's InitNotifier (the real SDK can't be had here): the app's callback.
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
