package com.norribex.im.moments;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norribex.im.AppDriver;
import com.norribex.im.net.HttpClientManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A second user of the backend stand-in, acting through its HTTP API as the app would. */
final class OtherUser {
    private final String base;
    private String token;

    private OtherUser(String base) {
        this.base = base;
    }

    static OtherUser login(AppDriver d, String phone, String password) throws Exception {
        String base = d.app.getSharedPreferences(HttpClientManager.SETTINGS, Context.MODE_PRIVATE)
                .getString(HttpClientManager.BASE_URL, null);
        OtherUser user = new OtherUser(base);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b));
        }
        user.token = user.call("POST", "user/login", "application/json",
                "{\"username\":\"" + phone + "\",\"password\":\"" + md5 + "\"}").getAsJsonObject().get("accessToken").getAsString();
        return user;
    }

    /** A URL on the backend. */
    String url(String path) {
        return base + path;
    }

    JsonElement get(String path) throws Exception {
        return call("GET", path, null, null);
    }

    JsonElement postJson(String path, String json) throws Exception {
        return call("POST", path, "application/json", json);
    }

    JsonElement postForm(String path, String form) throws Exception {
        return call("POST", path, "application/x-www-form-urlencoded", form);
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
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(bytes);
        }
        JsonObject answer = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        if (answer.get("code").getAsInt() != 200) {
            throw new AssertionError(method + " " + path + ": " + answer);
        }
        return answer.get("data");
    }
}
