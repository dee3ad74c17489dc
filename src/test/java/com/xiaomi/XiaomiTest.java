/*
 * Robolectric tests for two background jobs, each driven with faked Android state and checked
 * through what it hands back. The first fakes a connected Wi-Fi network and an ARP-style file,
 * then waits for a JSON report on Host and checks its network fields and device list. The second
 * puts a log file on mocked external storage, starts a local HTTP server that records the token
 * header and zip entry names it receives, and calls b() and then c() on a reflectively built
 * instance of com.xiaomi.push.log.c. Both wait with TestSupport.until, since the results arrive on
 * other threads.
 */
package com.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.dorvatra.modulesapp.TestSupport;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.metoknlp.a_2;
import com.xiaomi.metoknlp.devicediscover.m;
import com.xiaomi.metoknlp.devicediscover.n;
import com.xiaomi.push.log.b;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class XiaomiTest {
    /**
     * A context that implements a_2 and keeps the string passed to a, so the test can poll for it.
     */
    static class Host extends ContextWrapper implements a_2 {
        /**
         * Null until the first report, which is what the test waits on.
         */
        String report;

        Host(Context base) {
            super(base);
        }

        @Override
        public void a(String report) {
            this.report = report;
        }
    }

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void discoveryReportsNetworkDevices() throws Exception {
        // rule: hosts that never answered (zero MAC) are left out
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, but the report is expected to carry it without
        // them.
        shadowOf(wifi).setSSID("\"office\"");
        shadowOf(wifi).setBSSID("aa:aa:aa:aa:aa:01");
        shadowOf(wifi).setMacAddress("aa:aa:aa:aa:aa:02");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.0.2.5"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        m.arpTable = File.createTempFile("arp", null);
        // Three rows: .5 and .7 have real hardware addresses, while .9 has an all-zero one and is
        // expected to be left out, leaving .5 and .7.
        Files.write(m.arpTable.toPath(), ("IP address HW type Flags HW address Mask Device\n192.0.2.5 0x1 0x2 aa:aa:aa:aa:aa:02 * wlan0\n"
                + "192.0.2.7 0x1 0x2 aa:aa:aa:aa:aa:07 * wlan0\n192.0.2.9 0x1 0x0 00:00:00:00:00:00 * wlan0\n").getBytes());
        Host host = new Host(app);
        n.a().a(host);
        n.a().d();
        TestSupport.until(() -> host.report != null);
        JSONObject report = new JSONObject(host.report);
        assertEquals("office aa:aa:aa:aa:aa:01 192.0.2.5 aa:aa:aa:aa:aa:02 192.0.2.5 " + InetAddress.getLoopbackAddress().getHostAddress(),
                report.getString("ssid") + " " + report.getString("apMac") + " " + report.getString("ip") + " "
                + report.getString("mac") + " " + report.getString("self") + " " + report.getString("realIp"));
        List<String> devices = new ArrayList<>();
        for (int i = 0; i < report.getJSONArray("devices").length(); i++) {
            devices.add(report.getJSONArray("devices").getString(i));
        }
        // Sorted, so the assertion does not depend on the order of the devices array.
        devices.sort(null);
        assertEquals(Arrays.asList("192.0.2.5", "192.0.2.7"), devices);
    }

    @Test
    public void logsCollectedAndUploaded() throws Exception {
        // Marks external storage as mounted, so the external files folder can be created and
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File logs = new File(app.getExternalFilesDir(null), "log");
        logs.mkdirs();
        Files.write(new File(logs, "app.log").toPath(), "started".getBytes());
        List<String> got = new ArrayList<>();
        // Port 0 gets a free port from the system; the URL below reads the one actually bound.
        HttpServer sink = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Records the token header first and then every zip entry name, so the expected list is
        // the token followed by file names.
        sink.createContext("/", ex -> {
            got.add(ex.getRequestHeaders().getFirst("token"));
            ZipInputStream zip = new ZipInputStream(ex.getRequestBody());
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                got.add(e.getName());
            }
            // A length of -1 sends the 200 with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        sink.start();
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + sink.getAddress().getPort() + "/log";
        Constructor<?> job = Class.forName("com.xiaomi.push.log.c").getDeclaredConstructors()[0];
        job.setAccessible(true);
        // 1 << 20 is 1048576, and the two dates run from 5000 ms after the epoch to five seconds
        // from now, so a file written moments ago falls between them.
        Object c = job.newInstance(new b(app), 1 << 20, new Date(5000), new Date(System.currentTimeMillis() + 5000), url, "tk1", true);
        // b() runs before c(); getMethod only finds public methods.
        for (String step : new String[]{"b", "c"}) {
            Method method = c.getClass().getMethod(step);
            method.setAccessible(true);
            method.invoke(c);
        }
        // Waits for exactly two entries: the token and one file name.
        TestSupport.until(() -> got.size() == 2);
        sink.stop(0);
        // The zip is expected to hold only app.log, named without its folder.
        assertEquals(Arrays.asList("tk1", "app.log"), got);
    }
}
