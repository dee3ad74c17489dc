/*
 * Keeps cookies for OkHttp, keyed by host and held only in memory, so they last until the process
 * ends. New cookies replace older ones with the same name. Only unexpired cookies that match the
 * request are sent.
 */
package com.dorvatra.modulesapp.tim.http.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 按 host 保存 cookie, 之后同一 host 的请求带上 (joinChat 建立的会话)
 */
public class NovateCookieManger implements CookieJar {
    /**
     * Keyed by host alone, so cookies for one host are shared by all of its paths until matches()
     * filters them.
     */
    private final Map<String, List<Cookie>> cookieStore = new HashMap<>();

    public NovateCookieManger(Context context) {
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Example: stored [a=1, b=2] plus incoming [b=3] gives [a=1, b=3].
        List<Cookie> saved = new ArrayList<>();
        List<Cookie> old = cookieStore.get(url.host());
        if (old != null) {
            // 同名 cookie 由新的替换
            for (Cookie cookie : old) {
                boolean replaced = false;
                for (Cookie newCookie : cookies) {
                    if (newCookie.name().equals(cookie.name())) {
                        replaced = true;
                    }
                }
                if (!replaced) {
                    saved.add(cookie);
                }
            }
        }
        saved.addAll(cookies);
        cookieStore.put(url.host(), saved);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> saved = cookieStore.get(url.host());
        if (saved != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : saved) {
                // Expired cookies are skipped but stay in the store; matches() also checks domain,
                // path and the secure flag.
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
