// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Abstract;

import java.util.ArrayList;
import java.util.List;

/** A horizontal, scrollable row of tool item buttons that act on the editor it is set on. */
public class ARE_ToolbarDefault extends HorizontalScrollView {
    private final LinearLayout mContainer;
    private final List<ARE_ToolItem_Abstract> mItems = new ArrayList<>();
    private AREditText mEditText;

    public ARE_ToolbarDefault(Context context) {
        this(context, null);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addToolbarItem(final ARE_ToolItem_Abstract item) {
        item.setToolbar(this);
        mItems.add(item);
        View view = item.getView(getContext());
        if (view != null) {
            mContainer.addView(view);
            view.setOnClickListener(v -> item.onClick());
        }
    }

    /** Passes an activity result to the items, for those that started an activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ARE_ToolItem_Abstract item : mItems) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setEditText(AREditText editText) {
        mEditText = editText;
    }

    public AREditText getEditText() {
        return mEditText;
    }

    /** Text was typed into the editor at [start, end). */
    public void onTextInserted(Editable text, int start, int end) {
        for (ARE_ToolItem_Abstract item : mItems) {
            item.onTextInserted(text, start, end);
        }
    }
}
