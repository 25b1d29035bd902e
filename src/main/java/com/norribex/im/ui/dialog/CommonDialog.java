/*
 * Shows a centred message dialog, built in code, with one or two buttons. Builder writes every
 * setting into one argument Bundle under the key constants, and build hands that Bundle and the
 * listener to a new dialog. onCreateDialog reads the cancelable flag, onStart widens the window,
 * and onCreateView reads the rest, with a default for each missing key. Each button dismisses the
 * dialog and then passes the clicked view and getExpandParams() to the listener. Subclasses can
 * change the message through getContentMessage and the dialog type through
 * Builder.getCurrentDialog.
 */
package com.norribex.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Centered message dialog with a positive (left) and a negative (right) button, or only a
 * confirm button. Built with CommonDialog.Builder. Either button closes the dialog and then tells
 * the listener, passing the builder's expand params (an empty bundle when none were set).
 */
public class CommonDialog extends DialogFragment {

    /**
     * Keys of the argument Bundle. Because the settings live there rather than in fields, a dialog
     * that the system recreates from its arguments keeps them.
     */
    private static final String CONTENT = "content";
    private static final String POSITIVE_TEXT = "positive_text";
    private static final String NEGATIVE_TEXT = "negative_text";
    private static final String ONLY_CONFIRM = "only_confirm";
    private static final String CANCELABLE = "cancelable";
    private static final String GRAVITY = "gravity";
    private static final String CONTENT_SIZE = "content_size";
    private static final String LEFT_SIZE = "left_size";
    private static final String RIGHT_SIZE = "right_size";
    private static final String LEFT_COLOR = "left_color";
    private static final String RIGHT_COLOR = "right_color";
    private static final String EXPAND = "expand";

    public interface OnDialogButtonClickListener {
        void onPositiveClick(View v, Bundle bundle);

        void onNegativeClick(View v, Bundle bundle);
    }

    /**
     * Set only by Builder.build and not stored in the arguments, so a recreated instance has none;
     * each click handler checks for null and then only closes the dialog.
     */
    private OnDialogButtonClickListener listener;

    /**
     * Fills args one setter at a time, and each setter returns this so calls chain; keys left
     * unset fall back to defaults in onCreateView.
     */
    public static class Builder {
        private final Bundle args = new Bundle();
        private OnDialogButtonClickListener listener;

        public Builder setContentMessage(String content) {
            args.putString(CONTENT, content);
            return this;
        }

        /** Texts of the positive (left) and negative (right) buttons. */
        public Builder setButtonText(int positiveResId, int negativeResId) {
            // Both are string resource ids; 0, or never setting them, falls back to "确定" and "取消"
            // in button().
            args.putInt(POSITIVE_TEXT, positiveResId);
            args.putInt(NEGATIVE_TEXT, negativeResId);
            return this;
        }

