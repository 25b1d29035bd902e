/*
 * Non-cancelable dialog fragment whose layout is built in code: a title, a text with two tappable
 * titles, and a row with refuse and agree buttons. link marks each title with a ClickableSpan that
 * opens WebActivity with the page URL and title, and LinkMovementMethod on the text view lets
 * those spans receive taps. onStart sizes the window once it exists, and the two buttons decide
 * whether the host screen carries on or is finished.
 */
package com.norribex.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import com.norribex.im.ui.WebActivity;

/**
 * The user agreement and privacy terms, shown on the login screen. The two titles open the pages
 * in WebActivity. "同意" closes the dialog and tells the listener; "不同意" closes the screen that
 * shows it. It cannot be dismissed otherwise.
 */
public class UserAgreementDialog extends DialogFragment {

    /**
     * Passed by link to WebActivity as action_url; the agreement title opens the first page and
     * the privacy title the second.
     */
    private static final String AGREEMENT_URL = "https://wap.messenger.example/ServiceAgreement.html";
    private static final String PRIVACY_URL = "https://wap.messenger.example/yinsizc.html";

    public interface OnClickEnsure {
        void onClick();
    }

    private OnClickEnsure onClickEnsure;

    public UserAgreementDialog() {
        // Set in the constructor so that back presses and taps outside never close it; only the
        // two buttons do.
        setCancelable(false);
    }

    public void setOnClickEnsure(OnClickEnsure onClickEnsure) {
        this.onClickEnsure = onClickEnsure;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested on the dialog before its content is set, which happens later when the
        // view is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // A transparent window background leaves only the white root visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // 85% of the screen width, e.g. 918 px on a screen 1080 px wide.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom padding is half, e.g. 60 px on the sides and top and 30 px below at density
        // 3.0.
        root.setPadding(pad, pad, pad, pad / 2);

        TextView title = new TextView(context);
        title.setText("用户协议和隐私条款");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        String agreement = "《畅言用户协议》";
        String privacy = "《隐私条款》";
        String text = "欢迎使用畅言！请您仔细阅读" + agreement + "和" + privacy
                + "，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述条款。";
        SpannableString span = new SpannableString(text);
        // Each part must occur in text, and link marks its first occurrence.
        link(span, text, agreement, AGREEMENT_URL, "畅言用户协议");
        link(span, text, privacy, PRIVACY_URL, "隐私条款");
        TextView content = new TextView(context);
        content.setText(span);
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Without this movement method the spans are drawn, but taps on them are not delivered.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView refuse = button(context, "不同意", Color.parseColor("#666666"));
        refuse.setOnClickListener(v -> {
            // Finishing the host ends the screen, and the listener is not told.
            dismiss();
            requireActivity().finish();
        });
        TextView agree = button(context, "同意", Color.parseColor("#0099FF"));
        agree.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener acts with this
            // dialog already gone.
            dismiss();
            if (onClickEnsure != null) {
                onClickEnsure.onClick();
            }
        });
        // Zero width with a weight of 1 each splits the row into equal halves; the height is 44
        // dp.
        buttons.addView(refuse, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        root.addView(buttons);
        return root;
    }

    private void link(SpannableString span, String text, String part, String url, String pageTitle) {
        // indexOf gives the first match, and the span covers part's length from there. For
        // example, a 6-character part found at 13 covers 13 up to 19, with the end exclusive.
        int start = text.indexOf(part);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(widget.getContext(), WebActivity.class);
                intent.putExtra("action_url", url);
                intent.putExtra("title", pageTitle);
                startActivity(intent);
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
