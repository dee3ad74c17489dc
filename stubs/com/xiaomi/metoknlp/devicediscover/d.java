// Stand-in for the Xiaomi metoknlp SDK's discovery report: this device, its Wi-Fi and the devices found.
package com.xiaomi.metoknlp.devicediscover;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class d {
    private String model;
    private String system;
    private String ssid;
    private String ip;
    private String apMac;
    private int sdk;
    private long time;
    private String mac;
    private String ownEntry;
    private String realIp;
    private List<String> devices = new ArrayList<>();

    public d a(String model) {
        this.model = model;
        return this;
    }

    public d b(String system) {
        this.system = system;
        return this;
    }

    public d c(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public d f(String ip) {
        this.ip = ip;
        return this;
    }

    public d e(String apMac) {
        this.apMac = apMac;
        return this;
    }

    public d a(int sdk) {
        this.sdk = sdk;
        return this;
    }

    public d b(long time) {
        this.time = time;
        return this;
    }

    // This device's own MAC.
    public void g(String mac) {
        this.mac = mac;
    }

    // This device's own entry in the scan.
    public void h(String entry) {
        this.ownEntry = entry;
    }

    // The address the server saw.
    void i(String realIp) {
        this.realIp = realIp;
    }

    // The other devices found (their addresses).
    public void a(List<String> devices) {
        this.devices = new ArrayList<>(devices);
    }

    public l a() {
        try {
            JSONObject json = new JSONObject()
                    .put("model", model).put("system", system).put("sdk", sdk).put("time", time)
                    .put("ssid", ssid).put("ip", ip).put("apMac", apMac)
                    .put("mac", mac).put("self", ownEntry).put("realIp", realIp)
                    .put("devices", new JSONArray(devices));
            return new l(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
