/*
 * Builds an upload job for collected logs. b() collects logs between from and to into a file under
 * the app's external ".logcache" directory, with maxBytes passed to the collector. c() then queues
 * an upload of that file with url, token and removeAfter, and calls b.sendQueued. b() must finish
 * before c() for a file to be queued.
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

/**
 * Fills logZip from a background step in b() and consumes it in c(); logZip stays null if b() bails out or
 * catches.
 */
class c extends b.b_2 {
    File logZip;
    final b uploader;
    final int maxBytes;
    final Date from;
    final Date to;
    final String url;
    final String token;
    final boolean removeAfter;

    c(b outer, int maxBytes, Date from, Date to, String url, String token, boolean removeAfter) {
        // Binds this inner-class instance to the outer b, as b.b_2 requires.
        outer.super();
        this.uploader = outer;
        this.maxBytes = maxBytes;
        this.from = from;
        this.to = to;
        this.url = url;
        this.token = token;
        this.removeAfter = removeAfter;
    }

    @Override
    public void b() {
        if (!com.xiaomi.channel.commonutils.file.d.d()) {
            return;
        }
        try {
            File cacheDir = new File(this.uploader.context.getExternalFilesDir(null) + "/.logcache");
            cacheDir.mkdirs();
            // The result of mkdirs is ignored, and isDirectory accepts a directory that already
            // existed.
            if (cacheDir.isDirectory()) {
                a collector = new a();
                collector.a(this.maxBytes);
                this.logZip = collector.a(this.uploader.context, this.from, this.to, cacheDir);
            }
        } catch (NullPointerException ignored) {
        }

    }

    @Override
    public void c() {
        if (this.logZip != null && this.logZip.exists()) {
            this.uploader.queue.add(this.uploader.new c(this.url, this.token, this.logZip, this.removeAfter));
        }

        // This is called even when nothing was added to the queue.
        b.sendQueued(this.uploader, 0L);
    }
}
