/*
 * Shows a centred, full-width confirm dialog whose texts come from a ToastDate stored in the
 * fragment arguments. A caller builds it with one of the setToastMessage factories, optionally
 * hiding the confirm button, sets a listener and shows it. onCreateDialogView then reads the
 * arguments, inflates the layout, fills the texts and wires the two buttons. Each button notifies
 * the listener, if one is set, and then dismisses the dialog.
 */
package com.norribex.im.control;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.im.R;

public class ToastDialogFragment extends AbstractCustomDialogFragment {
    private View view;
    private TextView   dialogTitle;
    private RelativeLayout  titleLy;
    private TextView   cancelQuestionTv;
    private LinearLayout  orderCancelLy;
    private TextView   orderCancelTv;
    private LinearLayout  pointErrorLy;
    private TextView  pointErrorTv;
    private View line;
    /**
     * Read from the arguments in onCreateDialogView. It must be present there, because the view
     * code uses it without a null check.
     */
    private  ToastDate date;
    private OnClickListener onClickListener;
    /**
     * These bundle keys are shared by the factories and onCreateDialogView.
     */
    private static final String  Sbundle ="ToastMessage";
    private  static  final  String GONE_ENSURE  = "GONE_ENSURE";
    /**
     * True shows the confirm button and its divider. This default applies when the arguments carry
     * no flag, as with the one-argument factory.
     */
    private boolean goneEnsure=true;
    /**
     * Looks up every child view, so it must run on the freshly inflated layout before any of those
     * fields is used.
     */
    private  void  init(View V )
    {
        cancelQuestionTv=(TextView) V.findViewById(R.id.cancel_question_tv);
        orderCancelTv=(TextView) V.findViewById(R.id.order_cancel_tv);
        orderCancelLy=(LinearLayout) V.findViewById(R.id.order_cancel_ly);
        pointErrorTv=(TextView)V.findViewById(R.id.point_error_tv);
        pointErrorLy=(LinearLayout) V.findViewById(R.id.point_error_ly);
        dialogTitle=(TextView) V.findViewById(R.id.dialog_title);
        line=V.findViewById(R.id.line);
        titleLy=(RelativeLayout)V.findViewById(R.id.title_ly);
    }

    @Override
    public void onStart() {
        super.onStart();
        //获取该Fragment的Dialog
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // A fully transparent background means only the layout's own drawables form the visible
        // edge.
        window.setBackgroundDrawable(new ColorDrawable(0));

        //获取屏幕尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        //宽度铺满，高度自适应
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public View onCreateDialogView() {
        Bundle args=getArguments();
        if(args!=null) {
            date = args.getParcelable(Sbundle);
            if(args.containsKey(GONE_ENSURE)) {
                goneEnsure = args.getBoolean(GONE_ENSURE);
            }
        }
        view=LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_toast,null);
        init(view);
        // The title row is hidden when the title is null or empty.
        if(date.getTitle()!=null&&!date.getTitle().equals(""))
        {
            titleLy.setVisibility(View.VISIBLE);
            dialogTitle.setText(date.getTitle());
        }else
        {
            titleLy.setVisibility(View.GONE);
        }
        cancelQuestionTv.setText(date.getCancelQuestion());
        orderCancelTv.setText(date.getCancelText());
        pointErrorTv.setText(date.getPointText());
        if (goneEnsure) {
            line.setVisibility(View.VISIBLE);
            pointErrorLy.setVisibility(View.VISIBLE);
        }else {
            line.setVisibility(View.GONE);
            pointErrorLy.setVisibility(View.GONE);
        }
        // Must run after init, because the click handlers use the layout fields that init fills.
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initClick()
    {
        // The listener runs before dismiss, while the dialog is still showing, and the dialog
        // closes even when no listener is set.
        orderCancelLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!=null)
                {
                    onClickListener.onClickCancle();
                }
                dismiss();
            }
        });
        pointErrorLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!=null)
                {
                    onClickListener.onClickEnsuer();
                }
                dismiss();
            }
        });
    }

    /**
     * Builds the dialog with the confirm button shown, since no flag is stored.
     */
    public static  ToastDialogFragment setToastMessage(ToastDate date)
    {
        ToastDialogFragment fragment = new ToastDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelable(Sbundle, date);
        fragment.setArguments(bundle);
        return  fragment;
    }

    /**
     * Stores gone as the flag: true keeps the confirm button and divider, and false hides them.
     */
    public static  ToastDialogFragment setToastMessage(ToastDate date, boolean gone)
    {
        ToastDialogFragment fragment = new ToastDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelable(Sbundle, date);
        bundle.putBoolean( GONE_ENSURE,gone);
        fragment.setArguments(bundle);
        return  fragment;
    }


    /**
     * The listener is kept only in a field, not in the arguments, so a fragment recreated by the
     * system has no listener until one is set again.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * onClickCancle fires for the cancel-text row and onClickEnsuer for the confirm row.
     */
    public interface  OnClickListener
    {
        void onClickCancle();
        void onClickEnsuer();
    }
}
