/*
 * Last step of registration: the user picks a nickname and the screen sends it to
 * LoginViewModel.register. The phone number, check code, password and invitation code come from
 * intent extras under the four key constants. The confirm container is enabled only while the
 * field is non-empty. Confirming rejects blank text before registering. This screen does not
 * observe the outcome of the register call.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.viewmodel.LoginViewModel;

//设置昵称  用于注册时
public class SetNickNameActivity extends BaseActivity {

    @BindView(R.id.back_btn_image)
    ImageView backBtnImage;
    @BindView(R.id.edit_nick_nam)
    EditText editNickNam;
    /**
     * Intent extra keys the launching screen must use; a missing extra makes getStringExtra return
     * null, and that null is passed on to register.
     */
    public static final String CHECK_CODE = "CHECK_CODE";
    public static final String PHONE_NUM = "PHONE_NUM";
    public static final String PASS_WORD = "PASS_WORD";
    public static final String INV_CODE = "INV_CODE";


    @BindView(R.id.linear_ensure)
    LinearLayout linearEnsure;
    private LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_nick_name_activity);
        // Binding must follow setContentView, because the generated binding searches the window's
        // decor view.
        ButterKnife.bind(this);
        // The view model is created before the watcher and click handling, so ensure() never sees
        // a null loginViewModel.
        onInitViewModel();
        editNickNam.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a fully empty field disables confirm; "  " still enables it and is rejected
                // later in ensure().
                if (s.toString().equals("")) {
                    linearEnsure.setEnabled(false);
                } else {
                    linearEnsure.setEnabled(true);
                }
            }
        });
    }


    @OnClick({R.id.back_btn_image, R.id.linear_ensure})
    public void onViewClicked(View view) {
        // Both ids are wired through the generated binding; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.back_btn_image:
                finish();
                break;
            case R.id.linear_ensure://注册
                ensure();
                break;
        }
    }


    private void ensure() {
        // Trimming catches whitespace-only input, for example "   " becomes "" and shows the
        // toast. The text sent to register is not trimmed, so " Tom " is sent with its spaces.
        if (editNickNam.getEditableText().toString().trim().equals("")) {
            Toast.makeText(this, "昵称不允许输入空格", Toast.LENGTH_SHORT).show();
            return;
        }
        //调用注册接口
        loginViewModel.register(getIntent().getStringExtra(PHONE_NUM), getIntent().getStringExtra(CHECK_CODE), editNickNam.getEditableText().toString(),
                getIntent().getStringExtra(PASS_WORD), getIntent().getStringExtra(INV_CODE));

    }

    protected void onInitViewModel() {

        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // survives configuration changes.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

    }
}
