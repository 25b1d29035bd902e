/*
 * Collects a display name, a gender choice and a head image after sign-up, saves them, and then
 * logs the user in. Taps on the gender rows, the head frame or the hint text set headUrl and
 * gender, and every change runs checkSubmit, which enables the submit button only when all three
 * inputs are present. Submitting sends the profile through LoginViewModel, and three LiveData
 * observers chain the next steps. A saved profile triggers a login with the phone and password
 * from the launching Intent, a login success stores tokens and starts the socket login, and a
 * socket success opens MainActivity. Ready-made portraits are requested from AppViewModel when the
 * screen is created and are offered in a dialog on demand.
 */
package com.norribex.im.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

import com.bumptech.glide.Glide;
import com.norribex.im.R;
import com.norribex.im.control.GifSizeFilter;
import com.norribex.im.control.PicSizeFilter;
import com.norribex.im.model.HeadPortrait;
import com.norribex.im.model.LoginEntity;
import com.norribex.im.model.ModuleInfos;
import com.norribex.im.model.Resource;
import com.norribex.im.model.SinologyHomeEntity;
import com.norribex.im.model.Status;
import com.norribex.im.model.UpdateInfoEntiy;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.dialog.HeadPortraitDialog;
import com.norribex.im.ui.dialog.SelectPictureBottomDialog;
import com.norribex.im.user.UserInfo;
import com.norribex.im.viewmodel.AppViewModel;
import com.norribex.im.viewmodel.LoginViewModel;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FillInAccountActivity extends BaseActivity {
    /**
     * Intent extra keys for the phone number and password. They are read each time the login or
     * socket login runs and when the screen relaunches itself, so the caller has to supply both.
     */
    public static final String PHONE_NUM = "PHONE_NUM";
    public static final String PASS_WD = "PASS_WD";
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.linear_man)
    LinearLayout linearMan;
    @BindView(R.id.linear_feman)
    LinearLayout linearFeman;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.edit_user_name)
    EditText editUserName;
    @BindView(R.id.img_man)
    ImageView imgMan;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.img_feman)
    ImageView imgFeman;
    @BindView(R.id.tv_feman)
    TextView tvFeman;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tvSelectIcon)
    TextView tvSelectIcon;
    private AppViewModel appViewModel;
    private LoginViewModel loginViewModel;
    /**
     * Request code passed to Matisse's forResult when the photo picker is opened.
     */
    private int ADD_PHOTO_REQUEST = 2005;
    private Uri headUrl;
    /**
     * Authority handed to Matisse's CaptureStrategy, which builds FileProvider URIs with it, so it
     * has to match the provider the app declares.
     */
    private static final String FILE_PATH = "com.norribex.im.fileprovider";
    /**
     * -1 means no choice yet, and checkSubmit keeps submit disabled while it stays -1; selectMan
     * sets 1 and selectFeMan sets 2.
     */
    private int gender = -1;
    /**
     * Filled by the PORTRAIT observer in initModel and passed to HeadPortraitDialog when the hint
     * text is tapped.
     */
    private List<HeadPortrait> headPortraitList = new ArrayList<>();
    /**
     * The last successful login result, kept so that the 31006 branch of the socket observer can
     * resend the same tokens.
     */
    private LoginEntity loginEntity;
    /**
     * Limits the socket login to one retry; it is reset to false on each login success.
     */
    private boolean socketRetried = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_in_account_activity);
        ButterKnife.bind(this);
        // Starts disabled because none of the three required inputs exists yet.
        btnLogin.setEnabled(false);
        initView();
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the name re-checks all three conditions, so clearing the name
                // disables submit again.
                checkSubmit();
            }
        });
        // Runs after ButterKnife.bind because the observers touch btnLogin and the loading dialog.
        initModel();
    }

    private void initView() {
        SpannableStringBuilder spanUserText = new SpannableStringBuilder();
        String titleText = "挑不到好看的头像？试试 \"点我\" 选一个";
        spanUserText.append(titleText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Offset 11 and length 5 cover characters 11 to 15 of titleText: the space and the quoted
        // part after the first eleven characters. The span only colours the text and removes the
        // underline; its onClick is empty, and the dialog opens from the tvSelectIcon click
        // binding.
        int start = 11;
        spanUserText.setSpan(clickableSpan, start, start + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanUserText.setSpan(new ForegroundColorSpan(Color.parseColor("#0191FE")), start, start + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSelectIcon.setMovementMethod(LinkMovementMethod.getInstance());
        tvSelectIcon.setText(spanUserText);
    }

    /**
     * Single click entry point for the five views, wired by the generated view binding with a
     * debouncing listener.
     */
    @OnClick({R.id.linear_man, R.id.linear_feman, R.id.btn_login, R.id.head_frame, R.id.tvSelectIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_man:
                selectMan();
                break;
            case R.id.linear_feman:
                selectFeMan();
                break;
            case R.id.btn_login:
                submit();
                break;
            case R.id.head_frame:
                showSelectPictureDialog();
                break;
            case R.id.tvSelectIcon:
                showHeadPortraitDialog();
                break;
        }
    }

    private void showHeadPortraitDialog() {
        HeadPortraitDialog.Builder builder = new HeadPortraitDialog.Builder();
        // A null selection is ignored. Otherwise the portrait's icon string becomes headUrl and is
        // loaded with Glide, so headUrl can be a remote address here or a local picked URI from
        // showSelectPictureDialog.
        builder.OnSelectHeadPortraitListener((data) -> {
            if (data != null) {
                headUrl = Uri.parse(data.getIcon());
                tvUpload.setVisibility(View.GONE);
                Glide.with(FillInAccountActivity.this)
                        .asBitmap()
                        .load(headUrl)
                        .into(imgHead);
                checkSubmit();
            }
        });
        // The dialog is built from headPortraitList as the PORTRAIT observer has filled it up to
        // this moment.
        builder.build(headPortraitList).show(getSupportFragmentManager(), "select_head_portrait_dialog");

    }

    private void submit() {
        // Disabled to block repeat taps while the requests run; only the error branches of the
        // observers enable it again.
        btnLogin.setEnabled(false);
        loginViewModel.setUpdateInfo(editUserName.getEditableText().toString(), headUrl, gender);

    }

    /**
     * Sets gender to 1, highlights the man row and greys the woman row; selectFeMan does the
     * reverse with gender 2.
     */
    private void selectMan() {
        gender = 1;
        checkSubmit();
        imgMan.setImageResource(R.mipmap.icon_man_on_login);
        tvMan.setTextColor(ContextCompat.getColor(FillInAccountActivity.this, R.color.color_black_text));
        imgFeman.setImageResource(R.mipmap.icon_woman_login);
        tvFeman.setTextColor(ContextCompat.getColor(FillInAccountActivity.this, R.color.seal_new_friends_is_null_text));
    }

    private void selectFeMan() {
        gender = 2;
        checkSubmit();
        imgMan.setImageResource(R.mipmap.icon_man_login);
        tvMan.setTextColor(ContextCompat.getColor(FillInAccountActivity.this, R.color.seal_new_friends_is_null_text));
        imgFeman.setImageResource(R.mipmap.icon_woman_on_login);
        tvFeman.setTextColor(ContextCompat.getColor(FillInAccountActivity.this, R.color.color_black_text));
    }

    private void initModel() {
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.getUpdateInfo().observe(this, new Observer<Resource<UpdateInfoEntiy>>() {
            @Override
            public void onChanged(Resource<UpdateInfoEntiy> updateInfoEntiyResource) {
                // A saved profile leads straight into a login with the launching credentials; any
                // status other than LOADING or SUCCESS only re-enables submit.
                if (updateInfoEntiyResource.status == Status.LOADING) {
                    showLoadingDialog("");
                } else if (updateInfoEntiyResource.status == Status.SUCCESS) {
                    dismissLoadingDialog();
                    // Uses the extras from the launching Intent, so this login gets whatever
                    // values that Intent carries for PHONE_NUM and PASS_WD.
                    loginViewModel.login(getIntent().getStringExtra(PHONE_NUM), getIntent().getStringExtra(PASS_WD));
                } else {
                    dismissLoadingDialog();
                    btnLogin.setEnabled(true);
                }
            }
        });
        loginViewModel.getLoginResult().observe(this, new Observer<Resource<LoginEntity>>() {
            @Override
            public void onChanged(Resource<LoginEntity> loginEntityResource) {
                if (loginEntityResource.status == Status.LOADING) {
                    showLoadingDialog("");
                }
                if (loginEntityResource.status == Status.ERROR) {
                    dismissLoadingDialog();
                    btnLogin.setEnabled(true);
                }
                if (loginEntityResource.status == Status.SUCCESS) {
                    dismissLoadingDialog();
                    // The access token is stored on every login success, before the registerStep
                    // check decides between relaunching this screen and opening the socket
                    // session.
                    UserInfo.getInstance().setAccessToken(loginEntityResource.data.accessToken);
                    // registerStep 0 opens this screen again on a fresh instance with the same
                    // credentials; the current instance is finished.
                    if (loginEntityResource.data.registerStep == 0) {
                        Intent intent = new Intent(FillInAccountActivity.this, FillInAccountActivity.class);
                        intent.putExtra(PHONE_NUM, getIntent().getStringExtra(PHONE_NUM));
                        intent.putExtra(PASS_WD, getIntent().getStringExtra(PASS_WD));
                        FillInAccountActivity.this.startActivity(intent);
                        finish();
                    } else {
                        // Stored before the socket login starts, because the retry branch below
                        // reads the tokens from this entity.
                        loginEntity = loginEntityResource.data;
                        socketRetried = false;
                        UserInfo.getInstance().setRefreshToken(loginEntityResource.data.refreshToken);
                        UserInfo.getInstance().setImToken(loginEntityResource.data.imToken);
                        loginViewModel.setLoginSocket(loginEntityResource.data,
                                getIntent().getStringExtra(PHONE_NUM),
                                getIntent().getStringExtra(PASS_WD));
                    }
                }
            }
        });
        loginViewModel.getLoginSocket().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                // The socket result ends the chain: success opens MainActivity with the user id
                // carried in data.
                if (stringResource.status == Status.SUCCESS) {
                    dismissLoadingDialog();
                    showToast(R.string.seal_login_toast_success);
                    toMain(stringResource.data);
                } else if(stringResource.status == Status.LOADING){
                    showLoadingDialog(R.string.seal_loading_dialog_logining);
                }else {
                    // For code 31006 the tokens are stored again and the socket login is retried
                    // once with the same entity. Submit is still re-enabled and the error toast is
                    // still shown afterwards.
                    if (stringResource.code == 31006 && !socketRetried) {
                        socketRetried = true;
                        UserInfo.getInstance().setRefreshToken(loginEntity.refreshToken);
                        UserInfo.getInstance().setImToken(loginEntity.imToken);
                        loginViewModel.setLoginSocket(loginEntity,
                                getIntent().getStringExtra(PHONE_NUM),
                                getIntent().getStringExtra(PASS_WD));

                    }
                    // Runs for every socket error, including the one that starts the retry. The
                    // toast waits until the loading dialog has been dismissed.
                    btnLogin.setEnabled(true);
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(stringResource.message);
                        }
                    });
                }
            }
        });
        // Only the first module's entries are used, and each one adds one HeadPortrait built from
        // its icon.
        appViewModel.getSingleSourceLiveData().observe(this, (sinologyHorrEntityResource -> {
            if (sinologyHorrEntityResource.status == Status.SUCCESS && sinologyHorrEntityResource.data != null) {
                List<ModuleInfos> moduleInfosList = sinologyHorrEntityResource.data.modules.get(0).moduleInfos;
                for (ModuleInfos moduleInfos : moduleInfosList) {
                    headPortraitList.add(new HeadPortrait(moduleInfos.icon));
                }
            }
        }));
        // Sent after the observer is attached, so the portrait list result reaches the lambda
        // above.
        appViewModel.setSingleSourceLiveData("PORTRAIT", null);
    }

    /**
     * Invoked only through FillInAccountActivityPermissionsDispatcher, and only after storage and
     * camera access have been granted. It opens Matisse for a single image, and the result comes
     * back under ADD_PHOTO_REQUEST.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void addPhoto() {
        Matisse.from(FillInAccountActivity.this)
                .choose(MimeType.ofImage(), true)
                .countable(true)
                .capture(false)
                .captureStrategy(
                        new CaptureStrategy(true, FILE_PATH))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .addFilter(new GifSizeFilter(10, 10, 20000 * 1000))
                .addFilter(new PicSizeFilter(10, 10, 20000 * 1000))
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(ADD_PHOTO_REQUEST);
    }

    private void showSelectPictureDialog() {
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectPictureBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(Uri data) {
                headUrl = data;
                tvUpload.setVisibility(View.GONE);
                // ImageView.setImageURI does nothing when it is given the URI it already shows, so
                // an empty URI is set first to force a reload when a new picture arrives at the
                // same address.
                imgHead.setImageURI(Uri.parse(""));
                imgHead.setImageURI(headUrl);
                checkSubmit();
            }
        });
        builder.build().show(this.getSupportFragmentManager(), "select_picture_dialog");
    }

    private void checkSubmit() {
        // Submit needs all three inputs. For example, headUrl set, name "Ann" and gender 2 enable
        // the button, and setting the name back to "" disables it again. A name made only of
        // spaces counts as filled.
        if (headUrl != null && !editUserName.getEditableText().toString().equals("") && gender != -1) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    /**
     * Passes the user id to MainActivity under "userId" and finishes, so this screen does not stay
     * in the back stack.
     */
    private void toMain(String userId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the screen can only be left through toMain or the
        // registerStep relaunch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 忽略掉返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
