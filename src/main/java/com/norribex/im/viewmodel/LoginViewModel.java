/*
 * Drives the login and registration screens. Each request method builds a network or IM call and
 * passes it to the matching SingleSourceLiveData, which the screen observes through its getter.
 * Login and registration each take two steps: the HTTP call first, then connectIM with the imToken
 * from its result, so the screen calls setLoginSocket or setRegistSocket after a success. The SMS
 * countdown lives in one CountDownTimer shared by startCodeCountDown and onCleared. Profile saving
 * chains an optional upload before the update call in one MediatorLiveData.
 */
package com.norribex.im.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.norribex.im.file.FileManager;
import com.norribex.im.im.IMManager;
import com.norribex.im.model.AppUpdateEntity;
import com.norribex.im.model.LoginEntity;
import com.norribex.im.net.SharedpreferencesHelper;
import com.norribex.im.model.RegisterResult;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Result;
import com.norribex.im.model.Status;
import com.norribex.im.model.UpdateInfoEntiy;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.MD5Util;
import com.norribex.im.net.service.UserService;
import com.norribex.im.task.AppTask;
import com.norribex.im.utils.NetworkOnlyResource;
import com.norribex.im.utils.ResourceSteps;
import com.norribex.im.utils.SingleSourceLiveData;

import io.rong.imlib.RongIMClient;

/**
 * Login, registration, SMS codes and password reset. Passwords typed by the user are sent as
 * their MD5, the form the reset screen already sends.
 */
public class LoginViewModel extends AndroidViewModel {
    /**
     * Sent as the first argument of every UserService call here.
     */
    private static final String VERSION = "1.0";
    /** Seconds before another SMS code may be requested. */
    private static final int CODE_COUNT_DOWN_SECONDS = 60;

    /**
     * Built once from the HTTP client's instance and used by each request method below.
     */
    private final UserService userService;
    private final AppTask appTask;
    private final FileManager fileManager;

