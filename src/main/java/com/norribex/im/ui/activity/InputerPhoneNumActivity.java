/*
 * Takes a phone number, asks LoginViewModel to send a "FORGET_PWD" verification code to it, and on
 * success opens CheckCodeActivity with the number and type as extras. The send control
 * (linerEnsuer, labelled by tvSend) is disabled while a request is pending and while the view
 * model's countdown is above zero. The two observers registered in onInitViewModel re-enable it.
 * onCreate binds views before onInitViewModel runs, so the observers can use the bound fields.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.viewmodel.LoginViewModel;

public class InputerPhoneNumActivity extends BaseActivity {


    @BindView(R.id.back_btn_image)
    ImageView backBtnImage;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.liner_ensuer)
    LinearLayout linerEnsuer;
    private LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputer_phone_num_activity);
        ButterKnife.bind(this);

        onInitViewModel();

    }

    @OnClick({R.id.back_btn_image, R.id.liner_ensuer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn_image:
                finish();
                break;
            // Tapping the send control runs the length check and, if it passes, the request in
            // getCode.
            case R.id.liner_ensuer:
                getCode();
                break;
        }
    }

    protected void onInitViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        // 发送结果监听
        loginViewModel.getSendCodeState().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                // On success the control is reset before navigating, so it is usable again when
                // the user returns here.
                if (resource.status == Status.SUCCESS) {
                    linerEnsuer.setEnabled(true);
                    tvSend.setText("获取验证码");
                    showToast(R.string.seal_login_toast_send_code_success);
                    Intent intent = new Intent(InputerPhoneNumActivity.this, CheckCodeActivity.class);
                    intent.putExtra("PHONE_NUM", editPhone.getEditableText().toString());
                    intent.putExtra("TYPE","FORGET_PWD" );
                    startActivity(intent);
                } else if (resource.status != Status.LOADING) {
                    // Errors with code 50011 or 50012 show no toast and start the countdown
                    // instead. The control stays disabled until the countdown observer sees zero.
                    if (resource.status == Status.ERROR && (resource.code == 50011 || resource.code == 50012)) {
                        loginViewModel.startCodeCountDown();
                    } else {
                        showToast(resource.message);
                        linerEnsuer.setEnabled(true);
                        tvSend.setText("获取验证码");
                    }
                }
            }
        });

        // 验证码倒计时监听
        loginViewModel.getCodeCountDown().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                // For example, a value of 30 shows "30s" and keeps the control disabled. A value
                // of 0 or less restores the label and enables it.
                if (value > 0) {
                    tvSend.setText(value + "s");
                    linerEnsuer.setEnabled(false);
                } else {
                    linerEnsuer.setEnabled(true);
                    tvSend.setText("获取验证码");
                }
            }
        });

    }

    private void getCode() {
        // Input whose length is not exactly 11 characters is rejected with a toast. No request is
        // sent and the control stays enabled.
        if (editPhone.getEditableText().toString().length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        // The control is disabled before the request goes out, so repeated taps send nothing more
        // until an observer enables it again.
        tvSend.setText("正在发送");
        linerEnsuer.setEnabled(false);
        loginViewModel.sendCode(editPhone.getEditableText().toString(), "FORGET_PWD",null);
    }
}
