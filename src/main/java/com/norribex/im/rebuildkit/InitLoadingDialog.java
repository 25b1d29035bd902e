/*
 * Shows a loading dialog the user cannot dismiss, with no title bar, a transparent window
 * background, an animated ChrysanthemumView and an optional message line. A message set before the
 * view exists is kept in loadingInfo and applied in onCreateView. One set afterwards goes straight
 * to the text view. The animation started in onCreateView is stopped in onDestroyView.
 */
package com.norribex.im.rebuildkit;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norribex.im.R;

public class InitLoadingDialog extends DialogFragment {
    private TextView contentTv;
    private ChrysanthemumView chrysanthemumView;
    private String loadingInfo;

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, once the dialog window exists, so only the layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.init_common_dialog_loading, container, false);
        contentTv = view.findViewById(R.id.common_dialog_tv_information);
        chrysanthemumView = view.findViewById(R.id.chrysanthemumView);
        chrysanthemumView.startAnimation();

        if (TextUtils.isEmpty(loadingInfo)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(loadingInfo);
        }

        // Back presses and outside touches do nothing, so the caller must dismiss the dialog in
        // code.
        setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        chrysanthemumView.stopAnimation();
        chrysanthemumView.detachView();
    }

    public void setLoadingInformation(String message) {
        loadingInfo = message;
        // Only a non-empty message changes the view; passing "" after inflation clears loadingInfo
        // but leaves the old text and visibility as they were.
        if (!TextUtils.isEmpty(loadingInfo) && contentTv != null) {
            contentTv.setText(message);
            contentTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs onCreateView to have run, and does not store loadingInfo or change visibility, so text
     * hidden by an empty message stays hidden.
     */
    public void setInfo(String info) {
        contentTv.setText(info);
    }
}
