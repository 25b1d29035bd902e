/*
 * Action sheet that gets one picture and reports it as a Uri to OnSelectPictureListener. Taking a
 * photo checks the camera permission, writes to a new file under cache/camera through the
 * FileProvider and keeps that Uri in cameraUri. Picking from the album uses the system picker.
 * Both hide the sheet's window while the other app runs; onActivityResult then chooses the Uri by
 * request code, dismisses and notifies. Builder.getCurrentDialog is the factory that subclasses
 * override to build their own type.
 */
package com.norribex.im.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.norribex.im.control.ImageActivity;
import com.norribex.im.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet to get a picture: take a photo or choose one from the album, and, when a current
 * portrait is set, view it large. The picked picture is reported to the listener as a Uri. With
 * local select on, an album picture is first copied into the app's cache and reported as a file
 * Uri.
 */
public class SelectPictureBottomDialog extends BaseBottomDialog {

    /**
     * Request codes that onRequestPermissionsResult and onActivityResult match to tell the camera,
     * album and permission results apart.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_ALBUM = 1002;
    private static final int REQUEST_CAMERA_PERMISSION = 1003;
    /**
     * Must equal the authority of the app's declared FileProvider, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.norribex.im.FileProvider";

    public interface OnSelectPictureListener {
        void onSelectPicture(Uri uri);
    }

    public static class Builder {
        private OnSelectPictureListener listener;

        public void setOnSelectPictureListener(OnSelectPictureListener listener) {
            this.listener = listener;
        }

        public SelectPictureBottomDialog build() {
            // The dialog comes from the overridable factory, so a subclass builder can cast
            // super.build() to its own type and set its own fields.
            SelectPictureBottomDialog dialog = getCurrentDialog();
            dialog.listener = listener;
            return dialog;
        }

        protected SelectPictureBottomDialog getCurrentDialog() {
            return new SelectPictureBottomDialog();
        }
    }

    private OnSelectPictureListener listener;
    private boolean localSelect;
    private String userPortraitUri;
    /**
     * Set in takePhoto and read back in onActivityResult; the camera result is taken from this
     * Uri, not from the returned intent.
     */
    private Uri cameraUri;

    public void setLocalSelect(boolean localSelect) {
        this.localSelect = localSelect;
    }

    public void setUserPortraitUri(String userPortraitUri) {
        this.userPortraitUri = userPortraitUri;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        // The view-large entry comes first, and only when a portrait is set. Labels and actions
        // are added in pairs, so index i of one matches index i of the other: three rows with a
        // portrait, two without.
        if (!TextUtils.isEmpty(userPortraitUri)) {
            labels.add("查看大图");
            actions.add(this::showPortrait);
        }
        labels.add("拍照");
        actions.add(this::takePhoto);
        labels.add("从相册选择");
        actions.add(this::pickFromAlbum);
        return actionSheet(labels.toArray(new String[0]), actions.toArray(new Runnable[0]));
    }

    private void showPortrait() {
        ArrayList<String> images = new ArrayList<>();
        images.add(userPortraitUri);
        Intent intent = new Intent(requireContext(), ImageActivity.class);
        intent.putStringArrayListExtra("IMGS", images);
        intent.putExtra("INDEX", 0);
        startActivity(intent);
        dismiss();
    }

    protected void takePhoto() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the grant the sheet asks and stops; onRequestPermissionsResult calls
            // takePhoto again once it is granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        File dir = new File(requireContext().getCacheDir(), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp in the name gives each capture its own file.
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraUri = FileProvider.getUriForFile(requireContext(), AUTHORITY, photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Lets the camera app write and read the content Uri for this one intent.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        hideWhileAway();
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        hideWhileAway();
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** The fragment must stay added to receive the result, so only its window is hidden. */
    private void hideWhileAway() {
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, or the empty result an interrupted request yields, leaves the sheet open with
        // nothing further done.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null on cancel, on an unknown code or when the album returns no data, so nothing
        // is reported.
        Uri picked = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                picked = cameraUri;
            } else if (requestCode == REQUEST_ALBUM && data != null) {
                picked = data.getData();
                if (picked != null && localSelect) {
                    String path = FileUtils.getFilePathFromUri(requireContext(), picked);
                    // When no path can be got, the original content Uri is reported instead of a
                    // file Uri.
                    if (path != null) {
                        picked = Uri.fromFile(new File(path));
                    }
                }
            }
        }
        // Dismisses on every result, cancel included, so the window hidden before leaving is
        // closed as well.
        dismiss();
        if (picked != null && listener != null) {
            listener.onSelectPicture(picked);
        }
    }
}
