/*
 * Second step of the forgot-password flow: the user types a new password twice and submits it. The
 * phone number and check code arrive as intent extras. changePwd checks that the text in editPass
 * is 6 to 24 characters long and matches editPhone. It then sends both values through
 * MD5Util.encrypt, together with the check code and phone number, to LoginViewModel.changePWD. An
 * observer on getChangePWD opens LoginActivity when the change succeeds.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.net.MD5Util;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.viewmodel.LoginViewModel;

//忘记密码 设置密码
public class SettingNewPwdActivity extends BaseActivity {
    @BindView(R.id.back_btn_image)
    ImageView backBtnImage;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pass)
    EditText editPass;
    @BindView(R.id.liner_ensuer)
    LinearLayout linerEnsuer;
    private String phoneNum;
    private String checkCode;
    /**
     * Extra keys for the launching screen; the check code key is lower case while the phone key is
     * upper case.
     */
    public static final String CHECK_CODE = "check_code";
    public static final String PHONE_NUM = "PHONE_NUM";
    private LoginViewModel loginViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; a missing extra leaves the field null, and that null is passed to
        // changePWD.
        phoneNum = getIntent().getStringExtra(PHONE_NUM);
        checkCode = getIntent().getStringExtra(CHECK_CODE);

        setContentView(R.layout.setting_new_pwd_activity);
        ButterKnife.bind(this);
        // The observer is registered here, before any click, so no result from changePWD can be
        // missed.
        onInitViewModel();
    }

    @OnClick({R.id.back_btn_image, R.id.liner_ensuer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn_image:
                finish();
                break;
            case R.id.liner_ensuer:
                changePwd();
                break;
        }
    }

    protected void onInitViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getChangePWD().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                // On success, LoginActivity is started, but finish() is not called, so this screen
                // remains beneath it.
                if (voidResource.status == Status.SUCCESS) {
                    Intent intent = new Intent(SettingNewPwdActivity.this, LoginActivity.class);
                    startActivity(intent);
                    showToast("修改成功");
                }
            }
        });
    }

    private void changePwd() {

        // Bounds are inclusive: 6 and 24 characters pass, while 5 or 25 show the length toast.
        // Only editPass is length-checked; editPhone then has to equal it.
        if (editPass.getEditableText().toString().length() >= 6 && editPass.getEditableText().toString().length() <= 24) {
            // Compares the raw text exactly, so "abc123" and "abc123 " count as different.
            if (!editPass.getEditableText().toString().equals(editPhone.getEditableText().toString())) {
                showToast("两次输入密码不一致");
            } else {
                // Argument order is editPass hash, editPhone hash, check code, then phone number.
                loginViewModel.changePWD(MD5Util.encrypt(editPass.getEditableText().toString()), MD5Util.encrypt(editPhone.getEditableText().toString()),
                        checkCode, phoneNum);
            }
        } else {
            showToast("请输入6到24位密码");
        }
    }
}
