/*
 * Two-row action sheet for choosing gender. The current code travels in the fragment arguments, so
 * it survives recreation, and each pick goes to the listener.
 */
package com.norribex.im.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bottom sheet to pick the gender. Codes: 13380 male, 13381 female; the current one is marked.
 * The listener gets the picked code; the caller closes the sheet.
 */
public class SexDialog extends BaseBottomDialog {

    public static final int MALE = 13380;
    public static final int FEMALE = 13381;
    private static final String CODE = "code";

    public interface OnClickListener {
        void onClick(int code);
    }

    private OnClickListener onClickListener;

    public static SexDialog getInstance(int code) {
        SexDialog dialog = new SexDialog();
        Bundle args = new Bundle();
        args.putInt(CODE, code);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments, or a code that is neither constant, no row gets the mark.
        int current = getArguments() == null ? 0 : getArguments().getInt(CODE);
        String male = current == MALE ? "男 ✓" : "男";
        String female = current == FEMALE ? "女 ✓" : "女";
        return actionSheet(new String[]{male, female}, new Runnable[]{() -> pick(MALE), () -> pick(FEMALE)});
    }

    /**
     * With a listener set, the sheet stays open for the caller to close. Without one, for instance
     * on a recreated instance that was never given a listener, it closes itself.
     */
    private void pick(int code) {
        if (onClickListener != null) {
            onClickListener.onClick(code);
        } else {
            dismiss();
        }
    }
}
