package com.norribex.im;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.MD5Util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A data-file user acting through the backend's HTTP API, as on another device. */
public final class ApiUser {
    private final String base;
    private String token;

    private ApiUser(String base) {
        this.base = base;
    }

    /** The backend's base URL as the app's setting holds it. */
    public static String base(AppDriver d) {
        return d.app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE).getString(HttpClientManager.BASE_URL, null);
    }

    public static ApiUser login(AppDriver d, String phone, String password) throws Exception {
        ApiUser user = new ApiUser(base(d));
        user.token = user.postForm("user/login", "username=" + phone + "&password=" + MD5Util.encrypt(password))
                .getAsJsonObject().get("accessToken").getAsString();
        return user;
    }

    /** A URL on the backend. */
    public String url(String path) {
        return base + path;
    }

    public JsonElement get(String path) throws Exception {
        return call("GET", path, null, null);
    }

    /** Posts the JSON (null: no body). */
    public JsonElement postJson(String path, String json) throws Exception {
        return call("POST", path, "application/json", json);
    }

    public JsonElement postForm(String path, String form) throws Exception {
        return call("POST", path, "application/x-www-form-urlencoded", form);
    }

    /** The answer's data; an answer with another code than 200 fails. */
    private JsonElement call(String method, String path, String type, String body) throws Exception {
        JsonObject answer = JsonParser.parseString(send(method, path, type,
                body == null ? null : body.getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
        if (answer.get("code").getAsInt() != 200) {
            throw new AssertionError(method + " " + path + ": " + answer);
        }
        return answer.get("data");
    }

    /** One raw call (body null: none): the answer's body as text, whatever its code. */
    public String send(String method, String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