    private final SingleSourceLiveData<Resource<LoginEntity>> loginResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<String>> loginSocket = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<AppUpdateEntity>> hasNewVersion = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<String>> sendCodeState = new SingleSourceLiveData<>();
    private final MutableLiveData<Integer> codeCountDown = new MutableLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> checkCheckCode = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<RegisterResult>> registerResult = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<String>> registSocket = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<Void>> changePWD = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<UpdateInfoEntiy>> updateInfo = new SingleSourceLiveData<>();
    /**
     * Null until the first countdown, replaced on each restart, and cancelled in onCleared.
     */
    private CountDownTimer countDownTimer;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        userService = HttpClientManager.getInstance(application).getClient().createService(UserService.class);
        appTask = new AppTask(application);
        fileManager = new FileManager(application);
    }

    public LiveData<Resource<LoginEntity>> getLoginResult() {
        return loginResult;
    }

    /**
     * The password is hashed with MD5Util before it is sent. A new NetworkOnlyResource is built on
     * every call, and its states reach getLoginResult.
     */
    public void login(String phone, String pwd) {
        loginResult.setSource(new NetworkOnlyResource<LoginEntity, Result<LoginEntity>>() {
            @NonNull
            @Override
            protected LiveData<Result<LoginEntity>> createCall() {
                return userService.loginLiveData(VERSION, phone, MD5Util.encrypt(pwd));
            }

            // Stores the returned userRole in shared preferences under the key userRole, where
            // later code can read it.
            @Override
            protected void saveCallResult(LoginEntity item) {
                // The role decides the chat plugins (AppInfo.getUserRole).
                SharedpreferencesHelper.getInstance().write("userRole", item.userRole);
            }
        }.asLiveData());
    }

    public LiveData<Resource<String>> getLoginSocket() {
        return loginSocket;
    }

    /**
     * Connects to IM with the token of the login. The data is the connected user's id; an error
     * carries the IM error code (31006: retry).
     */
    public void setLoginSocket(LoginEntity loginEntity, String phone, String pwd) {
        // Only imToken is taken from the arguments. The Resource from connectIM is loading at once
        // and later turns to success or error.
        loginSocket.setSource(connectIM(loginEntity.imToken));
    }

    public LiveData<Resource<AppUpdateEntity>> getHasNewVersion() {
        return hasNewVersion;
    }

    public void checkVersion() {
        hasNewVersion.setSource(appTask.getNewVersion());
    }

    public LiveData<Resource<String>> getSendCodeState() {
        return sendCodeState;
    }

    /**
     * Sends an SMS code for the scene (REGISTER, FORGET_PWD, CLOSE_ACCOUNT...).
     */
    public void sendCode(String phone, String scene, String inviteCode) {
        sendCodeState.setSource(new NetworkOnlyResource<String, Result<String>>() {
            @NonNull
            @Override
            protected LiveData<Result<String>> createCall() {
                return userService.sendCode(VERSION, phone, scene, inviteCode);
            }
        }.asLiveData());
    }

    public LiveData<Integer> getCodeCountDown() {
        return codeCountDown;
    }

    /**
     * Counts the seconds down to 0, once a second.
     */
    public void startCodeCountDown() {
        // Cancels a running countdown first, so that after a second request two timers never write
        // codeCountDown at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Shows the full 60 at once, before the first tick arrives.
        codeCountDown.setValue(CODE_COUNT_DOWN_SECONDS);
        // Runs 60000 ms with a tick every 1000 ms. The timer calls back on the thread that created
        // it, and setValue needs the main thread, so this method must be called there.
        countDownTimer = new CountDownTimer(CODE_COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up, so a tick that arrives a few ms late still shows
                // the whole second: 59400 ms gives 60 and 58990 ms gives 59. While any time
                // remains, this never yields 0.
                codeCountDown.setValue((int) Math.ceil(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                // The final 0 comes only from here, because onTick rounds any remaining time up.
                codeCountDown.setValue(0);
            }
        };
        countDownTimer.start();
    }

    public LiveData<Resource<Void>> getCheckCheckCode() {
        return checkCheckCode;
    }

    /**
     * Checks the code against the phone and scene it was sent for. Success carries no data.
     */
    public void setCheckCheckCode(String phone, String scene, String code) {
        checkCheckCode.setSource(new NetworkOnlyResource<Void, Result<Void>>() {
            @NonNull
            @Override
            protected LiveData<Result<Void>> createCall() {
                return userService.checkCheckCode(VERSION, phone, scene, code);
            }
        }.asLiveData());
    }

    public LiveData<Resource<RegisterResult>> getRegisterResult() {
        return registerResult;
    }

    /**
     * As in login, only the password is hashed; smsCode, nickname and inviteCode are sent as
     * given.
     */
    public void register(String phone, String smsCode, String nickname, String pwd, String inviteCode) {
        registerResult.setSource(new NetworkOnlyResource<RegisterResult, Result<RegisterResult>>() {
            @NonNull
            @Override
            protected LiveData<Result<RegisterResult>> createCall() {
                return userService.register(VERSION, phone, MD5Util.encrypt(pwd), smsCode, nickname, inviteCode);
            }
        }.asLiveData());
    }

    public LiveData<Resource<String>> getRegistSocket() {
        return registSocket;
    }

    /**
     * Connects to IM with the token received at registration.
     */
    public void setRegistSocket(RegisterResult registerResult, String pwd) {
        registSocket.setSource(connectIM(registerResult.imToken));
    }

    public LiveData<Resource<Void>> getChangePWD() {
        return changePWD;
    }

    /**
     * Resets the password with an SMS code; both passwords come already hashed.
     */
    public void changePWD(String password, String confirmPassword, String smsCode, String phone) {
        // Passes password and confirmPassword on as received, with no hashing here.
        changePWD.setSource(new NetworkOnlyResource<Void, Result>() {
            @NonNull
            @Override
            protected LiveData<Result> createCall() {
                return userService.changePwd(VERSION, password, confirmPassword, smsCode, phone);
            }

            // The response body is dropped, so the Resource reports only whether the reset
            // succeeded.
            @Override
            protected Void transformRequestType(Result response) {
                return null;
            }
        }.asLiveData());
    }

    public LiveData<Resource<UpdateInfoEntiy>> getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Saves nickname, portrait and gender (1 male, 2 female). A local portrait is uploaded first;
     * a web one (a preset) is sent as it is.
     */
    public void setUpdateInfo(String nickname, Uri portrait, int gender) {
        // One mediator carries the whole chain and is loading from the start, so the screen sees
        // one progress through both the upload and the update.
        MediatorLiveData<Resource<UpdateInfoEntiy>> result = new MediatorLiveData<>();
        result.setValue(Resource.loading(null));
        String scheme = portrait.getScheme();
        // A web portrait is already hosted and goes straight to the update. Any other scheme, or
        // none as for a bare path, is uploaded first. The constant comes first in equals so a null
        // scheme does not throw, but portrait itself must not be null.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            addUpdateInfoCall(result, nickname, portrait.toString(), gender);
        } else {
            // The uploaded URL becomes the avatar once the upload succeeds.
            ResourceSteps.afterSuccess(result, fileManager.uploadToOSS(portrait),
                    url -> addUpdateInfoCall(result, nickname, url, gender));
        }
        // The mediator is handed over before either step finishes, and later states arrive through
        // it.
        updateInfo.setSource(result);
    }

    private void addUpdateInfoCall(MediatorLiveData<Resource<UpdateInfoEntiy>> result, String nickname, String avatar, int gender) {
        // The update call is handed to result as the chain's last step.
        ResourceSteps.endWith(result, new NetworkOnlyResource<UpdateInfoEntiy, Result<UpdateInfoEntiy>>() {
            @NonNull
            @Override
            protected LiveData<Result<UpdateInfoEntiy>> createCall() {
                return userService.infoUpdate(VERSION, nickname, avatar, gender);
            }
        }.asLiveData());
    }

    private LiveData<Resource<String>> connectIM(String token) {
        // Starts as loading; IMManager reports later through the callback.
        MutableLiveData<Resource<String>> result = new MutableLiveData<>();
        result.setValue(Resource.loading(null));
        IMManager.getInstance().connectIM(token, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                // postValue works from any thread, so the thread the callback arrives on does not
                // matter.
                result.postValue(Resource.success(userId));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The error's name becomes the message and its numeric value becomes the code.
                result.postValue(new Resource<>(Status.ERROR, null, errorCode.name(), errorCode.getValue()));
            }
        });
        return result;
    }

    @Override
    protected void onCleared() {
        // Stops the timer so it no longer updates codeCountDown after the view model is cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
