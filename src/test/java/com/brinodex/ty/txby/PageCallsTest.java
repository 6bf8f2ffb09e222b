/*
 * Drives the game page's bridge methods on MainActivity, reached as the WebView's "androidApp"
 * JavaScript interface, and checks two outputs: the last URL the shadow WebView loaded, which
 * holds either a javascript: callback or a reload of the game, and the report URLs that Reports
 * notes. The stub SDK answers each call at once through the notifiers the app registered, so URL
 * assertions can follow the call directly. Reports are polled with Reports.await, since they may
 * arrive later. Every test starts from startGame, which grants permissions first so that setup
 * loads the game straight away.
 */
package com.brinodex.ty.txby;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.quicksdk.Extend;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The game page's calls on androidApp and the channel SDK's answers, with the game loaded as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class PageCallsTest {

    /**
     * The activity under test; its url field is the game address, used below as the expected URL
     * whenever the app reloads the game.
     */
    private MainActivity activity;
    /**
     * Shadow of the activity's WebView; getLastLoadedUrl shows the latest callback or reload that
     * the app sent to the page.
     */
    private ShadowWebView webView;
    /**
     * The same activity object, reached through the page's interface name, as StartTest asserts;
     * calls made on it take the path the page's own calls take.
     */
    private MainActivity page;

    @Before
    public void startGame() throws Exception {
        // Must run before the activity is built so the start report already goes to the loopback
        // proxy; later calls return at once.
        Reports.catchAll();
        // With both permissions granted beforehand, setup loads the game without the
        // permission-result step that StartTest drives by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        page = (MainActivity) webView.getJavascriptInterface("androidApp");
    }

    @Test
    public void deviceInfoIsCalledBack() throws Exception {
        // The name passed in becomes the JavaScript function called back, with a JSON object of
        // Build.BRAND and Build.MODEL; reports with codes 2 and 3 follow.
        page.getDeviceInfo("quick_getDeviceInfo");

        assertEquals("javascript:quick_getDeviceInfo({\"brand\":\"" + Build.BRAND + "\",\"model\":\"" + Build.MODEL
                + "\"})", webView.getLastLoadedUrl());
        Reports.await("quick_code=2&message=getDeviceInfo_" + Build.BRAND + "_" + Build.MODEL);
        Reports.await("quick_code=3&message=getDevDone");
    }

    @Test
    public void loginCallsBackWithTheAccountOrIsCancelled() throws Exception {
        // With no account given, the stub login calls onCancel; the app answers by reloading the
        // game URL rather than calling the page back.
        User.getInstance().setAccount(null);
        page.login("quick_loginCallback");
        assertEquals(activity.url, webView.getLastLoadedUrl());

        // Now the stub signs in login-1; the callback carries channelType, which is 1 from the
        // stub Extend, then userID, userName and token.
        User.getInstance().setAccount(new UserInfo("login-1", "Ann", "token-1"));
        page.login("quick_loginCallback");

        assertEquals("javascript:quick_loginCallback({\"channelType\":" + Extend.getInstance().getChannelType()
                + ",\"userID\":\"login-1\",\"userName\":\"Ann\",\"token\":\"token-1\"})", webView.getLastLoadedUrl());
        // Both reports, codes 8 and 4, already carry the signed-in userID.
        Reports.await("userID=login-1&quick_code=8&message=loginQuickSucc");
        Reports.await("userID=login-1&quick_code=4&message=loginQuicksdk");
    }

    @Test
    public void logoutReloadsTheGameOrReportsItsFailure() throws Exception {
        // Only the stored name is checked; the logout outcome below is seen through the URL and
        // the report.
        page.setLogoutCallback("onLogout");
        assertEquals("onLogout", activity.logoutCallback);
        User.getInstance().setAccount(new UserInfo("logout-1", "Bo", "token-2"));
        // Signs logout-1 in, so the first logout succeeds in the stub and the app reloads the
        // game.
        page.login("quick_loginCallback");

        page.logout();
        assertEquals(activity.url, webView.getLastLoadedUrl());

        ((WebView) activity.findViewById(R.id.webView)).loadUrl("about:blank");
        // The stub fails this second logout because nobody is signed in, and the page stays on
        // about:blank, so a failure loads nothing.
        page.logout();
        assertEquals("about:blank", webView.getLastLoadedUrl());
        // The stub's message arrives URL-encoded, with spaces as +, and the report still carries
        // the last userID, logout-1.
        Reports.await("userID=logout-1&quick_code=30&message=nobody+is+signed+in");
    }

    @Test
    public void accountSwitchReloadsTheGameAsTheNewAccount() throws Exception {
        // The stub calls the switch notifier at once; the app reloads its url with switch=1,
        // channelType and the new account appended as query parameters.
        User.getInstance().switchAccount(new UserInfo("switch-1", "Cy", "token-3"));

        assertEquals(activity.url + "&switch=1&channelType=" + Extend.getInstance().getChannelType()
                + "&userID=switch-1&userName=Cy&token=token-3", webView.getLastLoadedUrl());
        // Any later report, here the one from getDeviceInfo, now carries the switched userID.
        page.getDeviceInfo("quick_getDeviceInfo");
        Reports.await("userID=switch-1&quick_code=2");
    }

    @Test
    public void roleInfoReachesTheSdk() {
        // Sixteen arguments; the role ID r1 comes before the name Dan here, while the logged text
        // prints the name first. The expected log shows partyRoleName filled from the role name
        // and friendlist filled with a fixed value.
        page.setUserInfo("s1", "Server 1", "r1", "Dan", "12", "3", "500", "p1", "Guild", "pr1", "1700000000", "m",
                "9000", "w1", "Warrior", true);

        // lastSdkLog returns the stub User's setGameRoleInfo log line, so the assertion sees
        // exactly the fields the app set.
        assertEquals("setGameRoleInfo GameRoleInfo{serverID=s1, serverName=Server 1, gameRoleName=Dan, gameRoleID=r1,"
                + " gameUserLevel=12, vipLevel=3, gameBalance=500, partyId=p1, partyName=Guild, partyRoleId=pr1,"
                + " roleCreateTime=1700000000, gameRoleGender=m, gameRolePower=9000, partyRoleName=Dan,"
                + " professionId=w1, profession=Warrior, friendlist=无}, isCreateRole=true", lastSdkLog());
    }

    @Test
    public void payHandsOverTheOrderAndReportsItUnpaid() throws Exception {
        // The GameRoleInfo built for pay gets fewer fields than setUserInfo sets; fields that are
        // never set, such as partyId, print as null.
        page.pay("s1", "Server 1", "r1", "Dan", "12", "3", "500", "Guild", "1700000000", "order-1", "g1", "Gems", 3,
                6.5, "extra");

        assertEquals("pay OrderInfo{cpOrderID=order-1, goodsName=Gems, count=3, amount=6.5, goodsID=g1,"
                + " extrasParams=extra} for GameRoleInfo{serverID=s1, serverName=Server 1, gameRoleName=Dan,"
                + " gameRoleID=r1, gameUserLevel=12, vipLevel=3, gameBalance=500, partyId=null, partyName=Guild,"
                + " partyRoleId=null, roleCreateTime=1700000000, gameRoleGender=null, gameRolePower=null,"
                + " partyRoleName=null, professionId=null, profession=null, friendlist=null}", lastSdkLog());
        // The stub Payment fails every order, and the app reports that failure with code 50.
        Reports.await("quick_code=50&message=unpaid");
    }

    @Test
    public void exitAsksFirstThenFinishes() throws Exception {
        // The app shows its own exit dialog because the stub QuickSDK.isShowExitDialog returns
        // false.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        assertEquals("是否退出游戏?", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // The negative button only dismisses; idling the main looper runs any posted work before
        // the check that the activity is still running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // exit is called off the main thread, as a JavaScript interface call would be; the looper
        // is then idled so the work it posts can show the dialog.
        Thread pageThread = new Thread(page::exit);
        pageThread.start();
        pageThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Confirming goes through the stub Sdk.exit, whose onSuccess callback is expected to
        // finish the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the newest message logged under the tag QuickSDK, where the stub User and Payment
     * write; it throws if nothing was logged.
     */
    private static String lastSdkLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("QuickSDK");
        return logs.get(logs.size() - 1).msg;
    }
}
