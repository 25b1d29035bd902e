/*
 * Retrofit asks get for each service method's return type; a LiveData type gets a
 * LiveDataCallAdapter, whose adapt wraps the Call in a LiveData that enqueues it on first
 * activation. The callbacks fold every outcome into a Result object: the body, a parsed error
 * envelope, the HTTP status, or NETWORK_ERROR.
 */
package com.norribex.im.net;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.norribex.im.model.Result;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets a service method return LiveData<Result<T>>: the request starts when the LiveData first
 * becomes active, and the LiveData receives exactly one Result. An HTTP error answer is read as
 * the envelope it carries; a transport failure becomes a Result with code -1 and the failure text.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    public static final int NETWORK_ERROR = -1;

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Returning null makes Retrofit try the next adapter factory for non-LiveData methods.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        // For LiveData<Result<User>> the converter is asked for Result<User>; a raw LiveData falls
        // back to Result.class.
        Type responseType = returnType instanceof ParameterizedType
                ? getParameterUpperBound(0, (ParameterizedType) returnType) : Result.class;
        return new LiveDataCallAdapter<>(responseType);
    }

    private static class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<R>> {
        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<R> adapt(@NonNull Call<R> call) {
            return new LiveData<R>() {
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    // A Retrofit Call can be executed only once, so re-activation, such as an
                    // observer attaching again, must not enqueue it a second time.
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(@NonNull Call<R> call, @NonNull Response<R> response) {
                                // A 2xx answer with no body, such as 204, goes to errorResult and
                                // becomes a Result with code 204, so isSuccess is false.
                                postValue(response.isSuccessful() && response.body() != null
                                        ? response.body() : errorResult(response));
                            }

                            @Override
                            public void onFailure(@NonNull Call<R> call, @NonNull Throwable t) {
                                // The message may be null when the throwable has none.
                                postValue(result(NETWORK_ERROR, t.getMessage()));
                            }
                        });
                    }
                }
            };
        }

        private R errorResult(Response<R> response) {
            try {
                if (response.errorBody() != null) {
                    // Parsed as raw Result, so data is a generic Gson tree rather than T; only
                    // code and msg are meaningful, e.g. a 400 body {"code":1002,"msg":"x"} yields
                    // code 1002.
                    Result<?> r = new Gson().fromJson(response.errorBody().string(), Result.class);
                    if (r != null) {
                        return cast(r);
                    }
                }
            } catch (Exception ignored) {
                // not an envelope: fall back to the HTTP status
            }
            // Reached when there is no error body, the body is empty, or it is not JSON: a 500
            // with an HTML page gives code 500 and the reason phrase.
            return result(response.code(), response.message());
        }

        private R result(int code, String msg) {
            Result<Object> r = new Result<>();
            r.code = code;
            r.msg = msg;
            return cast(r);
        }

        @SuppressWarnings("unchecked")
        private R cast(Result<?> r) {
            // Unchecked; it only matches R when the service method declares LiveData of a Result
            // type.
            return (R) r;
        }
    }
}
