/*
 * A bottom sheet with one action labelled by the caller and a cancel row, built through
 * BaseBottomDialog.actionSheet.
 */
package com.norribex.im.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bottom sheet with one action whose label the caller sets (e.g. "推荐给朋友") and a cancel row.
 */
public class ChangeHomePageDialog extends BaseBottomDialog {

    public interface ChangeClickListener {
        void onClearClick();
    }

    /**
     * Read once in onCreateView, so setTextContent must be called before the sheet is shown; if it
     * is never set, the row has no text.
     */
    private String textContent = "";
    private ChangeClickListener changeClickListener;

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setChangeClickListener(ChangeClickListener listener) {
        this.changeClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The single action closes the sheet first, then calls the listener if one was set.
        return actionSheet(new String[]{textContent}, new Runnable[]{() -> {
            dismiss();
            if (changeClickListener != null) {
                changeClickListener.onClearClick();
            }
        }});
    }
}
