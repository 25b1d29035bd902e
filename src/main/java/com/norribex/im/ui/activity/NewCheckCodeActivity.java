/*
 * Collects a phone number and a verification code for registration. The resend control asks the
 * view model to send a code and then follows a countdown that keeps it disabled while the count is
 * above zero. The login button is enabled only while the phone is 11 characters and the code is at
 * least 4, both counted after trimming. A successful check opens RegistActivity with the phone and
 * code. The agreement line carries two clickable spans that open WebActivity pages.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.WebActivity;
import com.norribex.im.viewmodel.LoginViewModel;

public class NewCheckCodeActivity extends BaseActivity {
    @BindView(R.id.cet_login_phone)
    EditText cetLoginPhone;
    /**
     * Holds the verification code, which is what submit and the RegistActivity extras use it for.
     */
    @BindView(R.id.cet_login_password)
    EditText cetLoginPassword;
    @BindView(R.id.img_safe)
    ImageView imgSafe;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_find_passsword)
    TextView tvFindPasssword;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.linear_resend)
    LinearLayout linearResend;
    @BindView(R.id.back_btn_image)
    ImageView backBtnImage;
    @BindView(R.id.linear_login)
    LinearLayout linearLogin;


    private LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_check_code_activity);
        ButterKnife.bind(this);
        // initView runs first, so the login button starts disabled before onInitViewModel adds the
        // watchers that later enable it.
        initView();
        onInitViewModel();
    }

    @OnClick({
        R.id.btn_login,
        R.id.linear_resend,
        R.id.back_btn_image
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                submit();
                break;
            case R.id.linear_resend:
                sendCode();
                break;
            case R.id.back_btn_image:
                this.finish();
                break;
        }
    }

    /**
     * Chooses how the countdown label looks. True shows the resend prompt with the seconds in app
     * color, and false shows only the seconds in the other color.
     */
    private boolean sendSuccess = false;

    private void sendCode() {
        // Only an 11-character number, after trimming, is sent.
        if (cetLoginPhone.getEditableText().toString().trim().length() == 11) {
            // Disabled before the request so repeated taps cannot send again. A failure or the end
            // of the countdown turns it back on.
            linearResend.setEnabled(false);
            loginViewModel.sendCode(cetLoginPhone.getEditableText().toString().trim(), "REGISTER", null);
        } else {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    private void submit() {
        // Needs an 11-character phone and a non-empty code, and the code is checked for the
        // REGISTER purpose.
        if (cetLoginPhone.getEditableText().toString().trim().length() == 11 && !cetLoginPassword.getEditableText().toString().trim().equals("")) {
            loginViewModel.setCheckCheckCode(cetLoginPhone.getEditableText().toString().trim(), "REGISTER", cetLoginPassword.getEditableText().toString().trim());
        } else {
            Toast.makeText(this, "请填写正确的验证码", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onInitViewModel() {
        loginViewModel = ViewModelProviders.of(this)
                .get(LoginViewModel.class);

        loginViewModel.getSendCodeState().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                // On success the countdown starts, and the countdown observer keeps resend
                // disabled until the count reaches zero.
                if (resource.status == Status.SUCCESS) {
                    sendSuccess = true;
                    Toast.makeText(NewCheckCodeActivity.this, "验证码已发送，请注意查看短信", Toast.LENGTH_SHORT).show();
                    loginViewModel.startCodeCountDown();
                } else if (resource.status == Status.LOADING) {
                    // nothing to do while the request is running
                } else {
                    // ERROR with code 50011 or 50012 still starts the countdown but with
                    // sendSuccess false, so the label shows only seconds. Every other failure
                    // re-enables resend at once and shows the message instead.
                    if (resource.status == Status.ERROR && (resource.code == 50011 || resource.code == 50012)) {
                        sendSuccess = false;
                        loginViewModel.startCodeCountDown();
                    } else {
                        linearResend.setEnabled(true);
                        showToast(resource.message);
                    }
                }
            }
        });

        loginViewModel.getCodeCountDown().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A value above zero keeps resend disabled. For example, 45 after a successful
                // send shows the resend prompt with 45s. Zero or less re-enables it and shows the
                // resend text.
                if (integer > 0) {
                    if (sendSuccess) {
                        tvTime.setTextColor(ContextCompat.getColor(NewCheckCodeActivity.this, R.color.app_color));
                        tvTime.setText("再次发送" + integer + "s");
                    } else {
                        tvTime.setTextColor(ContextCompat.getColor(NewCheckCodeActivity.this, R.color.seal_login_text_button_color));
                        tvTime.setText(integer + "s");
                    }
                    linearResend.setEnabled(false);

                } else {
                    linearResend.setEnabled(true);
                    tvTime.setTextColor(ContextCompat.getColor(NewCheckCodeActivity.this, R.color.app_color));
                    tvTime.setText("重新发送");

                }
            }
        });

        loginViewModel.getCheckCheckCode().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                if (voidResource.status == Status.SUCCESS) {
                    Intent intent = new Intent(NewCheckCodeActivity.this, RegistActivity.class);
                    // Both values are read from the fields when the result arrives, not when
                    // submit ran.
                    intent.putExtra("CHECK_CODE", cetLoginPassword.getEditableText().toString().trim());
                    intent.putExtra("PHONE_NUM", cetLoginPhone.getEditableText().toString().trim());
                    startActivity(intent);
                } else if (voidResource.status == Status.ERROR) {
                    showToast(voidResource.message);
                }
            }
        });

        cetLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule, each reading the other field. For example, an
                // 11-digit phone with code "123" leaves the button disabled, and "1234" enables
                // it.
                if (s.toString().trim().length() == 11 && cetLoginPassword.getEditableText().toString().trim().length() >= 4) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });

        cetLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cetLoginPhone.getEditableText().toString().trim().length() == 11 && s.toString().trim().length() >= 4) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });
    }

    private void initView() {
        btnLogin.setEnabled(false);
        SpannableString spannableString = new SpannableString("注册/登录表示同意《畅言用户协议》和《隐私条款》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(NewCheckCodeActivity.this, WebActivity.class);
                intent.putExtra("action_url", "https://wap.messenger.example/ServiceAgreement.html");
                intent.putExtra("title", "畅言用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets only the color and does not call the superclass, so the link text is drawn
                // without the default underline.
                ds.setColor(ContextCompat.getColor(NewCheckCodeActivity.this, R.color.app_color));
            }
        };
        // Indices 9 up to 17 exclusive cover the first bracketed title, brackets included.
        spannableString.setSpan(clickableSpan, 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(NewCheckCodeActivity.this, WebActivity.class);
                intent.putExtra("action_url", "https://wap.messenger.example/yinsizc.html");
                intent.putExtra("title", "隐私条款");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(NewCheckCodeActivity.this, R.color.app_color));
            }
        };
        // Indices 18 up to 24, the string's length, cover the second bracketed title through the
        // final bracket.
        spannableString.setSpan(clickableSpan1, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
