/*
 * Drives the app through whole user journeys with AppDriver against the local backend, then checks
 * the outcome in the server's store rather than only on screen. Each test builds its own driver,
 * either at the launcher or already logged in, and stops it in finally. Codes the server would
 * send by SMS are read from its store. The gallery pick is answered in-process with a generated
 * PNG. The update test rebuilds the download file name from the same settings the app uses.
 */
package com.norribex.im.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.norribex.im.AppDriver;
import com.norribex.im.R;
import com.norribex.im.net.HttpClientManager;
import com.norribex.im.net.MD5Util;
import com.norribex.im.ui.activity.AccountClosePwdActivity;
import com.norribex.im.ui.activity.AccountValidationActivity;
import com.norribex.im.ui.activity.FillInAccountActivity;
import com.norribex.im.ui.activity.LoginActivity;
import com.norribex.im.ui.activity.MainActivity;
import com.norribex.im.ui.activity.MyAccountActivity;
import com.norribex.im.ui.activity.SetSignatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/** Account jobs from the launcher: sign-up profile, closing the account, version and update, signature. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Registers a new number, sets its password, then fills in the profile with a gallery avatar,
     * the female choice and a name, and checks all three on the server.
     */
    @Test
    public void signUpSavesTheChosenGenderAndGalleryAvatar() throws Exception {
        AppDriver d = AppDriver.launch();
        try {
            d.tap("同意");
            d.tap(R.id.tv_register_right);
            String phone = "13900000009";
            d.type(R.id.cet_login_phone, phone);
            d.tap(R.id.linear_resend);
            // The verification code is read from the server's store once it exists, so no real
            // message is needed.
            d.waitFor(() -> d.server.store().smsCode(phone, "REGISTER") != null);
            // On this step the code goes into the field that has the password id.
            d.type(R.id.cet_login_password, d.server.store().smsCode(phone, "REGISTER"));
            d.tap(R.id.btn_login);
            d.waitFor(() -> d.screen().findViewById(R.id.liner_ensuer) != null);
            // Both fields get the same value before the step is confirmed.
            d.type(R.id.edit_phone, "secret99");
            d.type(R.id.edit_pass, "secret99");
            d.tap(R.id.liner_ensuer);
            d.waitFor(() -> d.screen() instanceof FillInAccountActivity);

            d.tap(R.id.head_frame);
            d.tap("从相册选择");
            Activity fill = d.screen();
            // The picker is started for a result; the test answers it itself with receiveResult
            // instead of a gallery app.
            ShadowActivity.IntentForResult pick = shadowOf(fill).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // These exact bytes are compared with the uploaded avatar below, so the upload must
            // keep them unchanged.
            byte[] png = png();
            Uri picture = galleryPicture(fill, png);
            shadowOf(fill).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
            d.type(R.id.edit_user_name, "Erin");
            d.tap(R.id.linear_feman);
            d.tap(R.id.btn_login);
            d.waitFor(() -> d.screen() instanceof MainActivity);

            String id = d.server.store().userId(phone);
            assertEquals("Erin", d.server.store().profile(id, "name"));
            assertEquals("female", d.server.store().profile(id, "gender"));
            // The stored portrait is a URL; reading it back and comparing byte for byte checks the
            // whole upload path.
            try (InputStream in = new URL(d.server.store().profile(id, "portraitUri")).openStream()) {
                assertTrue(Arrays.equals(png, in.readAllBytes()));
            }
        } finally {
            d.stop();
        }
    }

    @Test
    public void closedAccountCanNoLongerLogIn() throws Exception {
        String phone = "13800000004";
        // Closes the account through the SMS-code and password screens, then shows that the same
        // login is refused.
        AppDriver d = AppDriver.login(phone, "dave123");
        try {
            d.tap("我的");
            d.tap("账号与安全");
            d.tap("注销账号");
            d.tap(R.id.tvCloseAccount);
            d.tap("注销账号"); // the confirmation's close button
            d.waitFor(() -> d.screen() instanceof AccountValidationActivity);
            d.waitFor(() -> d.onScreen(phone) != null); // the screen below shows the phone too
            d.tap(R.id.linearResend);
            d.waitFor(() -> d.server.store().smsCode(phone, "CLOSE_ACCOUNT") != null);
            d.type(R.id.etSmsCode, d.server.store().smsCode(phone, "CLOSE_ACCOUNT"));
            d.tap(R.id.btnNext);
            d.waitFor(() -> d.screen() instanceof AccountClosePwdActivity);
            d.type(R.id.etLoginPassword, "dave123");
            d.tap(R.id.btnAccountClose);
            d.waitFor(() -> d.screen() instanceof LoginActivity);
            // No user id for the phone means the store no longer holds the account.
            assertNull(d.server.store().userId(phone));

            d.tap("同意");
            d.type(R.id.cet_login_phone, phone);
            d.type(R.id.cet_login_password, "dave123");
            d.tap(R.id.btn_login);
            // String.valueOf turns a missing toast into "null", so the wait keeps going instead of
            // throwing.
            d.waitFor(() -> "wrong account or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertTrue(d.screen() instanceof LoginActivity);
        } finally {
            d.stop();
        }
    }

    /**
     * Settings show version 1.0; with no newer release the check only shows a toast and keeps the
     * notice dot hidden.
     */
    @Test
    public void settingsShowTheVersionAndItIsTheLatest() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            d.tap("我的");
            d.tap("设置");
            d.waitFor(() -> d.screen() instanceof MyAccountActivity);
            assertEquals("1.0", ((TextView) d.screen().findViewById(R.id.tv_app_version)).getText().toString());
            d.tap(R.id.app_version);
            assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, d.screen().findViewById(R.id.view_notice).getVisibility());
        } finally {
            d.stop();
        }
    }

    @Test
    public void updateDownloadsFromTheBackendAndOffersTheInstall() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            // Released before settings open, so the check made there sees 1.1 and shows the notice
            // dot that the next wait expects.
            d.server.store().releaseVersion("1.1");
            d.tap("我的");
            d.tap("设置");
            d.waitFor(() -> d.screen().findViewById(R.id.view_notice).getVisibility() == View.VISIBLE);
            d.tap(R.id.app_version);
            d.waitForText("版本更新(1.1)");
            d.tap("立即升级");
            View install = d.waitForText("点击安装");

            String url = d.app.getSharedPreferences(HttpClientManager.SETTINGS, 0).getString(HttpClientManager.BASE_URL, "") + "static/app-1.1.apk";
            File apk = new File(d.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5Util.encrypt(url) + ".apk");
            // The file is read as a zip; a manifest that names app-1.1.apk shows the served file
            // arrived whole.
            try (ZipFile zip = new ZipFile(apk)) {
                assertTrue(new String(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF")).readAllBytes()).contains("app-1.1.apk"));
            }
            install.performClick();
            // The install request is read from the application's queue of started activities.
            Intent installer = shadowOf(d.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertTrue(installer.getData().getPath().endsWith(apk.getName()));
        } finally {
            d.stop();
        }
    }

    /**
     * A 31-character signature is rejected and leaves the server's value as it was; a 30-character
     * one is saved and returns to settings.
     */
    @Test
    public void signatureOverThirtyCharactersIsNotSaved() throws Exception {
        AppDriver d = AppDriver.login("13800000001", "alice123");
        try {
            String before = d.server.store().profile("10001", "signature");
            d.tap("我的");
            d.tap("设置");
            d.tap(R.id.relative_signature);
            d.waitFor(() -> d.screen() instanceof SetSignatureActivity);
            // the field shows the saved signature once the user info is read (the settings row behind shows it too)
            d.waitFor(() -> ((TextView) d.screen().findViewById(R.id.edit_text)).getText().toString().equals(before));
            d.type(R.id.edit_text, "abcdefghijklmnopqrstuvwxyz01234");
            d.tap("发送");
            // The counter shows 30 minus the length: 30 - 31 = -1.
            assertEquals("-1", ((TextView) d.screen().findViewById(R.id.tv_num)).getText().toString());
            // The server still holds the earlier signature.
            assertEquals(before, d.server.store().profile("10001", "signature"));

            // Exactly 30 characters, so by the same rule the counter reads 0 and the save goes
            // through.
            d.type(R.id.edit_text, "abcdefghijklmnopqrstuvwxyz0123");
            d.tap("发送");
            d.waitFor(() -> d.screen() instanceof MyAccountActivity);
            assertEquals("abcdefghijklmnopqrstuvwxyz0123", d.server.store().profile("10001", "signature"));
        } finally {
            d.stop();
        }
    }

    /** A picture in the device's gallery (the media store), as the album picker returns it. */
    private static Uri galleryPicture(Activity activity, byte[] png) {
        // Inserting yields the content uri; the row itself carries only a name and a type.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picture = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Each time the resolver opens the uri it returns a new stream over the same bytes.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
        return picture;
    }

    private static byte[] png() throws Exception {
        // A 32 by 32 image whose pixels are all zero, written as PNG into memory.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
