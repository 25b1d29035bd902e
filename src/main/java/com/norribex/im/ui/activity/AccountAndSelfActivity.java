/*
 * Shows the account screen. The phone field fills from the user-info LiveData of
 * UserInfoViewModel, and two rows start the password-change flow (through InputerPhoneNumActivity)
 * and AccountCloseActivity. The observer is tied to this screen's lifecycle, so updates stop when
 * the screen is destroyed.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.R;
import com.norribex.im.model.Status;
import com.norribex.im.viewmodel.UserInfoViewModel;

/**
 * Account and security: shows the bound phone number and leads to changing the password (by SMS
 * code) and to closing the account.
 */
public class AccountAndSelfActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_self);
        getTitleBar().setTitle(getString(R.string.g_account_title));
        TextView phone = findViewById(R.id.g_account_phone);
        UserInfoViewModel viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        viewModel.getUserInfo().observe(this, resource -> {
            // Loading and error states leave the phone field as it is; only a successful result
            // that carries data updates it.
            if (resource.status == Status.SUCCESS && resource.data != null) {
                phone.setText(resource.data.getPhoneNumber());
            }
        });
        findViewById(R.id.g_account_password).setOnClickListener(v ->
                startActivity(new Intent(this, InputerPhoneNumActivity.class)));
        findViewById(R.id.g_account_close).setOnClickListener(v ->
                startActivity(new Intent(this, AccountCloseActivity.class)));
    }
}
