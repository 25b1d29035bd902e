package com.norribex.im.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.norribex.im.R;
import com.norribex.im.model.RefreshTokenResult;
import com.norribex.im.model.Result;
import com.norribex.im.user.UserInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one HTTP client of the app. The backend address is a setting: SharedPreferences file
 * {@link #SETTINGS}, key {@link #BASE_URL}, default R.string.c_server_base_url. Every request
 * carries the access token as "Authorization: Bearer ..."; an HTTP 401 answer renews the token
 * pair once with the refresh token (POST user/refresh_token) and repeats the request.
 */
public class HttpClientManager {
    public static final String SETTINGS = "server_settings";
    public static final String BASE_URL = "base_url";
    public static final String OSS_ENDPOINT = "oss_endpoint";

    private static HttpClientManager instance;

    /** The data of a Result<Void> answer: whatever is there is skipped and read as null. */
    private static final TypeAdapter<Void> VOID = new TypeAdapter<Void>() {
        @Override
        public void write(JsonWriter out, Void value) throws IOException {
            out.nullValue();
        }

        @Override
        public Void read(JsonReader in) throws IOException {
            in.skipValue();
            return null;
        }
    };

    private final String baseUrl;
    private final OkHttpClient okHttpClient;
    private final RetrofitClient client;

    private HttpClientManager(String baseUrl) {
        this.baseUrl = baseUrl;
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(withToken(chain.request(), UserInfo.getInstance().getAccessToken())))
                .authenticator((route, response) -> {
                    if (response.priorResponse() != null || !refreshToken()) {
                        return null;
                    }
                    return withToken(response.request(), UserInfo.getInstance().getAccessToken());
                })
                .build();
        client = new RetrofitClient(new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapter(Void.class, VOID).create()))
                .build());
    }

    /**
     * Reads the base URL setting each time, so a changed setting takes effect on the next service
     * created.
     */
    public static synchronized HttpClientManager getInstance(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        String url = settings.getString(BASE_URL, context.getString(R.string.c_server_base_url));
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new HttpClientManager(url);
        }
        return instance;
    }

    public RetrofitClient getClient() {
        return client;
    }

    private static Request withToken(Request request, String token) {
        if (TextUtils.isEmpty(token)) {
            return request;
        }
        return request.newBuilder().header("Authorization", "Bearer " + token).build();
    }

    /**
     * Exchanges the stored refresh token for a new token pair; false when there is none or the
     * backend refuses it.
     */
    private synchronized boolean refreshToken() throws IOException {
        String refresh = UserInfo.getInstance().getRefreshToken();
        if (TextUtils.isEmpty(refresh)) {
            return false;
        }
        Request request = new Request.Builder()
                .url(baseUrl + "user/refresh_token")
                .post(new FormBody.Builder().add("refreshToken", refresh).build())
                .build();
        try (Response response = okHttpClient.newBuilder().authenticator(okhttp3.Authenticator.NONE).build()
                .newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            Result<RefreshTokenResult> result = new Gson().fromJson(response.body().string(),
                    new TypeToken<Result<RefreshTokenResult>>() { }.getType());
            if (result == null || !result.isSuccess() || result.data == null) {
                return false;
            }
            UserInfo.getInstance().setAccessToken(result.data.accessToken);
            UserInfo.getInstance().setRefreshToken(result.data.refreshToken);
            return true;
        }
    }

    public static class RetrofitClient {
        private final Retrofit retrofit;

        RetrofitClient(Retrofit retrofit) {
            this.retrofit = retrofit;
        }

        public <T> T createService(Class<T> service) {
            return retrofit.create(service);
        }
    }
}
