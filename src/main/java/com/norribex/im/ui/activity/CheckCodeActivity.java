/*
 * Runs the verification-code step for either registration or password reset. The launching intent
 * supplies the mode, phone number, invite code and password. Observers registered in
 * onInitViewModel turn LoginViewModel results into screen changes: countdown ticks toggle the
 * resend button, and a register result either opens account filling or starts a socket
 * registration that ends on the main screen. A successful code check opens new-password setting
 * instead. The TYPE extra picks the path, and checkCodeStr carries the typed code from the field's
 * watcher to whichever request is sent.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.control.AndroidBug5497Workaround;
import com.norribex.im.model.RegisterResult;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.user.UserInfo;
import com.norribex.im.utils.log.SLog;
import com.norribex.im.viewmodel.LoginViewModel;

/**
 * Clicks are bound through ButterKnife, so the annotated view fields stay null until
 * ButterKnife.bind runs in onCreate.
 */
public class CheckCodeActivity extends BaseActivity {

    /**
     * Intent extra keys the launcher must set. TYPE and PHONE_NUM are read on every path; INV_CODE
     * is read only for registration and register-mode resend, and PASS_WORD is read for
     * registration.
     */
    public static final String TYPE = "TYPE";
    public static final String PHONE_NUM = "PHONE_NUM";
    public static final String INV_CODE = "INV_CODE";
    public static final String PASS_WORD = "PASS_WORD";
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.edit_check_code)
    EditText editCheckCode;
    @BindView(R.id.linear_ensure)
    LinearLayout linearEnsure;
    @BindView(R.id.back_btn_image)
    ImageView backBtnImage;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.linear_resend)
    LinearLayout linearResend;
    private LoginViewModel loginViewModel;
    /**
     * Latest text of the code field, written by the watcher in initView; it is null until the user
     * types.
     */
    private String checkCodeStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.check_code_activity);
        // Binding must come before initView, which uses the bound views; calling them earlier
        // would dereference null fields.
        ButterKnife.bind(this);
        initView();
        this.onInitViewModel();
        // The countdown starts only after onInitViewModel has registered its observer, so its
        // ticks reach the resend button and label.
        loginViewModel.startCodeCountDown();
        linearEnsure.setEnabled(false);
    }

    private void initView() {
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        // Resend stays disabled until the countdown observer sees a value of zero or less.
        linearResend.setEnabled(false);
        linearEnsure.setEnabled(false);
        tvPhone.setText(getIntent().getStringExtra(PHONE_NUM));
        editCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Ensure is enabled only while the field holds text, so clearing the field
                // disables it again.
                linearEnsure.setEnabled(editable.toString().length() > 0);
                checkCodeStr = editable.toString();
            }
        });
    }

    protected void onInitViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Resend result: success restarts the countdown, which disables resend again; LOADING is
        // ignored; any other status shows the message as a toast.
        loginViewModel.getSendCodeState().
                observe(this, new Observer<Resource<String>>() {
                    @Override
                    public void onChanged(Resource<String> voidResource) {
                        if (voidResource.status == Status.SUCCESS) {
                            loginViewModel.startCodeCountDown();
                        } else if (voidResource.status == Status.LOADING) {

                        } else {
                            showToast(voidResource.message);
                        }
                    }
                });
        loginViewModel.getCodeCountDown().
                observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer second) {
                        // With a value of 30 the label shows the resend-wait text ending in "30s"
                        // and resend stays disabled; at 0 the button is enabled and the label
                        // switches to the resend prompt.
                        if (second > 0) {
                            tvTips.setText("再次发送" + second + "s");
                            linearResend.setEnabled(false);
                        } else {
                            linearResend.setEnabled(true);
                            tvTips.setText("重新发送");
                        }
                    }
                });

        loginViewModel.getRegisterResult()
                .observe(this, new Observer<Resource<RegisterResult>>() {
                    @Override
                    public void onChanged(Resource<RegisterResult> registerResultResource) {
                        // Tokens are saved before branching, so both paths continue with an
                        // authenticated user. An error result shows the server message.
                        if (registerResultResource.status == Status.SUCCESS) {
                            //保存token
                            UserInfo.getInstance().setAccessToken(registerResultResource.data.accessToken);
                            UserInfo.getInstance().setRefreshToken(registerResultResource.data.refreshToken);
                            UserInfo.getInstance().setImToken(registerResultResource.data.imToken);
                            // A registerStep of 0 opens FillInAccountActivity with the phone and
                            // the password, the latter under the key "PASS_WD" rather than
                            // PASS_WORD. Any other step hands the result and password to
                            // setRegistSocket, whose outcome arrives at the getRegistSocket
                            // observer below.
                            if (registerResultResource.data.registerStep == 0) {
                                Intent intent1 = new Intent(CheckCodeActivity.this, FillInAccountActivity.class);
                                intent1.putExtra("PHONE_NUM", getIntent().getStringExtra(PHONE_NUM));
                                intent1.putExtra("PASS_WD", getIntent().getStringExtra(PASS_WORD));
                                startActivity(intent1);
                            } else {
                                loginViewModel.setRegistSocket(registerResultResource.data, getIntent().getStringExtra(PASS_WORD));
                            }
                        } else if (registerResultResource.status == Status.ERROR) {
                            showToast(registerResultResource.message);
                        }

                    }
                });

        // Socket registration: LOADING shows a dialog; success and error both dismiss it before
        // toasting. Success also opens MainActivity with the returned data as "userId" and
        // finishes this screen, so back does not return here.
        loginViewModel.getRegistSocket().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                if (stringResource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.seal_login_register_toast_register_success);
                        }
                    });
                    Intent intent = new Intent(CheckCodeActivity.this, MainActivity.class);
                    intent.putExtra("userId", stringResource.data);
                    startActivity(intent);
                    finish();
                } else if (stringResource.status == Status.ERROR) {
                    SLog.d("ss_register", "register failed = " + stringResource.code);
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(stringResource.message);
                        }
                    });
                } else if (stringResource.status == Status.LOADING) {
                    showLoadingDialog(R.string.seal_login_register_registering);
                }
            }
        });

        // Code-check success opens SettingNewPwdActivity with the typed code and phone; this
        // screen is not finished, so back comes back to it. An error shows a toast.
        loginViewModel.getCheckCheckCode().
                observe(this, new Observer<Resource<Void>>() {
                    @Override
                    public void onChanged(Resource<Void> voidResource) {
                        if (voidResource.status == Status.SUCCESS) {
                            Intent intent1 = new Intent(CheckCodeActivity.this, SettingNewPwdActivity.class);
                            intent1.putExtra("check_code", checkCodeStr);
                            intent1.putExtra(PHONE_NUM, getIntent().getStringExtra(PHONE_NUM));
                            startActivity(intent1);
                        } else if (voidResource.status == Status.ERROR) {
                            showToast(voidResource.message);
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * All four bound views route here: close and back finish the screen, ensure branches on TYPE,
     * and resend calls sendCode.
     */
    @OnClick({R.id.img_close, R.id.linear_ensure, R.id.linear_resend, R.id.back_btn_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
            case R.id.back_btn_image:
                finish();
                break;
            case R.id.linear_ensure:
                // Only the exact string "REGISTER" selects registration; any other TYPE goes
                // through code verification.
                if (getIntent().getStringExtra(TYPE).equals("REGISTER")) {
                    goToNickName();
                } else {
                    goSettingNewPwd();
                }
                break;
            case R.id.linear_resend:
                sendCode();
                break;
        }
    }

    private void goToNickName() {
        // The third argument is passed as null; the outcome comes back through the
        // getRegisterResult observer.
        loginViewModel.register(getIntent().getStringExtra(PHONE_NUM), checkCodeStr, null, getIntent().getStringExtra(PASS_WORD), getIntent().getStringExtra(INV_CODE));

    }

    private void goSettingNewPwd() {
        // TYPE is forwarded with the code; the outcome comes back through the getCheckCheckCode
        // observer.
        loginViewModel.setCheckCheckCode(getIntent().getStringExtra(PHONE_NUM), getIntent().getStringExtra(TYPE), checkCodeStr);
    }

    private void sendCode() {
        // The invite code is sent only in register mode; every other mode passes null in its
        // place.
        if (getIntent().getStringExtra(TYPE).equals("REGISTER")) {
            loginViewModel.sendCode(getIntent().getStringExtra(PHONE_NUM), getIntent().getStringExtra(TYPE), getIntent().getStringExtra(INV_CODE));
        } else {
            loginViewModel.sendCode(getIntent().getStringExtra(PHONE_NUM), getIntent().getStringExtra(TYPE), null);
        }
    }

}
