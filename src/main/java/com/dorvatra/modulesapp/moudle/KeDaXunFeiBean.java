/*
 * Turns one dictation result in JSON into plain text by joining the first candidate word of every
 * segment.
 */
package com.dorvatra.modulesapp.moudle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析
 */
public class KeDaXunFeiBean {

    /**
     * 拼接听写结果里每个词的第一候选: ws[].cw[0].w
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            // For example, {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} becomes "你好".
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
