package com.norribex.im.net;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The map, nested maps included, becomes one JSON object body.
     */
    public static RequestBody createJsonRequest(Map<String, Object> map) {
        return RequestBody.create(JSON, new Gson().toJson(map));
    }
}
