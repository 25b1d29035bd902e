/*
 * Stand-in for the app's REST backend, written for this project (not the backend's code).
 * The backend's state: accounts, tokens, SMS codes and everything the endpoints create.
 */
package com.norribex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static com.norribex.stub.server.BackendServer.ApiError;
import static com.norribex.stub.server.BackendServer.obj;
import static com.norribex.stub.server.BackendServer.randomHex;
import static com.norribex.stub.server.BackendServer.sha256Hex;
import static com.norribex.stub.server.BackendServer.str;

public class Store {
    /** Lifetime of an access token; tests may shorten it to see the refresh. */
    public volatile long accessTokenMillis = 2 * 60 * 60 * 1000L;

    final BackendServer server;
    final JsonObject data;
    final AtomicInteger ids = new AtomicInteger(10000);

    /** Public profiles by user id (the app's user shape). */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> passwordHash = new HashMap<>();
    final Map<String, String> userByPhone = new HashMap<>();
    final Map<String, Object[]> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    /** phone|scene -> {code, sentAtMillis} */
    final Map<String, Object[]> smsCodes = new HashMap<>();

    final Map<String, Set<String>> blacklist = new HashMap<>();
    final Map<String, JsonObject> privacy = new HashMap<>();
    /** Whether a screen capture in the user's chats is announced (1) or not (0). */
    final Map<String, Integer> screenCapture = new HashMap<>();
    final Map<String, Integer> poke = new HashMap<>();
    final Map<String, List<JsonObject>> emoticons = new HashMap<>();
    /** Friend ids by user and groups by id (with a "members" id array), from the data file. */
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** Pending group invitations {id, groupId, requesterId, receiverId}, from the data file. */
    final List<JsonObject> groupInvites = new ArrayList<>();
    final Map<String, List<JsonObject>> favs = new HashMap<>();
    final Map<String, Map<String, JsonObject>> chats = new HashMap<>();
    final List<JsonObject> moments = new ArrayList<>();
    final List<JsonObject> complaints = new ArrayList<>();

    final Map<String, JsonObject> subscriptions = new LinkedHashMap<>();
    final Map<String, String> subscriptionOwnerPhone = new HashMap<>();
    final Map<String, Set<String>> followers = new HashMap<>();
    final List<JsonObject> subMessages = new ArrayList<>();
    final Map<String, Integer> updateTimes = new HashMap<>();
    /** subscriptionId|userId -> unread count of a follower; subscriptionId -> unread of the owner */
    final Map<String, Integer> unread = new HashMap<>();

    final Map<String, JsonObject> courses = new LinkedHashMap<>();
    final Map<String, Integer> learnNum = new HashMap<>();
    final Map<String, Set<String>> favCourses = new HashMap<>();
    final Map<String, Long> progress = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Stored objects by key: {bytes, content type}. */
    final Map<String, Object[]> objects = new HashMap<>();

