/*
 * Replaces the kit's image plugin with a gallery picker for photos, GIFs and MP4 videos that can
 * also shoot new ones. A click checks storage and camera permissions, then either opens the picker
 * at once or asks the extension to request them. The permission callback then reopens the picker
 * or shows the denial message. In fire status the base plugin's behaviour is kept.
 */
package com.norribex.im.im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.control.GifSizeFilter;
import com.norribex.im.control.PicSizeFilter;
import com.norribex.im.viewmodel.ConversationFragmentViewModle;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.utilities.PermissionCheckUtil;

import java.util.EnumSet;
import java.util.Set;

public class SealImgPlug extends ImagePlugin {

    /**
     * Request code under which the picker returns its selection.
     */
    private int REQUEST_CODE_CHOOSE = 2013;
    /**
     * File provider authority passed to the picker's capture strategy for photos taken in place.
     */
    private static final String FILE_PATH = "com.norribex.im.FileProvider";
    private Fragment fragment;
    private RongExtension extension;

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.fragment = currentFragment;
        this.extension = extension;
        // In fire status, the click goes to the base image plugin unchanged.
        if (extension.isFireStatus()) {
            super.onClick(currentFragment, extension);
        } else {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            if (PermissionCheckUtil.checkPermissions(currentFragment.getContext(), permissions)) {
                addVideo(currentFragment);
            } else {
                // 0xff is the request code given to the extension, which answers through
                // onRequestPermissionResult.
                extension.requestPermissionForPluginResult(permissions, 0xff, this);
            }
        }
    }

    public void addVideo(Fragment currentFragment) {
        // The true flag keeps photos and videos exclusive within one selection. The per-type
        // limits are 9 for images and 1 for video, and the results come back under request code
        // 2013.
        Matisse.from(currentFragment)
                .choose(EnumSet.of(MimeType.MP4, MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP), true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, FILE_PATH))
                .maxSelectablePerMediaType(9, 1)
                .gridExpectedSize(currentFragment.getActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .addFilter(new GifSizeFilter(10, 10, 20000000))
                .addFilter(new PicSizeFilter(10, 10, 20000000))
                .addFilter(new Filter() {
                    @Override
                    protected Set<MimeType> constraintTypes() {
                        // This filter is scoped to video types, so the duration check never
                        // touches images.
                        return MimeType.ofVideo();
                    }

                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        // Duration is in milliseconds, so 360 × 1000 is six minutes. A longer
                        // video is marked unselectable with the message, and returning null
                        // accepts the item.
                        if (item.duration > 360 * 1000) {
                            return new IncapableCause("暂不支持6分钟以上的视频发送哦~");
                        }
                        return null;
                    }
                })
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public boolean onRequestPermissionResult(Fragment currentFragment, RongExtension extension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This checks the full permission set again rather than reading grantResults, so the
        // picker opens only when all three permissions are now held.
        if (PermissionCheckUtil.checkPermissions(currentFragment.getActivity(), permissions)) {
            addVideo(currentFragment);
        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(currentFragment.getActivity(), permissions, grantResults));
        }
        // Returning true reports that this plugin handled the permission result.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's selection goes out as image, GIF or video messages through the
        // conversation fragment's view model.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && fragment != null) {
            ViewModelProviders.of(fragment).get(ConversationFragmentViewModle.class)
                    .sendPathMessage(Matisse.obtainPathResult(data), extension.getConversationType(), extension.getTargetId());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String obtainTitle(Context context) {
        return "相册";
    }
}
