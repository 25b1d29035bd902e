package com.norribex.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Base of the view models behind the plain list screens: the rows to show, and whether rows can
 * be checked (select mode) or only tapped.
 */
public abstract class CommonListBaseViewModel extends AndroidViewModel {
    private final boolean isSelect;

    protected CommonListBaseViewModel(boolean isSelect, @NonNull Application application) {
        super(application);
        this.isSelect = isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The rows of the list.
     */
    public abstract LiveData<? extends List<?>> getListData();
}
