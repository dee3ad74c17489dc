package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.metoknlp.a_2;
import com.xiaomi.metoknlp.b_2;

import java.util.ArrayList;
import java.util.HashMap;

public class n {
	private static n i;
	private h f;
	private g c;
	private Context h;
	Object b = new Object();
	int d_3 = 0;
	private static String a;
	d e = new d();
	k g;
	Handler j_2 = new b(this);

	/**
	 * Created lazily on first call, without locking.
	 */
	public static n a() {
		if (i == null) {
			i = new n();
		}
		return i;
	}

	static void access$9500(n manager, HashMap scanResult) {
		manager.a(scanResult);
	}

	@SuppressWarnings("rawtypes")
	private void a(HashMap scanResult) {
		if (scanResult == null)
			return;
		String unknownMac;
		String realMac = j.c(h);
		if (e != null && realMac != null) {
			e.g(realMac);

			if (scanResult.containsKey(realMac)) {
				e.h((String) scanResult.get(realMac));
			}

		}

		unknownMac = j.b(h);
		if (unknownMac != null && scanResult.containsKey(unknownMac)) {
			scanResult.remove(unknownMac);
		}
		if (e != null && scanResult.size() > 0) {
			e.a(new ArrayList(scanResult.values()));
			c();
		}
	}

	private void e() {
		m.a(h, j_2, 0);
	}

	private void f() {

		String ssid = j.d(h);
		String ip = j.a(h, 2);
		String apMac = j.a(h, 1);

		if (ssid != null && ip != null && apMac != null)
			if (e != null) {

				e.a(android.os.Build.MODEL)
						.b(com.xiaomi.metoknlp.a.d.b()).c(ssid)
						.f(ip).e(apMac)
						.a(com.xiaomi.metoknlp.devicediscover.f.a()).b(com.xiaomi.metoknlp.devicediscover.f.b());

			}
	}

	private void g() {

		c();
	}

	private void h() {
		String strResult = null;

		// The result is built only in the final state 4. The context must implement a_2, or the
		// cast throws ClassCastException.
		if (d_3 == 4) {
			if (e != null) {
				strResult = e.a().a().toString();
				((a_2) h).a(strResult);
			}
		}
	}

	private void i() {
		g = new k(this);
		a = b_2.a().e();
		StringBuffer url = new StringBuffer(a);
		url.append("/api/v2/realip");
		g.execute(new String[] { url.toString() });
	}

	public void a(Context ctx) {
		h = ctx;
		f = new h(this);
		c = new g(h);
		c.b();
		c.a(f);/* 开启监听 */


	}

	/**
	 * Stops and releases listeners but leaves d_3 unchanged, so a later start does not restart the
	 * sequence.
	 */
	public void b() {
		if (c != null) {
			c.c();
			c.d();
			c = null;
		}
		f = null;
	}

	void c() {
		if (!b_2.a().f())
			return;
		// Each call advances one step, 0 to 4. State 4 is terminal, so later calls do nothing.
		switch (d_3) {
		case 0:
			d_3 = 1;

			f();

			if (e != null) {

				// start to discover nearby devices.
				e();

			}
			break;
		case 1:
			d_3 = 2;

			g();

			break;
		case 2:
			d_3 = 3;

			i();

			break;
		case 3:
			d_3 = 4;
			// g was set by i() in state 2.
			g.cancel(true);
			g = null;
			h();
			break;
		default:

			break;
		}
	}

	public void d() {
		if (c != null) {
			c.a();
		}
	}
}
