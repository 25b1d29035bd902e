package com.norribex.im.ui.activity;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.norribex.im.R;
import com.norribex.im.control.DownloadFile;
import com.norribex.im.control.JZMediaIjk;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.utils.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utilities.PermissionCheckUtil;

public class VideoActivity extends BaseActivity {
    public static final String VIDEO_URI = "videoUri";
    public static final String IMG_URI = "IMG_URI";

    @BindView(R.id.frame_content)
    FrameLayout frameContent;
    @BindView(R.id.video_player)
    JzvdStd videoPlayer;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    private String videoUri;
    private String imgUri;
    /**
     * Id returned by the download call and used in onDestroy to pause that task; it stays 0 for
     * local videos.
     */
    private int downloadId;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);//无动画效果
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        ButterKnife.bind(this);

        imgUri = getIntent().getStringExtra(VideoActivity.IMG_URI);
        videoUri = getIntent().getStringExtra(VIDEO_URI);

        // The start and back buttons stay hidden; the start button is shown again only after a
        // download completes.
        videoPlayer.startButton.setVisibility(View.GONE);
        videoPlayer.backButton.setVisibility(View.GONE);

        tvProgress.setVisibility(View.VISIBLE);
        //不是网络地址时按本地视频处理
        if (!videoUri.contains("http://") && !videoUri.contains("https://")) {

            videoUri = getIntent().getStringExtra(VideoActivity.VIDEO_URI);
            String[] proj = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA};
            // Only the first row is read: its _ID drives the thumbnail lookup, and its DATA column
            // gives the file path handed to the player.
            Cursor cursor = getContentResolver().query(Uri.parse(videoUri),
                    proj, null, null, null);
            Bitmap bitmap = null;
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                int dataColumn = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // MINI_KIND requests the smaller of the thumbnails MediaStore keeps for this id.
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                        getContentResolver(), id,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
                String path = cursor.getString(dataColumn);
                videoPlayer.setUp(path, "",
                        JzvdStd.SCREEN_NORMAL, JZMediaIjk.class);
                videoPlayer.thumbImageView.setImageBitmap(bitmap);

            }
            // Closed whether or not a row was found; with no row the player is never set up.
            if (cursor != null) {
                cursor.close();
            }
        } else {
            // For remote videos the cover image is loaded only when IMG_URI is neither null nor
            // empty.
            if (imgUri != null && !imgUri.equals("")) {
                MoHuGlide.getInstance().glideImgNoDefault(this, imgUri, videoPlayer.thumbImageView);
            }
            DownloadFile downloadFile = new DownloadFile();
            //下载小视频
            downloadId = downloadFile.downLoadVideo(videoUri, new FileDownloadLargeFileListener() {
                @Override
                protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    tvProgress.setText("正在加载");
                }

                @Override
                protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    // Multiplying before dividing keeps the integer result exact: 512 of 2048
                    // bytes gives 51200 / 2048 = 25%.
                    tvProgress.setText("正在加载" + (soFarBytes * 100) / totalBytes + "%");
                }

                @Override
                protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    tvProgress.setVisibility(View.GONE);
                    videoPlayer.startButton.setVisibility(View.VISIBLE);
                    // Plays from the downloaded local path, not from the remote URL.
                    videoPlayer.setUp(task.getPath(), "", JzvdStd.SCREEN_NORMAL, JZMediaIjk.class);
                    videoPlayer.startVideo();
                    // A long press on the video surface offers to save the downloaded file;
                    // returning false leaves the event unconsumed.
                    videoPlayer.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            refreshVideo(task.getPath());
                            return false;
                        }
                    });
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // Errors are only logged; the progress text keeps the last value shown, and
                    // String.valueOf covers a null message.
                    Log.e("下载错误", String.valueOf(e.getMessage()));
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player instance, and onPause does the same, so playback never
        // continues after the screen leaves the foreground; a download still running stops, so
        // it never starts playback here.
        Jzvd.releaseAllVideos();
        FileDownloader.getImpl().pause(downloadId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @OnClick(R.id.img_close)
    public void onViewClicked() {
        finish();
    }
    public void onShowSaveDialog() {

    }

    /****
     * 如果不是本地视频资源，提示保存到本地
     */
    private void refreshVideo(String path) {
        // Shows a single option, so index 0 is the only choice acted on.
        OptionsPopupDialog.newInstance(this,
                new String[]{getString(R.string.rc_save_video)}).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};

                    // The file is already on disk at path, so saving means asking the media
                    // scanner to index it; when requestPermissions returns false nothing is
                    // scanned and no toast is shown.
                    if (PermissionCheckUtil.requestPermissions(VideoActivity.this,
                            permissions)) {

                        //下载完成后，保存到手机本地
                        MediaScannerConnection.scanFile(VideoActivity.this,
                                new String[]{path}, null,
                                null);
                        ToastUtils.showToast(getString(R.string.rc_save_video_success));
                    }
                }
            }
        }).show();
    }

}
