package com.norribex.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.task.UserTask;

import java.util.List;

/**
 * The user's groups offered as forward targets, from the local group cache.
 */
public class ForwardGroupListViewModel extends CommonListBaseViewModel {
    private final LiveData<List<GroupEntity>> groups;

    public ForwardGroupListViewModel(boolean isSelect, @NonNull Application application) {
        super(isSelect, application);
        groups = new UserTask(application).getGroup();
    }

    @Override
    public LiveData<List<GroupEntity>> getListData() {
        return groups;
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final boolean isSelect;
        private final Application application;

        public Factory(boolean isSelect, Application application) {
            this.isSelect = isSelect;
            this.application = application;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ForwardGroupListViewModel(isSelect, application);
        }
    }
}
