/*
 * Hosts an HTML5 game in a WebView and connects it to the QuickSDK account, payment and exit
 * services. onCreate checks the phone-state and storage permissions, registers the QuickSDK
 * notifiers and initializes the SDK. Only the init-success callback loads the game page, so the
 * page never appears before the SDK is ready. The page calls into the activity through the
 * JavaScript object androidApp. SDK results come back to the page either as a call to a named
 * JavaScript function (login, device info) or as a reload of the game URL (logout, account
 * switch). Progress and failures are sent as background GET reports tagged with USERID, and page
 * requests are answered from bundled assets when a matching file exists.
 */
package com.brinodex.ty.txby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Failure values sent as quick_code in reports, one per notifier type (init 10, login 20,
     * logout 30, switch 40, pay 50, exit 60); success reports elsewhere use 0, 2, 3, 4, 6 and 8.
     */
    public static final String QUICK_CODE_INIT_FAILED = "10";

    public static final String QUICK_CODE_LOGIN_FAILED = "20";

    public static final String QUICK_CODE_LOGOUT_FAILED = "30";

    public static final String QUICK_CODE_SWITCHACC_FAILED = "40";

    public static final String QUICK_CODE_PAYFAILED = "50";

    public static final String QUICK_CODE_EXITFAILED = "60";

    private WebView webView;

    //sdk
    public String channelID = "2000";//渠道ID
    /**
     * The base game address ends with "?", so every parameter appended later starts with "&". Init
     * success appends "&v=" plus the current millisecond time, giving for example
     * "index.html?&v=123". Logout and account switch reuse this grown value.
     */
    public String url = "https://game.example/web/index.html?";
    public String ProductCode = "YOUR_PRODUCT_CODE";
    public String ProductKey = "YOUR_PRODUCT_KEY";

    /**
     * Name of the global JavaScript function that receives the login JSON object after a
     * successful SDK login.
     */
    public String loginCallback = "quick_loginCallback";

    /**
     * Replaced by whatever name the page passes to setLogoutCallback.
     */
    public String logoutCallback = "quick_logoutCallback";
    /**
     * Name of the JavaScript function that getDeviceInfo invokes with the brand and model object.
     */
    public String getDevInfoCallback = "quick_getDeviceInfo";

    /**
     * Sent as the userID query value in every report. It stays the text "null" until a login or
     * account switch stores the SDK user ID.
     */
    public String USERID = "null";

    /**
     * Installed by initWebView; its progress handler does nothing.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout and the WebView id are looked up by name at run time, so a renamed resource
        // resolves to 0 rather than failing at build time.
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        fullScreen();

        webView = findViewById(getResources().getIdentifier("webView", "id", getPackageName()));

        // Tells the SDK the game runs in portrait; set before init so the SDK can use it.
        QuickSDK.getInstance().setIsLandScape(false);
        //quicksdk初始化
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
            int storageCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both permissions must already be granted to initialize at once. Otherwise they are
            // requested with code 1, and init happens in onRequestPermissionsResult.
            if (permissionCheck == PackageManager.PERMISSION_GRANTED && storageCheck == PackageManager.PERMISSION_GRANTED) {

                //初始化QuickSDK
                initQkNotifiers();
                Sdk.getInstance().init(MainActivity.this, ProductCode, ProductKey);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            // If the permission check throws, the code falls back to the same runtime request, so
            // init still runs from the permission callback.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("quick_code", "0");
            obj.put("message", "webViewOnCreate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Launch report with quick_code 0. It runs before any login, so it carries userID=null.
        sendReport(obj);
        // Forwarded in every case, even while permissions are still pending and init has not run
        // yet.
        Sdk.getInstance().onCreate(this);//生命周期
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result decides, which is the READ_PHONE_STATE entry of the request, and
        // the request code is not checked. A denial, or an empty result array, ends the process.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //初始化QuickSDK
            initQkNotifiers();
            Sdk.getInstance().init(MainActivity.this, ProductCode, ProductKey);
        } else {
            System.exit(0);
            finish();
        }
    }

    /**
     * Activity start
     */
    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);//生命周期
    }

    /**
     * Activity restart
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    /**
     * Activity pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        // Pauses the game page's timers and media together with the activity.
        webView.onPause();
    }

    /**
     * Activity resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        // Resumes the WebView paused in onPause.
        webView.onResume();
    }

    /**
     * Activity stop
     */
    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    /**
     * Activity destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key never closes the activity directly; it goes through exit(), so the activity
        // finishes only after the SDK reports a successful exit.
        exit();
    }

    /**
     * Fire-and-forget reporting on a new thread per call, since Android forbids network I/O on the
     * main thread. The URL is the report endpoint plus userID=USERID, then "&key=value" for each
     * JSON key in iteration order, with only the value URL-encoded. For example
     * {"quick_code":"6","message":"quickInitSucc"} with USERID "null" becomes
     * "...report.php?userID=null&quick_code=6&message=quickInitSucc". USERID is read when the
     * thread runs, not when the call is made. Failures are only printed, and a key whose value
     * cannot be read as a string is skipped.
     */
    public void sendReport(final JSONObject data) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpsURLConnection connection = null;
                try {
                    String urlString = "https://report.example/stats/report.php?userID=" + USERID;
                    if (data != null) {
                        Iterator<String> it = data.keys();
                        while (it.hasNext()) {
                            try {
                                String key = it.next();
                                String value = data.getString(key);
                                urlString = urlString + "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    URL url = new URL(urlString);

                    data.keys();
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // The response body is read fully and only logged; nothing is returned to the
                    // caller.
                    InputStream is = connection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    StringBuffer sb = new StringBuffer();
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    Log.e("sendReport", "sb--->" + sb.toString());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        // Released in finally so a failed read still closes the connection.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 处理返回信息
     */
    private void initQkNotifiers() {

        // Registers one notifier per SDK operation on the QuickSDK singleton through chained
        // setters. Each later SDK call (init, login, logout, switch, pay, exit) reports back into
        // these objects, and most failure branches send a report with the matching QUICK_CODE
        // value.
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    // 初始化QuickSDK回调
                    @Override
                    public void onSuccess() {
                        Log.e("", "初始化成功");
                        /**
                         * 初始化成功
                         */
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("quick_code", "6");
                            obj.put("message", "quickInitSucc");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendReport(obj);
                        // Page setup touches the WebView, so it is moved to the UI thread. Each
                        // success appends another v parameter to url, which forces a fresh load of
                        // the page.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Date date = new Date();
                                Long v = date.getTime();
                                url = url + "&v=" + v;
                                initWebView();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        Log.e("", "初始化失败:" + message);

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("quick_code", QUICK_CODE_INIT_FAILED);
                            obj.put("message", message);
                            obj.put("trace", trace);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // After a failed init the game page is never loaded; only this report is
                        // sent.
                        sendReport(obj);
                    }
                }).setLoginNotifier(new LoginNotifier() {
            // 登陆回调
            @Override
            public void onSuccess(final UserInfo userInfo) {
                // A null user is ignored: no report is sent, USERID is kept and the page is not
                // called.
                if (userInfo != null) {
                    Log.e("", "登陆成功" + "\n\r" + "UserID:  " + userInfo.getUID() + "\n\r"
                            + "UserName:  " + userInfo.getUserName());
                    final JSONObject loginData = new JSONObject();
                    try {
                        loginData.put("channelType", Extend.getInstance().getChannelType());
                        loginData.put("userID", userInfo.getUID());
                        loginData.put("userName", userInfo.getUserName());
                        loginData.put("token", userInfo.getToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stored before the report is queued, so the "loginQuickSucc" report already
                    // carries the new user ID.
                    USERID = userInfo.getUID();

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("quick_code", "8");
                        obj.put("message", "loginQuickSucc");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendReport(obj);
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs script text such as
                            // "javascript:quick_loginCallback({"channelType":...,"userID":...,"userName":...,"token":...})".
                            // The JSON object literal is the argument. The WebView may only be
                            // used on the UI thread, hence runOnUiThread.
                            webView.loadUrl("javascript:" + loginCallback + "(" + loginData.toString() + ")");
                        }
                    });
                }

            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e("", "登陆失败:" + message);

                JSONObject obj = new JSONObject();
                try {
                    obj.put("quick_code", QUICK_CODE_LOGIN_FAILED);
                    obj.put("message", message);
                    obj.put("trace", trace);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendReport(obj);

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //登陆sdk
                        User.getInstance().login(MainActivity.this);
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancelling only logs; nothing is sent to the page.
                Log.e("", "取消登陆");
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            // 注销回调
            @Override
            public void onSuccess() {
                // 注销成功
                Log.e("", "注销成功");
                //注销后重新加载url
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloading the game URL restarts the page, which must ask for login
                        // again. USERID is left at the old user's ID.
                        webView.loadUrl(url);
                    }
                });

            }

            @Override
            public void onFailed(String message, String trace) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("quick_code", QUICK_CODE_LOGOUT_FAILED);
                    obj.put("message", message);
                    obj.put("trace", trace);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendReport(obj);

                Log.e("", "注销失败:" + message);
                //注销失败
            }

        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(final UserInfo userInfo) {
                // 切换账号成功
                if (userInfo != null) {
                    Log.e("", "切换账号成功" + "\n\r" + "UserID:  " + userInfo.getUID() + "\n\r"
                            + "UserName:  " + userInfo.getUserName());
                    final JSONObject loginData = new JSONObject();
                    try {
                        loginData.put("channelType", Extend.getInstance().getChannelType());
                        loginData.put("userID", userInfo.getUID());
                        loginData.put("userName", userInfo.getUserName());
                        loginData.put("token", userInfo.getToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Unlike login, an account switch reloads the whole page with the new
                    // credentials in the query string instead of calling a JavaScript function.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String urlAndParams = "";
                            String channelType = "";
                            String userID = "";
                            String userName = "";
                            String token = "";
                            try {
                                channelType = loginData.getString("channelType");
                                userID = loginData.getString("userID");
                                userName = loginData.getString("userName");
                                token = loginData.getString("token");
                            } catch (JSONException e) {
                                // If a field cannot be read, it and the fields after it stay empty
                                // strings and the page still reloads.
                                e.printStackTrace();
                            }

                            // Only userName and token are percent-encoded; channelType and userID
                            // are appended as is. For example, with url "index.html?&v=5" the
                            // result is
                            // "index.html?&v=5&switch=1&channelType=9&userID=u1&userName=a%20b&token=t".
                            urlAndParams = url + "&switch=1&channelType=" + channelType
                                    + "&userID=" + userID
                                    + "&userName=" + Uri.encode(userName)
                                    + "&token=" + Uri.encode(token);
                            // Updated on the UI thread just before the reload, so later reports
                            // use the new account.
                            USERID = userID;
                            webView.loadUrl(urlAndParams);
                        }
                    });
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("quick_code", QUICK_CODE_SWITCHACC_FAILED);
                    obj.put("message", message);
                    obj.put("trace", trace);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendReport(obj);

                Log.e("", "切换账号失败:" + message);
                // 切换账号失败
            }

            @Override
            public void onCancel() {
                Log.e("", "取消切换账号");
                // 取消切换账号
            }
        })

                .setPayNotifier(new PayNotifier() {
                    // 支付回调
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID,
                                          String extrasParams) {
                        // Success is only logged, and the page is not told.
                        Log.e("", "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                    }

                    @Override
                    public void onFailed(String cpOrderID, String message, String trace) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("quick_code", QUICK_CODE_PAYFAILED);
                            obj.put("message", message);
                            obj.put("trace", trace);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendReport(obj);

                        Log.e("", "支付失败:pay failed," + "cpOrderID:" + cpOrderID + ",message:"
                                + message);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        Log.e("", "支付取消，cpOrderID:" + cpOrderID);
                    }

                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        // The only place that finishes the activity during normal use; it runs
                        // after the SDK confirms the exit.
                        MainActivity.this.finish();
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("quick_code", QUICK_CODE_EXITFAILED);
                            obj.put("message", message);
                            obj.put("trace", trace);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendReport(obj);

                        Log.e("", "退出失败：" + message);
                    }

                });
    }

    /**
     * 全屏，隐藏状态栏
     */
    private void fullScreen() {
        View decorView = getWindow().getDecorView();
        // Hides the status bar. It is applied once from onCreate after the content view is set.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * 从assets中查找与请求路径对应的本地资源，找不到时返回null
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse checkLocalWebResourceResponse(Uri uri) {

        WebResourceResponse response = null;
        String url = uri.toString();
        Log.i("checkUrl", url);

        String assetsPath = uri.getPath();

        if (!TextUtils.isEmpty(assetsPath)) {
            assetsPath = assetsPath.substring(1);
            Log.e("checkUrl", assetsPath);
        }

        try {
            // A missing asset throws here, and the empty catch below turns that into a null
            // response, so the WebView loads from the network instead. A null or empty path also
            // ends in that catch if opening fails.
            InputStream inputStream = this.getAssets().open(assetsPath);
            if (inputStream != null) {
                Log.e("assetsPath", assetsPath);
                // The MIME type comes from the text after the last dot, so "js" gives the
                // JavaScript type. An unknown or absent extension yields null.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(assetsPath.substring(assetsPath.lastIndexOf(".") + 1));
                Map<String, String> header = new HashMap<>();
                // The headers allow any origin, so scripts from the remote page can read these
                // local files.
                header.put("Access-Control-Allow-Origin", "*");
                header.put("Access-Control-Allow-Headers", "Content-Type");
                // The open stream is handed to the WebView, which reads it; it is not closed here.
                response = new WebResourceResponse(
                        mimeType,
                        "",
                        200,
                        "ok",
                        header,
                        inputStream
                );
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 加载游戏地址
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {

        WebSettings mSettings;
        // Exposes this activity as window.androidApp. Page scripts can then call every
        // @JavascriptInterface method: getDeviceInfo, login, setLogoutCallback, logout, exit,
        // setUserInfo and pay.
        webView.addJavascriptInterface(this, "androidApp");//android返回h5

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(webChromeClient);
        mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        mSettings.setDomStorageEnabled(true);
        mSettings.setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, this allows some http content inside the https page.
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持缩放，默认为true。是下面那个的前提。
        mSettings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        mSettings.setBuiltInZoomControls(true);

        //加载需要显示的网页
        //loadUrl方法必须在WebSettings 配置完毕后配置
        webView.loadUrl(url);
    }

    /**
     * Both shouldInterceptRequest overloads run every request through
     * checkLocalWebResourceResponse first. They fall back to the default handling, which loads
     * from the network, only when no asset is found.
     */
    class MyWebViewClient extends WebViewClient {

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            WebResourceResponse response = checkLocalWebResourceResponse(uri);
            if (response == null) {
                response = super.shouldInterceptRequest(view, request);
            }
            return response;
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Uri uri = Uri.parse(url);
            WebResourceResponse response = checkLocalWebResourceResponse(uri);
            if (response == null) {
                response = super.shouldInterceptRequest(view, url);
            }
            return response;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //页面开始加载时调用
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载完成时调用
            super.onPageFinished(view, url);
        }
    }

    /**
     * Called from page script on a WebView background thread. It sends report 2 at once, then
     * report 3 on the UI thread. The JavaScript function named in the getDevInfoCallback field
     * then receives {"brand":...,"model":...}.
     */
    @JavascriptInterface
    public void getDeviceInfo(String getDevInfoCallback) {
        Log.e("devInfocallback11", this.getDevInfoCallback);

        final JSONObject devData = new JSONObject();
        try {
            devData.put("brand", Build.BRAND);
            devData.put("model", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("quick_code", "2");
            obj.put("message", "getDeviceInfo_" + Build.BRAND + "_" + Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendReport(obj);

        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("quick_code", "3");
                    obj.put("message", "getDevDone");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendReport(obj);

                // The callback name comes from the field (default "quick_getDeviceInfo").
                webView.loadUrl("javascript:" + MainActivity.this.getDevInfoCallback + "(" + devData.toString() + ")");
            }
        });
    }

    /**
     * Starts the SDK login UI. The result arrives later through the LoginNotifier, which calls the
     * function named by the loginCallback field, and report 4 marks the request.
     */
    @JavascriptInterface
    public void login(String loginCallback) {
        User.getInstance().login(MainActivity.this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("quick_code", "4");
            obj.put("message", "loginQuicksdk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendReport(obj);
    }

    @JavascriptInterface
    public void setLogoutCallback(String logoutCallback) {
        // Stores the name the page supplies; it is not checked.
        this.logoutCallback = logoutCallback;
    }

    @JavascriptInterface
    public void logout() {
        // The outcome arrives through the LogoutNotifier, which reloads the page on success.
        User.getInstance().logout(MainActivity.this);
    }

    /**
     * Reached from page script and from the back key. If the SDK shows its own exit dialog, the
     * decision is handed over to it. Otherwise a confirmation dialog is built on the UI thread,
     * and only its positive button calls the SDK exit; the negative button just closes the dialog.
     * In both paths the activity finishes in ExitNotifier.onSuccess.
     */
    @JavascriptInterface
    public void exit() {
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // 使用SDK提示退出框
            Sdk.getInstance().exit(MainActivity.this);
        } else {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(MainActivity.this).setTitle("退出").setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    Sdk.getInstance().exit(MainActivity.this);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
        }
    }

    /**
     * Passes the page's role data to the SDK as a GameRoleInfo. isCreateRole is forwarded
     * unchanged for the SDK to act on.
     */
    @JavascriptInterface
    public void setUserInfo(String serverID, String serverName, String roleID, String roleName, String roleLevel, String vipLevel, String roleBalance, String partyID, String partyName, String partyRoleId, String roleCreateTs, String gender, String power, String professionId, String profession, boolean isCreateRole) {


        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverID);// 服务器ID
        gameRoleInfo.setServerName(serverName);// 服务器名字;
        gameRoleInfo.setGameRoleName(roleName);// 游戏角色名字
        gameRoleInfo.setGameRoleID(roleID);// 游戏角色ID
        gameRoleInfo.setGameUserLevel(roleLevel);// 游戏角色等级
        gameRoleInfo.setVipLevel(vipLevel);
        gameRoleInfo.setGameBalance(roleBalance);// 角色拥有游戏币数量
        gameRoleInfo.setGameUserLevel(roleLevel);// 游戏角色等级
        gameRoleInfo.setPartyId(partyID);// 帮派/联盟ID
        gameRoleInfo.setPartyName(partyName);// 帮派/联盟名称
        gameRoleInfo.setPartyRoleId(partyRoleId);// 帮派/联盟角色ID
        gameRoleInfo.setRoleCreateTime(roleCreateTs);// 游戏角色创建时间
        gameRoleInfo.setGameRoleGender(gender);
        gameRoleInfo.setGameRolePower(power);// 角色战力
        // The party role name is filled from roleName, not from a separate argument.
        gameRoleInfo.setPartyRoleName(roleName);// 帮派/联盟角色名
        gameRoleInfo.setProfessionId(professionId);// 游戏角色职业
        gameRoleInfo.setProfession(profession);// 游戏角色职业名称
        // The friend list is always the fixed text "无".
        gameRoleInfo.setFriendlist("无");// 好友列表

        User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, isCreateRole);

    }

    /**
     * Packs a subset of the role fields plus the order into SDK objects and starts payment. The
     * outcome comes back through the PayNotifier: success is only logged, failure is reported with
     * code 50 and cancel is logged.
     */
    @JavascriptInterface
    public void pay(String serverID, String serverName, String roleID, String roleName, String roleLevel, String vipLevel, String roleBalance, String partyName, String roleCreateTs, String orderID, String goodsID, String goodsName, int count, double amount, String extrasParams) {

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverID);// 服务器ID
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setGameRoleName(roleName);// 游戏角色名称
        gameRoleInfo.setGameRoleID(roleID);// 角色ID
        gameRoleInfo.setGameUserLevel(roleLevel);// 游戏角色等级
        gameRoleInfo.setVipLevel(vipLevel);// VIP等级
        gameRoleInfo.setGameBalance(roleBalance);// 用户游戏币余额
        gameRoleInfo.setPartyName(partyName);// 帮派/联盟名称
        gameRoleInfo.setRoleCreateTime(roleCreateTs);// 游戏角色创建时间
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderID);// 订单号
        orderInfo.setGoodsName(goodsName);// 商品名称
        orderInfo.setCount(count);// 商品数量
        orderInfo.setAmount(amount);// 支付金额
        orderInfo.setGoodsID(goodsID);//游戏内商品ID
        orderInfo.setExtrasParams(extrasParams);//扩展参数

        // The count and amount arrive from JavaScript as int and double and are passed through
        // unchanged.
        Payment.getInstance().pay(MainActivity.this, orderInfo, gameRoleInfo);


    }
}
