// Stand-in for the servers the app reaches: the job site API (service.jobs.example/api), the IM
// business API (mobile.example/im-api), the IM service (mobile.example/im-service), the RongCloud
// service (mobile.example/rong), the Aliyun VOD demo service (demo-vod.cn-shanghai.aliyuncs.com),
// the picture host (pic.jobs.example/upload) and the apk download. One in-JVM server on the
// loopback address, ports 80 (http) and 443 (https), answering from data.json and its own state.
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    private static final String DATA_FILE = "stubs/com/stub/server/data.json";
    private static final String PIC = "http://pic.jobs.example/upload/";
    private static final String SESSION_COOKIE = "IMSESSIONID";
    private static StubServer instance;

    private JSONObject data;
    private Map<String, String> accessTokens;        // issued accessToken -> device
    private Map<String, String> rongTokens;          // RongCloud token -> user id
    private Map<String, String> rongSessions;        // Rong session -> user id
    private List<JSONObject> rongMessages;
    private Map<String, JSONObject> chatSessions;    // joinChat cookie -> {key, type, user, peer}
    private Map<String, JSONObject> chatStates;      // chat key -> collects, application, bookings...
    private Map<String, JSONObject> sigs;            // userSig -> {id, expires}
    private Map<String, JSONObject> imSessions;      // IM session -> {id, expires, kicked}
    private Map<String, Long> imCursors;             // user id -> last seq handed out by poll
    private List<JSONObject> imMessages;
    private Map<String, Long> stsTokens;             // SecurityToken -> expiry (ms)
    private Map<String, String> stsKeys;             // SecurityToken -> the AccessKeyId issued with it
    private Map<String, JSONObject> videos;
    private Map<String, byte[]> pictures;
    private long seq, roomId;

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (instance != null || System.getProperty("stub.server.running") != null) {
            return;
        }
        final StubServer server = new StubServer();
        final Exception[] failure = new Exception[1];
        // Started from a daemon thread, so the server's threads never keep the JVM alive.
        Thread starter = new Thread(() -> {
            try {
                server.load();
                server.listen();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stand-in server did not start", failure[0]);
        }
        instance = server;
        System.setProperty("stub.server.running", "true");
    }

    /** For tests: the live data.json settings (sigSeconds, stsSeconds, version, ...). */
    public static synchronized JSONObject settings() {
        start();
        return instance.data;
    }

    /** For tests: reloads data.json and forgets all state. */
    public static synchronized void reset() throws IOException {
        start();
        synchronized (instance) {
            instance.load();
        }
    }

    private void load() throws IOException {
        data = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        accessTokens = new HashMap<>();
        rongTokens = new HashMap<>();
        rongSessions = new HashMap<>();
        rongMessages = new ArrayList<>();
        chatSessions = new HashMap<>();
        chatStates = new HashMap<>();
        sigs = new HashMap<>();
        imSessions = new HashMap<>();
        imCursors = new HashMap<>();
        imMessages = new ArrayList<>();
        stsTokens = new HashMap<>();
        stsKeys = new HashMap<>();
        videos = new HashMap<>();
        pictures = new HashMap<>();
        seq = 0;
        roomId = 1000;
        for (Object o : data.getJSONArray("rongMessages")) {
            rongMessages.add(new JSONObject().fluentPutAll((JSONObject) o).fluentPut("seq", ++seq));
        }
        for (Object o : data.getJSONArray("videos")) {
            videos.put(((JSONObject) o).getString("videoId"), new JSONObject().fluentPutAll((JSONObject) o));
        }
        for (Map.Entry<String, Object> e : data.getJSONObject("pictures").entrySet()) {
            pictures.put(e.getKey(), Base64.getDecoder().decode((String) e.getValue()));
        }
    }

    private void listen() throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
        http.createContext("/", this);
        http.setExecutor(pool);
        SSLContext ssl = sslContext();
        if (ssl != null) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this);
            https.setExecutor(pool);
            https.start();
        } else {
            System.err.println("StubServer: no stub.keystore (or javax.net.ssl.trustStore) set, https is off");
        }
        http.start();
    }

    // Conscrypt's TLS when it is installed (Robolectric puts it first), else the JDK's.
    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore", System.getProperty("javax.net.ssl.trustStore"));
        if (path == null) {
            return null;
        }
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex);
            synchronized (this) {
                reply = route(req);
            }
        } catch (Exception e) {
            reply = json(500, err("0", String.valueOf(e)));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private Reply route(Request q) {
        String p = q.path;
        if (p.startsWith("/api/")) {
            return json(200, site(p.substring(5), q));
        } else if (p.startsWith("/im-api/")) {
            return imApi(p.substring(8), q);
        } else if (p.startsWith("/im-service/")) {
            return json(200, imService(p.substring(12), q));
        } else if (p.startsWith("/rong/")) {
            return json(200, rong(p.substring(6), q));
        } else if (p.startsWith("/voddemo/")) {
            return vod(p.substring(9), q);
        } else if (p.startsWith("/upload/") && pictures.containsKey(p.substring(8))) {
            return new Reply(200, p.endsWith(".png") ? "image/png" : "image/jpeg", pictures.get(p.substring(8)));
        } else if (p.equals("/download/" + apkName())) {
            // The package's content is the version it was published as.
            return new Reply(200, "application/vnd.android.package-archive",
                    data.getJSONObject("version").toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        return json(404, err("0", "not found: " + p));
    }

    // ---- job site API (http://service.jobs.example/api/...)

    private JSONObject site(String op, Request q) {
        switch (op) {
            case "auth/getAccessToken": {
                if (!data.getString("appId").equals(q.p("appid")) || !data.getString("appSecret").equals(q.p("appSecret"))) {
                    return err("0", "appid或appSecret错误");
                }
                String token = newId();
                accessTokens.put(token, q.p("device"));
                return new JSONObject().fluentPut("result", "1").fluentPut("accessToken", token);
            }
            case "sapi/getVersion": {
                // The update answer names the apk that gets installed, so it is served over https only.
                if (!q.secure) {
                    return err("0", "https only");
                }
                if (!accessTokens.containsKey(q.p("accessToken")) && user("token", q.p("accessToken")) == null) {
                    return err("0", "accessToken无效");
                }
                JSONObject v = new JSONObject().fluentPutAll(data.getJSONObject("version"));
                return ok(v.fluentPut("apkUrl", "https://service.jobs.example/download/" + apkName()));
            }
            case "account/auth/RongCloud/getToken": {
                JSONObject u = user("token", q.p("token"));
                if (u == null) {
                    return err("0", "请先登录");
                }
                String token = newId();
                rongTokens.put(token, u.getString("id"));
                return ok(new JSONObject().fluentPut("token", token).fluentPut("userId", u.getString("id"))
                        .fluentPut("uportrait", u.getString("avatar")).fluentPut("username", u.getString("name")));
            }
            case "v2/realip":
                return ok(new JSONObject().fluentPut("ip", q.remote));
            case "account/sapi/iMessage/getConversationUserList": {
                JSONObject u = user("token", q.p("token"));
                if (u == null) {
                    return err("0", "请先登录");
                }
                JSONArray list = new JSONArray();
                for (JSONObject c : conversations(u.getString("id"))) {
                    JSONObject peer = user("id", c.getString("targetId"));
                    list.add(new JSONObject().fluentPut("targetId", c.getString("targetId"))
                            .fluentPut("name", peer == null ? null : peer.getString("name"))
                            .fluentPut("portrait", peer == null ? "" : peer.getString("avatar")));
                }
                return ok(list);
            }
        }
        return err("0", "unknown api: " + op);
    }

    private String apkName() {
        return "jobs-" + data.getJSONObject("version").getIntValue("newVersion") + ".apk";
    }

    // ---- RongCloud (https://mobile.example/rong/...)

    private JSONObject rong(String op, Request q) {
        if (op.equals("connect")) {
            String uid = rongTokens.get(q.p("token"));
            if (uid == null) {
                return err("0", "token incorrect");
            }
            String session = newId();
            rongSessions.put(session, uid);
            return ok(new JSONObject().fluentPut("userId", uid).fluentPut("session", session));
        }
        String uid = rongSessions.get(q.p("session"));
        if (uid == null) {
            return err("0", "not connected");
        }
        String peer = q.p("targetId");
        switch (op) {
            case "conversations":
                return ok(conversations(uid));
            case "messages": {
                JSONArray list = new JSONArray();
                for (JSONObject m : rongMessages) {
                    boolean in = uid.equals(m.getString("to")) && peer.equals(m.getString("from"));
                    if (in || uid.equals(m.getString("from")) && peer.equals(m.getString("to"))) {
                        if (in) {
                            m.put("read", true);
                        }
                        list.add(m);
                    }
                }
                return ok(list);
            }
            case "send": {
                if (q.p("content").isEmpty() || user("id", peer) == null) {
                    return err("0", "empty message or unknown target");
                }
                JSONObject m = new JSONObject().fluentPut("seq", ++seq).fluentPut("from", uid).fluentPut("to", peer)
                        .fluentPut("content", q.p("content")).fluentPut("time", now());
                rongMessages.add(m);
                return ok(m);
            }
        }
        return err("0", "unknown rong api: " + op);
    }

    // The user's conversations, newest first: targetId, unreadCount, latestMessage, sentTime.
    private List<JSONObject> conversations(String uid) {
        Map<String, JSONObject> byPeer = new LinkedHashMap<>();
        for (JSONObject m : rongMessages) {
            boolean in = uid.equals(m.getString("to"));
            if (!in && !uid.equals(m.getString("from"))) {
                continue;
            }
            JSONObject c = byPeer.computeIfAbsent(m.getString(in ? "from" : "to"),
                    k -> new JSONObject().fluentPut("targetId", k).fluentPut("unreadCount", 0));
            c.put("latestMessage", m.getString("content"));
            c.put("sentTime", m.getLongValue("time"));
            if (in && !m.getBooleanValue("read")) {
                c.put("unreadCount", c.getIntValue("unreadCount") + 1);
            }
        }
        List<JSONObject> list = new ArrayList<>(byPeer.values());
        list.sort((a, b) -> Long.compare(b.getLongValue("sentTime"), a.getLongValue("sentTime")));
        return list;
    }

    // ---- IM business API (https://mobile.example/im-api/...)

    private Reply imApi(String op, Request q) {
        String join = "to/jion/chat/new/";
        if (op.startsWith(join)) {
            String[] parts = op.substring(join.length()).split("/", 2);
            JSONObject chat = find(data.getJSONArray("chats"), "key", parts.length > 1 ? parts[1] : "");
            if (chat == null) {
                return json(200, err("0", "聊天不存在或已失效"));
            }
            String side = "1".equals(parts[0]) ? "person" : "2".equals(parts[0]) ? "corp" : null;
            JSONObject u = user("token", q.p("token"));
            if (u == null || side == null || !u.getString("id").equals(chat.getString(side))) {
                return json(200, err("0", "无权加入该聊天"));
            }
            JSONObject peer = user("id", chat.getString(side.equals("person") ? "corp" : "person"));
            String sig = newId() + newId();
            sigs.put(sig, new JSONObject().fluentPut("id", u.getString("id"))
                    .fluentPut("expires", System.currentTimeMillis() + data.getLongValue("sigSeconds") * 1000));
            String cookie = newId();
            chatSessions.put(cookie, new JSONObject().fluentPut("key", chat.getString("key")).fluentPut("type", parts[0])
                    .fluentPut("user", u.getString("id")).fluentPut("peer", peer.getString("id")));
            JSONObject st = state(chat.getString("key"));
            JSONObject ext = new JSONObject().fluentPut("isCollected", st.getIntValue("collect" + parts[0]))
                    .fluentPut("isSendResume", st.getIntValue("isSendResume"))
                    .fluentPut("isProhibit", chat.getIntValue("isProhibit")).fluentPut("bgColor", chat.getString("bgColor"));
            Reply reply = json(200, ok(new JSONObject().fluentPut("fromUserId", u.getString("id"))
                    .fluentPut("fromUserNick", u.getString("name")).fluentPut("toUserId", peer.getString("id"))
                    .fluentPut("toUserNick", peer.getString("name")).fluentPut("sdkAppId", data.getIntValue("sdkAppId"))
                    .fluentPut("userSign", sig).fluentPut("userSignExt", ext)));
            reply.headers.put("Set-Cookie", SESSION_COOKIE + "=" + cookie + "; Path=/");
            return reply;
        }
        JSONObject session = chatSessions.get(q.cookie(SESSION_COOKIE));
        if (session == null) {
            return json(200, err("0", "请先进入聊天"));
        }
        return json(200, business(op.replaceFirst("^im/business/api/admin/", ""), q, session));
    }

    private JSONObject business(String op, Request q, JSONObject s) {
        JSONObject chat = find(data.getJSONArray("chats"), "key", s.getString("key"));
        JSONObject st = state(s.getString("key"));
        boolean corpSide = "2".equals(s.getString("type"));
        JSONObject resume = data.getJSONObject("resumes").getJSONObject(user("id", chat.getString("person")).getString("resume"));
        JSONObject corp = data.getJSONObject("corps").getJSONObject(user("id", chat.getString("corp")).getString("corp"));
        JSONObject position = data.getJSONObject("positions").getJSONObject(chat.getString("position"));
        switch (op) {
            case "set/last/message":
                if (q.p("msgContent").isEmpty()) {
                    return err("0", "消息内容不能为空");
                }
                return ok(new JSONObject().fluentPut("msgContent", q.p("msgContent")));
            case "sensitive/saveSensitiveMessage":
                list(st, "sensitive").add(q.p("msgContent"));
                return ok(new JSONObject().fluentPut("count", list(st, "sensitive").size()));
            case "saveChatVoideSubscribe": {
                if (!corpSide) {
                    return err("0", "仅企业可以预约面试");
                }
                boolean onSite = "1".equals(q.p("type"));
                if (q.p("interTime").isEmpty()) {
                    return err("0", "请选择面试时间");
                }
                if (onSite && q.p("address").isEmpty()) {
                    return err("0", "请填写面试地址");
                }
                imMessage(s.getString("user"), s.getString("peer"), "custom_wen", "<p class=\"name\">"
                        + position.getString("cca113") + " 面试邀请</p><p class=\"normalColor\">面试时间：" + q.p("interTime")
                        + "</p><p class=\"borderBtm\">" + (onSite ? "现场面试：" + q.p("address") : "视频面试")
                        + "</p><p class=\"ccc\">联系人：" + q.p("name") + "</p>");
                return ok(new JSONObject());
            }
            case "saveChatInterViewResult": {
                String[] names = {"", "通过", "待定", "不通过"};
                int status = q.p("status").matches("[123]") ? Integer.parseInt(q.p("status")) : 0;
                if (!corpSide || status == 0) {
                    return err("0", corpSide ? "请选择面试结果" : "仅企业可以评价面试");
                }
                imMessage(s.getString("user"), s.getString("peer"), "rate", "<div class=\"bold\">面试结果：" + names[status]
                        + "</div>" + q.p("apprise") + "<img class=\"rateImg\" src=\"static/rated" + status + ".png\"/>");
                return ok(new JSONObject());
            }
            case "saveInterviewRecord":
                if (q.p("startDate").isEmpty()) {
                    return err("0", "请选择面试时间");
                }
                list(st, "interviewRecords").add(q.p("startDate"));
                return ok(new JSONObject().fluentPut("count", list(st, "interviewRecords").size()));
            case "update/frequency":
                // 人才沟通频率: the corp's count of contacts in this chat.
                if (!corpSide) {
                    return err("0", "仅企业可以修改沟通频率");
                }
                st.put("frequency", st.getIntValue("frequency") + 1);
                return ok(new JSONObject().fluentPut("frequency", st.getIntValue("frequency")));
            case "getChatCollectRecord":
                return ok(new JSONObject().fluentPut("isCollected", st.getIntValue("collect" + q.p("type"))));
            case "saveChatCollectAndSyncToBusiness":
            case "cancelChatCollectAndSyncToBusiness": {
                // type 1: the person collects the position; type 2: the corp's talent pool.
                boolean save = op.startsWith("save");
                JSONObject u = user("token", q.p("token"));
                if (u == null || !u.getString("id").equals(s.getString("user")) || !q.p("type").equals(s.getString("type"))) {
                    return err("0", "登录已失效，请重新进入聊天");
                }
                String key = "collect" + q.p("type");
                if ((st.getIntValue(key) == 1) == save) {
                    return err("0", save ? (corpSide ? "已在人才库中" : "已收藏") : (corpSide ? "不在人才库中" : "尚未收藏"));
                }
                st.put(key, save ? 1 : 0);
                return ok(new JSONObject());
            }
            case "job/app/jobApplication": {
                if (corpSide) {
                    return err("0", "仅求职者可以投递简历");
                }
                if (st.getIntValue("isSendResume") == 1) {
                    return err("0", "您已投递过该职位");
                }
                st.put("isSendResume", 1);
                imMessage(s.getString("user"), s.getString("peer"), "custom_ge", resumeCard(resume));
                return ok(new JSONObject().fluentPut("telphone", resume.getJSONObject("personInfo").getString("aae005")));
            }
            case "job/app/getApplicatRecord":
                return ok(new JSONObject().fluentPut("isSendResume", st.getIntValue("isSendResume")));
            case "corp/position/get":
                return ok(new JSONObject().fluentPut("corp", corp).fluentPut("position", position));
            case "resume/info/get":
                return ok(resume);
            case "send/video/interview":
                return ok(new JSONObject().fluentPut("roomId", ++roomId));
            case "sign/out":
                chatSessions.remove(q.cookie(SESSION_COOKIE));
                return ok(new JSONObject());
            case "getInterviewInfo":
                return ok(new JSONObject().fluentPut("cca113", position.getString("cca113")).fluentPut("aae006", corp.getString("aae006")));
        }
        return err("0", "unknown api: " + op);
    }

    // The resume card the corp side sees (MessageCustomHolder's custom_ge classes).
    private static String resumeCard(JSONObject resume) {
        JSONObject info = resume.getJSONObject("personInfo");
        JSONArray works = resume.getJSONArray("workList");
        JSONObject work = works.isEmpty() ? null : works.getJSONObject(0);
        StringBuilder b = new StringBuilder("<p class=\"bold\">").append(info.getString("aac003")).append("</p>");
        b.append("<p class=\"name\">曾任职：").append(work == null ? "无" : work.getString("aac045")).append("</p>");
        b.append("<p class=\"name\">").append(info.getString("aab301")).append("</p>");
        b.append("<p class=\"name\">求职意向：").append(resume.getJSONObject("resumeInfo").getString("acb216")).append("</p>");
        if (work != null) {
            b.append("<p class=\"normalColor\">工作经历</p><p>").append(work.getString("aae030").split(" ")[0]).append(" -- ")
                    .append(work.getString("aae031").split(" ")[0]).append("</p><p>").append(work.getString("aac0b3")).append("</p>");
        }
        return b.append("<span class=\"normalColor flR\">").append(info.getString("aac038")).append("</span>").toString();
    }

    private JSONObject state(String chatKey) {
        return chatStates.computeIfAbsent(chatKey, k -> new JSONObject());
    }

    private static JSONArray list(JSONObject st, String name) {
        return (JSONArray) st.computeIfAbsent(name, k -> new JSONArray());
    }

    // ---- IM service (https://mobile.example/im-service/...)

    private JSONObject imService(String op, Request q) {
        long t = System.currentTimeMillis();
        if (op.equals("login")) {
            JSONObject sig = sigs.get(q.p("userSig"));
            if (sig == null || !sig.getString("id").equals(q.p("identifier"))) {
                return err("0", "userSig not issued for " + q.p("identifier"));
            }
            if (sig.getLongValue("expires") <= t) {
                return err("2", "userSig expired");
            }
            for (JSONObject other : imSessions.values()) {
                if (other.getString("id").equals(q.p("identifier"))) {
                    other.put("kicked", true);
                }
            }
            String session = newId();
            imSessions.put(session, new JSONObject().fluentPut("id", q.p("identifier")).fluentPut("expires", sig.get("expires")));
            return ok(new JSONObject().fluentPut("session", session));
        }
        if (op.equals("profile")) {
            JSONArray list = new JSONArray();
            for (String id : q.p("ids").split(",")) {
                JSONObject u = user("id", id.trim());
                if (u != null) {
                    list.add(new JSONObject().fluentPut("userId", u.getString("id")).fluentPut("faceUrl", PIC + u.getString("avatar")));
                }
            }
            return ok(list);
        }
        JSONObject s = imSessions.get(q.p("session"));
        if (s == null) {
            return err("0", "not logged in");
        } else if (s.getBooleanValue("kicked")) {
            return err("3", "kicked");
        } else if (s.getLongValue("expires") <= t) {
            return err("2", "userSig expired");
        }
        String uid = s.getString("id");
        if (op.equals("send")) {
            if (user("id", q.p("peer")) == null) {
                return err("0", "unknown peer " + q.p("peer"));
            }
            JSONObject m = imMessage(uid, q.p("peer"), q.p("data"), q.p("desc"));
            return ok(new JSONObject().fluentPut("time", m.get("time")));
        } else if (op.equals("poll")) {
            long from = imCursors.containsKey(uid) ? imCursors.get(uid) : 0;
            JSONArray list = new JSONArray();
            for (JSONObject m : imMessages) {
                if (m.getLongValue("seq") > from && uid.equals(m.getString("to"))) {
                    list.add(m);
                }
            }
            imCursors.put(uid, seq);
            return ok(new JSONObject().fluentPut("messages", list));
        }
        return err("0", "unknown im api: " + op);
    }

    private JSONObject imMessage(String from, String to, String data, String desc) {
        JSONObject m = new JSONObject().fluentPut("seq", ++seq).fluentPut("from", from).fluentPut("to", to)
                .fluentPut("data", data).fluentPut("desc", desc).fluentPut("time", now());
        imMessages.add(m);
        return m;
    }

    // ---- VOD (https://demo-vod.cn-shanghai.aliyuncs.com/voddemo/...)

    private Reply vod(String op, Request q) {
        if (op.equals("CreateSecurityToken")) {
            String token = newId() + newId();
            String keyId = "STS." + newId();
            long expires = System.currentTimeMillis() + data.getLongValue("stsSeconds") * 1000;
            stsTokens.put(token, expires);
            stsKeys.put(token, keyId);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return json(200, new JSONObject().fluentPut("SecurityTokenInfo", new JSONObject()
                    .fluentPut("AccessKeyId", keyId).fluentPut("AccessKeySecret", newId())
                    .fluentPut("SecurityToken", token).fluentPut("Expiration", iso.format(new Date(expires)))));
        }
        // The SecurityToken counts only with the AccessKeyId that was issued with it.
        String token = q.headers.getFirst("X-SecurityToken");
        Long expires = token == null ? null : stsTokens.get(token);
        if (expires == null) {
            return json(403, err("0", "InvalidSecurityToken"));
        } else if (!stsKeys.get(token).equals(q.headers.getFirst("X-AccessKeyId"))) {
            return json(403, err("0", "InvalidAccessKeyId"));
        } else if (expires <= System.currentTimeMillis()) {
            return json(403, err("0", "SecurityTokenExpired"));
        }
        switch (op) {
            case "UploadVideo": {
                if (q.body.length == 0) {
                    return json(400, err("0", "empty video"));
                }
                // The uploaded bytes are dropped and only the duration is kept, so GetVideoInfo
                // can never give the video back, unlike a real VOD upload.
                String id = newId();
                videos.put(id, new JSONObject().fluentPut("duration",
                        q.p("duration").isEmpty() ? 0 : Float.parseFloat(q.p("duration"))));
                return json(200, ok(new JSONObject().fluentPut("videoId", id)));
            }
            case "UploadImage": {
                if (q.body.length == 0) {
                    return json(400, err("0", "empty image"));
                }
                String name = "img" + (++seq) + (q.p("fileName").toLowerCase().endsWith(".png") ? ".png" : ".jpg");
                pictures.put(name, q.body);
                return json(200, ok(new JSONObject().fluentPut("imageUrl", PIC + name)));
            }
            case "GetVideoInfo": {
                JSONObject v = videos.get(q.p("videoId"));
                return v == null ? json(404, err("0", "video not found: " + q.p("videoId"))) : json(200, ok(v));
            }
        }
        return json(404, err("0", "unknown vod api: " + op));
    }

    // ---- helpers

    private JSONObject user(String field, String value) {
        return value == null || value.isEmpty() ? null : find(data.getJSONArray("users"), field, value);
    }

    private static JSONObject find(JSONArray array, String field, String value) {
        for (Object o : array) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("result", "1").fluentPut("data", data);
    }

    private static JSONObject err(String result, String msg) {
        return new JSONObject().fluentPut("result", result).fluentPut("msg", msg);
    }

    private static Reply json(int status, JSONObject body) {
        return new Reply(status, "application/json;charset=UTF-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    // Query and form body parameters, cookies and the raw body of one request.
    private static class Request {
        final String path;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new HashMap<>();
        final String remote;
        final boolean secure;

        Request(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            secure = ex instanceof HttpsExchange;
            headers = ex.getRequestHeaders();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
            parse(ex.getRequestURI().getRawQuery());
            if (!path.startsWith("/voddemo/")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        String cookie(String name) {
            for (String header : headers.getOrDefault("Cookie", new ArrayList<>())) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
            return null;
        }
    }
}
