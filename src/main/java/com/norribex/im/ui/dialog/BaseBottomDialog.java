/*
 * Gives its dialog fragments a full-width window pinned to the bottom of the screen, and builds
 * simple action sheets for them in code. onStart reshapes the window once it exists. Subclasses
 * return actionSheet(...) from onCreateView, passing parallel arrays of labels and actions, while
 * row, divider and dp shape the pieces.
 */
package com.norribex.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment that sits full-width at the bottom of the screen. Subclasses supply their view
 * in onCreateView; actionSheet builds the common list of tappable rows with a cancel row.
 */
public class BaseBottomDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and the window is then
        // left alone.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // A transparent window background drops the default dialog frame, so only the sheet's own
        // white shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /** A white sheet with one row per label; tapping row i runs actions[i]. The last row cancels. */
    protected View actionSheet(String[] labels, Runnable[] actions) {
        Context context = requireContext();
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // Iterates over labels. actions needs at least as many entries or actions[i] throws
        // ArrayIndexOutOfBoundsException; extra actions are ignored.
        for (int i = 0; i < labels.length; i++) {
            // Copied to a final local because the lambda cannot capture the changing loop index.
            final Runnable action = actions[i];
            TextView row = row(context, labels[i]);
            row.setOnClickListener(v -> action.run());
            sheet.addView(row);
            sheet.addView(divider(context, 1));
        }
        // An 8dp band after the last 1dp divider sets the cancel row apart; with one label the
        // sheet is row, 1dp line, 8dp band, cancel.
        sheet.addView(divider(context, 8));
        TextView cancel = row(context, "取消");
        // Only the cancel row dismisses on its own; an action must call dismiss itself if it
        // should close the sheet.
        cancel.setOnClickListener(v -> dismiss());
        sheet.addView(cancel);
        return sheet;
    }

    private TextView row(Context context, String label) {
        TextView row = new TextView(context);
        row.setText(label);
        row.setTextColor(Color.parseColor("#333333"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 52)));
        return row;
    }

    private View divider(Context context, int heightDp) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, heightDp)));
        return divider;
    }

    protected static int dp(Context context, int dp) {
        // Rounds to the nearest pixel rather than truncating: 1dp at density 1.5 is 1.5 + 0.5 =
        // 2.0, giving 2px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
