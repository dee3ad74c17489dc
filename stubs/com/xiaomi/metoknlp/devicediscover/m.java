// Stand-in for the Xiaomi metoknlp SDK's device scan: reads the kernel's neighbour (ARP) table off the
// main thread and hands MAC -> address to the handler.
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class m {
    // The device's neighbour table; a run may point it at another file in the same format.
    public static File arpTable = new File("/proc/net/arp");

    static void a(Context context, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> found = new HashMap<>();
                try (BufferedReader reader = new BufferedReader(new FileReader(arpTable))) {
                    reader.readLine(); // header
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] cols = line.trim().split("\\s+");
                        if (cols.length >= 4) {
                            found.put(cols[3], cols[0]);
                        }
                    }
                } catch (IOException e) {
                    found.clear();
                }
                handler.obtainMessage(what, found).sendToTarget();
            }
        }).start();
    }
}
