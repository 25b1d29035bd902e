package com.norribex.im.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norribex.im.common.ThreadManager;
import com.norribex.im.model.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the QR code of a subscription account and saves a picture of the QR card to the
 * device's Pictures folder.
 */
public class DisplayQRCodeViewModel extends AndroidViewModel {
    /** Error code of a failed drawing or saving. */
    public static final int QR_CODE_ERROR = -1;
    /** Side in pixels used when the requested size is not a pixel size (e.g. MATCH_PARENT). */
    private static final int DEFAULT_SIZE = 600;

    private final MutableLiveData<Resource<Bitmap>> qrCode = new MutableLiveData<>();
    private final MutableLiveData<Resource<String>> saveLocalBitmapResult = new MutableLiveData<>();

    public DisplayQRCodeViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Bitmap>> getQrCode() {
        return qrCode;
    }

    /**
     * The data is the path of the saved picture.
     */
    public LiveData<Resource<String>> getSaveLocalBitmapResult() {
        return saveLocalBitmapResult;
    }

    /**
     * The code holds the link "<package>://qrcode/subscription?s=<id>", in the app's QR scheme.
     */
    public void requestSubscriptionQRCode(String subscriptionId, int width, int height) {
        String content = new Uri.Builder()
                .scheme(getApplication().getPackageName())
                .authority("qrcode")
                .path("/subscription")
                .appendQueryParameter("s", subscriptionId)
                .build()
                .toString();
        int w = width > 0 ? width : DEFAULT_SIZE;
        int h = height > 0 ? height : DEFAULT_SIZE;
        qrCode.setValue(Resource.loading(null));
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            qrCode.setValue(Resource.success(bitmap));
        } catch (WriterException e) {
            qrCode.setValue(Resource.error(QR_CODE_ERROR, null));
        }
    }

    /**
     * Writes the picture as a PNG into the public Pictures folder, off the main thread.
     */
    public void saveQRCodeToLocal(Bitmap bitmap) {
        saveLocalBitmapResult.setValue(Resource.loading(null));
        ThreadManager.getInstance().runOnWorkThread(() -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, "qrcode_" + System.currentTimeMillis() + ".png");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                saveLocalBitmapResult.postValue(Resource.success(file.getAbsolutePath()));
            } catch (IOException e) {
                saveLocalBitmapResult.postValue(Resource.error(QR_CODE_ERROR, null));
            }
        });
    }
}
