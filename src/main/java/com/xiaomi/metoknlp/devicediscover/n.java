package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.metoknlp.a_2;
import com.xiaomi.metoknlp.b_2;

import java.util.ArrayList;
import java.util.HashMap;

public class n {
	private static n instance;
	private h networkListener;
	private g networkWatcher;
	private Context context;
	Object b = new Object();
	int state = 0;
	private static String server;
	d report = new d();
	k realIpTask;
	Handler handler = new b(this);

	/**
	 * Created lazily on first call, without locking.
	 */
	public static n a() {
		if (instance == null) {
			instance = new n();
		}
		return instance;
	}

	static void onScanResult(n manager, HashMap scanResult) {
		manager.handleScanResult(scanResult);
	}

	@SuppressWarnings("rawtypes")
	private void handleScanResult(HashMap scanResult) {
		if (scanResult == null)
			return;
		String unknownMac;
		String realMac = j.c(context);
		if (report != null && realMac != null) {
			report.g(realMac);

			if (scanResult.containsKey(realMac)) {
				report.h((String) scanResult.get(realMac));
			}

		}

		unknownMac = j.b(context);
		if (unknownMac != null && scanResult.containsKey(unknownMac)) {
			scanResult.remove(unknownMac);
		}
		if (report != null && scanResult.size() > 0) {
			report.a(new ArrayList(scanResult.values()));
			c();
		}
	}

	private void discoverDevices() {
		m.a(context, handler, 0);
	}

	private void fillNetworkInfo() {

		String ssid = j.d(context);
		String ip = j.a(context, 2);
		String apMac = j.a(context, 1);

		if (ssid != null && ip != null && apMac != null)
			if (report != null) {

				report.a(android.os.Build.MODEL)
						.b(com.xiaomi.metoknlp.a.d.b()).c(ssid)
						.f(ip).e(apMac)
						.a(com.xiaomi.metoknlp.devicediscover.f.a()).b(com.xiaomi.metoknlp.devicediscover.f.b());

			}
	}

	private void afterDiscovery() {

		c();
	}

	private void sendReport() {
		String strResult = null;

		// The result is built only in the final state 4. The context must implement a_2, or the
		// cast throws ClassCastException.
		if (state == 4) {
			if (report != null) {
				strResult = report.a().a().toString();
				((a_2) context).a(strResult);
			}
		}
	}

	private void fetchRealIp() {
		realIpTask = new k(this);
		server = b_2.a().e();
		StringBuffer url = new StringBuffer(server);
		url.append("/api/v2/realip");
		realIpTask.execute(new String[] { url.toString() });
	}

	public void a(Context ctx) {
		context = ctx;
		networkListener = new h(this);
		networkWatcher = new g(context);
		networkWatcher.b();
		networkWatcher.a(networkListener);/* 开启监听 */


	}

	/**
	 * Stops and releases listeners but leaves state unchanged, so a later start does not restart the
	 * sequence.
	 */
	public void b() {
		if (networkWatcher != null) {
			networkWatcher.c();
			networkWatcher.d();
			networkWatcher = null;
		}
		networkListener = null;
	}

	void c() {
		if (!b_2.a().f())
			return;
		// Each call advances one step, 0 to 4. State 4 is terminal, so later calls do nothing.
		switch (state) {
		case 0:
			state = 1;

			fillNetworkInfo();

			if (report != null) {

				// start to discover nearby devices.
				discoverDevices();

			}
			break;
		case 1:
			state = 2;

			afterDiscovery();

			break;
		case 2:
			state = 3;

			fetchRealIp();

			break;
		case 3:
			state = 4;
			// realIpTask was set by fetchRealIp() in state 2.
			realIpTask.cancel(true);
			realIpTask = null;
			sendReport();
			break;
		default:

			break;
		}
	}

	public void d() {
		if (networkWatcher != null) {
			networkWatcher.a();
		}
	}
}
