package com.norribex.im.main;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norribex.im.AppDriver;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.MD5Util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A data-file user acting through the backend's HTTP API (as on another device). */
public final class ApiUser {
    public final String base;
    private String token;

    private ApiUser(String base) {
        this.base = base;
    }

    public static ApiUser login(AppDriver d, String phone, String password) throws Exception {
        ApiUser user = new ApiUser(d.app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE)
                .getString(HttpClientManager.BASE_URL, null));
        user.token = user.call("POST", "user/login", "application/x-www-form-urlencoded",
                "username=" + phone + "&password=" + MD5Util.encrypt(password)).getAsJsonObject().get("accessToken").getAsString();
        return user;
    }

    public JsonElement postForm(String path, String form) throws Exception {
        return call("POST", path, "application/x-www-form-urlencoded", form);
    }

    public JsonElement postJson(String path, String json) throws Exception {
        return call("POST", path, "application/json", json);
    }

    public JsonElement get(String path) throws Exception {
        return call("GET", path, null, null);
    }

    /** The answer's data; an answer with another code than 200 fails. */
    private JsonElement call(String method, String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (answer.get("code").getAsInt() != 200) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer.get("data");
        }
    }
}
