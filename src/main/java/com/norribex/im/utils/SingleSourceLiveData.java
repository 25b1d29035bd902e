package com.norribex.im.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData that forwards the values of one source at a time. Setting a new source detaches the
 * previous one; a null source only detaches.
 */
public class SingleSourceLiveData<T> extends LiveData<T> {
    private LiveData<T> source;
    private T lastValue;
    private final Observer<T> observer = new Observer<T>() {
        @Override
        public void onChanged(T t) {
            // a source re-attached after inactivity delivers its latest value again
            if (t != null && t == lastValue) {
                return;
            }
            lastValue = t;
            setValue(t);
        }
    };

    public void setSource(LiveData<T> source) {
        if (this.source == source) {
            return;
        }
        if (this.source != null) {
            this.source.removeObserver(observer);
        }
        this.source = source;
        if (source != null && hasActiveObservers()) {
            source.observeForever(observer);
        }
    }

    @Override
    protected void onActive() {
        if (source != null) {
            source.observeForever(observer);
        }
    }

    @Override
    protected void onInactive() {
        if (source != null) {
            source.removeObserver(observer);
        }
    }
}
