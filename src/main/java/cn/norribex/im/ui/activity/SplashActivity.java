package cn.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norribex.im.ui.activity.PermissionSettingActivity;

/**
 * The launcher: opens the permission onboarding, which goes on to login or the main screen. A
 * launch URI (e.g. from a QR code link) is passed along.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PermissionSettingActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
