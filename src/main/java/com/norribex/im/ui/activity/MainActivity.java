/*
 * Hosts the four main tabs as fragments in one container and switches between them by hide and
 * show, so each tab keeps its state once added. onCreate first checks for a stored IM token and
 * hands over to LoginActivity when there is none. Otherwise it builds the tabs, looks up fragments
 * tagged "tab0" to "tab3", and checks the chat button, which triggers the first showTab. The IM
 * connection is opened here only when the launching intent carries no "userId".
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norribex.im.R;
import com.norribex.im.im.IMManager;
import com.norribex.im.ui.BaseActivity;
import com.norribex.im.ui.fragment.BaseContactFragment;
import com.norribex.im.ui.fragment.MainConversationFragment;
import com.norribex.im.ui.fragment.MainMeFragment;
import com.norribex.im.ui.fragment.SinologyFragment;
import com.norribex.im.user.UserInfo;

import io.rong.imlib.RongIMClient;

/**
 * The main screen: chats, contacts, discover and me, switched by the bottom bar. Login screens pass the
 * connected user's id as "userId"; without it (a start with a stored token) the IM connection is
 * made here. With no session it hands on to the login screen.
 */
public class MainActivity extends BaseActivity {

    /**
     * The index order is 0 chat, 1 discover, 2 me, 3 contacts. It must match the RadioGroup
     * mapping below and the "tab" + index tags used in showTab.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab is shown yet, so the first showTab call never returns early.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(UserInfo.getInstance().getImToken())) {
            // no session (e.g. after the account was closed): the login screen takes over
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        fragments[0] = new MainConversationFragment();
        fragments[1] = new SinologyFragment();
        fragments[2] = new MainMeFragment();
        fragments[3] = new BaseContactFragment();
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.main_tab_chat) {
                showTab(0);
            } else if (checkedId == R.id.main_tab_discover) {
                showTab(1);
            } else if (checkedId == R.id.main_tab_me) {
                showTab(2);
            } else if (checkedId == R.id.main_tab_contacts) {
                showTab(3);
            }
        });
        // Checking the chat button fires the listener set just above, so the chat tab is shown
        // before onCreate goes on.
        tabs.check(R.id.main_tab_chat);
        if (TextUtils.isEmpty(getIntent().getStringExtra("userId"))) {
            connectIM();
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only added fragments can be hidden; tabs never opened yet are left out of the
            // transaction.
            if (i != index && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            // Each tab is added with its "tab" + index tag the first time it is selected; every
            // later selection only shows it again.
            transaction.add(R.id.main_container, fragments[index], "tab" + index);
        }
        transaction.commit();
        current = index;
    }

    private void connectIM() {
        String token = UserInfo.getInstance().getImToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        IMManager.getInstance().connectIM(token, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed connection only shows a toast; the user stays on this screen.
                showToast(getString(R.string.g_connect_failed));
            }
        });
    }
}
