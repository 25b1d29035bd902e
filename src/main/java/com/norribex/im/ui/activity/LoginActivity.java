/*
 * Runs the phone-and-password sign-in screen. On creation it finishes the other stacked
 * activities, clears the stored user session, and shows a user agreement dialog whose confirmation
 * starts a version check. A login request goes through LoginViewModel: a result with registerStep
 * 0 goes to FillInAccountActivity, and any other result saves tokens and starts a socket login,
 * whose success opens MainActivity and finishes this screen. Three LiveData observers deliver
 * these results. The fields loginEntityResource1 and socketRetried are shared between the first
 * two observers so that one socket login failing with code 31006 is retried.
 */
package com.norribex.im.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.ChangYanApp;
import com.norribex.im.R;
import com.norribex.im.control.ActivityStack;
import com.norribex.im.control.HuaweiBadgeHandler;
import com.norribex.im.control.InstallUtil;
import com.norribex.im.control.UpdateDialogFragment;
import com.norribex.im.model.AppUpdateEntity;
import com.norribex.im.model.LoginEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.net.AppInfo;
import com.norribex.im.net.MD5Util;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.WebActivity;
import com.norribex.im.ui.dialog.CommonDialog;
import com.norribex.im.ui.dialog.UserAgreementDialog;
import com.norribex.im.user.UserInfo;
import com.norribex.im.utils.ToastUtils;
import com.norribex.im.viewmodel.LoginViewModel;

