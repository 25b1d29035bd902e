/*
 * Stand-in for the app's REST backend, written for this project (not the backend's code).
 * The endpoints, area by area, in the JSON shapes the app's models read.
 */
package com.norribex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static com.norribex.stub.server.BackendServer.ApiError;
import static com.norribex.stub.server.BackendServer.GSON;
import static com.norribex.stub.server.BackendServer.obj;
import static com.norribex.stub.server.BackendServer.page;
import static com.norribex.stub.server.BackendServer.str;

final class Api {
    private Api() {
    }

    static void register(BackendServer s) {
        app(s);
        account(s);
        profile(s);
        chatAndFavourites(s);
        friendsAndGroups(s);
        moments(s);
        subscriptions(s);
        courses(s);
        orders(s);
    }

    // ---- app start: version, discover tiles ----

    private static void app(BackendServer s) {
        Store st = s.store;
        s.open("GET", "app/version", r -> {
            JsonObject v = st.data.getAsJsonObject("appVersion");
            boolean newer = compareVersions(str(v, "version"), r.s("version")) > 0;
            return obj("upgrade", newer ? 1 : 0, "forceUpgrade", v.get("forceUpgrade").getAsInt(),
                    "version", str(v, "version"), "url", s.url(str(v, "url")), "upgradeLog", str(v, "upgradeLog"),
                    "needRemind", newer ? 1 : 0);
        });
        s.open("GET", "component/comps", r -> {
            JsonArray modules = new JsonArray();
            JsonArray scene = st.data.getAsJsonObject("comps").getAsJsonArray(r.s("scene").isEmpty() ? "HOME" : r.s("scene"));
            for (JsonElement m : scene == null ? new JsonArray() : scene) {
                JsonObject module = m.getAsJsonObject().deepCopy();
                if (!r.s("module").isEmpty() && !r.s("module").equals(str(module, "moduleName"))) {
                    continue;
                }
                for (JsonElement info : module.getAsJsonArray("moduleInfos")) {
                    info.getAsJsonObject().addProperty("icon", s.url(str(info.getAsJsonObject(), "icon")));
                }
                modules.add(module);
            }
            return obj("modules", modules);
        });
        s.post("device/add", r -> null);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---- SMS, register, login, tokens ----

    private static void account(BackendServer s) {
        Store st = s.store;
        s.open("POST", "msg/sms/send", r -> {
            String key = r.need("phone") + "|" + r.need("scene");
            Object[] last = st.smsCodes.get(key);
            if (last != null && System.currentTimeMillis() - (Long) last[1] < 60_000) {
                throw new ApiError(50011, "a code was sent less than a minute ago");
            }
            String code = String.format("%06d", BackendServer.RANDOM.nextInt(1_000_000));
            st.smsCodes.put(key, new Object[]{code, System.currentTimeMillis()});
            // the stand-in's SMS gateway: the text goes to the log
            System.out.println("SMS to " + r.need("phone") + ": verification code " + code);
            return null;
        });
        s.open("POST", "msg/sms/validate", r -> {
            st.checkSms(r.need("phone"), r.need("scene"), r.need("smsCode"));
            return null;
        });
        s.open("POST", "user/register", r -> {
            String phone = r.need("username");
            // the app's sign-up screens send the code for scene "REGISTER"
            st.checkSms(phone, st.smsCode(phone, "REGISTER") != null ? "REGISTER" : "1", r.need("smsCode"));
            JsonObject u = st.createUser(phone, r.need("password"), r.s("nickname"));
            String id = str(u, "id");
            JsonObject out = st.issueTokens(id);
            out.addProperty("id", id);
            out.addProperty("phone", phone);
            out.addProperty("imToken", Store.imToken(id));
            out.addProperty("registerStep", u.get("registerStep").getAsInt());
            return out;
        });
        s.open("POST", "user/login", r -> {
            String id = st.userByPhone.get(r.need("username"));
            if (id == null || !Store.hash(id, r.need("password")).equals(st.passwordHash.get(id))) {
                throw new ApiError(30001, "wrong account or password");
            }
            JsonObject u = st.user(id);
            JsonObject out = st.issueTokens(id);
            out.addProperty("registerStep", u.get("registerStep").getAsInt());
            out.addProperty("username", str(u, "phoneNumber"));
            out.addProperty("imToken", Store.imToken(id));
            out.addProperty("nickname", str(u, "name"));
            out.addProperty("avatar", str(u, "portraitUri"));
            out.addProperty("userRole", u.get("userRole").getAsInt());
            return out;
        });
        s.open("POST", "user/refresh_token", r -> {
            String id = st.refreshTokens.remove(r.need("refreshToken"));
            if (id == null) {
                throw new ApiError(401, "refresh token invalid", 401);
            }
            return st.issueTokens(id);
        });
        s.post("user/get_token", r -> obj("id", r.userId, "token", Store.imToken(r.userId)));
        s.get("user/register/step", r -> st.user(r.userId).get("registerStep").getAsInt());
        s.post("user/check_phone_available", r -> !st.userByPhone.containsKey(r.need("phone")));
        s.post("user/change_password", r -> {
            if (!Store.hash(r.userId, r.need("oldPassword")).equals(st.passwordHash.get(r.userId))) {
                throw new ApiError(30002, "wrong password");
            }
            st.passwordHash.put(r.userId, Store.hash(r.userId, r.need("newPassword")));
            return null;
        });
        s.open("POST", "user/reset-pwd", r -> {
            String id = st.userByPhone.get(r.need("phone"));
            if (id == null) {
                throw new ApiError(40004, "no such user");
            }
            if (!r.need("password").equals(r.need("confirmPassword"))) {
                throw new ApiError(30003, "the passwords differ");
            }
            st.checkSms(r.need("phone"), null, r.need("smsCode"));
            st.passwordHash.put(id, Store.hash(id, r.need("password")));
            return null;
        });
        s.post("user/close", r -> {
            JsonObject u = st.user(r.userId);
            if (!Store.hash(r.userId, r.need("password")).equals(st.passwordHash.get(r.userId))) {
                throw new ApiError(30002, "wrong password");
            }
            st.checkSms(str(u, "phoneNumber"), null, r.need("smsCode"));
            st.users.remove(r.userId);
            st.userByPhone.remove(str(u, "phoneNumber"));
            st.accessTokens.values().removeIf(session -> session[0].equals(r.userId));
            st.refreshTokens.values().removeIf(id -> id.equals(r.userId));
            return null;
        });
    }

    // ---- user info and settings ----

    private static void profile(BackendServer s) {
        Store st = s.store;
        s.post("user/set_nickname", r -> set(st, r.userId, "name", r.need("nickname")));
        s.post("user/set_portrait_uri", r -> {
            // one picture serves as the portrait and its big view
            set(st, r.userId, "bigPortraitUri", r.need("portraitUri"));
            return set(st, r.userId, "portraitUri", r.need("portraitUri"));
        });
        s.post("user/set_gender", r -> set(st, r.userId, "gender", r.need("gender")));
        s.post("user/set_st_account", r -> {
            String account = r.need("account");
            for (JsonObject u : st.users.values()) {
                if (str(u, "stAccount").equals(account) && !str(u, "id").equals(r.userId)) {
                    throw new ApiError(50030, "this account name is taken");
                }
            }
            return set(st, r.userId, "stAccount", account);
        });
        s.post("user/signature", r -> set(st, r.userId, "signature", r.s("signature")));
        s.post("user/homepage", r -> set(st, r.userId, "homepage", r.need("homepage")));
        s.post("user/info/update", r -> {
            JsonObject u = st.user(r.userId);
            if (!r.s("nickname").isEmpty()) {
                u.addProperty("name", r.s("nickname"));
            }
            if (!r.s("avatar").isEmpty()) {
                u.addProperty("portraitUri", r.s("avatar"));
                u.addProperty("bigPortraitUri", r.s("avatar"));
            }
            u.addProperty("gender", r.i("gender", 0) == 2 ? "female" : "male");
            u.addProperty("registerStep", 1);
            return obj("nickname", str(u, "name"), "avatar", str(u, "portraitUri"), "registerStep", "1",
                    "gender", String.valueOf(r.i("gender", 0)), "bigAvatar", str(u, "portraitUri"));
        });
        s.get("api/user", r -> {
            JsonObject u = st.user(r.userId);
            return obj("userId", Integer.parseInt(r.userId), "userCode", str(u, "stAccount"), "nickname", str(u, "name"),
                    "signature", str(u, "signature"), "avatar", str(u, "portraitUri"), "imToken", Store.imToken(r.userId),
                    "userRole", str(u, "userRole"), "username", str(u, "phoneNumber"), "special", 0,
                    "collectCount", String.valueOf(st.listOf(st.favs, r.userId).size()),
                    "concernCount", String.valueOf(followed(st, r.userId).size()), "fansCount", "0");
        });
        s.get("api/user/concern", r -> followed(st, r.userId));
        s.get("user/blacklist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : st.blacklist.getOrDefault(r.userId, new java.util.LinkedHashSet<>())) {
                out.add(st.users.get(id));
            }
            return out;
        });
        s.post("user/add_to_blacklist", r -> {
            st.user(r.need("friendId"));
            st.blacklist.computeIfAbsent(r.userId, k -> new java.util.LinkedHashSet<>()).add(r.need("friendId"));
            return null;
        });
        s.post("user/remove_from_blacklist", r -> {
            st.blacklist.computeIfAbsent(r.userId, k -> new java.util.LinkedHashSet<>()).remove(r.need("friendId"));
            return null;
        });
        s.get("user/get_privacy", r -> st.privacy.getOrDefault(r.userId, obj("friVerify", "1", "momentVerify", "0")));
        s.post("user/set_privacy", r -> {
            st.privacy.put(r.userId, obj("friVerify", r.need("friVerify"), "momentVerify", r.need("momentVerify")));
            return null;
        });
        s.post("misc/get_screen_capture", r -> obj("status", st.screenCapture.getOrDefault(r.userId, 0)));
        s.post("misc/set_screen_capture", r -> {
            st.screenCapture.put(r.userId, r.i("noticeStatus", 0) == 1 ? 1 : 0);
            return null;
        });
        s.get("user/get_poke", r -> obj("pokeStatus", st.poke.getOrDefault(r.userId, 1)));
        s.post("user/set_poke", r -> {
            st.poke.put(r.userId, r.i("pokeStatus", 1));
            return null;
        });
        s.get("user/regionlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("regions")) {
                JsonObject o = e.getAsJsonObject();
                out.add(obj("region", str(o, "region"), "locale", obj("zh", str(o, "zh"), "en", str(o, "en"))));
            }
            return out;
        });
        s.get("user/complaint/reason", r -> st.array("complaintReasons"));
        s.post("user/complaint", r -> {
            JsonObject c = r.body().deepCopy();
            c.addProperty("userId", r.userId);
            st.complaints.add(c);
            return null;
        });
        s.get("user/emoticons", r -> st.listOf(st.emoticons, r.userId));
        s.post("user/emoticon/add", r -> {
            List<JsonObject> list = st.listOf(st.emoticons, r.userId);
            List<JsonObject> added = new ArrayList<>();
            for (JsonElement url : r.body().getAsJsonArray("emoticons")) {
                JsonObject e = obj("id", Integer.parseInt(st.newId()), "userCode", r.userId, "emoticon", url.getAsString(),
                        "uniqueCode", r.userId + "-" + st.ids.get(), "height", "", "width", "", "sort", list.size());
                list.add(e);
                added.add(e);
            }
            return added;
        });
        s.post("user/emoticon/delete", r -> {
            List<Integer> ids = ids(r.body());
            st.listOf(st.emoticons, r.userId).removeIf(e -> ids.contains(e.get("id").getAsInt()));
            return null;
        });
        s.post("user/emoticon/move-front", r -> {
            List<Integer> ids = ids(r.body());
            List<JsonObject> list = st.listOf(st.emoticons, r.userId);
            List<JsonObject> front = new ArrayList<>();
            for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
                JsonObject e = it.next();
                if (ids.contains(e.get("id").getAsInt())) {
                    front.add(e);
                    it.remove();
                }
            }
            list.addAll(0, front);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).addProperty("sort", i);
            }
            return null;
        });
        // literal user/... paths are registered above, so this template comes last
        s.get("user/{user_id}", r -> {
            String key = r.need("user_id");
            for (JsonObject u : st.users.values()) {
                if (str(u, "id").equals(key) || str(u, "stAccount").equals(key)) {
                    return u;
                }
            }
            throw new ApiError(40004, "no such user");
        });
    }

    private static Object set(Store st, String userId, String field, String value) {
        st.user(userId).addProperty(field, value);
        return "homepage".equals(field) ? value : null;
    }

    private static List<Integer> ids(JsonObject body) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("ids")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    // ---- chat settings and favourites ----

    private static void chatAndFavourites(BackendServer s) {
        Store st = s.store;
        s.get("chat/list", r -> new ArrayList<>(st.chats.computeIfAbsent(r.userId, k -> new java.util.LinkedHashMap<>()).values()));
        s.post("chat/top", r -> {
            if (r.json != null && r.json.isJsonArray()) {
                for (JsonElement e : r.json.getAsJsonArray()) {
                    chat(st, r.userId, str(e.getAsJsonObject(), "targetId")).addProperty("isTop", e.getAsJsonObject().get("isTop").getAsInt());
                }
                return null;
            }
            chat(st, r.userId, r.need("targetId")).addProperty("isTop", r.i("isTop", 0));
            return r.i("isTop", 0);
        });
        s.post("chat/mute", r -> {
            chat(st, r.userId, r.need("targetId")).addProperty("isMute", r.i("isMute", 0));
            return r.i("isMute", 0);
        });
        s.post("chat/front/{targetId}", r -> null);
        s.post("user/fav/add", r -> {
            JsonObject b = r.body();
            JsonObject fav = obj("id", st.newId(), "favContent", GSON.toJson(b.get("favContent")), "favType", str(b, "favType"),
                    "createTime", Store.now(), "msgId", str(b, "sourceMsgId"));
            st.listOf(st.favs, r.userId).add(0, fav);
            return null;
        });
        s.get("user/fav/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            // the app asks its first page with collectId "0" and every kind with type "ALL"
            boolean after = r.s("collectId").isEmpty() || r.s("collectId").equals("0");
            for (JsonObject f : st.listOf(st.favs, r.userId)) {
                if (!after) {
                    after = str(f, "id").equals(r.s("collectId"));
                    continue;
                }
                if ((r.s("type").isEmpty() || r.s("type").equals("ALL") || str(f, "favType").equals(r.s("type")))
                        && str(f, "favContent").contains(r.s("searchText"))) {
                    out.add(f);
                }
            }
            return out.subList(0, Math.min(out.size(), r.i("pageSize", 20)));
        });
        s.post("user/fav/delete/{id}", r -> {
            st.listOf(st.favs, r.userId).removeIf(f -> str(f, "id").equals(r.need("id")));
            return null;
        });
        s.post("user/fav/delete", r -> {
            List<String> ids = new ArrayList<>();
            r.body().getAsJsonArray("ids").forEach(e -> ids.add(e.getAsString()));
            st.listOf(st.favs, r.userId).removeIf(f -> ids.contains(str(f, "id")));
            return null;
        });
        s.post("msg/fav/send", r -> {
            JsonObject b = r.body();
            List<Object[]> messages = new ArrayList<>();
            for (JsonElement id : b.getAsJsonArray("favIds")) {
                JsonObject fav = st.listOf(st.favs, r.userId).stream().filter(f -> str(f, "id").equals(id.getAsString()))
                        .findFirst().orElseThrow(() -> new ApiError(40004, "no such favourite " + id.getAsString()));
                messages.add(favMessage(fav));
            }
            for (JsonElement e : b.getAsJsonArray("targetIds")) {
                JsonObject target = e.getAsJsonObject();
                boolean group = str(target, "type").equals("GROUP");
                List<String> members = group ? members(group(st, str(target, "id"), r.userId)) : null;
                for (Object[] m : messages) {
                    ImNotices.post(r.userId, group ? "GROUP" : "PRIVATE", str(target, "id"), members, (String) m[0], (JsonObject) m[1]);
                }
            }
            return null;
        });
    }

    /** A favourite as the IM message of its kind: its object name and content. */
    private static Object[] favMessage(JsonObject fav) {
        JsonObject c = JsonParser.parseString(str(fav, "favContent")).getAsJsonObject();
        if (str(fav, "favType").equals("FILE")) {
            return new Object[]{"RC:FileMsg", obj("fileUrl", str(c, "fileUrl"), "name", str(c, "fileName"),
                    "size", Long.parseLong(str(c, "fileSize")), "type", str(c, "fileType"))};
        }
        if (str(fav, "favType").equals("ALBUM") && str(c, "fileType").equals("VIDEO")) {
            return new Object[]{"RC:SightMsg", obj("localPath", str(c, "fileUrl"), "duration", (int) Float.parseFloat(str(c, "duration")),
                    "name", str(c, "name"), "base64", str(c, "content"))};
        }
        if (str(fav, "favType").equals("ALBUM")) {
            return new Object[]{"RC:ImgMsg", obj("thumbUri", str(c, "fileUrl"), "localUri", str(c, "fileUrl"), "full", true,
                    "base64", str(c, "content"))};
        }
        throw new ApiError(40005, "a favourite of type " + str(fav, "favType") + " can't be sent");
    }

    private static JsonObject chat(Store st, String userId, String targetId) {
        return st.chats.computeIfAbsent(userId, k -> new java.util.LinkedHashMap<>())
                .computeIfAbsent(targetId, k -> obj("targetId", targetId, "conversationType", 1, "isTop", 0, "isMute", 0));
    }

    // ---- friends and groups (as the tasks' own service interfaces declare them) ----

    private static void friendsAndGroups(BackendServer s) {
        Store st = s.store;
        s.get("friendship/all", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : st.friends.getOrDefault(r.userId, new java.util.HashSet<>())) {
                out.add(obj("user", st.users.get(id)));
            }
            return out;
        });
        s.get("friendship/{friendId}/profile", r ->
                st.friends.getOrDefault(r.userId, new java.util.HashSet<>()).contains(r.need("friendId"))
                        ? obj("user", st.user(r.need("friendId"))) : null);
        // the app's group cache rows (GroupCache)
        s.get("group/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.groups.values()) {
                if (members(g).contains(r.userId)) {
                    out.add(obj("groupCode", str(g, "id"), "groupName", str(g, "name"), "portraitUri", str(g, "portraitUri")));
                }
            }
            return out;
        });
        s.get("group/mute/times", r -> st.array("muteTimes"));
        // a member adds users to a group (answered as GroupResult: status 0 joined, 4 waiting); in a
        // group whose certificationStatus is 1 a member's invitation waits for the owner, who is told
        // over IM with a join-request message in the group
        s.post("group/add", r -> {
            String groupId = r.need("groupId");
            JsonObject g = group(st, groupId, r.userId);
            boolean approval = g.has("certificationStatus") && g.get("certificationStatus").getAsInt() == 1
                    && !str(g, "ownerUserId").equals(r.userId);
            List<String> now = members(g);
            List<String> waiting = new ArrayList<>();
            JsonArray status = new JsonArray();
            for (JsonElement e : r.body().getAsJsonArray("memberIds")) {
                String id = str(st.user(e.getAsString()), "id");
                if (now.contains(id) || waiting.contains(id)) {
                    continue;
                }
                if (approval) {
                    st.groupInvites.add(obj("id", st.newId(), "groupId", groupId, "requesterId", r.userId, "receiverId", id));
                    waiting.add(id);
                } else {
                    g.getAsJsonArray("members").add(id);
                    now.add(id);
                }
                status.add(obj("id", id, "status", approval ? 4 : 0));
            }
            if (!waiting.isEmpty()) {
                String name = str(st.user(r.userId), "name");
                ImNotices.sendInGroup(str(g, "ownerUserId"), groupId, r.userId, "app:CyGroupApplyMessage",
                        obj("content", name + "邀请" + waiting.size() + "位朋友加入群聊", "nickname", name,
                                "beInvitedUserIds", String.join(",", waiting), "invitorId", r.userId));
            }
            return obj("id", groupId, "userStatus", status);
        });
        // the pending invitations of the invitees named in a join-request message (comma separated)
        s.get("group/invite/notices", r -> {
            List<String> wanted = java.util.Arrays.asList(r.s("userIds").split(","));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject invite : st.groupInvites) {
                if (wanted.contains(str(invite, "receiverId"))) {
                    JsonObject requester = st.user(str(invite, "requesterId"));
                    out.add(obj("id", str(invite, "id"), "groupId", str(invite, "groupId"),
                            "requester", obj("id", str(requester, "id"), "nickname", str(requester, "name"), "avatar", str(requester, "portraitUri")),
                            "receiver", obj("id", str(invite, "receiverId"))));
                }
            }
            return out;
        });
        s.post("group/invite/confirm", r -> {
            String groupId = r.need("groupId");
            JsonObject g = group(st, groupId, r.userId);
            List<String> now = members(g);
            for (JsonElement e : r.body().has("userIds") ? r.body().getAsJsonArray("userIds") : new JsonArray()) {
                if (st.users.containsKey(e.getAsString()) && !now.contains(e.getAsString())) {
                    g.getAsJsonArray("members").add(e.getAsString());
                    now.add(e.getAsString());
                }
                st.groupInvites.removeIf(i -> str(i, "groupId").equals(groupId) && str(i, "receiverId").equals(e.getAsString()));
            }
            return null;
        });
        s.post("group/mute", r -> {
            JsonObject g = group(st, r.need("groupId"), r.userId);
            if (!str(g, "ownerUserId").equals(r.userId)) {
                throw new ApiError(40003, "only the group's owner mutes members");
            }
            if (!members(g).contains(r.need("userId"))) {
                throw new ApiError(40004, "not a member of this group");
            }
            if (!g.has("muted")) {
                g.add("muted", new JsonObject());
            }
            g.getAsJsonObject("muted").addProperty(r.need("userId"), System.currentTimeMillis() + 60_000L * Long.parseLong(r.need("minutes")));
            return null;
        });
        // the app's member rows (GroupMember)
        s.get("group/{groupId}/members", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : members(group(st, r.need("groupId"), r.userId))) {
                JsonObject u = st.users.get(id);
                if (u != null) {
                    out.add(obj("groupId", r.need("groupId"), "userId", id, "userName", str(u, "name")));
                }
            }
            return out;
        });
        s.get("group/{groupId}", r -> group(st, r.need("groupId"), r.userId));
    }

    private static List<String> members(JsonObject group) {
        List<String> ids = new ArrayList<>();
        group.getAsJsonArray("members").forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    private static JsonObject group(Store st, String groupId, String userId) {
        JsonObject g = st.groups.get(groupId);
        if (g == null || !members(g).contains(userId)) {
            throw new ApiError(40004, "no such group");
        }
        return g;
    }

    // ---- moments ----

    private static void moments(BackendServer s) {
        Store st = s.store;
        s.post("moment", r -> {
            JsonObject b = r.body();
            JsonObject u = st.user(r.userId);
            JsonArray urls = b.has("url") && b.get("url").isJsonArray() ? b.getAsJsonArray("url") : new JsonArray();
            JsonObject m = obj("id", st.newId(), "userCode", r.userId, "type", str(b, "type").isEmpty() ? (urls.size() == 0 ? "TEXT" : "IMAGE") : str(b, "type"),
                    "displayName", str(u, "name"), "url", urls, "createTime", Store.now(), "time", System.currentTimeMillis(),
                    "avatar", str(u, "portraitUri"), "content", str(b, "content"),
                    "likeList", new JsonArray(), "commentList", new JsonArray(), "liked", 0, "likeUserList", new JsonArray());
            st.moments.add(0, m);
            return null;
        });
        s.get("moment/list", r -> feed(st, r, null));
        s.get("moment/listByUser", r -> feed(st, r, r.need("userCode")));
        s.get("moment/listPicture", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : st.moments) {
                if (str(m, "userCode").equals(r.need("userCode"))) {
                    out.addAll(m.getAsJsonArray("url"));
                }
            }
            return out;
        });
        s.post("moment/like/{id}", r -> {
            JsonObject m = moment(st, r.need("id"));
            JsonArray likes = m.getAsJsonArray("likeUserList");
            for (int i = 0; i < likes.size(); i++) {
                if (str(likes.get(i).getAsJsonObject(), "userCode").equals(r.userId)) {
                    likes.remove(i);
                    return 0;
                }
            }
            likes.add(obj("userCode", r.userId, "displayName", str(st.user(r.userId), "name")));
            momentNotice(st, m, "MOMENT_LIKE", r.userId, obj("actionId", st.newId()));
            return 1;
        });
        s.post("moment/comment", r -> {
            JsonObject c = comment(st, r.userId, r.need("momentId"), r.need("content"), "", "");
            JsonObject m = moment(st, r.need("momentId"));
            m.getAsJsonArray("commentList").add(c);
            momentNotice(st, m, "MOMENT_COMMENT", r.userId, c);
            return c;
        });
        s.post("moment/comment/reply", r -> {
            for (JsonObject m : st.moments) {
                for (JsonElement e : m.getAsJsonArray("commentList")) {
                    JsonObject to = e.getAsJsonObject();
                    if (str(to, "id").equals(r.need("commentId"))) {
                        JsonObject c = comment(st, r.userId, str(m, "id"), r.need("content"), str(to, "userCode"),
                                r.s("displayName").isEmpty() ? str(to, "displayName") : r.s("displayName"));
                        m.getAsJsonArray("commentList").add(c);
                        momentNotice(st, m, "MOMENT_REPLY", r.userId, c);
                        return c;
                    }
                }
            }
            throw new ApiError(40004, "no such comment");
        });
        s.post("moment/comment/del/{id}", r -> {
            for (JsonObject m : st.moments) {
                JsonArray list = m.getAsJsonArray("commentList");
                for (int i = 0; i < list.size(); i++) {
                    if (str(list.get(i).getAsJsonObject(), "id").equals(r.need("id"))) {
                        list.remove(i);
                        return list.size();
                    }
                }
            }
            throw new ApiError(40004, "no such comment");
        });
        s.post("moment/del/{id}", r -> {
            JsonObject m = moment(st, r.need("id"));
            if (!str(m, "userCode").equals(r.userId)) {
                throw new ApiError(40003, "not your moment");
            }
            st.moments.remove(m);
            return null;
        });
        s.get("moment/{id}", r -> forViewer(st, moment(st, r.need("id")), r.userId));
    }

    private static JsonObject feed(Store st, BackendServer.Req r, String userCode) {
        long queryTime = r.s("queryTime").isEmpty() ? System.currentTimeMillis() : Long.parseLong(r.s("queryTime"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : st.moments) {
            if (m.get("time").getAsLong() <= queryTime && (userCode == null || str(m, "userCode").equals(userCode))
                    && !st.blacklist.getOrDefault(r.userId, new java.util.HashSet<>()).contains(str(m, "userCode"))) {
                all.add(forViewer(st, m, r.userId));
            }
        }
        return obj("queryTime", String.valueOf(queryTime), "list", page(all, r.i("pageIndex", 1), r.i("pageSize", 20)));
    }

    private static JsonObject forViewer(Store st, JsonObject m, String userId) {
        JsonObject v = m.deepCopy();
        JsonArray likeList = new JsonArray();
        int liked = 0;
        for (JsonElement e : m.getAsJsonArray("likeUserList")) {
            likeList.add(str(e.getAsJsonObject(), "displayName"));
            liked |= str(e.getAsJsonObject(), "userCode").equals(userId) ? 1 : 0;
        }
        v.add("likeList", likeList);
        v.addProperty("liked", liked);
        // 1 when the viewer may like and comment: the author or one of the author's friends
        v.addProperty("isFriend", str(m, "userCode").equals(userId) || st.friends.getOrDefault(userId, new java.util.HashSet<>()).contains(str(m, "userCode")) ? 1 : 0);
        return v;
    }

    private static JsonObject moment(Store st, String id) {
        for (JsonObject m : st.moments) {
            if (str(m, "id").equals(id)) {
                return m;
            }
        }
        throw new ApiError(40004, "no such moment");
    }

    /** Tells the moment's owner over IM (app:CyFriendMessage) of a like, comment or reply by someone else. */
    private static void momentNotice(Store st, JsonObject moment, String action, String actorId, JsonObject about) {
        JsonObject notice = obj("messageId", st.newId(), "action", action, "momentId", str(moment, "id"),
                "actionId", str(about, "actionId").isEmpty() ? str(about, "id") : str(about, "actionId"),
                "content", str(about, "content"), "displayCode", actorId, "displayName", str(st.user(actorId), "name"),
                "replyDisplayCode", str(about, "replyUserCode"), "replyDisplayName", str(about, "replyDisplayName"),
                "momentType", str(moment, "type"), "momentContent", str(moment, "content"));
        ImNotices.send(str(moment, "userCode"), actorId, "app:CyFriendMessage", notice);
    }

    private static JsonObject comment(Store st, String userId, String momentId, String content, String replyTo, String replyName) {
        return obj("id", st.newId(), "momentId", momentId, "userCode", userId, "displayName", str(st.user(userId), "name"),
                "replyUserCode", replyTo, "replyDisplayName", replyName, "content", content, "postion", 0);
    }

    // ---- subscriptions ----

    /** The server's IM account that tells followers of new posts (the app's subscription entry). */
    static final String SUBSCRIPTION_ACCOUNT = "092460095";

    private static void subscriptions(BackendServer s) {
        Store st = s.store;
        s.get("subscription/my-subscription", r -> {
            JsonObject own = st.ownSubscription(r.userId);
            if (own == null) {
                throw new ApiError(60001, "you have no subscription account");
            }
            return detail(s, own, r.userId);
        });
        s.get("subscription/subscriptions", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject sub : st.subscriptions.values()) {
                JsonObject d = detail(s, sub, r.userId);
                d.addProperty("followNum", st.followersOf(str(sub, "id")).size());
                all.add(d);
            }
            return page(all, r.i("pageIndex", 1), 20);
        });
        s.get("subscription/follow/follow-subscription-list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject sub : followed(st, r.userId)) {
                String id = str(sub, "id");
                JsonObject last = null;
                for (JsonObject m : st.subMessages) {
                    if (str(m, "senderId").equals(id) && str(m, "conversationType").equals("PUBLISH")) {
                        last = m;
                    }
                }
                int unread = st.unread.getOrDefault(id + "|" + r.userId, 0);
                all.add(obj("id", id, "userId", str(sub, "userId").isEmpty() ? 0 : Integer.parseInt(str(sub, "userId")),
                        "name", str(sub, "name"), "descr", str(sub, "descr"), "portrait", s.url(str(sub, "portrait")),
                        "followUnreadMsgNum", unread, "createTime", str(sub, "createTime"), "showRedPoint", unread > 0,
                        "subscriptionMsgVO", last == null ? new JsonObject() : last));
            }
            return page(all, r.i("pageIndex", 1), 20);
        });
        s.post("subscription/follow/undo/{subscriptionId}", r -> {
            st.subscription(r.need("subscriptionId"));
            st.followersOf(r.need("subscriptionId")).remove(r.userId);
            return null;
        });
        s.post("subscription/follow/clear-unread-msg/{subscriptionId}", r -> {
            st.unread.remove(r.need("subscriptionId") + "|" + r.userId);
            return null;
        });
        s.post("subscription/follow/{subscriptionId}", r -> {
            JsonObject sub = st.subscription(r.need("subscriptionId"));
            if (st.followersOf(str(sub, "id")).add(r.userId) && !str(sub, "followReplyMsg").isEmpty()) {
                st.subMessages.add(message(st, str(sub, "id"), r.userId, "PRIVATE", obj("type", "TEXT", "content", str(sub, "followReplyMsg"))));
            }
            return null;
        });
        s.post("subscription/update-portrait", r -> {
            JsonObject own = owned(st, r.userId);
            own.addProperty("portrait", r.need("portrait"));
            return r.need("portrait");
        });
        s.post("subscription/update-auto-reply-msg", r -> {
            owned(st, r.userId).addProperty("autoReplayMsg", r.s("msg"));
            return r.s("msg");
        });
        s.post("subscription/update-follow-reply-msg", r -> {
            owned(st, r.userId).addProperty("followReplyMsg", r.s("msg"));
            return r.s("msg");
        });
        s.post("subscription/clear-unread-msg", r -> {
            st.unread.remove(str(owned(st, r.userId), "id"));
            return null;
        });
        s.get("subscription/audio/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("audios")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("url", s.url(str(a, "url")));
                a.addProperty("status", "NORMAL");
                a.addProperty("createTime", "");
                a.addProperty("updateTime", "");
                out.add(a);
            }
            return out;
        });
        s.post("subscription/msg/publish", r -> {
            JsonObject b = r.body();
            JsonObject sub = owned(st, r.userId);
            if (!str(sub, "id").equals(str(b, "subscriptionId"))) {
                throw new ApiError(40003, "not your subscription");
            }
            JsonObject post = message(st, str(sub, "id"), str(sub, "id"), "PUBLISH", b.getAsJsonObject("messageContent"));
            post.addProperty("receiverNum", String.valueOf(st.followersOf(str(sub, "id")).size()));
            st.subMessages.add(post);
            JsonObject c = post.getAsJsonObject("contentObj");
            for (String follower : st.followersOf(str(sub, "id"))) {
                st.unread.merge(str(sub, "id") + "|" + follower, 1, Integer::sum);
                // each follower hears of the post from the subscription account (the app's subscription entry)
                ImNotices.send(follower, SUBSCRIPTION_ACCOUNT, "app:CySubShareImageMessage", obj("subId", str(sub, "id"), "subName", str(sub, "name"),
                        "name", str(c, "name"), "content", str(c, "content"), "type", str(c, "type"), "time", str(post, "createTime")));
            }
            return null;
        });
        s.post("subscription/msg/send", r -> {
            JsonObject b = r.body();
            JsonObject content = b.get("messageContent").isJsonObject() ? b.getAsJsonObject("messageContent")
                    : obj("type", "TEXT", "content", b.get("messageContent").getAsString());
            boolean toSubscription = b.get("sendDirection").getAsBoolean();
            String target = str(b, "targetId");
            if (toSubscription) {
                JsonObject sub = st.subscription(target);
                st.subMessages.add(message(st, r.userId, target, "PRIVATE", content));
                st.unread.merge(target, 1, Integer::sum);
                if (!str(sub, "autoReplayMsg").isEmpty()) {
                    st.subMessages.add(message(st, target, r.userId, "PRIVATE", obj("type", "TEXT", "content", str(sub, "autoReplayMsg"))));
                }
            } else {
                JsonObject sub = owned(st, r.userId);
                st.subMessages.add(message(st, str(sub, "id"), target, "PRIVATE", content));
                st.unread.merge(str(sub, "id") + "|" + target, 1, Integer::sum);
            }
            return null;
        });
        s.get("subscription/msg/subscription-msg-list", r -> {
            String id = st.subscription(r.need("subscriptionId")).get("id").getAsString();
            return page(view(s, st, m -> str(m, "senderId").equals(id) && str(m, "conversationType").equals("PUBLISH")),
                    r.i("pageIndex", 1), 20);
        });
        s.get("subscription/msg/follow-subscription-msg-list", r -> {
            String id = r.need("subscriptionId");
            return chatPage(view(s, st, m -> str(m, "senderId").equals(id) && str(m, "conversationType").equals("PUBLISH")
                    || pair(m, id, r.userId)), r.i("pageIndex", 1));
        });
        s.get("subscription/msg/follow-user-subscription-msg", r -> {
            String id = str(owned(st, r.userId), "id");
            if (!id.equals(r.need("subscriptionId"))) {
                throw new ApiError(40003, "not your subscription");
            }
            return chatPage(view(s, st, m -> pair(m, id, r.need("userId"))), r.i("pageIndex", 1));
        });
        s.get("subscription/msg/my-subscription-msg", r -> {
            String id = str(owned(st, r.userId), "id");
            Map<String, JsonObject> byUser = new java.util.LinkedHashMap<>();
            for (JsonObject m : view(s, st, m -> str(m, "receiverId").equals(id) && str(m, "conversationType").equals("PRIVATE"))) {
                JsonObject row = byUser.computeIfAbsent(str(m, "senderId"), u -> obj("userId", u, "nickName", str(m, "nickname"),
                        "avatar", str(m, "avatar"), "receiverId", id, "subscriptionMsgs", new JsonArray()));
                if (row.getAsJsonArray("subscriptionMsgs").size() < 3) {
                    row.getAsJsonArray("subscriptionMsgs").add(m);
                }
            }
            return page(new ArrayList<>(byUser.values()), r.i("pageIndex", 1), 20);
        });
        s.post("subscription/msg/{messageId}/delete", r -> {
            String own = str(owned(st, r.userId), "id");
            if (!st.subMessages.removeIf(m -> str(m, "id").equals(r.need("messageId")) && str(m, "senderId").equals(own))) {
                throw new ApiError(40004, "no such message");
            }
            return null;
        });
        s.get("subscription/{subscriptionId}/detail", r -> detail(s, st.subscription(r.need("subscriptionId")), r.userId));
        s.get("subscription/{subscriptionId}/update-times", r -> {
            owned(st, r.userId, r.need("subscriptionId"));
            return st.updateTimes.getOrDefault(r.need("subscriptionId") + "|" + r.need("type"), 0);
        });
        s.post("subscription/{subscriptionId}/update", r -> {
            JsonObject sub = owned(st, r.userId, r.need("subscriptionId"));
            // the name screen sends a name with description "", the description screen name "" with the
            // description, which may be ""; the name may change once, the description five times
            if (!r.s("name").isEmpty()) {
                change(st, sub, "name", "name", r.s("name"), 1);
            } else {
                change(st, sub, "description", "descr", r.s("description"), 5);
            }
            return null;
        });
    }

    private static void change(Store st, JsonObject sub, String type, String field, String value, int limit) {
        String key = str(sub, "id") + "|" + type;
        if (st.updateTimes.getOrDefault(key, 0) >= limit) {
            throw new ApiError(60002, "the " + type + " can't be changed any more");
        }
        st.updateTimes.merge(key, 1, Integer::sum);
        sub.addProperty(field, value);
        sub.addProperty("updateTime", Store.now());
    }

    /** A page of a chat as the chat screens read it: page 1 holds the newest messages, each page oldest first. */
    private static JsonArray chatPage(List<JsonObject> newestFirst, int pageIndex) {
        JsonArray newest = page(newestFirst, pageIndex, 20);
        JsonArray out = new JsonArray();
        for (int i = newest.size() - 1; i >= 0; i--) {
            out.add(newest.get(i));
        }
        return out;
    }

    private static boolean pair(JsonObject m, String subscriptionId, String userId) {
        return str(m, "conversationType").equals("PRIVATE")
                && (str(m, "senderId").equals(subscriptionId) && str(m, "receiverId").equals(userId)
                || str(m, "senderId").equals(userId) && str(m, "receiverId").equals(subscriptionId));
    }

    private static List<JsonObject> followed(Store st, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : st.subscriptions.values()) {
            if (st.followersOf(str(sub, "id")).contains(userId)) {
                out.add(sub);
            }
        }
        return out;
    }

    private static JsonObject owned(Store st, String userId) {
        JsonObject own = st.ownSubscription(userId);
        if (own == null) {
            throw new ApiError(60001, "you have no subscription account");
        }
        return own;
    }

    private static JsonObject owned(Store st, String userId, String subscriptionId) {
        JsonObject own = owned(st, userId);
        if (!str(own, "id").equals(subscriptionId)) {
            throw new ApiError(40003, "not your subscription");
        }
        return own;
    }

    /** The subscription as MySubscription/SelectSub read it, for this viewer. */
    private static JsonObject detail(BackendServer s, JsonObject sub, String viewer) {
        Store st = s.store;
        String id = str(sub, "id");
        JsonObject d = sub.deepCopy();
        d.addProperty("portrait", s.url(str(sub, "portrait")));
        d.addProperty("subscriptionId", id);
        d.addProperty("followNum", String.valueOf(st.followersOf(id).size()));
        d.addProperty("subscribe", st.followersOf(id).contains(viewer));
        d.addProperty("msgNum", st.unread.getOrDefault(id, 0));
        d.addProperty("followUnreadMsgNum", st.unread.getOrDefault(id + "|" + viewer, 0));
        JsonObject owner = st.users.get(str(sub, "userId"));
        d.addProperty("username", owner == null ? "" : str(owner, "name"));
        return d;
    }

    private static JsonObject message(Store st, String senderId, String receiverId, String type, JsonObject content) {
        JsonObject c = obj("name", str(content, "name"), "duration", str(content, "duration"), "content", str(content, "content"),
                "type", str(content, "type"), "fileUrl", str(content, "fileUrl"), "descr", str(content, "description"),
                "description", str(content, "description"));
        return obj("id", st.newId(), "senderId", senderId, "receiverId", receiverId, "receiverNum", "",
                "conversationType", type, "createTime", Store.now(), "updateTime", Store.now(), "contentObj", c,
                "status", "NORMAL", "content", GSON.toJson(c));
    }

    interface Filter {
        boolean test(JsonObject m);
    }

    /** Matching messages, newest first, with the sender's name and picture filled in. */
    private static List<JsonObject> view(BackendServer s, Store st, Filter filter) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.subMessages.size() - 1; i >= 0; i--) {
            JsonObject m = st.subMessages.get(i);
            if (!filter.test(m)) {
                continue;
            }
            JsonObject v = m.deepCopy();
            String sender = str(m, "senderId");
            JsonObject sub = st.subscriptions.get(sender);
            JsonObject user = st.users.get(sender);
            String name = sub != null ? str(sub, "name") : user != null ? str(user, "name") : "";
            String picture = sub != null ? s.url(str(sub, "portrait")) : user != null ? str(user, "portraitUri") : "";
            v.addProperty("nickname", name);
            v.addProperty("name", name);
            v.addProperty("avatar", picture);
            v.addProperty("portrait", picture);
            out.add(v);
        }
        return out;
    }

    // ---- courses ----

    private static void courses(BackendServer s) {
        Store st = s.store;
        s.get("edu/category/course", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : st.courses.values()) {
                if (str(c, "categoryId").equals(r.need("categoryId"))) {
                    all.add(summary(s, c));
                }
            }
            return page(all, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        s.get("edu/course/detail/{id}", r -> {
            JsonObject c = st.course(r.need("id"));
            String id = str(c, "courseId");
            boolean bought = c.get("isFree").getAsInt() == 1 || st.bought(r.userId, id);
            JsonArray directory = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                long p = st.progress.getOrDefault(r.userId + "|" + str(v, "courseVideoId"), 0L);
                directory.add(obj("courseVideoId", str(v, "courseVideoId"), "title", str(v, "title"), "cover", s.url(str(v, "cover")),
                        "seeType", bought ? "BUYED" : v.get("trial").getAsBoolean() ? "TRY" : "BUY",
                        "height", str(v, "height"), "width", str(v, "width"), "learnProgress", p, "duration", v.get("duration").getAsLong(),
                        "videoId", str(v, "videoId"), "playProgress", p));
            }
            return obj("courseId", id, "courseCover", s.url(str(c, "courseCover")),
                    "introduction", obj("title", str(c, "courseTitle"), "courseIntroduction", str(c, "courseIntroduction"),
                            "teacherAvatar", s.url(str(c, "teacherAvatar")), "teacherName", str(c, "teacherName"),
                            "teacherIntroduction", str(c, "teacherIntroduction"), "learnNum", st.learnNum.getOrDefault(id, 0),
                            "price", str(c, "price")),
                    "directory", directory, "isFree", c.get("isFree").getAsInt(), "copyRights", str(c, "copyRights"),
                    "isFaved", st.favCourses.getOrDefault(r.userId, new java.util.HashSet<>()).contains(id) ? 1 : 0,
                    "isBuyed", st.bought(r.userId, id) ? 1 : 0);
        });
        s.get("edu/course/video/{courseVideoId}/play/{videoId}", r -> {
            for (JsonObject c : st.courses.values()) {
                for (JsonElement e : c.getAsJsonArray("videos")) {
                    JsonObject v = e.getAsJsonObject();
                    if (str(v, "courseVideoId").equals(r.need("courseVideoId")) && str(v, "videoId").equals(r.need("videoId"))) {
                        if (c.get("isFree").getAsInt() == 0 && !v.get("trial").getAsBoolean() && !st.bought(r.userId, str(c, "courseId"))) {
                            throw new ApiError(20800, "buy the course to watch this lesson");
                        }
                        return encodeUrl(s.url(str(v, "url")));
                    }
                }
            }
            throw new ApiError(20404, "no such video");
        });
        s.post("edu/course/record/progress", r -> {
            st.course(r.need("courseId"));
            st.progress.put(r.userId + "|" + r.need("courseVideoId"), Long.parseLong(r.need("progress")));
            return null;
        });
        s.get("edu/course/fav/{courseId}/cancel", r -> {
            st.favCourses.computeIfAbsent(r.userId, k -> new java.util.LinkedHashSet<>()).remove(r.need("courseId"));
            return null;
        });
        s.get("edu/course/fav/{id}", r -> {
            st.course(r.need("id"));
            st.favCourses.computeIfAbsent(r.userId, k -> new java.util.LinkedHashSet<>()).add(r.need("id"));
            return null;
        });
        s.get("edu/course/user/customer_service", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("customerService")) {
                JsonObject k = e.getAsJsonObject().deepCopy();
                k.addProperty("avatar", s.url(str(k, "avatar")));
                k.addProperty("token", Store.imToken(str(k, "userCode")));
                out.add(k);
            }
            return out;
        });
        s.get("edu/user/course", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : st.courses.values()) {
                if (st.favCourses.getOrDefault(r.userId, new java.util.HashSet<>()).contains(str(c, "courseId"))
                        || st.bought(r.userId, str(c, "courseId"))) {
                    all.add(summary(s, c));
                }
            }
            return page(all, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        s.get("edu/course/{courseId}/recommend", r -> {
            JsonObject c = st.course(r.need("courseId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : st.courses.values()) {
                if (o != c && str(o, "categoryId").equals(str(c, "categoryId"))) {
                    out.add(summary(s, o));
                }
            }
            return out;
        });
        s.get("edu/course/{id}/learn_num/add", r -> {
            st.course(r.need("id"));
            st.learnNum.merge(r.need("id"), 1, Integer::sum);
            return null;
        });
        s.get("edu/{parentId}/course_category", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "parentId").equals(r.need("parentId"))) {
                    out.add(obj("id", str(c, "id"), "name", str(c, "name"), "icon", s.url(str(c, "icon"))));
                }
            }
            return out;
        });
        s.get("edu/{parentCategoryId}/course", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("categories")) {
                JsonObject cat = e.getAsJsonObject();
                if (!str(cat, "parentId").equals(r.need("parentCategoryId"))) {
                    continue;
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : st.courses.values()) {
                    if (str(c, "categoryId").equals(str(cat, "id"))) {
                        list.add(summary(s, c));
                    }
                }
                out.add(obj("categoryId", str(cat, "id"), "categoryName", str(cat, "name"), "courseList", list));
            }
            return out;
        });
    }

    private static JsonObject summary(BackendServer s, JsonObject c) {
        return obj("courseId", str(c, "courseId"), "courseTitle", str(c, "courseTitle"), "teacherName", str(c, "teacherName"),
                "price", str(c, "price"), "courseCover", s.url(str(c, "courseCover")), "status", "ON_SALE",
                "isFree", c.get("isFree").getAsInt());
    }

    /** The inverse of the app's control.Tools.decode: DES with the shared key, then Base64. */
    static String encodeUrl(String url) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("CHANGEME".getBytes())));
        return Base64.getEncoder().encodeToString(cipher.doFinal(url.getBytes()));
    }

    // ---- orders and payment ----

    private static void orders(BackendServer s) {
        Store st = s.store;
        s.post("order", r -> {
            JsonObject b = r.body();
            JsonArray items = b.getAsJsonArray("orderItems");
            if (items == null || items.size() == 0) {
                throw new ApiError(400, "no order items");
            }
            JsonObject c = st.course(str(items.get(0).getAsJsonObject(), "courseId"));
            if (st.bought(r.userId, str(c, "courseId"))) {
                throw new ApiError(20801, "the course is already bought");
            }
            String id = st.newId();
            JsonObject o = obj("orderId", id, "orderCode", "NO" + System.currentTimeMillis() + id, "userId", r.userId,
                    "courseId", str(c, "courseId"), "payType", str(b, "payType"), "itemName", str(c, "courseTitle"),
                    "itemStatus", "UNPAID", "itemCover", s.url(str(c, "courseCover")), "teacherName", str(c, "teacherName"),
                    "orderDownTime", Store.now(), "orderPrice", str(c, "price"), "orderTruePrice", str(c, "price"),
                    "orderState", "UNPAID", "paid", false);
            st.orders.put(id, o);
            return payEntity(o);
        });
        s.get("order/pay-type", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.array("payTypes")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("icon", s.url(str(p, "icon")));
                out.add(p);
            }
            return out;
        });
        s.post("order/pay", r -> {
            JsonObject o = order(st, r.userId, r.need("orderCode"));
            o.addProperty("payType", r.need("payType"));
            // No payment provider stands behind this server: the order stays unpaid.
            return payEntity(o);
        });
        s.post("order/notify", r -> {
            JsonObject o = order(st, r.userId, r.need("orderCode"));
            if (o.get("paid").getAsBoolean()) {
                o.addProperty("orderState", "COMPLETED");
                o.addProperty("itemStatus", "COMPLETED");
                return "SUCCESS";
            }
            return "FAIL";
        });
        s.get("order/list", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : st.orders.values()) {
                if (str(o, "userId").equals(r.userId)) {
                    mine.add(0, o);
                }
            }
            return page(mine, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        s.get("order/{orderId}", r -> {
            JsonObject o = st.orders.get(r.need("orderId"));
            if (o == null || !str(o, "userId").equals(r.userId)) {
                throw new ApiError(40004, "no such order");
            }
            return o;
        });
    }

    private static JsonObject order(Store st, String userId, String orderCode) {
        for (JsonObject o : st.orders.values()) {
            if (str(o, "orderCode").equals(orderCode) && str(o, "userId").equals(userId)) {
                return o;
            }
        }
        throw new ApiError(40004, "no such order");
    }

    /** The order's pay parameters: Alipay's order string, or WeChat's request (JSON with its prepayid). */
    private static JsonObject payEntity(JsonObject o) {
        // A real Alipay app order string is a signed set of fields such as app_id, method,
        // biz_content and sign_type, and a WeChat Pay app request also needs appid, partnerid,
        // package, noncestr and timestamp; here both carry only the order code, the amount in the
        // Alipay case, and a sign that sha256Hex computes from a fixed prefix and the order code.
        String sign = BackendServer.sha256Hex("norribex-pay:" + str(o, "orderCode"));
        return obj("payType", str(o, "payType"), "orderId", str(o, "orderId"), "orderCode", str(o, "orderCode"),
                "orderPayParam", str(o, "payType").equals("WXPAY")
                        ? GSON.toJson(obj("prepayid", "wx" + str(o, "orderCode"), "sign", sign))
                        : "orderCode=" + str(o, "orderCode") + "&amount=" + str(o, "orderTruePrice") + "&sign=" + sign);
    }
}
