/*
 * Sets up a screen titled for choosing group chat members: it inflates its layout, lets
 * ButterKnife fill the four bound view fields, then gives the title bar a white background and a
 * title.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;

public class SelectFriendsJoinActivity extends TitleBaseActivity {


    @BindView(R.id.title_and_search_tv_search)
    EditText titleAndSearchTvSearch;
    @BindView(R.id.frame_clean)
    FrameLayout frameClean;
    @BindView(R.id.linear_search)
    RelativeLayout linearSearch;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_friends_join_activity);
        // Binding has to come after setContentView, because the bound views are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        getTitleBar().setTitle("选择群聊成员");

    }
}
