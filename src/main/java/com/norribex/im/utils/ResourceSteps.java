package com.norribex.im.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;

/**
 * Steps of a request made of several Resource streams (e.g. an upload, then the call that uses
 * the uploaded file's URL), all reported on one MediatorLiveData.
 */
public final class ResourceSteps {

    /** What to do with the data of a step that succeeded. */
    public interface Next<T> {
        void run(T data);
    }

    private ResourceSteps() {
    }

    /**
     * Follows step until it stops loading, then hands its data to next; an error ends result
     * with the step's code and no data.
     */
    public static <T, R> void afterSuccess(MediatorLiveData<Resource<R>> result, LiveData<Resource<T>> step, Next<T> next) {
        result.addSource(step, done -> {
            if (done.status == Status.LOADING) {
                return;
            }
            result.removeSource(step);
            if (done.status == Status.ERROR) {
                result.setValue(Resource.error(done.code, null));
                return;
            }
            next.run(done.data);
        });
    }

    /**
     * Follows the last step until it stops loading; its outcome (success or error) is what result
     * ends with.
     */
    public static <T> void endWith(MediatorLiveData<Resource<T>> result, LiveData<Resource<T>> last) {
        result.addSource(last, resource -> {
            if (resource.status != Status.LOADING) {
                result.removeSource(last);
                result.setValue(resource);
            }
        });
    }
}
