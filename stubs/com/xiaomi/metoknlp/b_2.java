// Stand-in for the Xiaomi metoknlp SDK's settings: the discovery server and whether discovery runs.
package com.xiaomi.metoknlp;

public class b_2 {
    private static b_2 config;

    public static synchronized b_2 a() {
        if (config == null) {
            config = new b_2();
        }
        return config;
    }

    // The server that tells the device its public address (/api/v2/realip).
    public String e() {
        return "http://service.jobs.example";
    }

    public boolean f() {
        return true;
    }
}
