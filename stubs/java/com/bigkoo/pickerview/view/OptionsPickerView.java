// Stand-in for the Android-PickerView library, written for this project from its callers; not the library's code.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * A bottom dialog with up to three linked wheel columns: the second column lists the entries
 * for the first column's choice, the third those for the first two. Items show their
 * toString(). The submit button reports the chosen indexes.
 */
public class OptionsPickerView<T> {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final String mSubmitText;
    private final String mCancelText;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;
    private Dialog mDialog;
    private NumberPicker mWheel1;
    private NumberPicker mWheel2;
    private NumberPicker mWheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText, String cancelText) {
        mContext = context;
        mListener = listener;
        mSubmitText = submitText;
        mCancelText = cancelText;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        fill(mWheel1, mOptions1);
        linkColumns();
        mDialog.show();
    }

    private Dialog createDialog() {
        // The stub shows the picker in a Dialog; the library by default attaches its picker view
        // to the activity's decor view and uses a dialog only when set to.
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = button(mCancelText);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView submit = button(mSubmitText);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            mListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue(), v);
        });
        bar.addView(cancel);
        bar.addView(new TextView(mContext), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(mContext);
        mWheel1 = wheel(wheels);
        mWheel2 = wheel(wheels);
        mWheel3 = wheel(wheels);
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> linkColumns());
        mWheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());
        root.addView(wheels);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void linkColumns() {
        fill(mWheel2, mOptions2 == null || mOptions2.isEmpty() ? null : mOptions2.get(mWheel1.getValue()));
        fillThird();
    }

    private void fillThird() {
        fill(mWheel3, mOptions3 == null || mOptions3.isEmpty() ? null
                : mOptions3.get(mWheel1.getValue()).get(mWheel2.getValue()));
    }

    /** Shows the items in the wheel, or hides it when there are none. */
    private void fill(NumberPicker wheel, List<T> items) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(NumberPicker.GONE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Items always show String.valueOf here; the library shows getPickerViewText() for
            // items implementing its IPickerViewData and toString() otherwise.
            labels[i] = String.valueOf(items.get(i));
        }
        int value = Math.min(wheel.getValue(), labels.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
        wheel.setVisibility(NumberPicker.VISIBLE);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(mContext);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private TextView button(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#1E8AE8"));
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }
}
