package com.norribex.im.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norribex.im.control.ActivityStack;
import com.norribex.im.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: registers itself in ActivityStack, offers toasts and a loading dialog,
 * hides the keyboard, and finishes itself when another screen sends the logout notice.
 */
public class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            clearAllFragmentExistBeforeCreate();
        }
        ActivityStack.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * Whether this screen closes when the logout notice is sent. Screens that must stay (the login
     * screen) return false.
     */
    public boolean isObserveLogout() {
        return true;
    }

    /** Closes every open screen that observes logout, this one included. */
    public void sendLogoutNotify() {
        for (BaseActivity activity : new ArrayList<>(ActivityStack.getInstance().getActivities())) {
            if (activity.isObserveLogout()) {
                activity.finish();
            }
        }
    }

    /**
     * Removes the fragments the system restored, so a recreated screen builds its own again
     * instead of showing two copies.
     */
    public void clearAllFragmentExistBeforeCreate() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitNow();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    public void dismissLoadingDialog() {
        dismissLoadingDialog(null);
    }

    /** Closes the loading dialog, then runs next (may be null) once it is gone. */
    public void dismissLoadingDialog(Runnable next) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (next != null) {
            next.run();
        }
    }

    public void hideInputKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
