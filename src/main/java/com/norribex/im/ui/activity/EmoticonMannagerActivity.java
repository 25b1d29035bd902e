/*
 * Shows the user's custom emoticons in a five-column grid and lets them add images from the
 * gallery, or select items to move or delete. A MainViewModel performs each operation. The
 * activity starts it, observes the LiveData result, and after each successful move, delete or
 * upload asks for the list again. Each successful list load rebuilds the grid, stores the list in
 * AppInfo and refreshes the chat extension's emoticon tabs. Index 0 of the grid is a blank
 * placeholder that opens the picker, and tapping any other cell toggles its check. The title bar's
 * right text switches an edit mode that shows the bottom action bar.
 */
package com.norribex.im.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.im.R;
import com.norribex.im.im.CustomerEmoticonTab;
import com.norribex.im.im.SealExtensionModule;
import com.norribex.im.model.EmoticonItem;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.net.AppInfo;
import com.norribex.im.ui.adapter.EmoticonMannagerAdapter;
import com.norribex.im.viewmodel.MainViewModel;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.emoticon.IEmoticonTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class EmoticonMannagerActivity extends TitleBaseActivity {
    public MainViewModel mainViewModel;

    /**
     * Found by findViewById with the same id as the bound recycleView field, and used for all grid
     * setup.
     */
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; index 0 is always the placeholder added on each
     * successful load, and real emoticons follow.
     */
    private List<EmoticonItem> emoticonItems;
    private EmoticonMannagerAdapter adapter;
    @BindView(R.id.view_linea)
    View viewLinea;
    @BindView(R.id.tv_move)
    TextView tvMove;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.relative_buttom)
    RelativeLayout relativeButtom;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    /**
     * Request code for the picker; onActivityResult acts only on results carrying it.
     */
    private int ADD_PHOTO_REQUEST = 2005;
    /**
     * Authority handed to Matisse's CaptureStrategy for building file URIs.
     */
    private static final String FILE_PATH = "com.norribex.im.fileprovider";
    /**
     * URIs from the last picker round; kept until the upload result arrives, then cleared.
     */
    private List<Uri> mSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoticon_mannager_activity);
        ButterKnife.bind(this);
        initView();
        initModel();
    }

    private void initView() {
        // Edit mode starts off, so the move/delete bar is hidden until the right title text is
        // tapped.
        relativeButtom.setVisibility(View.GONE);
        getTitleBar().setTitle("表情管理");
        getTitleBar().setRightText("编辑");
        // The adapter is assigned further down in this method, before any click can reach this
        // listener.
        getTitleBar().getTvRight().setOnClickListener(v -> {
            adapter.setEdit(!adapter.isEdit());
            adapter.notifyDataSetChanged();

            if (adapter.isEdit()) {
                relativeButtom.setVisibility(View.VISIBLE);
                getTitleBar().setRightText("完成");
            } else {
                relativeButtom.setVisibility(View.GONE);
                getTitleBar().setRightText("编辑");
            }
        });
        recyclerView = findViewById(R.id.recycle_view);
        // Five cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        emoticonItems = new ArrayList<>();
        adapter = new EmoticonMannagerAdapter(emoticonItems, this);
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener((view, position) -> {
            // Position 0 is the placeholder cell, so it starts the permission check and picker
            // instead of toggling a check.
            if (position == 0) {
                EmoticonMannagerActivityPermissionsDispatcher.addPhotoWithPermissionCheck(EmoticonMannagerActivity.this);
            } else {
                emoticonItems.get(position).isCheck = !emoticonItems.get(position).isCheck;
                adapter.notifyDataSetChanged();
                boolean isCheck = false;
                // Scans the whole list after each toggle; one checked item is enough to switch the
                // move label to the active color.
                for (EmoticonItem item : emoticonItems) {
                    if (item.isCheck) {
                        isCheck = true;
                        break;
                    }
                }

                if (isCheck) {
                    tvMove.setTextColor(ContextCompat.getColor(this, R.color.color_black_text));
                } else {
                    tvMove.setTextColor(ContextCompat.getColor(this, R.color.seal_new_friends_status_text));
                }
            }
        });
    }

    private void initModel() {
        mSelected = new ArrayList<>();
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // A new list replaces the grid contents, so any check marks on the old items are lost.
        mainViewModel.getEmoticonItemLiveData().observe(this, listResource -> {
            if (listResource.status == Status.SUCCESS && listResource.data != null) {
                // The count uses the server data only, so the placeholder is not counted: 12
                // emoticons show as 12.
                getTitleBar().setTitle("表情管理(" + listResource.data.size() + ")");
                emoticonItems.clear();
                emoticonItems.add(new EmoticonItem());
                emoticonItems.addAll(listResource.data);
                adapter.notifyDataSetChanged();
                // Shares the list with other screens, then tells each CustomerEmoticonTab of the
                // SealExtensionModule to refresh so the chat panel shows the change.
                AppInfo.getInstance().setEmoticonItems(listResource.data);
                for (IExtensionModule moduleManager : RongExtensionManager.getInstance().getExtensionModules()) {
                    if (moduleManager instanceof SealExtensionModule) {
                        for (IEmoticonTab tab : moduleManager.getEmoticonTabs()) {
                            if (tab instanceof CustomerEmoticonTab) {
                                ((CustomerEmoticonTab) tab).notiyAdapter();
                            }
                        }
                    }
                }
            }
        });

        // Move and delete results are handled alike: success reloads the list, and any other
        // status is ignored.
        mainViewModel.getDelEmoticon().observe(this, voidResource -> {
            if (voidResource.status == Status.SUCCESS) {
                mainViewModel.setEmoticonItemLiveData();
            }
        });

        mainViewModel.getMoveEmoticon().observe(this, voidResource -> {
            if (voidResource.status == Status.SUCCESS) {
                mainViewModel.setEmoticonItemLiveData();
            }
        });

        mainViewModel.getAddEmoFromePhoto().observe(this, new Observer<Resource<List<EmoticonItem>>>() {
            @Override
            public void onChanged(Resource<List<EmoticonItem>> listResource) {
                // Any status other than LOADING ends the upload, so the selection is cleared and
                // the dialog closed for both success and error. Only success reloads.
                if (listResource.status == Status.LOADING) {
                    showLoadingDialog("发布中...");
                } else {
                    mSelected.clear();
                    dismissLoadingDialog();
                    if (listResource.status == Status.SUCCESS) {
                        mainViewModel.setEmoticonItemLiveData();
                    }
                }
            }
        });

        // Triggers the first load; the list observer above applies the result.
        mainViewModel.setEmoticonItemLiveData();
    }

    /**
     * Reached only through the generated dispatcher, which calls it once these permissions are
     * held.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void addPhoto() {
        // Opens the Matisse picker for images with numbered selection; in-app capture is off.
        Matisse.from(this)
                .choose(MimeType.ofImage(), true)
                .countable(true)
                .capture(false)
                .captureStrategy(
                        new CaptureStrategy(true, FILE_PATH))
                .maxSelectable(9 - mSelected.size())
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .addFilter(new Filter() {
                    @Override
                    protected Set<MimeType> constraintTypes() {
                        return MimeType.ofImage();
                    }

                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        // Rejects files over 500 * 1024 = 512000 bytes, so a 614400-byte image
                        // cannot be selected; returning null accepts the item.
                        if (item.size > 500 * 1024) {
                            return new IncapableCause("表情需要小于500k");
                        }
                        return null;
                    }
                })
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(ADD_PHOTO_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result so the dispatcher can resume addPhoto.
        EmoticonMannagerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.tv_move, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_move:
                moveEmoticon();
                break;
            case R.id.tv_del:
                delEmoticon();
                break;
        }
    }

    private void moveEmoticon() {
        // Collects the checked items; with none checked a toast is shown and no request is made.
        List<EmoticonItem> items = new ArrayList<>();
        for (EmoticonItem item : emoticonItems) {
            if (item.isCheck) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            Toast.makeText(this, "未选择表情", Toast.LENGTH_SHORT).show();
            return;
        }
        mainViewModel.setMoveEmoticon(items);
    }

    private void delEmoticon() {
        // Same selection rule as moveEmoticon, but the items are sent for deletion.
        List<EmoticonItem> items = new ArrayList<>();
        for (EmoticonItem item : emoticonItems) {
            if (item.isCheck) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            Toast.makeText(this, "未选择表情", Toast.LENGTH_SHORT).show();
            return;
        }
        mainViewModel.setDelEmoticon(items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, including a cancelled pick, so a stale selection is never
        // uploaded.
        mSelected.clear();
        if (requestCode == ADD_PHOTO_REQUEST && resultCode == RESULT_OK) {
            mSelected.addAll(Matisse.obtainResult(data));
            // Starts the upload; the addEmoFromePhoto observer shows the loading dialog and later
            // reloads the list.
            mainViewModel.setAddEmoFromePhoto(mSelected);
        }
    }
}
