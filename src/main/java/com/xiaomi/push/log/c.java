package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

/**
 * Fills a from a background step in b() and consumes it in c(); a stays null if b() bails out or
 * catches.
 */
class c extends b.b_2 {
    File a;
    final b h;
    final int b_3;
    final Date c;
    final Date d_3;
    final String e;
    final String f;
    final boolean g;

    c(b outer, int i, Date date, Date date2, String str, String str2, boolean z) {
        outer.super();
        this.h = outer;
        this.b_3 = i;
        this.c = date;
        this.d_3 = date2;
        this.e = str;
        this.f = str2;
        this.g = z;
    }

    @Override
    public void b() {
        if (!com.xiaomi.channel.commonutils.file.d.d()) {
            return;
        }
        try {
            // The cache folder sits beside the app's external files directory; mkdirs' result is
            // ignored because isDirectory covers both new and existing folders.
            File cacheDir = new File(this.h.b_3.getExternalFilesDir((String) null) + "/.logcache");
            cacheDir.mkdirs();
            if (cacheDir.isDirectory()) {
                a collector = new a();
                collector.a(this.b_3);
                this.a = collector.a(this.h.b_3, this.c, this.d_3, cacheDir);
            }
        } catch (NullPointerException ignored) {
        }

    }

    @Override
    public void c() {
        // Only an existing file is queued; the call below runs either way.
        if (this.a != null && this.a.exists()) {
            this.h.a.add(this.h.new c(this.e, this.f, this.a, this.g));
        }

        b.access$9400(this.h, 0L);
    }
}
