package com.norribex.im.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bottom sheet asking to delete an item (a comment, a post, a favourite): "删除" reports to the
 * listener and closes, cancel only closes.
 */
public class DelFriendCommentDialog extends BaseBottomDialog {

    public interface DelClickListener {
        void onClearClick();
    }

    private DelClickListener mOnDelClick;

    public void setmOnDelClick(DelClickListener listener) {
        this.mOnDelClick = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return actionSheet(new String[]{"删除"}, new Runnable[]{() -> {
            dismiss();
            if (mOnDelClick != null) {
                mOnDelClick.onClearClick();
            }
        }});
    }
}
