/*
 * Shows the signed-in user's account settings (portrait, nickname, gender, signature, app version)
 * and sends each row tap to a dialog or another screen. onCreate binds the views, then
 * initViewModel subscribes to UserInfoViewModel and AppViewModel LiveData. The user-info observer
 * fills the text views and sets the fields mPortraitUri, sexDialog and isCanSetStAccount, which
 * the click handlers read later. Portrait upload and gender changes go through the view model, and
 * their results return through matching observers as toasts. The version check at the end of
 * initViewModel decides whether the version row opens an update dialog or shows a toast.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norribex.im.ChangYanApp;
import com.norribex.im.R;
import com.norribex.im.control.InstallUtil;
import com.norribex.im.control.UpdateDialogFragment;
import com.norribex.im.db.model.UserInfo;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.model.qrcode.QrCodeDisplayType;
import com.norribex.im.net.AppInfo;
import com.norribex.im.net.MD5Util;
import com.norribex.im.ui.dialog.CommonDialog;
import com.norribex.im.ui.dialog.SelectPictureBottomDialog;
import com.norribex.im.ui.dialog.SexDialog;
import com.norribex.im.ui.widget.SelectableRoundedImageView;
import com.norribex.im.utils.ImageLoaderUtils;
import com.norribex.im.utils.log.SLog;
import com.norribex.im.viewmodel.AppViewModel;
import com.norribex.im.viewmodel.UserInfoViewModel;

import io.rong.imkit.RongIM;

import java.io.File;

/**
 * 我的设置页面
 */
