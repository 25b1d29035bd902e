/*
 * Loads the group's cached members on a work thread, then fills two parallel lists on the UI
 * thread and refreshes a multiple-choice ListView. names backs the adapter and userIds holds the
 * id at the same index, so a checked list position maps straight to a user id. The confirm
 * button's enabled state is recomputed at start and on each item click.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.norribex.im.R;
import com.norribex.im.common.ThreadManager;
import com.norribex.im.db.DbManager;
import com.norribex.im.rebuildkit.GroupMemberCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks members of the group "GROUP_ID" (from the member cache). Confirming answers RESULT_OK with
 * the checked user ids in "SELECTED_IDS". Confirm needs at least one member checked unless
 * confirmEnabledWhenNoChecked() says otherwise.
 */
public class SelectGroupMemberActivity extends TitleBaseActivity {

    /**
     * Index i here belongs to the row at position i in names; both lists are appended to together
     * in the same loop.
     */
    private final List<String> userIds = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ListView listView;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_member);
        getTitleBar().setTitle(getString(R.string.g_select_member_title));
        listView = findViewById(R.id.g_member_list);
        btnConfirm = findViewById(R.id.g_member_confirm);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> updateConfirm());
        btnConfirm.setOnClickListener(v -> confirm());
        // Runs before any member is loaded, so the button starts disabled unless
        // confirmEnabledWhenNoChecked() returns true.
        updateConfirm();

        String groupId = getIntent().getStringExtra("GROUP_ID");
        ThreadManager.getInstance().runOnWorkThread(() -> {
            List<GroupMemberCache> members = groupId == null ? null
                    : DbManager.getInstance(this).getCacheDao().getGroupMembers(groupId);
            runOnUiThread(() -> {
                if (members != null) {
                    for (GroupMemberCache member : members) {
                        userIds.add(member.getUserCode());
                        // Falls back to the user code when the cached name is empty, so no row is
                        // blank.
                        names.add(TextUtils.isEmpty(member.getUserName()) ? member.getUserCode() : member.getUserName());
                    }
                }
                adapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Public so a subclass can return true and allow confirming with nothing checked, which
     * returns an empty SELECTED_IDS list.
     */
    public boolean confirmEnabledWhenNoChecked() {
        return false;
    }

    private ArrayList<String> checkedIds() {
        ArrayList<String> ids = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Positions never checked read as false from the SparseBooleanArray; e.g. rows 0 and 2
        // checked out of three give [userIds[0], userIds[2]].
        for (int i = 0; i < userIds.size(); i++) {
            if (checked.get(i)) {
                ids.add(userIds.get(i));
            }
        }
        return ids;
    }

    private void updateConfirm() {
        btnConfirm.setEnabled(confirmEnabledWhenNoChecked() || !checkedIds().isEmpty());
    }

    private void confirm() {
        Intent data = new Intent();
        data.putStringArrayListExtra("SELECTED_IDS", checkedIds());
        setResult(RESULT_OK, data);
        finish();
    }
}
