// Stand-in for the Tencent IM SDK (imsdk): a client of the stand-in server's IM service
// (https://mobile.example/im-service/...): login, send, a polling loop for new messages and
// session events, profiles. Callbacks and listeners run on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TIMManager {
    private static final String BASE = "https://mobile.example/im-service/";
    private static final long POLL_INTERVAL_MS = 500;
    private static final TIMManager instance = new TIMManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // One thread for login / send / profile keeps sends in the order they were made.
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TIMManager");
        t.setDaemon(true);
        return t;
    });
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private TIMUserStatusListener userStatusListener;
    private volatile String session;
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * Unlike the SDK, which must be initialised with an app ID first, this stub needs no init and
     * sends the login straight to the HTTP service.
     */
    public void login(final String identifier, final String userSig, final TIMCallBack cb) {
        worker.execute(() -> {
            try {
                JSONObject o = call(new Request.Builder().url(BASE + "login").post(new FormBody.Builder()
                        .add("identifier", identifier == null ? "" : identifier)
                        .add("userSig", userSig == null ? "" : userSig).build()).build());
                String result = o.optString("result");
                if ("1".equals(result)) {
                    final String s = o.getJSONObject("data").getString("session");
                    mainHandler.post(() -> {
                        // A new session starts with no messages.
                        conversations.clear();
                        loginUser = identifier;
                        session = s;
                        startPolling(s);
                        cb.onSuccess();
                    });
                } else if ("2".equals(result)) {
                    mainHandler.post(() -> {
                        cb.onError(70001, o.optString("msg"));
                        statusUserSigExpired();
                    });
                } else {
                    mainHandler.post(() -> cb.onError(70003, o.optString("msg")));
                }
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> cb.onError(6010, String.valueOf(e.getMessage())));
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        // The type argument is ignored in this stub, so conversations are keyed by peer alone,
        // while the SDK keeps C2C and group conversations apart.
        TIMConversation c = conversations.get(peer);
        if (c == null) {
            c = new TIMConversation(peer);
            conversations.put(peer, c);
        }
        return c;
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    void send(final TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String s = session;
        if (s == null) {
            mainHandler.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        // Only the first element is sent and it must be a TIMCustomElem, or the cast throws; the
        // SDK sends every element and supports text, image and other kinds.
        final TIMCustomElem elem = (TIMCustomElem) msg.getElement(0);
        worker.execute(() -> {
            try {
                JSONObject o = call(new Request.Builder().url(BASE + "send").post(new FormBody.Builder()
                        .add("session", s)
                        .add("peer", conversation.getPeer())
                        .add("data", elem.getData() == null ? "" : new String(elem.getData(), StandardCharsets.UTF_8))
                        .add("desc", elem.getDesc() == null ? "" : elem.getDesc()).build()).build());
                if ("1".equals(o.optString("result"))) {
                    final long time = o.getJSONObject("data").optLong("time");
                    mainHandler.post(() -> {
                        msg.sender = loginUser;
                        msg.self = true;
                        msg.time = time;
                        conversation.messages.add(msg);
                        cb.onSuccess(msg);
                    });
                } else {
                    mainHandler.post(() -> cb.onError(6013, o.optString("msg")));
                }
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> cb.onError(6010, String.valueOf(e.getMessage())));
            }
        });
    }

    public void getUsersProfile(final List<String> ids, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        worker.execute(() -> {
            try {
                JSONObject o = call(new Request.Builder().url(HttpUrl.parse(BASE + "profile").newBuilder()
                        .addQueryParameter("ids", TextUtils.join(",", ids)).build()).build());
                if (!"1".equals(o.optString("result"))) {
                    mainHandler.post(() -> cb.onError(6013, o.optString("msg")));
                    return;
                }
                JSONArray arr = o.getJSONArray("data");
                final List<TIMUserProfile> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject p = arr.getJSONObject(i);
                    list.add(new TIMUserProfile(p.optString("userId"), p.optString("faceUrl")));
                }
                mainHandler.post(() -> cb.onSuccess(list));
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> cb.onError(6010, String.valueOf(e.getMessage())));
            }
        });
    }

    private JSONObject call(Request request) throws IOException, JSONException {
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** Polls until this session is replaced, kicked or expired. */
    private void startPolling(final String s) {
        Thread t = new Thread(() -> {
            HttpUrl url = HttpUrl.parse(BASE + "poll").newBuilder().addQueryParameter("session", s).build();
            // The SDK receives messages over its own long-lived connection; this stub instead
            // polls the HTTP service every half second.
            while (s.equals(session)) {
                try {
                    JSONObject o = call(new Request.Builder().url(url).build());
                    String result = o.optString("result");
                    if ("1".equals(result)) {
                        JSONArray arr = o.getJSONObject("data").optJSONArray("messages");
                        if (arr != null && arr.length() > 0) {
                            deliver(s, arr);
                        }
                    } else {
                        mainHandler.post(() -> {
                            if (!s.equals(session)) {
                                return;
                            }
                            session = null;
                            if ("3".equals(result) && userStatusListener != null) {
                                userStatusListener.onForceOffline();
                            } else if ("2".equals(result)) {
                                statusUserSigExpired();
                            }
                        });
                        return;
                    }
                } catch (IOException | JSONException e) {
                    // the server is unreachable for now: try again
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "TIMManager-poll");
        t.setDaemon(true);
        t.start();
    }

    private void deliver(final String s, JSONArray arr) throws JSONException {
        final List<TIMMessage> msgs = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject m = arr.getJSONObject(i);
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(m.optString("data").getBytes(StandardCharsets.UTF_8));
            elem.setDesc(m.optString("desc"));
            TIMMessage msg = new TIMMessage();
            msg.addElement(elem);
            msg.sender = m.optString("from");
            msg.time = m.optLong("time");
            msgs.add(msg);
        }
        mainHandler.post(() -> {
            if (!s.equals(session)) {
                return;
            }
            for (TIMMessage msg : msgs) {
                TIMConversation c = getConversation(TIMConversationType.C2C, msg.getSender());
                c.messages.add(msg);
                c.unread++;
            }
            for (TIMMessageListener l : messageListeners) {
                l.onNewMessages(msgs);
            }
        });
    }

    private void statusUserSigExpired() {
        if (userStatusListener != null) {
            userStatusListener.onUserSigExpired();
        }
    }
}
