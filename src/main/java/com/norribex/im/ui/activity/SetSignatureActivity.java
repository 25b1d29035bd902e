/*
 * Edits the user's personal signature, with a limit of 30 characters. A TextWatcher shows how many
 * characters remain and enables the send text only while the length is 30 or less. Pressing send
 * passes the text to UserInfoViewModel.setSetSignature. A SUCCESS result closes the screen. A
 * second observer fills the editor with the current signature whenever user info arrives
 * successfully.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.viewmodel.UserInfoViewModel;

/**
 * 个性签名
 */
public class SetSignatureActivity extends BaseActivity {
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.back_btn_image)
    ImageView backBtnImage;
    @BindView(R.id.linear_back)
    LinearLayout linearBack;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.linear_send)
    LinearLayout linearSend;
    @BindView(R.id.relative_top)
    RelativeLayout relativeTop;
    private UserInfoViewModel userInfoViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, then binding, then initView, because initView uses the bound views right
        // away.
        setContentView(R.layout.set_signature_activity);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        // Click listeners are set here rather than through the binding, which binds fields only.
        linearBack.setOnClickListener(v -> finish());
        // userInfoViewModel is assigned later in initModel, but initModel also runs inside this
        // call, so it is set before any click can happen.
        tvSend.setOnClickListener(v -> userInfoViewModel.setSetSignature(editText.getEditableText().toString()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is 30 minus the current length; 35 characters shows "-5" and
                // disables send.
                tvNum.setText("" + (30 - s.toString().length()));
                if (s.toString().length() > 30) {
                    tvSend.setEnabled(false);

                } else {
                    tvSend.setEnabled(true);
                }
            }
        });
        // Runs after the watcher is attached, so text filled in by the user-info observer also
        // goes through the watcher.
        initModel();
    }

    private void initModel() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        userInfoViewModel.getSetSignature().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                // Only SUCCESS is handled; other statuses leave the screen open with no message.
                if (voidResource.status == Status.SUCCESS) {
                    finish();
                    // The toast still shows after finish(), because it is queued using the
                    // activity's context.
                    Toast.makeText(SetSignatureActivity.this,"个性签名设置成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
        userInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(Resource<UserInfo> userInfoResource) {

                // All three checks must pass before the signature is used, since
                // getSignature().length() below would throw on a null signature or missing data.
                if (userInfoResource.status == Status.SUCCESS && userInfoResource.data != null && userInfoResource.data.getSignature() != null) {
                    // Each successful emission with a signature replaces whatever is in the
                    // editor; setText also triggers the watcher, which recomputes the count.
                    editText.setText(userInfoResource.data.getSignature());
                    tvNum.setText(""+(30-userInfoResource.data.getSignature().length()));
                }

            }
        });
    }
}