public class MyAccountActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Request code for the signature screen; onActivityResult does not check it and refetches user
     * info on every returned result.
     */
    public static final int REQUEST_CODE = 1001;
    @BindView(R.id.iv_left_header)
    SelectableRoundedImageView ivLeftHeader;
    @BindView(R.id.relative_img)
    RelativeLayout relativeImg;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.relative_nick)
    RelativeLayout relativeNick;
    @BindView(R.id.relative_img_code)
    RelativeLayout relativeImgCode;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.relative_sex)
    RelativeLayout relativeSex;
    @BindView(R.id.tv_local)
    TextView tvLocal;
    @BindView(R.id.relative_local)
    RelativeLayout relativeLocal;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.view_notice)
    View viewNotice;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.app_version)
    RelativeLayout appVersion;
    @BindView(R.id.tv_signature)
    TextView tvSignature;

    @BindView(R.id.relative_signature)
    RelativeLayout relativeSignature;
    /**
     * Set from the first usable user-info emission, then overwritten by a newly picked picture
     * before upload, so the upload-success observer shows the local pick.
     */
    private String            mPortraitUri;
    private AppViewModel      appViewModel;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Rebuilt on every user-info emission so its preselected option follows the current gender;
     * showSixDialog does nothing while it is still null.
     */
    private SexDialog         sexDialog;
    /**
     * Becomes true once the portrait has been loaded from user info, so later emissions, including
     * those after a portrait upload, do not replace the image shown.
     */
    private boolean           isFlag              = false;
    private boolean           isCanSetStAccount;
    /**
     * Non-null only after the version check reports upgrade == 1; the version row tests it to
     * choose between the update dialog and the up-to-date toast.
     */
    private UpdateDialogFragment updateDialogFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        // Must run after setContentView, because the views are looked up in the inflated layout,
        // and before initView, which writes tvAppVersion.
        ButterKnife.bind(this);
        initView();
        initViewModel();
    }

    private void initView() {
        getTitleBar().setTitle("设置");
        setBackground(R.color.white);
        tvAppVersion.setText(AppInfo.getInstance().getAppVersion());
    }

    private void initViewModel() {
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);

        // Runs for every emission; those without data are skipped, the portrait is taken only from
        // SUCCESS or ERROR emissions, and name, gender and signature are refreshed from any
        // emission that carries data.
        userInfoViewModel.getUserInfo().observe(this, (Resource<UserInfo> userInfoResource) -> {
            SLog.d("ss_update", "userInfo == " + userInfoResource.data);
            if (userInfoResource.data == null) {
                return;
            }
            if (userInfoResource.status == Status.SUCCESS || userInfoResource.status == Status.ERROR) {
                if (!isFlag) {
                    mPortraitUri = userInfoResource.data.getPortraitUri();
                    ImageLoaderUtils.displayUserPortraitImage(mPortraitUri, ivLeftHeader);
                    isFlag = true;
                }
            }
            tvNickName.setText(userInfoResource.data.getName());
            String phoneNumber = userInfoResource.data.getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber)) {

            }
            // A null or empty StAccount marks the account as still able to set one.
            isCanSetStAccount = TextUtils.isEmpty(userInfoResource.data.getStAccount());
            String gender = userInfoResource.data.getGender();
            // Null, empty or "male" shows the man label and preselects 13380; "female" shows the
            // woman label with 13381; any other value is shown as received and also preselects
            // 13381.
            if (TextUtils.isEmpty(gender) || gender.equals("male")) {
                gender = getString(R.string.seal_gender_man);
                sexDialog = SexDialog.getInstance(SexDialog.MALE);
            } else if (gender.equals("female")) {
                gender = getString(R.string.seal_gender_female);
                sexDialog = SexDialog.getInstance(SexDialog.FEMALE);
            } else {
                sexDialog = SexDialog.getInstance(SexDialog.FEMALE);
            }
            tvSex.setText(gender);
            // A null or empty signature falls back to a placeholder text.
            if (userInfoResource.data.getSignature() != null && !userInfoResource.data.getSignature().equals("")) {
                tvSignature.setText(userInfoResource.data.getSignature());
            } else {
                tvSignature.setText("暂未设置个性签名");
            }
        });

        userInfoViewModel
                .getUploadPortraitResult()
                .observe(this, result -> {
                    if (result.status == Status.SUCCESS) {

                        // Web URLs load through Glide; other URIs, such as a locally picked
                        // picture, are set on the view directly.
                        if (mPortraitUri.startsWith("http")) {
                            Glide.with(this)
                                    .asBitmap()
                                    .load(mPortraitUri)
                                    .into(ivLeftHeader);
                        } else {
                            // An empty URI is set first because ImageView ignores setImageURI with
                            // the URI it already holds, which would skip the reload.
                            ivLeftHeader.setImageURI(Uri.parse(""));
                            ivLeftHeader.setImageURI(Uri.parse(mPortraitUri));
                        }
                        showToast(R.string.profile_update_portrait_success);

                    } else if (result.status == Status.ERROR) {
                        showToast(R.string.profile_upload_portrait_failed);
                    }

                });

        // Closes the gender dialog whenever a result arrives; only success also shows a toast.
        userInfoViewModel.getSetGenderResult()
                         .observe(this, result -> {
                             if (result.status == Status.SUCCESS) {
                                 showToast(R.string.seal_gender_set_success);
                             }
                             Fragment shownSexDialog = getSupportFragmentManager().findFragmentByTag("sex");
                             if (shownSexDialog instanceof DialogFragment) {
                                 ((DialogFragment) shownSexDialog).dismiss();
                             }
                         });
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        appViewModel.getHasNewVersion().observe(this, result -> {
            if (result.status == Status.SUCCESS && result.data != null) {
                // upgrade == 1 shows the notice dot and prepares an update dialog whose APK path
                // is in the app's external Downloads folder, with a file name built from
                // MD5Util.encrypt of the download URL plus ".apk".
                if (result.data.upgrade == 1) {
                    viewNotice.setVisibility(View.VISIBLE);
                    String downLoadPath = ChangYanApp.getApplication()
                            .getExternalFilesDir(
                                    Environment.DIRECTORY_DOWNLOADS)
                            + File.separator
                            + MD5Util.encrypt(result.data.url) + ".apk";
                    InstallUtil
                            installUtil = InstallUtil
                            .getInstance(MyAccountActivity.this, downLoadPath);
                    updateDialogFragment = UpdateDialogFragment.setToastMessage(result.data);
                    // The installer is handed to UpdateDialogFragment through a static setter, not
                    // to the instance stored above.
                    UpdateDialogFragment.setmInstallUtil(installUtil);
                }
            }
        });
        // Starts the check whose result the observer above handles.
        appViewModel.checkVersion();

    }

    private void showSelectPictureDialog() {

        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();

        // The picked URI replaces mPortraitUri before upload so the success observer can show the
        // new image.
        builder.setOnSelectPictureListener((Uri uri) -> {
            mPortraitUri = uri.toString();
            uploadPortrait(uri);
        });

        SelectPictureBottomDialog dialog = builder.build();

        dialog.setLocalSelect(true);
        // The dialog receives the current portrait only when one is known.
        if (!TextUtils.isEmpty(mPortraitUri)) {
            dialog.setUserPortraitUri(mPortraitUri);
        }

        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    private void uploadPortrait(Uri uri) {
        if (userInfoViewModel != null) {
            userInfoViewModel.uploadPortrait(uri);
        }
    }


    /**
     * Does nothing until user info has arrived and built sexDialog; the listener maps code 13380
     * to "male" and every other code to "female" before sending it to the view model.
     */
    private void showSixDialog() {
        if (sexDialog != null) {
                sexDialog.setOnClickListener(UserInfoCode -> {
                    String gender = UserInfoCode == SexDialog.MALE ? "male" : "female";
                    userInfoViewModel.setGender(gender);
                });

            sexDialog.show(getSupportFragmentManager(), "sex");
        }

    }

    @Override
    public void onClick(View v) {

    }

    private void showExitDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setContentMessage(getString(R.string.seal_mine_set_account_dialog_logout_message));
        builder.setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(View v, Bundle bundle) {
                // Logs out through the view model, sends the logout notification, opens the login
                // screen and finishes this one so back does not return here.
                logout();
                sendLogoutNotify();
                Intent intent = new Intent(MyAccountActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegativeClick(View v, Bundle bundle) {
            }
        });
        builder.build().show(getSupportFragmentManager(), "logout_dialog");
    }


    private void logout() {
        if (userInfoViewModel != null) {
            userInfoViewModel.logout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches the current user's info after any returned activity; the getUserInfo observer
        // then refreshes the views, including the signature text.
        userInfoViewModel.requestUserInfo(RongIM.getInstance().getCurrentUserId());
    }

    /**
     * Single handler for the bound rows; the nickname and QR-code rows open other screens, while
     * the signature row expects a result back.
     */
    @OnClick({R.id.relative_img, R.id.relative_nick, R.id.relative_img_code, R.id.relative_sex, R.id.relative_local, R.id.tv_logout, R.id.app_version, R.id.relative_signature})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relative_img:
                showSelectPictureDialog();
                break;
            case R.id.relative_nick:
                startActivity(new Intent(this, UpdateNameActivity.class));
                break;
            case R.id.relative_img_code:
                Intent intent = new Intent(this, QrCodeDisplayActivity.class);
                intent.putExtra("target_id", RongIM.getInstance().getCurrentUserId());
                // Opens the current user's own QR code in private display mode.
                intent.putExtra("qrcode_display", QrCodeDisplayType.PRIVATE);
                startActivity(intent);
                break;
            case R.id.relative_sex:
                showSixDialog();
                break;
            case R.id.tv_logout:
                showExitDialog();
                break;
            case R.id.relative_signature:
                startActivityForResult(new Intent(MyAccountActivity.this, SetSignatureActivity.class), REQUEST_CODE);
                break;
            case R.id.app_version:
                if (updateDialogFragment != null) {
                    updateDialogFragment.show(getSupportFragmentManager(), "updateDialog");
                } else {
                    Toast.makeText(this, "已经是最新版本了", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
}
