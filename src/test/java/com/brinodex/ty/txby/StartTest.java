/*
 * Checks the app from launch onward: the Application and launcher activity that the manifest
 * names, the permission request that must be granted before the game loads, the failed SDK init
 * that loads nothing, the start report, and the WebViewClient that answers the game's URLs from
 * local files. Each test builds its own MainActivity with Robolectric. Reports go to the loopback
 * proxy that catchReports sets up, and are checked by polling.
 */
package com.brinodex.ty.txby;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Start, game load, local files and reports, with the app as the manifest joins it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application Robolectric built from the manifest; its class shows which Application
     * subclass the manifest names.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void catchReports() throws Exception {
        Reports.catchAll();
    }

    @Test
    public void launcherAsksForPermissionsThenLoadsTheGame() {
        assertTrue(application instanceof GameApplication);
        // The launch intent is resolved from the manifest, so this proves MainActivity is the
        // launcher entry.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Permissions are not granted in this test, so setup must stop at the permission request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The decor view must carry the fullscreen flag bit after setup.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        String[] permissions = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        // Both permissions are requested together, in this order; until they are answered the
        // WebView loads nothing.
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        assertNull(webView.getLastLoadedUrl());

        int granted = PackageManager.PERMISSION_GRANTED;
        // Answers the request with both permissions granted, which should trigger the game load.
        activity.onRequestPermissionsResult(1, permissions, new int[]{granted, granted});

        // The URL ends in a v parameter of digits; the pattern accepts any digits, so the test
        // does not depend on the value produced.
        assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl()
                .matches("https://game\\.example/web/index\\.html\\?&v=\\d+"));
        // The page's bridge is the activity itself, registered under androidApp.
        assertSame(activity, webView.getJavascriptInterface("androidApp"));
    }

    @Test
    public void initFailureLoadsNothingAndIsReported() throws Exception {
        shadowOf(application).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // An empty ProductKey, set before setup runs, makes the stub Sdk.init call onFailed with
        // its empty-key message; the app then loads nothing and sends report code 10.
        controller.get().ProductKey = "";
        MainActivity activity = controller.setup().get();

        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        // The trace the stub passes is empty, so the report ends its query with an empty trace
        // value.
        Reports.await("?userID=null&quick_code=10&message=product+code+or+key+is+empty&trace=");
    }

    @Test
    public void startIsReported() throws Exception {
        // No permissions are granted here, yet the start report with code 0 must still be sent
        // during setup.
        Robolectric.buildActivity(MainActivity.class).setup();

        Reports.await("https://report.example/stats/report.php?userID=null&quick_code=0&message=webViewOnCreate");
    }

    @Test
    public void assetsAnswerThePagesRequests() throws Exception {
        shadowOf(application).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        WebView webView = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.webView);
        // The cast exposes shouldInterceptRequest, which is called directly below instead of
        // through a real page load.
        MainActivity.MyWebViewClient client = (MainActivity.MyWebViewClient) shadowOf(webView).getWebViewClient();

        // The path web/game.html is answered from a local file; the v=1 query must not stop the
        // match. The response has type text/html, status 200 and an open CORS header.
        WebResourceResponse found = client.shouldInterceptRequest(webView, request("https://game.example/web/game.html?v=1"));
        assertEquals("text/html", found.getMimeType());
        assertEquals(200, found.getStatusCode());
        assertEquals("*", found.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("<p>game</p>\n", new String(found.getData().readAllBytes(), "UTF-8"));
        // A path with no local file gives null, so the WebView would fetch that URL itself.
        assertNull(client.shouldInterceptRequest(webView, request("https://game.example/web/missing.html")));
    }

    /**
     * A minimal GET request for a sub-resource, with no headers, so that any URL can be handed to
     * the client directly.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
