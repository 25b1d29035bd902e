package com.norribex.im.utils;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.model.Status;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One network request turned into a Resource stream: loading first, then success with the
 * (transformed) data or an error with the envelope's code and message. Nothing is cached;
 * saveCallResult runs on a background thread before success is delivered.
 */
public abstract class NetworkOnlyResource<ResultType, RequestType> {
    private static final Executor DISK_IO = Executors.newSingleThreadExecutor();

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();
    private boolean started;

    public NetworkOnlyResource() {
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        if (!started) {
            started = true;
            setValue(Resource.loading(null));
            LiveData<RequestType> response = createCall();
            result.addSource(response, requestType -> {
                result.removeSource(response);
                onResponse(requestType);
            });
        }
        return result;
    }

    private void onResponse(RequestType requestType) {
        if (requestType instanceof Result && !((Result<?>) requestType).isSuccess()) {
            Result<?> r = (Result<?>) requestType;
            setValue(new Resource<>(Status.ERROR, null, r.msg, r.code));
            return;
        }
        DISK_IO.execute(() -> {
            ResultType data = transformRequestType(requestType);
            saveCallResult(data);
            result.postValue(Resource.success(data));
        });
    }

    private void setValue(Resource<ResultType> value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            result.setValue(value);
        } else {
            result.postValue(value);
        }
    }

    @NonNull
    protected abstract LiveData<RequestType> createCall();

    protected void saveCallResult(ResultType item) {
    }

    @SuppressWarnings("unchecked")
    protected ResultType transformRequestType(RequestType response) {
        if (response instanceof Result) {
            return (ResultType) ((Result<?>) response).data;
        }
        return (ResultType) response;
    }
}
