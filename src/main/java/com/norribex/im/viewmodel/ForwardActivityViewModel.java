package com.norribex.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * View model of the forward screen; the favourites screen creates it but holds no state in it.
 */
public class ForwardActivityViewModel extends AndroidViewModel {

    public ForwardActivityViewModel(@NonNull Application application) {
        super(application);
    }
}
