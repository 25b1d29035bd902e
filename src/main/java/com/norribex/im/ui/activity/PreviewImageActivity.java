/*
 * Shows one media item full screen. With no TYPE extra it loads the IMG_URL image into imgPreview.
 * Otherwise it hides that view and sets up the JzvdStd player, either from a VIDEO_URL stream with
 * a Glide-extracted frame as its thumbnail, or from a local media-store Uri passed in IMG_URL. The
 * delete bar returns the caller's POSTION extra with RESULT_OK, while the back bar just closes.
 * Players are released on pause and on destroy, so playback never outlives the screen.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norribex.im.R;
import com.norribex.im.control.JZMediaIjk;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.ui.BaseActivity;

public class PreviewImageActivity extends BaseActivity {

    public static final String IMG_URL = "IMG_URL";
    public static final String VIDEO_URL = "video_url";
    public static final String TYPE = "TYPE";
    public static final String POSTION = "POSTION";
    @BindView(R.id.back_btn_image)
    ImageView backBtnImage;
    @BindView(R.id.linear_back)
    LinearLayout linearBack;
    @BindView(R.id.del_img)
    LinearLayout delImg;
    @BindView(R.id.relative_top)
    RelativeLayout relativeTop;
    @BindView(R.id.img_preview)
    ImageView imgPreview;
    @BindView(R.id.video_player)
    JzvdStd videoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        ButterKnife.bind(this);

        // Any non-null TYPE value selects the video branch; its content is never compared.
        if (getIntent().getStringExtra(TYPE) == null) {
            MoHuGlide.getInstance().glideImgNoDefault(PreviewImageActivity.this, getIntent().getStringExtra(IMG_URL), imgPreview);
        } else {
            imgPreview.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            // In the video branch IMG_URL is read as a content Uri for the media-store query, not
            // as an image address.
            String videoPath = getIntent().getStringExtra(IMG_URL);
            String video_url = getIntent().getStringExtra(VIDEO_URL);
            // A usable VIDEO_URL takes priority; a missing or empty one falls through to the local
            // media-store lookup.
            if (video_url != null && !"".equals(video_url)) {
                // The fullscreen button is hidden in both video paths, so playback stays inside
                // this layout.
                videoPlayer.fullscreenButton.setVisibility(View.GONE);
                videoPlayer.setUp(
                        video_url
                        , "", 0, JZMediaIjk.class);
                // Glide decodes the frame at 500000 microseconds into the stream, centre-cropped,
                // as the poster shown before playback starts.
                Glide.with(this)
                        .setDefaultRequestOptions(
                                new RequestOptions().frame(500000).centerCrop()
                        )
                        .load(video_url)
                        .into(videoPlayer.thumbImageView);
            } else {
                // Local video: look up its file path and a thumbnail in the media store
                String[] projection = {MediaStore.Video.Thumbnails._ID, MediaStore.Video.Media.DATA};
                Cursor cursor = this.getContentResolver().query(Uri.parse(videoPath), projection, null, null, null);
                // If the query returns null or no rows, the player is left visible with no source
                // and no thumbnail.
                if (cursor != null && cursor.moveToFirst()) {
                    // The _id keys the media-store thumbnail lookup, while the DATA column gives
                    // the file path the player actually opens.
                    long id = cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    int dataColumnIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                            this.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND,
                            null);
                    String path = cursor.getString(dataColumnIndex);
                    videoPlayer.fullscreenButton.setVisibility(View.GONE);
                    videoPlayer.setUp(
                            path
                            , "", 0, JZMediaIjk.class);
                    videoPlayer.thumbImageView.setImageBitmap(bitmap);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    /**
     * Both bars share one handler that is keyed on the clicked view's id.
     */
    @OnClick({R.id.linear_back, R.id.del_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.del_img:
                Intent intent = new Intent();
                // Echoes the position the caller passed in (0 if absent) so the caller knows which
                // item to remove; this screen deletes nothing itself.
                intent.putExtra(POSTION, getIntent().getIntExtra(POSTION, 0));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing in onPause stops playback as soon as the screen leaves the foreground, before
        // onDestroy runs.
        Jzvd.releaseAllVideos();
    }

}
