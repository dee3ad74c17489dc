// Stand-in for the Xiaomi metoknlp SDK's finished discovery report.
package com.xiaomi.metoknlp.devicediscover;

import org.json.JSONObject;

public class l {
    private final JSONObject json;

    l(JSONObject json) {
        this.json = json;
    }

    public JSONObject a() {
        return json;
    }
}
