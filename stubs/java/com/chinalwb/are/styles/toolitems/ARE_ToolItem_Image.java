// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolitems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.Util;
import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;

/**
 * Inserts a picture: a tap opens the system's image chooser; the picked image goes to the
 * editor's ImageStrategy (which uploads it and inserts the URL), or straight in when there is none.
 * The toolbar's activity must pass its onActivityResult to the toolbar.
 */
public class ARE_ToolItem_Image extends ARE_ToolItem_Abstract {
    public static final int REQUEST_CODE = 10701;
    private final ARE_Style_Image mStyle = new ARE_Style_Image();

    @Override
    public View getView(Context context) {
        if (mToolItemView == null && context != null) {
            TextView view = new TextView(context);
            view.setText("图");
            view.setGravity(Gravity.CENTER);
            int size = Util.getPixelByDp(context, 40);
            view.setMinWidth(size);
            view.setMinHeight(size);
            mToolItemView = view;
        }
        return mToolItemView;
    }

    @Override
    public void onClick() {
        if (mToolItemView == null || !(mToolItemView.getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity) mToolItemView.getContext()).startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AREditText editText = getEditText();
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || editText == null) {
            return;
        }
        Uri uri = data.getData();
        mStyle.setEditText(editText);
        ImageStrategy strategy = editText.getImageStrategy();
        if (strategy != null) {
            strategy.uploadAndInsertImage(uri, mStyle);
        } else {
            mStyle.insertImage(uri, AreImageSpan.ImageType.URI);
        }
    }
}
