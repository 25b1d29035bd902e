/*
 * Builds a user's QR card. The content string comes from QRCodeManager for the "target_id" user
 * and is both shown as text and drawn as a bitmap, while name and portrait arrive later from
 * UserInfoViewModel. The layout comes from getContentViewId(), which a subclass can override. Each
 * view is looked up and null-checked, so a layout may leave any of them out.
 */
package com.norribex.im.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norribex.im.R;
import com.norribex.im.model.Status;
import com.norribex.im.qrcode.QRCodeManager;
import com.norribex.im.utils.ImageLoaderUtils;
import com.norribex.im.viewmodel.UserInfoViewModel;

/**
 * Shows a user's ("target_id") card: portrait, name and the user's QR code (with its text), which
 * other users can scan. "qrcode_display" is the kind of code; only PRIVATE (a user) exists. Views
 * missing from a subclass's layout are skipped.
 */
public class QrCodeDisplayActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        getTitleBar().setTitle(getString(R.string.g_qrcode_title));
    }

    /** Fills the views after onCreate, so a subclass that sets its own layout there gets them filled too. */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("target_id");

        // One string feeds both the text view and the encoder, so the text shown matches what is
        // encoded.
        String qrContent = new QRCodeManager(this).generateUserQRCodeContent(userId);
        TextView content = findViewById(R.id.g_qr_content);
        if (content != null) {
            content.setText(qrContent);
        }
        ImageView qrImage = findViewById(R.id.g_qr_image);
        if (qrImage != null) {
            qrImage.setImageBitmap(encode(qrContent, QR_SIZE));
        }
        ImageView portrait = findViewById(R.id.g_qr_portrait);
        TextView name = findViewById(R.id.g_qr_name);
        // The factory keys the view model to this user id; name and portrait stay empty until a
        // successful result with data arrives.
        UserInfoViewModel viewModel = ViewModelProviders.of(this, new UserInfoViewModel.Factory(userId, getApplication()))
                .get(UserInfoViewModel.class);
        viewModel.getUserInfo().observe(this, resource -> {
            if (resource.status == Status.SUCCESS && resource.data != null) {
                if (name != null) {
                    name.setText(resource.data.getName());
                }
                if (portrait != null) {
                    ImageLoaderUtils.displayUserPortraitImage(resource.data.getPortraitUri(), portrait);
                }
            }
        });
    }

    /**
     * Width and height in pixels of the square bitmap, and the size the bit matrix is requested
     * at.
     */
    private static final int QR_SIZE = 600;

    /**
     * Copies the ZXing bit matrix into a bitmap pixel by pixel, set modules black and the rest
     * white; at 600 that is 360,000 setPixel calls. On a WriterException it returns null, and
     * setImageBitmap(null) leaves the image view empty.
     */
    private static Bitmap encode(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * Layout used by onCreate; a subclass returns its own layout here.
     */
    public int getContentViewId() {
        return R.layout.activity_qr_code_display;
    }
}
