package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norribex.im.R;
import com.norribex.im.utils.NotificationUtil;

/**
 * New-message alerts: shows whether the system lets the app notify, opens the system setting to
 * change it, and leads to the guide for keeping alerts working on the phone.
 */
public class NewMessageRemindActivity extends TitleBaseActivity {

    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_remind);
        getTitleBar().setTitle(getString(R.string.g_remind_title));
        state = findViewById(R.id.g_remind_state);
        findViewById(R.id.g_remind_switch).setOnClickListener(v ->
                NotificationUtil.openNotificationSetting(this, false));
        findViewById(R.id.g_remind_guide).setOnClickListener(v ->
                startActivity(new Intent(this, NotificationSettingActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        state.setText(NotificationUtil.isNotifyEnabled(this) ? R.string.g_remind_on : R.string.g_remind_off);
    }
}
