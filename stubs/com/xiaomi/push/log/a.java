// Stand-in for the Xiaomi push SDK's log collector: zips the app's log files (<external files>/log)
// changed between two dates into the given folder, up to a size limit.
package com.xiaomi.push.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class a {
    private int maxBytes = Integer.MAX_VALUE;

    // The most log bytes one zip takes.
    void a(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    // The zip, or null when no log falls between the dates.
    File a(Context context, Date from, Date to, File dir) {
        File[] logs = new File(context.getExternalFilesDir(null), "log").listFiles();
        if (logs == null) {
            return null;
        }
        List<File> picked = new ArrayList<>();
        long total = 0;
        for (File log : logs) {
            long changed = log.lastModified();
            if (log.isFile() && changed >= from.getTime() && changed <= to.getTime() && total + log.length() <= maxBytes) {
                picked.add(log);
                total += log.length();
            }
        }
        if (picked.isEmpty()) {
            return null;
        }
        File zip = new File(dir, "log_" + from.getTime() + "_" + to.getTime() + ".zip");
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File log : picked) {
                out.putNextEntry(new ZipEntry(log.getName()));
                try (InputStream in = new FileInputStream(log)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            zip.delete();
            return null;
        }
        return zip;
    }
}
