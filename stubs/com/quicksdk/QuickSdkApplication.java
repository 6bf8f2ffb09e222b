// Stand-in for the channel SDK's application class (the real SDK can't be had here): a plain Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