import java.io.File;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String PHONE_NAM="PHONE_NAME";
    public static final String PASS_WORD="PASS_WORD";
    public static final String LOGING_PATH="LOGING_PATH";

    /**
     * Key under which onSaveInstanceState stores currentFragmentIndex.
     */
    private static final String BUNDLE_LAST_SELECTED_FRAGMENT = "last_select_fragment";
    private static final int FRAGMENT_LOGIN = 0;
    private static final int FRAGMENT_REGISTER = 1;
    private static final int FRAGMENT_FIND_PASSWORD = 2;
    /**
     * Sized for the three FRAGMENT_ indices 0, 1 and 2.
     */
    private Fragment[] fragments = new Fragment[3];
    private int currentFragmentIndex = FRAGMENT_LOGIN;
    private static final String TAG="LoginActivity";
    private EditText phoneNumberEdit,passwordEdit;

    private LoginViewModel loginViewModel;

    private TextView registerRight,findPassword,tvRules;
    private Button loginBtn;

    private HuaweiBadgeHandler huaweiBadgeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);

        //杀掉其他所有Activity
        List<BaseActivity> activities = ActivityStack.getInstance().getActivities();
        // Finishes each activity in ActivityStack that is not a LoginActivity, leaving any
        // LoginActivity instance, this one included, running.
        for (BaseActivity activity : activities) {
            if (!(activity instanceof LoginActivity)) {
                activity.finish();
            }
        }

        //清空本地缓存
        UserInfo.getInstance().logOut();

        // The agreement dialog created in initView uses loginViewModel only when its confirm
        // button is clicked, and by then initViewModel has already set the field.
        initView();
        initViewModel();
    }

    private void initViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        loginViewModel.getLoginResult().observe(this, new Observer<Resource<LoginEntity>>() {
            @Override
            public void onChanged(Resource<LoginEntity> loginEntityResource) {
                // ERROR shows the server message. LOADING is not handled by this observer.
                if (loginEntityResource.status == Status.ERROR) {
                    ToastUtils.showToast(loginEntityResource.message);
                }else if (loginEntityResource.status == Status.SUCCESS){
                    // The access token is saved before the branch, so it is stored on the
                    // registerStep 0 path as well.
                    UserInfo.getInstance().setAccessToken(loginEntityResource.data.accessToken);
                    // registerStep 0 passes the trimmed phone and password to
                    // FillInAccountActivity under PHONE_NUM and PASS_WD, and this screen stays
                    // open.
                    if (loginEntityResource.data.registerStep == 0){
                        Intent intent = new Intent(LoginActivity.this, FillInAccountActivity.class);
                        intent.putExtra("PHONE_NUM",phoneNumberEdit.getText().toString().trim());
                        intent.putExtra("PASS_WD",passwordEdit.getText().toString().trim());
                        startActivity(intent);

                    }else {
                        //暂存登录信息
                        loginEntityResource1 = loginEntityResource;
                        // Keeps the result and resets the retry flag, so a 31006 failure from this
                        // new socket login gets one fresh retry.
                        socketRetried = false;
                        UserInfo.getInstance().setRefreshToken(loginEntityResource.data.refreshToken);
                        UserInfo.getInstance().setImToken(loginEntityResource.data.imToken);
                        // Phone and password are read again from the edit fields at this point,
                        // not taken from the earlier login call.
                        loginViewModel.setLoginSocket(loginEntityResource.data,phoneNumberEdit.getText().toString().trim(),passwordEdit.getText().toString().trim());
                    }

                }
            }
        });

        loginViewModel.getLoginSocket().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {

                // SUCCESS dismisses the loading dialog, and only after that does it show the toast
                // and call toMain with the returned string.
                if (stringResource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.seal_login_toast_success);
                            toMain(stringResource.data);
                        }
                    });
                }else if (stringResource.status == Status.LOADING){
                    showLoadingDialog(R.string.seal_loading_dialog_logining);
                }else if (stringResource.code == 31006 && !socketRetried){
                    socketRetried = true;
                    loginViewModel.setLoginSocket(loginEntityResource1.data,phoneNumberEdit.getText().toString().trim(),passwordEdit.getText().toString().trim());
                }else {
                    // Any other status, including a repeated 31006, closes the loading dialog and
                    // then shows the message.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(stringResource.message);
                        }
                    });
                }
            }
        });

        loginViewModel.getHasNewVersion().observe(this, new Observer<Resource<AppUpdateEntity>>() {
            @Override
            public void onChanged(Resource<AppUpdateEntity> appUpdateEntityResource) {
                // The update dialog appears only when the check succeeded with data, upgrade is 1,
                // the offered version differs from the stored ignored version, and needRemind is
                // non-zero.
                if (appUpdateEntityResource.status == Status.SUCCESS && appUpdateEntityResource.data != null
                        && appUpdateEntityResource.data.upgrade == 1 && !appUpdateEntityResource.data.version.equals(AppInfo.getInstance().getIgnoreVersion())) {

                    if (appUpdateEntityResource.data.needRemind != 0) {
                        // The download target is the app's external Downloads directory, a
                        // separator, the URL passed through MD5Util.encrypt, and .apk. Each
                        // distinct URL therefore gets its own file name, and the same URL reuses
                        // it.
                        String path = ChangYanApp.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + MD5Util.encrypt(appUpdateEntityResource.data.url) + ".apk";

                        InstallUtil mInstallUtil = InstallUtil.getInstance(LoginActivity.this,path);

                        // The entity and the InstallUtil are handed over through static setters
                        // before the dialog is shown under the tag updateDialog.
                        UpdateDialogFragment d = UpdateDialogFragment.setToastMessage(appUpdateEntityResource.data);
                        UpdateDialogFragment.setmInstallUtil(mInstallUtil);
                        d.show(getSupportFragmentManager(), "updateDialog");
                    }
                }
            }
        });

    }

    private UserAgreementDialog userAgreementDialog;
    private void initView() {
        //未登录状态,关闭角标
        huaweiBadgeHandler = new HuaweiBadgeHandler(this);
        try {
            huaweiBadgeHandler.updateBadgeCount(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown on every creation of this screen. Its ensure click is the only trigger for the
        // version check, so no update prompt appears before the user confirms.
        userAgreementDialog = new UserAgreementDialog();
        userAgreementDialog.show(getSupportFragmentManager(),"agreement");
        userAgreementDialog.setOnClickEnsure(new UserAgreementDialog.OnClickEnsure() {
            @Override
            public void onClick() {
                loginViewModel.checkVersion();
            }
        });


        phoneNumberEdit = (EditText) findViewById(R.id.cet_login_phone);
        passwordEdit = (EditText) findViewById(R.id.cet_login_password);

        tvRules = (TextView) findViewById(R.id.tv_content);
        loginBtn = (Button) findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(this);
        // Starts disabled, and only the two text watchers below can enable it.
        loginBtn.setEnabled(false);



        // The text is 24 characters long with two clickable ranges. The range 9 to 17 covers the
        // first bracketed title with both brackets (characters 9 through 16). The range 18 to 24
        // covers the second bracketed title up to the end. Any change to the wording means these
        // offsets must be recounted.
        Spannable WordtoSpan = new SpannableString("注册/登录表示同意《畅言用户协议》和《隐私条款》");


        WordtoSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View tv) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("action_url", "https://wap.messenger.example/ServiceAgreement.html");
                intent.putExtra("title", "畅言用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set, without calling super, so the link is drawn without the
                // default underline.
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.app_color));
            }
        }, 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View tv) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("action_url", "https://wap.messenger.example/yinsizc.html");
                intent.putExtra("title", "隐私条款");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.app_color));
            }
        }, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRules.setText(WordtoSpan);
        // LinkMovementMethod is what lets the spans receive taps.
        tvRules.setMovementMethod(LinkMovementMethod.getInstance());

        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // When the untrimmed phone text reaches exactly 11 characters, focus is dropped
                // and the soft keyboard is hidden.
                if (charSequence.length() == 11){
                    phoneNumberEdit.clearFocus();
                    InputMethodManager inputManager = (InputMethodManager) LoginActivity.this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(phoneNumberEdit.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button only when the trimmed phone is exactly 11 characters and the
                // trimmed password is at least 6. The password watcher checks the same pair, so an
                // edit in either field re-evaluates it. Example: phone 11 and password 5 gives
                // disabled, and typing a sixth password character gives enabled.
                if (s.toString().trim().length() == 11 && passwordEdit.getEditableText().toString().trim().length() >= 6) {
                    loginBtn.setEnabled(true);

                }else {
                    loginBtn.setEnabled(false);

                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().trim().length() >= 6 && phoneNumberEdit.getEditableText().toString().trim().length() == 11) {
                    loginBtn.setEnabled(true);

                }else {
                    loginBtn.setEnabled(false);

                }
            }
        });

        registerRight = (TextView) findViewById(R.id.tv_register_right);
        findPassword  = (TextView) findViewById(R.id.tv_find_passsword);
        registerRight.setOnClickListener(this);
        findPassword.setOnClickListener(this);

        if (getIntent().getBooleanExtra("kick_by_other_user", false)) {
            showKickedByOtherDialog();
        }
    }

    /**
     * ClickableSpan that opens the service agreement page in WebActivity when type is 1. Any other
     * type does nothing on click.
     */
    class TextClick extends ClickableSpan {
        private int type;

        TextClick(int type) {
            this.type = type;
        }

        public void onClick(View tv) {
            if (type == 1) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("action_url", "https://wap.messenger.example/ServiceAgreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.app_color));
        }
    }

    /**
     * Passes the socket login's result string as the userId extra, then finishes this activity.
     */
    private void toMain(String token) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", token);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_login:
                String phoneString = phoneNumberEdit.getText().toString().trim();
                String passwordString = passwordEdit.getText().toString().trim();
                // Trimming removes outer spaces, so the contains check only rejects spaces inside
                // the password, for example "abc def".
                if (TextUtils.isEmpty(phoneString)) {
                    showToast(R.string.seal_login_toast_phone_number_is_null);
                } else if (TextUtils.isEmpty(passwordString)){
                    showToast(R.string.seal_login_toast_password_is_null);
                } else if (passwordString.contains(" ")){
                    showToast(R.string.seal_login_toast_password_cannot_contain_spaces);
                }else {
                    login(phoneString,passwordString);
                }
                break;
            case R.id.tv_register_right:
                startActivity(new Intent(this, NewCheckCodeActivity.class));
                break;
            case R.id.tv_find_passsword:
                startActivity(new Intent(LoginActivity.this,InputerPhoneNumActivity.class));
                break;
        }
    }

    /**
     * Result of the last login with a non-zero registerStep, kept so the 31006 retry can resend
     * it.
     */
    private Resource<LoginEntity> loginEntityResource1;
    /**
     * Set once a retry has been issued, and reset on each new login result with a non-zero
     * registerStep.
     */
    private boolean socketRetried = false;


    /**
     * Only sends the request; results come back through the getLoginResult observer.
     */
    private void login(String phoneString,final String password) {
        loginViewModel.login(phoneString,password);
    }

    /**
     * 重新启动activity
     */
    private void restartActivity() {
        // Starts a new LoginActivity and then finishes this one.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        //关闭当前的acitivity
        finish();
    }

    private void showKickedByOtherDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage(getString(R.string.seal_login_kick_by_other));
        builder.setIsOnlyConfirm(true);
        // Built as confirm-only and not cancelable.
        builder.isCancelable(false);
        builder.build().show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves currentFragmentIndex under BUNDLE_LAST_SELECTED_FRAGMENT.
        outState.putInt(BUNDLE_LAST_SELECTED_FRAGMENT, currentFragmentIndex);
    }

    @Override
    public boolean isObserveLogout() {
        return false;
    }

    @Override
    public void clearAllFragmentExistBeforeCreate() {

    }
}
