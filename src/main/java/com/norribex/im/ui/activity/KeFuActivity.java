/*
 * Shows a vertical list of KeFuServiceEntity items loaded through SinologyCurriculumViewModel.
 * onCreate inflates the layout and binds the RecyclerView. initView then shares one list instance
 * between the adapter and the LiveData observer, so each successful result is appended to that
 * list and the adapter is told to redraw. The load starts only after the observer is registered.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.model.KeFuServiceEntity;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.adapter.KeFuServiceAdapter;
import com.norribex.im.viewmodel.SinologyCurriculumViewModel;

import java.util.ArrayList;
import java.util.List;

public class KeFuActivity extends TitleBaseActivity {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    private SinologyCurriculumViewModel sinologyCurriculumViewModel;
    private KeFuServiceAdapter adapter;
    private List<KeFuServiceEntity> keFuServiceEntities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ke_fu_activity);
        // Binding must follow setContentView, because the recycle_view field is looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        getTitleBar().setTitle("选择客服");

        keFuServiceEntities = new ArrayList<>();

        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list instance, so adding to it and calling
        // notifyDataSetChanged is how new rows appear.
        adapter = new KeFuServiceAdapter(this,keFuServiceEntities);
        recycleView.setAdapter(adapter);

        sinologyCurriculumViewModel = ViewModelProviders.of(this).get(SinologyCurriculumViewModel.class);

        sinologyCurriculumViewModel.getKefuLiveData().observe(this, new Observer<Resource<List<KeFuServiceEntity>>>() {
            @Override
            public void onChanged(Resource<List<KeFuServiceEntity>> listResource) {
                // Only a SUCCESS with non-null data changes the list, and other statuses are
                // ignored. Each such result is appended rather than replacing the list, so two
                // successful emissions of three items each would show six rows.
                if (listResource.status == Status.SUCCESS) {
                    if (listResource.data != null){
                        keFuServiceEntities.addAll(listResource.data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Called after observe so that the result arrives at the observer registered above.
        sinologyCurriculumViewModel.setKefuLiveData();

    }
}
