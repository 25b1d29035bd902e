package com.norribex.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.norribex.im.model.AppUpdateEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.SinologyHomeEntity;
import com.norribex.im.task.AppTask;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.Locale;

import io.rong.imkit.utilities.LangUtils;

/**
 * App-wide state: the update check, the configurable page components and the display language.
 * Screen view models that need these extend it.
 */
public class AppViewModel extends AndroidViewModel {
    private final AppTask appTask;
    private final SingleSourceLiveData<Resource<AppUpdateEntity>> hasNewVersion = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<SinologyHomeEntity>> singleSourceLiveData = new SingleSourceLiveData<>();
    private final MutableLiveData<LangUtils.RCLocale> languageLocal = new MutableLiveData<>();

    public AppViewModel(@NonNull Application application) {
        super(application);
        appTask = new AppTask(application);
        if (Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())) {
            languageLocal.setValue(LangUtils.RCLocale.LOCALE_US);
        }
    }

    public LiveData<Resource<AppUpdateEntity>> getHasNewVersion() {
        return hasNewVersion;
    }

    public void checkVersion() {
        hasNewVersion.setSource(appTask.getNewVersion());
    }

    public LiveData<Resource<SinologyHomeEntity>> getSingleSourceLiveData() {
        return singleSourceLiveData;
    }

    /**
     * Loads the components of a scene; module may be null for all of them.
     */
    public void setSingleSourceLiveData(String scene, String module) {
        singleSourceLiveData.setSource(appTask.getComps(scene, module));
    }

    /**
     * The language the app shows, when it is English (LOCALE_US); no value otherwise.
     */
    public LiveData<LangUtils.RCLocale> getLanguageLocal() {
        return languageLocal;
    }
}
