/*
 * Drives MainActivity under Robolectric against StubServer. The tests cover the startup token and
 * version check, the update and forced-update dialogs, permission denial, WebView URL routing, the
 * file chooser and the back key. They also cover the page bridge methods that open video screens
 * or report location. setUp resets the server and tearDown waits for outstanding HTTP calls, so no
 * answer lands in another test. The start helper returns a resumed activity after discarding its
 * first started intent, so later getNextStartedActivity calls see only what a test triggers.
 */
package com.dorvatra.modulesapp;

import static com.dorvatra.modulesapp.TestSupport.answered;
import static com.dorvatra.modulesapp.TestSupport.bridge;
import static com.dorvatra.modulesapp.TestSupport.lastLoaded;
import static com.dorvatra.modulesapp.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorvatra.modulesapp.aliyunvideo.view.VideoActivity;
import com.dorvatra.modulesapp.base.MyApplication;
import com.dorvatra.modulesapp.utils.SharedPreferencesUtil;
import com.dorvatra.modulesapp.view.DanBoActivity;
import com.stub.server.StubServer;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric's application cast to MyApplication; tests set app_type and reach
     * mLocationClient through it, and pref reads its preferences.
     */
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, so the first test can check that the token step stores it as
        // app_device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-01");
    }

    @After
    public void tearDown() throws Exception {
        // Without this wait, a late callback could show a dialog or write preferences during the
        // next test.
        answered();
    }

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(a).getNextStartedActivity(); // the permission request
        return a;
    }

    /**
     * Uses "" as the default, so a key that was never written compares equal to "", as the
     * saved-token test relies on.
     */
    private Object pref(String key) {
        return SharedPreferencesUtil.getData(app, key, "");
    }

    private Dialog updateDialog() throws InterruptedException {
        // The version check answers on an OkHttp thread, so this polls; it returns whichever
        // dialog is latest, which these tests treat as the update dialog.
        until(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals text exactly.
     * It returns null when nothing matches, which the forced-update test uses to prove a button is
     * absent.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test in the loop condition makes a leaf view skip the loop without a
        // separate branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void startGetsTokenChecksVersionAndAsksPermissions() throws Exception {
        MainActivity a = start();
        // Without setting app_type the activity loads the user home page; the corp test sets it to
        // "2" and gets the corp path.
        assertEquals("http://mobile.jobs.example/android/user/#/home", lastLoaded(a));
        // By the time the update dialog is up, the token step has stored app_device and app_token,
        // which the next lines check.
        updateDialog();
        assertEquals("dev-01", pref("app_device"));
        assertFalse(((String) pref("app_token")).isEmpty());
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(1000, req.requestCode);
        int[] denied = new int[req.requestedPermissions.length];
        // -1 is PackageManager.PERMISSION_DENIED, so every requested permission is reported as
        // denied.
        Arrays.fill(denied, -1);
        a.onRequestPermissionsResult(1000, req.requestedPermissions, denied);
        // The denial dialog is an androidx AlertDialog, not the platform one, hence the cast; its
        // positive button leads to this app's details settings.
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted, so the looper must run before the settings intent is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dorvatra.modulesapp", settings.getDataString());
        // Once every permission is granted, a fresh start requests none, so its last requested
        // permission stays null.
        shadowOf(app).grantPermissions(req.requestedPermissions);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void savedTokenGoesStraightToVersionCheckRefusedTokenShowsNothing() throws Exception {
        // A stored token skips the token request: app_device stays unset while the update dialog
        // still appears.
        SharedPreferencesUtil.saveData(app, "app_token", "tk-u1001-5e8c2a");
        start();
        updateDialog();
        assertEquals("tk-u1001-5e8c2a", pref("app_token"));
        assertEquals("", pref("app_device"));
        // Clears the dialog record so the null check below sees only what the second start shows.
        ShadowDialog.reset();
        SharedPreferencesUtil.saveData(app, "app_token", "forged");
        start();
        // A token the server refuses ends startup without a dialog; answered() lets any pending
        // call come back before the check.
        answered();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateDialogDownloadsApkForcedCannotBeDismissed() throws Exception {
        start();
        Dialog d = updateDialog();
        View root = d.getWindow().getDecorView();
        // Both strings come from StubServer's version settings: the dialog's title and its release
        // notes.
        assertNotNull(find(root, "发现新版本：2示例招聘网"));
        assertNotNull(find(root, "1.视频简历支持重新录制\n2.修复已知问题"));
        // Clicking dismisses the dialog and starts the APK download on a network thread.
        find(root, "升级").performClick();
        assertFalse(d.isShowing());
        // The install intent is started from the application context once the download ends, so it
        // is polled on the application's shadow rather than the activity's.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A nonzero length shows that the download wrote bytes into the external cache file.
        assertTrue(new File(app.getExternalCacheDir(), "app2.apk").length() > 0);
        // Changing forceUpdate in the server settings turns the next version answer into a forced
        // update.
        StubServer.settings().getJSONObject("version").put("forceUpdate", "1");
        ShadowDialog.reset();
        start();
        Dialog forced = updateDialog();
        View froot = forced.getWindow().getDecorView();
        // The forced dialog has no cancel button, and the back press on the next line must not
        // close it.
        assertNull(find(froot, "取消"));
        forced.onBackPressed();
        find(froot, "升级").performClick();
        // After the click, the forced dialog stays open and shows an install button once the
        // download ends.
        until(() -> find(froot, "安装") != null);
        assertTrue(forced.isShowing());
    }

    @Test
    public void noNewerVersionNoDialog() throws Exception {
        // With newVersion set to 1 no dialog appears. Waiting for the token first makes sure
        // startup has reached the version call before answered() settles it.
        StubServer.settings().getJSONObject("version").put("newVersion", 1);
        start();
        until(() -> !((String) pref("app_token")).isEmpty());
        answered();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void corpPagesStayOtherLinksOpenBrowserChooser() throws Exception {
        // app_type is read when the activity starts; "2" selects the corp home page.
        app.app_type = "2";
        MainActivity a = start();
        assertEquals("http://mobile.jobs.example/android/corp/#/", lastLoaded(a));
        WebView web = a.findViewById(R.id.home_web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String corp = "http://mobile.jobs.example/android/corp/#/job/3001";
        // A URL under the corp prefix loads in the WebView itself, and the method returns true.
        assertTrue(client.shouldOverrideUrlLoading(web, corp));
        assertEquals(corp, lastLoaded(a));
        String other = "http://www.example.com/news";
        // Any other URL leaves the WebView; with no activity able to view it, only a toast appears
        // and nothing is started.
        client.shouldOverrideUrlLoading(web, other);
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowToast.reset();
        // The corp prefix appearing later in the URL, here in the query, still counts as outside,
        // and the WebView keeps the corp page.
        client.shouldOverrideUrlLoading(web, "http://www.example.com/?from=http://mobile.jobs.example/android/corp/");
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        assertEquals(corp, lastLoaded(a));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Registering a resolver for VIEW on that URL gives the package manager a browser, so the
        // next attempt starts a chooser wrapping that VIEW intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(other)), browser);
        client.shouldOverrideUrlLoading(web, other);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(other, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertEquals(corp, lastLoaded(a));
    }

    @Test
    public void fileChooserHandsPickedUrisToPage() throws Exception {
        MainActivity a = start();
        WebView web = a.findViewById(R.id.home_web);
        // A one-element array, so the lambda can store the value the callback receives.
        Uri[][] got = new Uri[1][];
        Uri one = Uri.parse("content://media/1");
        Uri two = Uri.parse("content://media/2");
        // Three rounds: a single data URI, ClipData with two items, and a cancelled pick with no
        // intent.
        Intent[] picks = {new Intent().setData(one), new Intent(), null};
        ClipData clip = ClipData.newRawUri("", one);
        clip.addItem(new ClipData.Item(two));
        picks[1].setClipData(clip);
        Uri[][] want = {{one}, {one, two}, null};
        for (int i = 0; i < 3; i++) {
            // Reset to an empty array each round, so a null passed to the callback differs from no
            // call at all.
            got[0] = new Uri[0];
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null));
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            // The chooser wraps a GET_CONTENT request.
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) r.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            // Round three answers RESULT_CANCELED with a null intent, which must reach the page as
            // null.
            shadowOf(a).receiveResult(r.intent, i < 2 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, picks[i]);
            assertArrayEquals(want[i], got[0]);
        }
    }

    @Test
    public void backGoesBackElseQuitDialogClearsAndFinishes() throws Exception {
        MainActivity a = start();
        WebView web = a.findViewById(R.id.home_web);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(web).setCanGoBack(true);
        // With history, back goes back one page and is consumed without a dialog.
        assertTrue(a.dispatchKeyEvent(back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(web).setCanGoBack(false);
        // With no history, back down then up shows a quit dialog instead of finishing.
        a.dispatchKeyEvent(back);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        // tv_concle closes the dialog and leaves the activity running.
        quit.findViewById(R.id.tv_concle).performClick();
        assertFalse(quit.isShowing() || a.isFinishing());
        CookieManager.getInstance().setCookie("http://mobile.jobs.example", "sid=1");
        a.dispatchKeyEvent(back);
        // Confirming with tv_queren clears cookies and the WebView cache and then finishes; the
        // cookie set above proves the clearing.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_queren).performClick();
        assertNull(CookieManager.getInstance().getCookie("http://mobile.jobs.example"));
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertTrue(a.isFinishing());
        MainActivity b = start();
        // The page can also finish the activity directly through the bridge's one-argument concle
        // method.
        bridge(b, "concle", "");
        assertTrue(b.isFinishing());
    }

    @Test
    public void goVideoResultsReachPage() throws Exception {
        MainActivity a = start();
        String info = "{\"flag\":\"0\",\"main\":{\"name\":\"张伟\"}}";
        // The bridge passes the page's JSON unchanged to VideoActivity as videoInfo and starts it
        // for a result.
        bridge(a, "goVideo", info);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(info, r.intent.getStringExtra("videoInfo"));
        // The result code carries the outcome: GO_VIDEO_CODE with vid and jianli_id becomes a
        // saveVideo call on the page.
        shadowOf(a).receiveResult(r.intent, MainActivity.GO_VIDEO_CODE, new Intent().putExtra("vid", "v77").putExtra("jianli_id", "r1001"));
        assertEquals("javascript:saveVideo('v77','r1001')", lastLoaded(a));
        bridge(a, "goVideo", info);
        r = shadowOf(a).getNextStartedActivityForResult();
        // An empty vid sends nothing, so the last loaded URL is still the earlier saveVideo call.
        shadowOf(a).receiveResult(r.intent, MainActivity.GO_VIDEO_CODE, new Intent().putExtra("vid", "").putExtra("jianli_id", "r1001"));
        assertEquals("javascript:saveVideo('v77','r1001')", lastLoaded(a));
        bridge(a, "goVideo", info);
        r = shadowOf(a).getNextStartedActivityForResult();
        // DELETE_VIDEO_CODE needs no data and becomes a delVideo() call.
        shadowOf(a).receiveResult(r.intent, MainActivity.DELETE_VIDEO_CODE, null);
        assertEquals("javascript:delVideo()", lastLoaded(a));
    }

    @Test
    public void playMicroVideoOpensDanBo() throws Exception {
        MainActivity a = start();
        // playMicroVideo starts DanBoActivity directly, not for a result, passing the JSON as
        // videoInfo.
        bridge(a, "playMicroVideo", "{\"main\":{\"name\":\"李娜\"}}");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DanBoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("{\"main\":{\"name\":\"李娜\"}}", i.getStringExtra("videoInfo"));
    }

    @Test
    public void locationReturnsLatestFix() throws Exception {
        // Kept as a controller so the activity can later go through background and foreground.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Before any fix arrives, location returns the empty string.
        assertEquals("", bridge(a, "location"));
        Address addr = new Address(Locale.CHINA);
        addr.setAddressLine(0, "上海市浦东新区示例路100号");
        // The geocoder inside the application's location client gets its address line from this
        // shadow for any coordinates.
        shadowOf(app.mLocationClient.geocoder).setFromLocation(Arrays.asList(addr));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // Simulating a GPS fix and running the main looper lets the listener store the new
        // location.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject loc = new JSONObject((String) bridge(a, "location"));
        assertEquals(31.2304, loc.getDouble("latitude"), 1e-6);
        assertEquals(121.4737, loc.getDouble("longitude"), 1e-6);
        assertEquals("上海市浦东新区示例路100号", loc.getString("address"));
        // back from the background, the location keeps up
        c.pause().stop().restart().start().resume();
        // The same Location object is changed and simulated again; the new latitude must come
        // through after the lifecycle round trip.
        fix.setLatitude(30.5);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.5, new JSONObject((String) bridge(a, "location")).getDouble("latitude"), 1e-6);
    }
}
