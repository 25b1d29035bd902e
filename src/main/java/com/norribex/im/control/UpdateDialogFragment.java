/*
 * Shows an update prompt for an AppUpdateEntity passed in through the arguments, then downloads
 * the new package and offers to install it. A caller builds the fragment with setToastMessage,
 * which stores the entity in the arguments; onCreateDialog builds the window, and
 * onCreateDialogView reads the entity and binds the views with ButterKnife. Tapping the upgrade
 * text goes through UpdateDialogFragmentPermissionsDispatcher, which calls needPermission once the
 * five listed permissions are held, and otherwise calls openPermission or deniedPermission.
 * needPermission starts the download, and its listener rewrites tvProgress's text and click
 * handler as the task moves through pending, progress, completed or error.
 */
package com.norribex.im.control;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norribex.im.R;
import com.norribex.im.model.AppUpdateEntity;
import com.norribex.im.net.AppInfo;
import com.hjq.permissions.XXPermissions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.NumberFormat;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UpdateDialogFragment extends DialogFragment {
    /**
     * Stores the InstallUtil in a static field, so it is shared by every instance of this
     * fragment; the completion handler below calls InstallUtil.install() on the class itself.
     */
    public static void setmInstallUtil(InstallUtil mInstallUtil) {
        UpdateDialogFragment.mInstallUtil = mInstallUtil;
    }

    public static InstallUtil mInstallUtil;
    @Override
    public void onStart() {
        // Runs after onCreateDialog, so the MATCH_PARENT width set here replaces the width that
        // onCreateDialog computed; the background is made transparent again so only the layout's
        // own shape shows.
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl =window.getAttributes();
        //宽度铺满，高度自适应
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * 传达过来的Date
     */
    private static final String Sbundle = "ToastMessage";
    /**
     * Filled by ButterKnife.bind in onCreateDialogView and set back to null by unbinder.unbind in
     * onDestroyView, so any callback that can run after the view is gone must null-check them, as
     * the download listener does for tvProgress.
     */
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_ignore_version)
    TextView tvIgnoreVersion;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with no title bar; the content comes from onCreateDialogView, so
        // the arguments are read and the views bound at this point.
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(onCreateDialogView());
        // Touching outside does not close it, and the key listener returns true only for
        // KEYCODE_BACK, which consumes Back; the dialog therefore stays open until a click handler
        // calls dismiss().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is the screen width less 20 dp: on a 1080 px screen with density 3.0 this gives
        // 1080 - 60 = 1020 px.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - 20 * getResources().getDisplayMetrics().density);
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }


    /**
     * Update entity read from the arguments; onViewClicked uses its version and onClickEnsure uses
     * its url.
     */
    private AppUpdateEntity date;

    /**
     * Reads the entity stored under the Sbundle key, inflates the layout and binds the views,
     * keeping the unbinder for onDestroyView. The ignore-version text is shown only when upgrade
     * is 1 and forceUpgrade is 0; in every other case it is hidden, and the close icon is hidden
     * in both branches.
     */
    public View onCreateDialogView() {
        //接收传递过来的date
        Bundle date = getArguments();
        if(date != null){
           this.date = date.getParcelable(Sbundle);
        }
        //生成对话框View
        view = LayoutInflater.from(getContext()).inflate(R.layout.update_dialog_fragment_toast,null);
        unbinder = ButterKnife.bind(this,view);
        //初始化Ui方案
        if(this.date!=null){
            //非强制更新
            if(this.date.upgrade==1 && this.date.forceUpgrade==0){
                imgClose.setVisibility(View.GONE);
                tvIgnoreVersion.setVisibility(View.VISIBLE);
            }else { //强制更新
                imgClose.setVisibility(View.GONE);
                tvIgnoreVersion.setVisibility(View.GONE);
            }
        }
        //升级公告
        tvLog.setText(this.date.upgradeLog);
        // Lets a long upgrade log scroll inside its TextView.
        tvLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        // 18 is the size used for every button state except live progress, where the progress
        // callback drops it to 15.
        tvProgress.setTextSize(18);
        tvProgress.setText("立即升级");
        // With version "2.1.0" the title reads 版本更新(2.1.0).
        tvTitle.setText("版本更新("+this.date.version+")");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null and removes their click listeners; a second
        // call throws IllegalStateException.
        unbinder.unbind();
    }
    Unbinder unbinder;
    private View view;

    /**
     * 创建dialog实例
     */
    public static UpdateDialogFragment setToastMessage(AppUpdateEntity date){
        // Puts the entity into a new Bundle under Sbundle and sets it as the arguments, which
        // Android keeps across fragment re-creation, so onCreateDialogView can read it back.
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        Bundle parcelable = new Bundle();
        parcelable.putParcelable(Sbundle,date);
        dialogFragment.setArguments(parcelable);
        return dialogFragment;
    }
    @OnClick({R.id.tv_progress,R.id.img_close,R.id.tv_ignore_version})
    public void onViewClicked(View view ) {
        // Reached through the debounced listeners bound for the three views. The upgrade branch
        // calls needPermission straight away if all five permissions are already held; otherwise
        // it requests them and waits for onRequestPermissionsResult.
        switch (view.getId()) {
            case R.id.tv_ignore_version:
                //忽略此版本
                AppInfo.getInstance().setIgnoreVersion(date.version);
                dismiss();
                break;
            case R.id.tv_progress:
                //下载安装
                UpdateDialogFragmentPermissionsDispatcher.needPermissionWithPermissionCheck(this);
                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    /**
     * 取消点击事件接口
     */
    public interface OnClickListener{
        /**
         * Callbacks that a caller can register through setOnClickListener.
         */
        void onClickCancle();
        void onClickEnsuer();
    }

  private  OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Locks the dialog before downloading by hiding the ignore text and disabling the upgrade and
     * close views. Only the completed and error callbacks re-enable tvProgress, and each one
     * installs a new click listener in place of the one ButterKnife bound, so later taps install
     * or retry instead of going back into onViewClicked.
     */
    private void onClickEnsure(){
        tvProgress.setText("等待下载");
        tvIgnoreVersion.setVisibility(View.GONE);
        tvProgress.setEnabled(false);
        imgClose.setEnabled(false);
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.downLoad(date.url, new FileDownloadLargeFileListener() {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                // The download can outlive the view; after onDestroyView the field is null, so
                // every callback checks it first.
                if(tvProgress!=null){
                    tvProgress.setVisibility(View.VISIBLE);
                    tvProgress.setText("等待下载");
                    tvProgress.setTextSize(18);
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if(tvProgress!=null){
                    tvProgress.setTextSize(15);
                    // Multiplying before dividing keeps integer precision: 3,500,000 of 10,000,000
                    // bytes gives 350,000,000 / 10,000,000 = 35, shown as 正在下载35%.
                    tvProgress.setText("正在下载"
                            +String.valueOf(soFarBytes*100/totalBytes)+"%");
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if(tvProgress!=null){
                    tvProgress.setEnabled(true);
                    tvProgress.setText("点击安装");
                    tvProgress.setTextSize(18);
                    //安装点击
                    tvProgress.setOnClickListener( v -> {
                        InstallUtil.install();
                    });
                }
            }

            // Pause and warn leave the button text as it was.
            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Reports the failure to Bugly and swallows any exception from the reporting call,
                // so the retry setup below still runs.
                try {CrashReport.postCatchedException(e); }catch (Exception e1){}
                if(tvProgress!=null){
                    tvProgress.setText("点击重试");
                    tvProgress.setTextSize(18);
                    tvProgress.setEnabled(true);
                    //重试
                    tvProgress.setOnClickListener( v -> {
                        tvProgress.setEnabled(false);
                        task.reuse();
                        task.start();
                    });
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
    }

    /*
      ---------------------------------------------动态权限申请操作----------------------------------------------------------------------------------------------------------
     */
    @NeedsPermission({
            // UpdateDialogFragmentPermissionsDispatcher checks and requests its own copy of these
            // five permissions, so the two lists must be kept equal.
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    })

    public void needPermission() {
        // Called only after the permission check succeeds, either at once or from the request
        // result.
        onClickEnsure();
    }

    // 总是拒绝时的dialog
    @OnNeverAskAgain({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    })
    public void openPermission() {
        // Reached when the request was denied and the system will not ask again, so the prompt's
        // confirm button opens the app's permission settings through XXPermissions.
        MoHuToast.showToast("拒绝权限部分功能将不能使用，请去设置打开权限");
        //初始化ToastDate
        ToastDate date = new ToastDate();
        date.setCancelQuestion("拒绝权限部分功能将不能使用，请去设置打开权限");
        date.setCancelText("取消");
        date.setPointText("去设置");
        date.setFragmentManager(getChildFragmentManager());
        //设置ToastDate的点击接口 并打开弹窗
        ToastDialogFragment toastDialogFragment = ToastDialogFragment.setToastMessage(date);
        toastDialogFragment.show(getChildFragmentManager(),"");
        toastDialogFragment.setOnClickListener(new ToastDialogFragment.OnClickListener() {
            @Override
            public void onClickCancle() {
                MoHuToast.showToast("您已拒绝了相应权限，无法更新应用");
            }

            @Override
            public void onClickEnsuer() {
                XXPermissions.gotoPermissionSettings(getContext());
            }
        });
    }

    //拒绝权限
    @OnPermissionDenied({
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    }
    )
    public void deniedPermission() {
        // Shows the same prompt as openPermission, but is reached when the request was denied and
        // the system can still ask again.
        MoHuToast.showToast("拒绝权限部分功能将不能使用，请去设置打开权限");
        //初始化ToastDate
        ToastDate date = new ToastDate();
        date.setCancelQuestion("拒绝权限部分功能将不能使用，请去设置打开权限");
        date.setCancelText("取消");
        date.setPointText("去设置");
        date.setFragmentManager(getChildFragmentManager());
        //设置ToastDate的点击接口 并打开弹窗
        ToastDialogFragment toastDialogFragment = ToastDialogFragment.setToastMessage(date);
        toastDialogFragment.show(getChildFragmentManager(),"");
        toastDialogFragment.setOnClickListener(new ToastDialogFragment.OnClickListener() {
            @Override
            public void onClickCancle() {
                MoHuToast.showToast("您已拒绝了相应权限，无法更新应用");
            }

            @Override
            public void onClickEnsuer() {
                XXPermissions.gotoPermissionSettings(getContext());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which acts only on its own request code and calls
        // needPermission, openPermission or deniedPermission.
        UpdateDialogFragmentPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }
}
