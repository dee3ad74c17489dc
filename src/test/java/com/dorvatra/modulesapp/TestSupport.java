/*
 * Static helpers shared by the Robolectric tests. Network callbacks arrive from OkHttp threads and
 * are posted to the paused main looper, so until alternates sleeping with idling it. answered
 * builds on until to wait for the OkHttpUtils dispatcher to empty. bridge and lastLoaded reach
 * MainActivity's home WebView through its Robolectric shadow.
 */
package com.dorvatra.modulesapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.stub.server.StubServer;
import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared by the tests: the stand-in server, waiting for real network threads, and the page's bridge. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server (once per JVM) with fresh data and state. */
    public static void server() throws Exception {
        StubServer.reset();
        // ButterKnife's click debounce re-enables through a main-looper message that a test's end drops.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, hence the null target; setting it to true lets the first click of
        // the next test through.
        enabled.setBoolean(null, true);
    }

    /** Network answers arrive on real threads: sleep, then run the main looper, until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, before the assertion below fails with
        // its message.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Runs everything posted so far, including callbacks the network threads queued during
            // the sleep.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Moves the main looper's clock on by ms, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks the view with this id, then runs what the click posted. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's HTTP calls came back and their callbacks ran (also at a test's end, so that none lands in the next). */
    public static void answered() throws InterruptedException {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // Both checks are needed, because a call can finish on its thread while its callback is
        // still queued on the looper.
        until(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Posts a form of name, value pairs to a stand-in server URL, as another user's client would; the JSON answer. */
    public static JSONObject post(String url, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // params must alternate name and value; an odd count would index past the end of the
        // array.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // Uses a fresh OkHttpClient rather than the app's, so these calls never count in
        // answered(); the try block closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Calls a method of the object MainActivity adds to its WebView as "android", as the page does. */
    public static Object bridge(MainActivity activity, String method, Object... args) throws Exception {
        WebView web = activity.findViewById(R.id.home_web);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // Matches only by name and argument count, so with overloads of equal arity the first one
        // getMethods lists wins. setAccessible lets the call through when the bridge's class
        // itself is not public.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** The last URL or javascript: call the home WebView was given. */
    public static String lastLoaded(MainActivity activity) {
        WebView web = activity.findViewById(R.id.home_web);
        return shadowOf(web).getLastLoadedUrl();
    }
}
