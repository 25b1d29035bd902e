/*
 * Base activity that wraps each subclass screen in a shared layout, with a SealTitleBar above a
 * ViewFlipper container. onCreate installs that frame and the title bar's back action. After that,
 * both setContentView overrides place the subclass's view inside the container instead of
 * replacing the window content.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norribex.im.R;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.view.SealTitleBar;

public abstract class TitleBaseActivity extends BaseActivity {

    private SealTitleBar titleBar;
    private ViewFlipper contentContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将父Layout添加到Activity
        super.setContentView(R.layout.activity_base);
        titleBar = (SealTitleBar) findViewById(R.id.title_bar);
        contentContainer = (ViewFlipper) findViewById(R.id.layout_container);
        setTitleBarType(SealTitleBar.Type.NORMAL);
        // The title bar's left button closes the screen.
        getTitleBar().setOnBtnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void setContentView(View view) {
        // Needs onCreate to have run first, since contentContainer is null until then; each call
        // adds another child to the container rather than replacing an earlier one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        contentContainer.addView(view, params);
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the root's own layout attributes are dropped and the
        // params set above are used instead.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }


    public SealTitleBar getTitleBar() {
        return titleBar;
    }

    public void setBackground(int resId) {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, resId));
    }

    public void setTitleBarType(SealTitleBar.Type type) {
        titleBar.setType(type);
    }


    @Override
    public void finish() {
        super.finish();
        // Also hides the input keyboard through hideInputKeyboard whenever the screen finishes,
        // including from the title bar's back button.
        hideInputKeyboard();
    }


}