        public Builder setDialogButtonClickListener(OnDialogButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** Only the confirm button is shown. */
        public Builder setIsOnlyConfirm(boolean onlyConfirm) {
            // True drops the split line and the negative button, leaving the positive button
            // across the whole bar.
            args.putBoolean(ONLY_CONFIRM, onlyConfirm);
            return this;
        }

        /**
         * Read in onCreateDialog; if it is never set, the dialog is cancelable.
         */
        public Builder isCancelable(boolean cancelable) {
            args.putBoolean(CANCELABLE, cancelable);
            return this;
        }

        /**
         * A Gravity value for the message text; unset means Gravity.CENTER.
         */
        public Builder setTextGravity(int gravity) {
            args.putInt(GRAVITY, gravity);
            return this;
        }

        /** Sizes in sp. */
        public Builder setContentTextSize(int size) {
            // Unset sizes default to 16sp for the message and for both buttons.
            args.putInt(CONTENT_SIZE, size);
            return this;
        }

        public Builder setButtonLeftSize(int size) {
            args.putInt(LEFT_SIZE, size);
            return this;
        }

        public Builder setButtonRightSize(int size) {
            args.putInt(RIGHT_SIZE, size);
            return this;
        }

        /** Colours as ARGB values. */
        public Builder setButtonLeftColor(int color) {
            // Unset colours default to #0099FF for the left button and #666666 for the right.
            args.putInt(LEFT_COLOR, color);
            return this;
        }

        public Builder setButtonRightColor(int color) {
            args.putInt(RIGHT_COLOR, color);
            return this;
        }

        /** Extra data handed back to the listener with the click. */
        public Builder setExpandParams(Bundle bundle) {
            // Stored as a nested bundle under EXPAND and read back by getExpandParams.
            args.putBundle(EXPAND, bundle);
            return this;
        }

        public CommonDialog build() {
            // Overridable factory: a Builder subclass can return a CommonDialog subclass and still
            // reuse these arguments and this listener.
            CommonDialog dialog = getCurrentDialog();
            dialog.setArguments(args);
            // Builder is nested inside CommonDialog, so it can set the dialog's private listener
            // field directly.
            dialog.listener = listener;
            return dialog;
        }

        protected CommonDialog getCurrentDialog() {
            return new CommonDialog();
        }
    }

    /** The message shown; subclasses may build it from the expand params. */
    protected String getContentMessage(Bundle args) {
        // Missing content gives an empty message.
        return args.getString(CONTENT, "");
    }

    protected Bundle getExpandParams() {
        Bundle args = getArguments();
        // Falls back to a new empty Bundle both when there are no arguments and when no expand
        // params were set, so listeners never receive null.
        Bundle expand = args == null ? null : args.getBundle(EXPAND);
        return expand == null ? new Bundle() : expand;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before any content is set, which is why this happens
        // in onCreateDialog and not later; it removes the title area above the message.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // When false, neither the back key nor a tap outside the dialog closes it.
        setCancelable(args.getBoolean(CANCELABLE, true));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // 80% of the screen width, for example 864px on a display 1080px wide; the height
            // stays as the window already has it.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // Missing arguments behave like an empty bundle, so every setting takes its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView content = new TextView(context);
        content.setText(getContentMessage(args));
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, args.getInt(CONTENT_SIZE, 16));
        content.setGravity(args.getInt(GRAVITY, Gravity.CENTER));
        int pad = (int) (24 * density);
        content.setPadding(pad, pad, pad, pad);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // A separator about 1dp tall, truncated to whole pixels: 1px at density 1.5, 3px at 3.0.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) density));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        TextView positive = button(context, args.getInt(POSITIVE_TEXT, 0), "确定",
                args.getInt(LEFT_SIZE, 16), args.getInt(LEFT_COLOR, Color.parseColor("#0099FF")));
        positive.setOnClickListener(v -> {
            // Dismisses before notifying, so the listener runs after the dialog has been told to
            // close.
            dismiss();
            if (listener != null) {
                listener.onPositiveClick(v, getExpandParams());
            }
        });
        // Weight 1 over zero width: alone, the positive button fills the bar; alongside the
        // negative button, the two share it evenly.
        buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        if (!args.getBoolean(ONLY_CONFIRM, false)) {
            View split = new View(context);
            split.setBackgroundColor(Color.parseColor("#EEEEEE"));
            buttons.addView(split, new LinearLayout.LayoutParams((int) density, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView negative = button(context, args.getInt(NEGATIVE_TEXT, 0), "取消",
                    args.getInt(RIGHT_SIZE, 16), args.getInt(RIGHT_COLOR, Color.parseColor("#666666")));
            negative.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick(v, getExpandParams());
                }
            });
            buttons.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return root;
    }

    private TextView button(Context context, int textRes, String defaultText, int size, int color) {
        TextView button = new TextView(context);
        // A text resource of 0 marks the text as unset, so the fallback text is used instead of a
        // resource lookup.
        button.setText(textRes != 0 ? getString(textRes) : defaultText);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
