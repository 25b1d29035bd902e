/*
 * Keeps one user's profile and the signed-in user's account requests as LiveData streams of
 * Resource values that screens observe through the getters. Each request method wraps a
 * UserService call, always sent with VERSION, in a NetworkOnlyResource and sets it as the source
 * of its stream. The saveCallResult overrides write the changed field into the local user table
 * through DbManager. stAccount instead follows the stored row for userId, so profile loads and
 * field updates written to that row reach it as well. The constructor starts the profile load
 * itself, and uploadPortrait chains a file upload before its portrait call.
 */
package com.norribex.im.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norribex.im.db.DbManager;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.file.FileManager;
import com.norribex.im.im.IMManager;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.MD5Util;
import com.norribex.im.net.service.UserService;
import com.norribex.im.ui.adapter.models.Reason;
import com.norribex.im.utils.NetworkOnlyResource;
import com.norribex.im.utils.ResourceSteps;
import com.norribex.im.utils.SingleSourceLiveData;

import java.util.List;

/**
 * A user's profile (the signed-in user unless the Factory names another one) and the signed-in
 * user's own account actions: portrait, gender, signature, closing the account and logout.
 * Loaded profiles are also saved in the local user table.
 */
public class UserInfoViewModel extends AndroidViewModel {
    /**
     * Passed as the first argument of every UserService call in this class.
     */
    private static final String VERSION = "1.0";

    private final UserService userService;
    private final FileManager fileManager;
    private final DbManager dbManager;
    private final String userId;

    /**
     * Each of these streams is given a new source by its request method; screens keep observing
     * the same object across repeated requests.
     */
    private final SingleSourceLiveData<Resource<UserInfo>> userInfo = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<UserInfo>> stAccount = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<String>> uploadPortraitResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> setGenderResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> setSignature = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> closeAccountResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<List<Reason>>> complaintsReason = new SingleSourceLiveData<>();

    public UserInfoViewModel(@NonNull Application application) {
        // The user shown is whatever id IMManager reports as current when the model is built.
        this(IMManager.getInstance().getCurrentId(), application);
    }

    public UserInfoViewModel(String userId, @NonNull Application application) {
        super(application);
        userService = HttpClientManager.getInstance(application).getClient().createService(UserService.class);
        fileManager = new FileManager(application);
        dbManager = DbManager.getInstance(application);
        this.userId = userId;
        // Every row the DAO emits for userId is wrapped as a success, so this stream carries the
        // stored data rather than the state of a request.
        stAccount.setSource(Transformations.map(dbManager.getUserDao().getUserById(userId), Resource::success));
        // Starting the load here means getUserInfo already has a source when the first screen
        // observes it.
        requestUserInfo(userId);
    }

    public LiveData<Resource<UserInfo>> getUserInfo() {
        return userInfo;
    }

    public void requestUserInfo(String id) {
        // The id may differ from userId; the result is still inserted into the user table, but
        // stAccount only follows the userId row.
        userInfo.setSource(new NetworkOnlyResource<UserInfo, Result<UserInfo>>() {
            @NonNull
            @Override
            protected LiveData<Result<UserInfo>> createCall() {
                return userService.getUserInfo(VERSION, id);
            }

            @Override
            protected void saveCallResult(UserInfo item) {
                // A response with no user leaves the table untouched.
                if (item != null) {
                    dbManager.getUserDao().insertUser(item);
                }
            }
        }.asLiveData());
    }

    /**
     * The locally stored row of this user; it emits again when the row changes (e.g. the ST
     * account).
     */
    public LiveData<Resource<UserInfo>> getStAccount() {
        return stAccount;
    }

    public LiveData<Resource<String>> getUploadPortraitResult() {
        return uploadPortraitResult;
    }

    /**
     * Uploads the picked picture and makes it the portrait. The data is the new portrait URL.
     */
    public void uploadPortrait(Uri uri) {
        // The combined stream is set to loading before the upload starts, so observers see
        // progress while the file is still uploading.
        MediatorLiveData<Resource<String>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        // The value the upload yields is the url given to setPortrait, then stored and returned as
        // the data.
        ResourceSteps.afterSuccess(result, fileManager.uploadToOSS(uri), url ->
                ResourceSteps.endWith(result, new NetworkOnlyResource<String, Result>() {
                    @NonNull
                    @Override
                    protected LiveData<Result> createCall() {
                        return userService.setPortrait(VERSION, url);
                    }

                    @Override
                    protected String transformRequestType(Result response) {
                        return url;
                    }

                    @Override
                    protected void saveCallResult(String item) {
                        // Stores the same URL under userId, so stAccount shows the new portrait.
                        dbManager.getUserDao().updatePortrait(userId, item);
                    }
                }.asLiveData()));
        // Attaching the chain to the exposed stream comes last, after the steps that update result
        // have been wired.
        uploadPortraitResult.setSource(result);
    }

    public LiveData<Resource<Void>> getSetGenderResult() {
        return setGenderResult;
    }

    /**
     * gender is "male" or "female".
     */
    public void setGender(String gender) {
        setGenderResult.setSource(new NetworkOnlyResource<Void, Result>() {
            @NonNull
            @Override
            protected LiveData<Result> createCall() {
                return userService.setGender(VERSION, gender);
            }

            @Override
            protected Void transformRequestType(Result response) {
                return null;
            }

            @Override
            protected void saveCallResult(Void item) {
                // Stores the gender string exactly as it was sent.
                dbManager.getUserDao().updateGender(userId, gender);
            }
        }.asLiveData());
    }

    public LiveData<Resource<Void>> getSetSignature() {
        return setSignature;
    }

    public void setSetSignature(String signature) {
        setSignature.setSource(new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                return userService.setSignature(VERSION, signature);
            }

            @Override
            protected void saveCallResult(Void item) {
                // This DAO method takes the signature first and the user id second.
                dbManager.getUserDao().updateSignature(signature, userId);
            }
        }.asLiveData());
    }

    public LiveData<Resource<Void>> getCloseAccountResult() {
        return closeAccountResult;
    }

    /**
     * Closes the account; password is the login password as typed.
     */
    public void closeAccount(String password, String smsCode) {
        closeAccountResult.setSource(new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                // The password goes out as MD5Util's digest of the typed text, the SMS code as
                // typed; nothing is written locally.
                return userService.closeAccount(VERSION, MD5Util.encrypt(password), smsCode);
            }
        }.asLiveData());
    }

    public LiveData<Resource<List<Reason>>> getComplaintsReason() {
        return complaintsReason;
    }

    public void requestComplaintsReason() {
        // The reasons are only passed to observers, not stored.
        complaintsReason.setSource(new NetworkOnlyResource<List<Reason>, Result<List<Reason>>>() {
            @NonNull
            @Override
            protected LiveData<Result<List<Reason>>> createCall() {
                return userService.complaintsReason(VERSION);
            }
        }.asLiveData());
    }

    /**
     * Drops the stored tokens and disconnects from IM.
     */
    public void logout() {
        // Written with its full name because the imported UserInfo is the database model.
        com.norribex.im.user.UserInfo.getInstance().logOut();
        IMManager.getInstance().logout();
    }

    /**
     * Builds a UserInfoViewModel for the given user.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final String userId;
        private final Application application;

        public Factory(String userId, Application application) {
            this.userId = userId;
            this.application = application;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // A UserInfoViewModel for the stored userId is returned whatever class is asked for.
            return (T) new UserInfoViewModel(userId, application);
        }
    }
}
