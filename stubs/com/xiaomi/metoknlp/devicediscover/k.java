// Stand-in for the Xiaomi metoknlp SDK's real-address query: asks the server which address it sees
// ({"result":"1","data":{"ip":".."}}), puts it in the report and moves the discovery on.
package com.xiaomi.metoknlp.devicediscover;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class k extends AsyncTask<String, Void, String> {
    private final n manager;

    k(n manager) {
        this.manager = manager;
    }

    @Override
    protected String doInBackground(String... urls) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            return "1".equals(answer.optString("result")) ? answer.getJSONObject("data").optString("ip", null) : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String realIp) {
        if (realIp != null && manager.report != null) {
            manager.report.i(realIp);
        }
        manager.c();
    }
}
