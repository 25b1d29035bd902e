/*
 * Registration screen that expects a phone number and a verification code in its launching intent.
 * The editPhone and editPass texts are compared as an entry and its repeat. The confirm button is
 * enabled only while both texts hold at least six non-blank characters. Confirming validates the
 * input and calls LoginViewModel.register. On success the observer either forwards to
 * FillInAccountActivity, or stores the tokens and starts the IM connection, whose outcome opens
 * MainActivity or shows an error. Two clickable spans in the agreement text open WebActivity
 * pages.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.model.RegisterResult;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.WebActivity;
import com.norribex.im.user.UserInfo;
import com.norribex.im.utils.log.SLog;
import com.norribex.im.viewmodel.LoginViewModel;

/**
 * Describe 注册
 */

public class RegistActivity extends BaseActivity {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pass)
    EditText editPass;
    @BindView(R.id.liner_ensuer)
    LinearLayout linerEnsuer;
    @BindView(R.id.tv_rules)
    TextView tvRules;
    @BindView(R.id.edit_inv_code)
    EditText editInvCode;

    /**
     * Taken from the activity's ViewModelProvider, so it outlives configuration changes and is
     * shared by both observers and ensure.
     */
    private LoginViewModel loginViewModel;

    /**
     * The launching intent must carry the phone number and code under these keys, because ensure
     * reads them; PHONE_NUM is also passed on to FillInAccountActivity.
     */
    public static final String PHONE_NUM="PHONE_NUM";
    public static final String CHECK_CODE="CHECK_CODE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_activity);
        // Binding must come before initView, which touches the bound views; the observers are
        // attached before any click can reach ensure.
        ButterKnife.bind(this);
        initView();
        onInitViewModel();
    }

    private void initView() {
        // Starts disabled; only the text watchers below turn it on.
        linerEnsuer.setEnabled(false);
        Spannable spannable = new SpannableString("注册/登录表示同意《畅言用户协议》和《隐私条款》");

        // The end index is exclusive, so 9 to 17 covers exactly 《畅言用户协议》 with both brackets, and
        // the indices must move if the sentence changes.
        spannable.setSpan(new ClickableSpan() {

                              @Override
                              public void onClick(@NonNull View view) {

                                  Intent intent = new Intent(RegistActivity.this, WebActivity.class);
                                  intent.putExtra("action_url", "https://wap.imapp.example/ServiceAgreement.html");
                                  intent.putExtra("title", "畅言用户协议");
                                  startActivity(intent);
                              }

                              @Override
                              public void updateDrawState(TextPaint ds) {//去下划线
                                  // Not calling super skips ClickableSpan's default link color and
                                  // underline, so the span is drawn in app_color with no
                                  // underline.
                                  ds.setColor(ContextCompat.getColor(RegistActivity.this,R.color.app_color));
                              }
                          },
                9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//服务协议范围

        // Covers 《隐私条款》 from index 18 to the last character, index 23, of the 24-character string.
        spannable.setSpan(new ClickableSpan() {

                              @Override
                              public void onClick(@NonNull View view) {

                                  Intent intent = new Intent(RegistActivity.this, WebActivity.class);
                                  intent.putExtra("action_url", "https://wap.imapp.example/yinsizc.html");
                                  intent.putExtra("title", "隐私条款");
                                  startActivity(intent);
                              }

                              @Override
                              public void updateDrawState(TextPaint ds) {
                                  ds.setColor(ContextCompat.getColor(RegistActivity.this,R.color.app_color));
                              }
                          },
                18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//隐私条款范围

        tvRules.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would open.
        tvRules.setMovementMethod(LinkMovementMethod.getInstance());


        // Both watchers apply the same rule, so editing either field re-evaluates the button: each
        // trimmed text needs more than 5 characters. Example: lengths 6 and 6 enable it, while 6
        // and 5 disable it.
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length()>5 && editPass.getEditableText().toString().trim().length()>5){
                    linerEnsuer.setEnabled(true);
                }else {
                    linerEnsuer.setEnabled(false);
                }
            }
        });

        editPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length()>5 && editPhone.getEditableText().toString().trim().length()>5){
                    linerEnsuer.setEnabled(true);
                }else {
                    linerEnsuer.setEnabled(false);
                }
            }
        });

    }

    /**
     * 初始化ViewModel事件
     */
    protected void onInitViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        // On ERROR this observer only re-enables the button that ensure disabled; it shows no
        // message.
        loginViewModel.getRegisterResult().observe(this, new Observer<Resource<RegisterResult>>() {
            @Override
            public void onChanged(Resource<RegisterResult> registerResultResource) {
                if (registerResultResource.status == Status.ERROR) {
                    linerEnsuer.setEnabled(true);
                }
                // The access token is stored in both branches. registerStep 0 continues to
                // FillInAccountActivity with the original phone number and the trimmed password.
                // Any other step also stores the refresh and IM tokens and asks the view model to
                // connect.
                if (registerResultResource.status == Status.SUCCESS) {

                    UserInfo.getInstance().setAccessToken(registerResultResource.data.accessToken);

                    if (registerResultResource.data.registerStep == 0) {
                        Intent intent = new Intent(RegistActivity.this, FillInAccountActivity.class);
                        intent.putExtra(PHONE_NUM, getIntent().getStringExtra(PHONE_NUM));
                        intent.putExtra("PASS_WD", editPass.getEditableText().toString().trim());
                        startActivity(intent);
                    } else {
                        UserInfo.getInstance().setRefreshToken(registerResultResource.data.refreshToken);
                        UserInfo.getInstance().setImToken(registerResultResource.data.imToken);
                        //注册成功后启动IM链接。
                        loginViewModel.setRegistSocket(registerResultResource.data, editPass.getEditableText().toString().trim());
                    }
                }
            }
        });

        // Moves the loading dialog through the LOADING, SUCCESS and ERROR states of the connection
        // started after registration.
        loginViewModel.getRegistSocket().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> registResource) {
                if (registResource.status == Status.SUCCESS) {

                    // The toast runs from the dismiss callback, after the dialog is gone;
                    // meanwhile MainActivity is started with the user id from data and this
                    // activity finishes.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.seal_login_register_toast_register_success);
                        }
                    });

                    Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                    intent.putExtra("userId", registResource.data);

                    startActivity(intent);
                    finish();

                } else if (registResource.status == Status.ERROR) {
                    // Logs the result code and shows the message once the dialog closes; the
                    // activity stays open.
                    SLog.d("ss_register", "register failed = " + registResource.code);
                    linerEnsuer.setEnabled(true);

                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(registResource.message);
                        }
                    });
                } else if (registResource.status == Status.LOADING) {
                    showLoadingDialog(R.string.seal_login_register_registering);
                }
            }
        });

    }

    /**
     * tv_login and img_close both just finish this activity; only liner_ensuer submits.
     */
    @OnClick({R.id.tv_login, R.id.img_close,R.id.liner_ensuer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                finish();
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.liner_ensuer:
                ensure();
                break;
        }
    }

    private void ensure() {
        // Disabled before validation so repeated taps cannot send duplicate requests; the register
        // observer re-enables it on ERROR.
        linerEnsuer.setEnabled(false);

        // Checks stop at the first failure: either field blank, then editPass length outside 6 to
        // 24, then the two trimmed texts differing. The length check counts untrimmed text, so a
        // 25-character entry fails here.
        if (editPhone.getEditableText().toString().trim().equals("") ||editPass.getEditableText().toString().trim().equals("")){
            showToast("请输入密码");
        }else if (editPass.getEditableText().toString().length()<6 || editPass.getEditableText().toString().length()>24){
            showToast("密码需大于6位小于24位");
        }else if (!editPhone.getEditableText().toString().trim().equals(editPass.getEditableText().toString().trim())){
            showToast("两次输入的密码不一致");
        }else {
            // Sends the phone number and code from the launching intent, null, editPhone's trimmed
            // text (equal to editPass's by the check above) and the trimmed invitation code, which
            // may be empty.
            loginViewModel.register(getIntent().getStringExtra(PHONE_NUM),
                    getIntent().getStringExtra(CHECK_CODE), null,
                    editPhone.getEditableText().toString().trim(),
                    editInvCode.getEditableText().toString().trim());
        }

    }

    /**
     * Requires editPhone's untrimmed text to be exactly 11 characters and editPass to be 6 to 24
     * characters. Only then does it request a code with the literal type REGISTER and the raw
     * invitation code.
     */
    private void sendCode() {
        if (editPhone.getEditableText().toString().length()!=11){
            showToast("请输入正确的电话号码");
        } else if (editPass.getEditableText().toString().length()<6 || editPass.getEditableText().toString().length()>24){
            showToast("密码需大于6位小于24位");
        }else {
            loginViewModel.sendCode(editPhone.getEditableText().toString() ,"REGISTER", editInvCode.getEditableText().toString());
        }
    }

}