    Store(BackendServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("courses")) {
            courses.put(str(e.getAsJsonObject(), "courseId"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("subscriptions")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            subscriptionOwnerPhone.put(str(s, "id"), str(s, "ownerPhone"));
            s.remove("ownerPhone");
            s.addProperty("userId", "");
            s.addProperty("createTime", now());
            s.addProperty("updateTime", now());
            s.addProperty("status", "NORMAL");
            s.addProperty("followReplyMsg", "");
            s.addProperty("autoReplayMsg", "");
            subscriptions.put(str(s, "id"), s);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            // the app sends the lowercase hex MD5 of the typed password
            addUser(str(u, "id"), str(u, "phone"), Oss.md5(str(u, "password").getBytes(StandardCharsets.UTF_8)).toLowerCase(), str(u, "name"));
            users.get(str(u, "id")).addProperty("gender", str(u, "gender"));
            users.get(str(u, "id")).addProperty("signature", str(u, "signature"));
            ids.set(Math.max(ids.get(), Integer.parseInt(str(u, "id"))));
        }
        for (JsonElement e : data.getAsJsonArray("friendships")) {
            String a = e.getAsJsonArray().get(0).getAsString(), b = e.getAsJsonArray().get(1).getAsString();
            friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
            friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
        }
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("memberCount", g.getAsJsonArray("members").size());
            groups.put(str(g, "id"), g);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---- app versions ----

    /** Publishes a new app version: app/version offers it, and its APK is served at the offered url. */
    public synchronized void releaseVersion(String version) {
        JsonObject v = data.getAsJsonObject("appVersion");
        v.addProperty("version", version);
        v.addProperty("url", "/static/app-" + version + ".apk");
    }

    /** The offered APK's path ("/static/app-1.0.apk"). */
    synchronized String offeredApk() {
        return str(data.getAsJsonObject("appVersion"), "url");
    }

    // ---- accounts and tokens ----

    /** The last SMS code generated for phone and scene, or null. */
    public synchronized String smsCode(String phone, String scene) {
        Object[] sent = smsCodes.get(phone + "|" + scene);
        return sent == null ? null : (String) sent[0];
    }

    /** The id of the account registered with this phone, or null. */
    public synchronized String userId(String phone) {
        return userByPhone.get(phone);
    }

    /** The URLs of the user's emoticons, in their order. */
    public synchronized List<String> emoticons(String userId) {
        List<String> urls = new ArrayList<>();
        for (JsonObject e : listOf(emoticons, userId)) {
            urls.add(str(e, "emoticon"));
        }
        return urls;
    }

    /** The member ids of a group, or null when there is no such group. */
    public synchronized List<String> groupMembers(String groupId) {
        JsonObject g = groups.get(groupId);
        if (g == null) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        g.getAsJsonArray("members").forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    /** When the member's mute in the group ends (epoch millis), or null when not muted. */
    public synchronized Long mutedUntil(String groupId, String userId) {
        JsonObject g = groups.get(groupId);
        JsonObject muted = g == null ? null : g.getAsJsonObject("muted");
        return muted == null || !muted.has(userId) ? null : muted.get(userId).getAsLong();
    }

    /** The user's privacy settings as kept here: friVerify, momentVerify ("1" on) and screenCapture (1 on). */
    public synchronized JsonObject privacyOf(String userId) {
        JsonObject p = privacy.getOrDefault(userId, obj("friVerify", "1", "momentVerify", "0")).deepCopy();
        p.addProperty("screenCapture", screenCapture.getOrDefault(userId, 0));
        return p;
    }

    /** A field of the user's profile (name, gender, portraitUri, signature...), or null for no such user. */
    public synchronized String profile(String userId, String field) {
        JsonObject u = users.get(userId);
        return u == null ? null : str(u, field);
    }

    static String imToken(String userId) {
        return userId + "." + sha256Hex("norribex-im:" + userId);
    }

    static String hash(String userId, String password) {
        return sha256Hex(userId + ":" + password);
    }

    /** A new access and refresh token pair for the user. */
    synchronized JsonObject issueTokens(String userId) {
        String access = randomHex(16);
        String refresh = randomHex(16);
        accessTokens.put(access, new Object[]{userId, System.currentTimeMillis() + accessTokenMillis});
        refreshTokens.put(refresh, userId);
        return obj("accessToken", access, "refreshToken", refresh);
    }

    /** The user of an "Authorization: Bearer ..." header; a missing, unknown or expired token is a 401. */
    synchronized String userOfToken(String header) {
        String token = header == null ? "" : header.replaceFirst("^Bearer\\s+", "");
        Object[] session = accessTokens.get(token);
        if (session == null || (Long) session[1] < System.currentTimeMillis()) {
            throw new ApiError(401, "token invalid or expired", 401);
        }
        return (String) session[0];
    }

    /** Checks an SMS code sent to the phone for the scene (null: any scene). */
    synchronized void checkSms(String phone, String scene, String code) {
        for (Map.Entry<String, Object[]> e : smsCodes.entrySet()) {
            if ((scene == null ? e.getKey().startsWith(phone + "|") : e.getKey().equals(phone + "|" + scene))
                    && e.getValue()[0].equals(code)) {
                return;
            }
        }
        throw new ApiError(50013, "wrong verification code");
    }

    JsonObject user(String userId) {
        JsonObject u = users.get(userId);
        if (u == null) {
            throw new ApiError(40004, "no such user");
        }
        return u;
    }

    synchronized JsonObject createUser(String phone, String password, String nickname) {
        if (userByPhone.containsKey(phone)) {
            throw new ApiError(50020, "this phone number is already registered");
        }
        return addUser(newId(), phone, password, nickname);
    }

    private JsonObject addUser(String id, String phone, String password, String nickname) {
        JsonObject u = obj("id", id, "name", nickname, "portraitUri", "", "bigPortraitUri", "", "phoneNumber", phone,
                "stAccount", "cy" + id, "gender", "male", "userRole", 0, "homepage", "", "signature", "",
                "subscribe", false, "registerStep", nickname.isEmpty() ? 0 : 1);
        users.put(id, u);
        userByPhone.put(phone, id);
        passwordHash.put(id, hash(id, password));
        for (Map.Entry<String, String> e : subscriptionOwnerPhone.entrySet()) {
            if (e.getValue().equals(phone)) {
                subscriptions.get(e.getKey()).addProperty("userId", id);
                u.addProperty("subscribe", true);
            }
        }
        return u;
    }

    /** The subscription the user owns, or null. */
    JsonObject ownSubscription(String userId) {
        for (JsonObject s : subscriptions.values()) {
            if (str(s, "userId").equals(userId)) {
                return s;
            }
        }
        return null;
    }

    JsonObject subscription(String id) {
        JsonObject s = subscriptions.get(id);
        if (s == null) {
            throw new ApiError(60004, "no such subscription");
        }
        return s;
    }

    Set<String> followersOf(String subscriptionId) {
        return followers.computeIfAbsent(subscriptionId, k -> new LinkedHashSet<>());
    }

    /** The ids of the subscription's followers. */
    public synchronized Set<String> followers(String subscriptionId) {
        return new LinkedHashSet<>(followersOf(subscriptionId));
    }

    /** The texts of the private messages between a subscription and a user, oldest first. */
    public synchronized List<String> subscriptionChat(String subscriptionId, String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject m : subMessages) {
            String from = str(m, "senderId"), to = str(m, "receiverId");
            if (str(m, "conversationType").equals("PRIVATE")
                    && (from.equals(subscriptionId) && to.equals(userId) || from.equals(userId) && to.equals(subscriptionId))) {
                out.add(str(m.getAsJsonObject("contentObj"), "content"));
            }
        }
        return out;
    }

    <T> List<T> listOf(Map<String, List<T>> map, String userId) {
        return map.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    JsonObject course(String id) {
        JsonObject c = courses.get(id);
        if (c == null) {
            throw new ApiError(20404, "no such course");
        }
        return c;
    }

    boolean bought(String userId, String courseId) {
        for (JsonObject o : orders.values()) {
            if (str(o, "userId").equals(userId) && str(o, "courseId").equals(courseId)
                    && str(o, "orderState").equals("COMPLETED")) {
                return true;
            }
        }
        return false;
    }

    /** The user's orders as "payType orderState", oldest first. */
    public synchronized List<String> ordersOf(String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (str(o, "userId").equals(userId)) {
                out.add(str(o, "payType") + " " + str(o, "orderState"));
            }
        }
        return out;
    }

    JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }
}
