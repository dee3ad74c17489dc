// Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): an IM client of the stand-in server's
// RongCloud endpoints (https://mobile.example/rong/...). connect() is refused for a token the
// server did not issue. Network work runs on background threads, callbacks on the main thread.
// The chat and conversation list screens are ConversationActivity / ConversationListActivity.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RongIM {
    private static final String BASE_URL = "https://mobile.example/rong/";
    private static final RongIM INSTANCE = new RongIM();
    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "rong-im");
        t.setDaemon(true);
        return t;
    };
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(DAEMON);
    private static final Map<String, UserInfo> USER_CACHE = new HashMap<>();
    private static OkHttpClient http;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    static volatile String session;
    static volatile String userId;

    private OnReceiveUnreadCountChangedListener unreadListener;
    private List<Conversation.ConversationType> unreadTypes;
    private int lastUnread = -1;
    private ScheduledExecutorService unreadPoll;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    /**
     * This only creates the HTTP client, and no app key is read or checked, unlike RongCloud's
     * init, which sets up the SDK with the app's key.
     */
    public static void init(Context context) {
        if (http == null) {
            http = new OkHttpClient();
        }
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Every refusal from the server is reported as RC_CONN_TOKEN_INCORRECT, and every IOException,
     * including an unparseable reply, is reported as RC_NET_UNAVAILABLE; RongCloud gives separate
     * codes for more causes, such as an expired token.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        if (http == null) {
            throw new IllegalStateException("RongIM.init must be called before connect");
        }
        run(() -> {
            try {
                JSONObject r = request("connect", "token", token);
                if (!"1".equals(r.getString("result"))) {
                    onMain(() -> callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
                    return;
                }
                session = r.getJSONObject("data").getString("session");
                userId = r.getJSONObject("data").getString("userId");
                onMain(() -> {
                    callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(userId);
                });
            } catch (IOException e) {
                onMain(() -> callback.onError(RongIMClient.ConnectionErrorCode.RC_NET_UNAVAILABLE));
            }
        });
    }

    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        run(() -> {
            try {
                final List<Conversation> list = conversations();
                onMain(() -> {
                    if (list == null) {
                        callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                    } else {
                        callback.onSuccess(list);
                    }
                });
            } catch (IOException e) {
                onMain(() -> callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE));
            }
        });
    }

    // Reports the total unread count of those types now and whenever it changes.
    public synchronized void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                                    Conversation.ConversationType... types) {
        unreadListener = listener;
        unreadTypes = Arrays.asList(types);
        lastUnread = -1;
        if (unreadPoll == null) {
            unreadPoll = Executors.newSingleThreadScheduledExecutor(DAEMON);
            unreadPoll.scheduleWithFixedDelay(this::checkUnread, 0, 1, TimeUnit.SECONDS);
        }
    }

    private void checkUnread() {
        List<Conversation> list;
        try {
            list = conversations();
        } catch (IOException e) {
            return;
        }
        synchronized (this) {
            if (list == null || unreadListener == null) {
                return;
            }
            int count = 0;
            for (Conversation c : list) {
                if (unreadTypes.contains(c.getConversationType())) {
                    count += c.getUnreadMessageCount();
                }
            }
            if (count != lastUnread) {
                lastUnread = count;
                final OnReceiveUnreadCountChangedListener listener = unreadListener;
                final int total = count;
                onMain(() -> listener.onMessageIncreased(total));
            }
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    /**
     * This only stores the entry, so screens already shown pick up the new name when they next
     * redraw (ConversationActivity on resume or after a send); RongCloud's kit also refreshes the
     * views on screen.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (USER_CACHE) {
            USER_CACHE.put(userInfo.getUserId(), userInfo);
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        start(context, intent);
    }

    // supportedConversation: the types the list shows (value: aggregated or not; all are single here).
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Intent intent = new Intent(context, ConversationListActivity.class);
        intent.putExtra("types", new ArrayList<>(supportedConversation.keySet()));
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Name of a user: the cache, then the provider.
    static String nameOf(String id) {
        UserInfo info;
        synchronized (USER_CACHE) {
            info = USER_CACHE.get(id);
        }
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(id);
            if (info != null && cacheUserInfo) {
                synchronized (USER_CACHE) {
                    USER_CACHE.put(id, info);
                }
            }
        }
        return info == null || info.getName() == null ? id : info.getName();
    }

    // null when the server refuses (not connected).
    static List<Conversation> conversations() throws IOException {
        JSONObject r = request("conversations", "session", session);
        if (!"1".equals(r.getString("result"))) {
            return null;
        }
        List<Conversation> list = new ArrayList<>();
        for (Object o : r.getJSONArray("data")) {
            JSONObject c = (JSONObject) o;
            // Every conversation is built as PRIVATE in this stub, whereas RongCloud reports each
            // conversation's own type (group, discussion, system and so on), so a list or unread
            // listener limited to other types finds nothing here.
            list.add(new Conversation(Conversation.ConversationType.PRIVATE, c.getString("targetId"),
                    c.getIntValue("unreadCount"), c.getString("latestMessage")));
        }
        return list;
    }

    // The messages with targetId (marks them read); null when refused.
    static JSONArray messages(String targetId) throws IOException {
        JSONObject r = request("messages", "session", session, "targetId", targetId);
        return "1".equals(r.getString("result")) ? r.getJSONArray("data") : null;
    }

    static boolean send(String targetId, String content) throws IOException {
        return "1".equals(request("send", "session", session, "targetId", targetId, "content", content).getString("result"));
    }

    private static JSONObject request(String op, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        Request request = new Request.Builder().url(BASE_URL + op).post(form.build()).build();
        try (Response response = http.newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new IOException(e);
        }
    }

    static void run(Runnable task) {
        WORKER.execute(task);
    }

    static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
