/*
 * Composes and publishes a post made of text plus either up to nine images or one video. Media
 * come from Matisse pickers that start only after permission checks. Their results arrive in
 * onActivityResult, along with deletions reported back by PreviewImageActivity; these edit the
 * shared mSelected list, the type string, and whether the image grid or the video thumbnail is
 * visible. Text changes and each result branch enable the send button when there is text or media.
 * Publishing hands the text, media and type to SendFriendCircleModel, whose LiveData result drives
 * the loading dialog, the toasts and closing the screen.
 */
package com.norribex.im.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.control.GifSizeFilter;
import com.norribex.im.control.MoHuGlide;
import com.norribex.im.control.PicSizeFilter;
import com.norribex.im.message.RefreshFriendCircleEvent;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.adapter.IdeaBackRecycleAdapter;
import com.norribex.im.viewmodel.SendFriendCircleModel;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SendFriendCircleActivity extends BaseActivity {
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
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.select_recycle)
    RecyclerView selectRecycle;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.img_frame)
    FrameLayout imgFrame;

    private IdeaBackRecycleAdapter adapter;
    /**
     * Selected media URIs. The adapter receives this list at construction, and the code notifies
     * the adapter after changing the list.
     */
    private List<Uri> mSelected;
    private SendFriendCircleModel sendFriendCircleModel;
    /**
     * Post kind sent with the post: "BLOG" for text or images, "VIDEO" when the selection is a
     * video. fromCollection and the result branches set it.
     */
    private String type = "BLOG";

    /**
     * Request codes that onActivityResult tells apart: first media pick, adding more photos,
     * deleting one image in preview, and removing the video in preview. Each must differ from the
     * others.
     */
    private int REQUEST_CODE_CHOOSE = 1;
    private int ADD_PHOTO_REQUEST = 2005;
    private int DEL_REQUEST_CODE = 2001;
    private int DEL_VIDEO_CODE = 2002;
    /**
     * Intent extras read by fromCollection: TYPE picks video or image mode, and SELECT_URL is the
     * single media URL to preload.
     */
    public static final String SELECT_URL ="SELECT_URL";
    public static final String TYPE ="TYPE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_friend_circle_activity);
        ButterKnife.bind(this);
        initView();
        initModel();
    }

    private void initView() {
        // Send starts disabled because both the text and the media list are empty.
        linearSend.setEnabled(false);
        imgFrame.setVisibility(View.GONE);
        mSelected = new ArrayList<>();
        adapter = new IdeaBackRecycleAdapter(this, mSelected);
        // With something already chosen, the add tile opens the image-only picker, so later
        // additions stay images. With nothing chosen it opens the mixed picker, where a video may
        // be picked.
        adapter.setAddImageOnClick((view, postion) -> {
            if (!mSelected.isEmpty()){
                SendFriendCircleActivityPermissionsDispatcher.addPhotoWithPermissionCheck(this);


            }else{

                SendFriendCircleActivityPermissionsDispatcher.addVideoWithPermissionCheck(this);

            }

        });


        // Selected images appear in a three-column grid.
        selectRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        selectRecycle.setAdapter(adapter);
        adapter.setDeleteImageOnClick(new IdeaBackRecycleAdapter.deleteImageOnClick() {
            @Override
            public void deleteOnclick(View view, int postion) {
                // Tapping an image opens a preview. Its position travels out and back, so the
                // DEL_REQUEST_CODE result can remove that same entry.
                Intent intent = new Intent(SendFriendCircleActivity.this, PreviewImageActivity.class);
                intent.putExtra("POSTION", postion);
                intent.putExtra("IMG_URL", mSelected.get(postion).toString());
                SendFriendCircleActivity.this.startActivityForResult(intent, DEL_REQUEST_CODE);
            }
        });

        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled when there is text or any selected media; the result branches
                // repeat the same rule.
                if (s.toString().equals("") && mSelected.isEmpty()) {
                    linearSend.setEnabled(false);
                } else {
                    linearSend.setEnabled(true);
                }
                // The counter shows the typed length against 700; for example, five characters
                // show 5/700字.
                tvNum.setText(s.toString().length() + "/700字");
            }
        });

        // A TYPE extra means the screen was opened with media already chosen, so the list is
        // seeded before the user picks anything.
        if (this.getIntent().getStringExtra(TYPE)!=null){
            fromCollection();
        }


    }

    private void fromCollection() {
        // The URL goes into the list before the mode is chosen, so goToVideo and sendFriend find
        // it at index 0.
        mSelected.add(Uri.parse(this.getIntent().getStringExtra(SELECT_URL)));
        if (this.getIntent().getStringExtra(TYPE).equals("VIDEO")){
            type = "VIDEO";
            imgFrame.setVisibility(View.VISIBLE);


            // The preview comes from the remote URL with a video snapshot query appended, instead
            // of the MediaStore thumbnail lookup used for picked videos.
            MoHuGlide.getInstance().glideImg(this,this.getIntent().getStringExtra(SELECT_URL)+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto",imgVideo);
            selectRecycle.setVisibility(View.GONE);
        }else{
            type = "BLOG";
            imgFrame.setVisibility(View.GONE);
            selectRecycle.setVisibility(View.VISIBLE);
            // Only the image branch refreshes the adapter, because in video mode the grid is
            // hidden.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * ViewModel有关
     */
    private void initModel() {
        // ViewModelProviders scopes the model to this activity, so the same instance and its
        // LiveData survive configuration changes.
        sendFriendCircleModel = ViewModelProviders.of(this).get(SendFriendCircleModel.class);
        sendFriendCircleModel.getSendResult().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> resource) {
                // LOADING shows the dialog. SUCCESS toasts, posts RefreshFriendCircleEvent on the
                // default EventBus and closes the screen. ERROR dismisses the dialog and toasts,
                // which leaves the screen open with its content.
                if (resource.status == Status.LOADING) {
                    showLoadingDialog("发布中...");
                }
                if (resource.status == Status.SUCCESS) {
                    Toast.makeText(SendFriendCircleActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RefreshFriendCircleEvent());
                    finish();
                }
                if (resource.status == Status.ERROR) {
                    dismissLoadingDialog();
                    Toast.makeText(SendFriendCircleActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos from addPhoto are appended to the list. addPhoto has already capped their number,
        // so the total stays at nine or fewer.
        if (requestCode==ADD_PHOTO_REQUEST&&resultCode==RESULT_OK){
            mSelected.addAll(Matisse.obtainResult(data));
            adapter.notifyDataSetChanged();

        }else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // The mixed picker replaces the whole selection, and then its first item decides
            // between image and video mode.
            mSelected.clear();
            mSelected.addAll(Matisse.obtainResult(data));
            if (editTitle.getText().toString().equals("") && mSelected.isEmpty()) {
                linearSend.setEnabled(false);
            } else {
                linearSend.setEnabled(true);
            }
            // 显示布局
            if (mSelected!=null&&mSelected.size()>0){
                String[] projection = new String[]{MediaStore.Video.Media.MIME_TYPE};
                // Only the first URI's MIME type is read. The mixed picker keeps images and videos
                // exclusive, so the first item stands for the whole selection.
                Cursor cursor = getContentResolver().query(mSelected.get(0), projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
                    String mimeType = cursor.getString(columnIndex);

                    // A MIME type containing "video/", such as video/mp4, switches to video mode.
                    if (mimeType.contains("video/")) {

                        type = "VIDEO";
                        // Duration and _ID come from a second query; the ID feeds the MediaStore
                        // thumbnail lookup below.
                        String[] projection2 = new String[]{MediaStore.Video.Media.DURATION,MediaStore.Video.Media._ID};
                        Cursor cursor2 = getContentResolver().query(mSelected.get(0), projection2, null, null, null);
                        if (cursor2 != null && cursor2.moveToFirst()) {
                            int durationColumnIndex = cursor2.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                            int idColumnIndex = cursor2.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                            long duration = cursor2.getLong(durationColumnIndex);
                            long idNum = cursor2.getLong(idColumnIndex);

                            // Durations are in milliseconds, so 120000 is two minutes. A longer
                            // video only gets a toast, and the frame and grid visibility are left
                            // as they were.
                            if (duration >120000){
                                Toast.makeText(this,"上传视频不允许大于2分钟", Toast.LENGTH_SHORT).show();
                            }else{
                               // MINI_KIND asks MediaStore for a small thumbnail of the video with
                               // that ID.
                               Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),idNum,MediaStore.Video.Thumbnails.MINI_KIND,null);
                                imgFrame.setVisibility(View.VISIBLE);

                                imgVideo.setImageBitmap(bitmap);


                                // Video mode hides the grid, so the thumbnail frame is the only
                                // media view and tapping it leads to goToVideo.
                                selectRecycle.setVisibility(View.GONE);
                            }

                        }
                        // Each cursor is closed after use, whether or not it returned a row.
                        if (cursor2 != null) {
                            cursor2.close();
                        }




                    } else {

                        // An image selection returns to grid mode and refreshes the adapter so the
                        // new list is shown.
                        type = "BLOG";
                        imgFrame.setVisibility(View.GONE);

                        selectRecycle.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }



        }else if (requestCode==DEL_REQUEST_CODE&&resultCode==RESULT_OK){
            // getIntExtra yields an int, so List.remove(int) removes by index, not by object. If
            // the extra is missing, index 0 is removed.
            mSelected.remove(data.getIntExtra("POSTION",0));
            adapter.notifyDataSetChanged();
            if (editTitle.getText().toString().equals("") && mSelected.isEmpty()) {
                linearSend.setEnabled(false);
            } else {
                linearSend.setEnabled(true);
            }

        }else if (requestCode==DEL_VIDEO_CODE&&resultCode==RESULT_OK){
            // Deleting the video empties the selection and returns to image mode, so the add tile
            // opens the mixed picker again.
            mSelected.clear();
            type = "BLOG";
            imgFrame.setVisibility(View.GONE);
            selectRecycle.setVisibility(View.VISIBLE);
            if (editTitle.getText().toString().equals("") && mSelected.isEmpty()) {
                linearSend.setEnabled(false);
            } else {
                linearSend.setEnabled(true);
            }
        }
    }



    @SuppressLint("WrongConstant")
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA})
    void addVideo(){

        // choose(..., true) keeps images and video mutually exclusive, and
        // maxSelectablePerMediaType(9, 1) allows up to nine images or a single video. The result
        // arrives as REQUEST_CODE_CHOOSE, which replaces the selection.
        Matisse.from(this)
                .choose(EnumSet.of(MimeType.MP4, MimeType.JPEG,MimeType.PNG,MimeType.GIF,MimeType.BMP,MimeType.WEBP), true)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true,FILE_PATH))
                .maxSelectablePerMediaType(9,1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .addFilter(new GifSizeFilter(10, 10, 20000000))
                .addFilter(new PicSizeFilter(10, 10, 20000000))
                .addFilter(new Filter() {
                    @Override
                    protected Set<MimeType> constraintTypes() {
                        return MimeType.ofVideo();
                    }

                    @Nullable
                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        // Item.duration is in milliseconds, so videos over 15000 ms (15 s) are
                        // refused with the given reason. Returning null accepts the item.
                        if (item.duration >15000){
                            return new IncapableCause("圈子视频需小于15s");
                        }
                        return null;
                    }
                })
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);


    }

    /**
     * FileProvider authority given to CaptureStrategy in both pickers. capture(false) keeps the
     * camera entry out of the picker grid.
     */
    private static final String FILE_PATH = "com.norribex.im.fileprovider";
    @SuppressLint("WrongConstant")
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA})
    void addPhoto(){
        // The image-only picker limits the choice to the remaining room: with 4 images chosen, 9 -
        // 4 allows 5 more, keeping the total at nine. The result arrives as ADD_PHOTO_REQUEST and
        // is appended.
        Matisse.from(SendFriendCircleActivity.this)
                .choose(MimeType.ofImage(), true)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true,FILE_PATH))
                .maxSelectable(9 - mSelected.size())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .addFilter(new GifSizeFilter(10, 10, 20000000))
                .addFilter(new PicSizeFilter(10, 10, 20000000))
                .imageEngine(new GlideEngine())
                .forResult(ADD_PHOTO_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required, because the dispatcher reruns addVideo or addPhoto only from
        // this callback once permissions are granted.
        SendFriendCircleActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @OnClick({R.id.linear_back, R.id.linear_send,R.id.img_frame})
    public void onViewClicked(View view) {
        // ButterKnife routes taps on the back, send and video-thumbnail views here.
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_send:
                sendFriend();
                break;
            case R.id.img_frame:
                goToVideo();
                break;
        }
    }

    private void goToVideo() {
        Intent intent = new Intent(SendFriendCircleActivity.this, PreviewImageActivity.class);
        // The video sits at index 0, because video mode holds a single item.
        intent.putExtra("IMG_URL", mSelected.get(0).toString());
        intent.putExtra("TYPE", "VIDEO");
        // A DEL_VIDEO_CODE result means the video was removed in the preview, and that branch
        // clears the selection.
        SendFriendCircleActivity.this.startActivityForResult(intent, DEL_VIDEO_CODE);

    }



    /**
     * 发表圈子
     */
    private void sendFriend() {
        // An empty post is refused with a toast before anything reaches the model.
        if (editTitle.getText().toString().equals("") && mSelected.isEmpty()) {
            Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no media, the list argument is null rather than an empty list. The last argument is
        // null in both calls.
        if (mSelected.isEmpty()) {
            sendFriendCircleModel.setSendResult(editTitle.getText().toString(), null, type, null);
        } else {
            sendFriendCircleModel.setSendResult(editTitle.getText().toString(), mSelected, type, null);

        }

    }


}
