/*
 * Robolectric tests of MainActivity's JavaScript bridge. Each test calls a bridge method by name
 * through TestSupport.bridge, against the stub server started in setUp, then checks what the
 * activity does: the activities it starts, the toasts it shows, the page it loads or the script it
 * evaluates in the home WebView. Asynchronous work is awaited with until and idleFor. Activities
 * started for a result are built by hand and their result is fed back with receiveResult, so the
 * chain of activity, result and bridge callback runs in order.
 */
package com.dorvatra.modulesapp;

import static com.dorvatra.modulesapp.TestSupport.bridge;
import static com.dorvatra.modulesapp.TestSupport.idleFor;
import static com.dorvatra.modulesapp.TestSupport.lastLoaded;
import static com.dorvatra.modulesapp.TestSupport.post;
import static com.dorvatra.modulesapp.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvatra.modulesapp.tim.chat.ChatActivity;
import com.dorvatra.modulesapp.utils.SharedPreferencesUtil;
import com.dorvatra.modulesapp.view.ShakeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iflytek.cloud.SpeechRecognizer;
import com.stub.server.StubServer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.ConversationListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * The login argument: a token and a device id, which the first test expects to find stored.
     */
    private static final String U1001 = "{\"token\":\"tk-u1001-5e8c2a\",\"device\":\"dev-t2\"}";
    /**
     * The argument for the goSp calls, carrying the same token plus an api url and a chat url.
     */
    private static final String CHAT = "{\"token\":\"tk-u1001-5e8c2a\",\"apiUrl\":\"https://service.example/api/\","
            + "\"device\":\"d\",\"url\":\"chat-u1001-p3001\"}";
    private MainActivity main;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(main);
        // Activities started while the main activity set itself up are dropped, so each test's
        // getNextStartedActivity sees only what its own bridge calls start.
        shadow.clearNextStartedActivities();
        // Waits until startup has stored a non-empty app_token, so no test begins while that is
        // still pending.
        until(() -> !"".equals(SharedPreferencesUtil.getData(main, "app_token", "")));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.answered();
    }

    private void connect() throws Exception {
        // Logs u1001 in through the bridge and returns once a getMessageCount script has been
        // loaded, i.e. once the page has been given the unread count.
        bridge(main, "rongLogin", U1001);
        until(() -> String.valueOf(lastLoaded(main)).startsWith("javascript:getMessageCount"));
    }

    @Test
    public void rongLoginReportsUnreadAndNamesUsers() throws Exception {
        connect();
        // The count 3 is the sum of the two conversations' unread counts checked below, 1 and 2.
        assertEquals("javascript:getMessageCount('3')", lastLoaded(main));
        // The login stores the token and the device from its argument under app_token and
        // app_device.
        assertEquals("tk-u1001-5e8c2a", SharedPreferencesUtil.getData(main, "app_token", ""));
        assertEquals("dev-t2", SharedPreferencesUtil.getData(main, "app_device", ""));
        bridge(main, "launchIM");
        Intent list = shadow.getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen is built from the intent that launchIM started, since the test runner
        // does not start it by itself.
        ActivityController<ConversationListActivity> screen = Robolectric.buildActivity(ConversationListActivity.class, list).setup();
        // The row container is reached by position: the content view's first child, then its
        // second child, then that child's first child. Any change to the screen's view tree must
        // update this walk.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        // The test waits for both rows before reading them; each row's text begins with a name
        // followed by its unread count in parentheses.
        until(() -> rows.getChildCount() == 2);
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith("海岸物流人事部 (1)"));
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().startsWith("示例科技招聘 (2)"));
        // u1002, outside u1001's list, writes: the row shows the id, not the name looked up last.
        String token = post("http://service.jobs.example/api/account/auth/RongCloud/getToken", "token", "tk-u1002-a41f07")
                .getJSONObject("data").getString("token");
        // A second user connects to the stub messaging service directly and sends u1001 one
        // message.
        String session = post("https://mobile.example/rong/connect", "token", token).getJSONObject("data").getString("session");
        post("https://mobile.example/rong/send", "session", session, "targetId", "u1001", "content", "你好");
        // Pausing and resuming the list screen makes it reload, which brings in the new
        // conversation as a third row at the top.
        screen.pause().resume();
        until(() -> rows.getChildCount() == 3);
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith("u1002 (1)"));
    }

    @Test
    public void launchIMToOpensPrivateChatOnlyWhenConnected() throws Exception {
        // The target's name, user id and avatar, as the page passes them.
        String to = "{\"name\":\"示例科技招聘\",\"userId\":\"c2001\",\"avatar\":\"c2001.png\"}";
        bridge(main, "launchIMTo", to);
        // Before connect, the call only toasts a request to connect first.
        assertEquals("请先连接融云!", ShadowToast.getTextOfLatestToast());
        connect();
        bridge(main, "launchIMTo", to);
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the user id as targetId and the name as title.
        assertEquals("c2001", chat.getStringExtra("targetId"));
        assertEquals("示例科技招聘", chat.getStringExtra("title"));
    }

    @Test
    public void scanQrcodeAsksCameraThenSendsDecodedCode() throws Exception {
        bridge(main, "scanQrcode");
        // Without camera permission, the first call only requests it and starts no activity.
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadow.getNextStartedActivity());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge(main, "scanQrcode");
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // CaptureActivity is built by hand from the started intent; during setup it starts its own
        // camera activity for a result, which is read on the next line.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        // The encoded text holds both a single and a double quote, to check the escaping in the
        // script sent back.
        BitMatrix m = new QRCodeWriter().encode("job-3001 '\"", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The matrix is copied one module per pixel, black for a set module and white for a clear
        // one, giving a 200×200 frame the decoder can read.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // The frame is returned as the "data" extra of a successful camera result, the way an
        // image-capture thumbnail is returned.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", frame));
        assertTrue(capture.isFinishing());
        // CaptureActivity's result code and intent are passed on to the main activity as the scan
        // result.
        shadow.receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The script argument is a double-quoted string: the double quote arrives escaped with a
        // backslash, and the single quote arrives unchanged.
        assertEquals("qrCodeResult(\"job-3001 '\\\"\")", shadowOf((WebView) main.findViewById(R.id.home_web)).getLastEvaluatedJavascript());
    }

    @Test
    public void voiceRecognitionSendsTextAndHidesAnimation() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The punctuation setting is written to the com.voice.recognition preferences before the
        // call.
        main.getSharedPreferences("com.voice.recognition", 0).edit().putString("iat_punc_preference", "1").commit();
        // The stub recognizer will report this phrase.
        SpeechRecognizer.setHeard("I'm here");
        View anim = main.findViewById(R.id.lv_animnation);
        bridge(main, "voiceRecognition");
        // The listening animation must show first; 1500 ms of idle time then lets recognition
        // finish and report its text.
        until(() -> anim.getVisibility() == View.VISIBLE);
        idleFor(1500);
        assertEquals("voiceResult(\"I'm here\")", shadowOf((WebView) main.findViewById(R.id.home_web)).getLastEvaluatedJavascript());
        assertEquals(View.GONE, anim.getVisibility());
    }

    @Test
    public void voiceRecognitionErrorHidesAnimationWithoutResult() throws Exception {
        TextView tips = main.findViewById(R.id.tv_tips);
        // The current page is noted, so the test can show afterwards that no result page was
        // loaded.
        String page = lastLoaded(main);
        bridge(main, "voiceRecognition");
        // Only the tips text is awaited; after 100 ms the animation must be gone and the last
        // loaded page unchanged, so the error path sends no result.
        until(() -> "正在识别...".contentEquals(tips.getText()));
        idleFor(100);
        assertEquals(View.GONE, main.findViewById(R.id.lv_animnation).getVisibility());
        assertEquals(page, lastLoaded(main));
    }

    @Test
    public void sharesLinkTitleDescAndIconToEachPlatform() throws Exception {
        String json = "{\"link\":\"http://mobile.jobs.example/android/user/#/job/p3001\",\"title\":\"Java开发工程师\","
                + "\"desc\":\"示例科技招聘\",\"icon\":\"http://pic.jobs.example/upload/c2001.png\"}";
        // Each pair gives a bridge method and the platform name expected in the chooser title.
        String[][] cases = {{"shareQQ", "QQ"}, {"shareQzone", "QZONE"}, {"shareWeibo", "SINA"},
                {"shareWeChat", "WEIXIN"}, {"shareFriend", "WEIXIN_CIRCLE"}};
        for (String[] c : cases) {
            bridge(main, c[0], json);
            Intent chooser = shadow.getNextStartedActivity();
            // Each share opens a chooser whose title is the fixed prefix plus the platform name.
            assertEquals("分享到" + c[1], chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared text is the title, the description and the link, one per line, in that
            // order.
            assertEquals("Java开发工程师\n示例科技招聘\nhttp://mobile.jobs.example/android/user/#/job/p3001",
                    send.getStringExtra(Intent.EXTRA_TEXT));
            // The icon url is attached as the uri of the first ClipData item.
            assertEquals("http://pic.jobs.example/upload/c2001.png", send.getClipData().getItemAt(0).getUri().toString());
        }
    }

    @Test
    public void signInResultIsToasted() throws Exception {
        bridge(main, "b");
        // idleFor(0) lets the posted result run before the toast is read.
        idleFor(0);
        // Each sign-in call ends with a failure toast naming a platform that isn't installed.
        assertEquals("失败：QQ 未安装", ShadowToast.getTextOfLatestToast());
        bridge(main, "d");
        idleFor(0);
        assertEquals("失败：SINA 未安装", ShadowToast.getTextOfLatestToast());
    }

    // blankj's ToastUtils shows its text in its own view.
    private boolean toasted(String text) {
        // Scans every toast shown so far, not only the latest, and skips toasts without a custom
        // view.
        for (Toast t : shadowOf(main.getApplication()).getShownToasts()) {
            if (t.getView() != null && text.contentEquals(((TextView) t.getView().findViewById(android.R.id.message)).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void goSpUserJoinsChatLogsInAndOpensChat() throws Exception {
        bridge(main, "goSpUser", CHAT);
        // Joining and logging in run asynchronously, so the test waits for any started activity
        // before reading it.
        until(() -> shadow.peekNextStartedActivity() != null);
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // ChatInfo arrives as a Serializable extra under "chatInfo", and its id is u1001.
        assertEquals("u1001", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    @Test
    public void goSpRefusedJoinOrExpiredSignatureShowsMessage() throws Exception {
        // goSpCorp with the same argument is refused by the stub and only shows a toast.
        bridge(main, "goSpCorp", CHAT);
        until(() -> toasted("无权加入该聊天"));
        // A negative signature lifetime makes the next goSpUser fail with a connection-failure
        // toast, and no chat is opened.
        StubServer.settings().put("sigSeconds", -1);
        bridge(main, "goSpUser", CHAT);
        until(() -> toasted("连接失败"));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void shakeResultsLoadNearbyPages() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE));
        // A shadow accelerometer is registered first, so the shake screen has a sensor to listen
        // to.
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accel);
        bridge(main, "goShakeActivity");
        ShadowActivity.IntentForResult go = shadow.getNextStartedActivityForResult();
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class, go.intent).setup().get();
        // A tap on the search button ends the screen with a result that sends the main page to the
        // nearby search page.
        shake.findViewById(R.id.app_shake_search).performClick();
        // Only the result code is passed back; the data intent is null.
        shadow.receiveResult(go.intent, shadowOf(shake).getResultCode(), null);
        assertEquals("http://mobile.jobs.example/android/user/#/nearSearch", lastLoaded(main));
        // A fresh shake screen is built for the second path.
        shake = Robolectric.buildActivity(ShakeActivity.class, go.intent).setup().get();
        // An acceleration of 20 on x, with gravity on z, counts as a shake: the screen finishes,
        // and its result sends the main page to the nearby job list.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{20f, 0f, 9.8f}).build());
        assertTrue(shake.isFinishing());
        shadow.receiveResult(go.intent, shadowOf(shake).getResultCode(), null);
        assertEquals("http://mobile.jobs.example/android/user/#/nearbyJob/nearbyJobList", lastLoaded(main));
    }
}
