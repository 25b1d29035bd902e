/*
 * Supplies the group list shown as forward targets through one MediatorLiveData. The constructor
 * starts the group cache load and adds it as a source so that it runs while the list is observed.
 * The groups themselves reach the list from UserTask.getGroup. The Factory carries isSelect into
 * the constructor.
 */
package com.norribex.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.rebuildkit.GroupCache;
import com.norribex.im.task.UserTask;

import java.util.List;

/**
 * The user's groups offered as forward targets, from the local group cache, which is refreshed
 * from the server when the list is first shown.
 */
public class ForwardGroupListViewModel extends CommonListBaseViewModel {
    private final MediatorLiveData<List<GroupEntity>> groups = new MediatorLiveData<>();

    public ForwardGroupListViewModel(boolean isSelect, @NonNull Application application) {
        super(isSelect, application);
        UserTask userTask = new UserTask(application);
        LiveData<Resource<List<GroupCache>>> load = userTask.initGroupInfoCache();
        // The load's values are never passed on. Once it reports any status other than LOADING,
        // success or error alike, it is removed and no longer observed.
        groups.addSource(load, resource -> {
            if (resource.status != Status.LOADING) {
                groups.removeSource(load);
            }
        });
        // Each group list this source emits goes to the list unchanged.
        groups.addSource(userTask.getGroup(), groups::setValue);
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
            // modelClass is ignored and the cast is unchecked, so this factory must only be asked
            // for this class.
            return (T) new ForwardGroupListViewModel(isSelect, application);
        }
    }
}
