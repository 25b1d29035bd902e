/*
 * Lets the user pick how long to mute a user in a group, then sends that choice. MuteTimeViewModel
 * supplies a list of preset durations, and a custom entry is added at its end. Tapping a preset
 * selects only that preset. Tapping the custom entry opens a three-column day/hour/minute picker,
 * and the confirmed choice is written into that last entry as a number of minutes. The confirm
 * button sends the first selected item's value with the group and user ids from the launching
 * intent, and a successful mute closes the screen with RESULT_OK.
 */
package com.norribex.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norribex.im.R;
import com.norribex.im.model.MuteTimeItem;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.model.TimeEntity;
import com.norribex.im.ui.adapter.MuteTimeAdapter;
import com.norribex.im.viewmodel.MuteTimeViewModel;

import java.util.ArrayList;
import java.util.List;

public class MuteTimeActivity extends TitleBaseActivity {

    /**
     * Intent extra keys read in onViewClicked; the caller must supply both ids as strings.
     */
    public static final String USER_ID = "USER_ID";
    public static final String GROUP_ID = "GROUP_ID";
    private List<MuteTimeItem> muteTimeItems;
    private MuteTimeAdapter adapter;

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.btn_ensure)
    Button btnEnsure;

    private MuteTimeViewModel muteTimeViewModel;
    private OptionsPickerView pvOptions;
    /**
     * Filled by initTime: dayList holds 1 to 29 days, while hourList and minuteList repeat 0 to 23
     * hours and 0 to 59 minutes for every day index, so hour and minute indices equal their
     * values.
     */
    private List<TimeEntity> dayList;
    private List<List<TimeEntity>> hourList;
    private List<List<List<TimeEntity>>> minuteList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mute_time_activity);
        ButterKnife.bind(this);
        // Running this before initModel works because the picker listener reads muteTimeItems only
        // when a choice is confirmed.
        initOptions();
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this, R.color.blank));
        getTitleBar().setTitle("选择禁言时长");
        // Must come after ButterKnife.bind, since initModel uses recycleView.
        initModel();

    }

    private void initModel() {
        muteTimeItems = new ArrayList<>();
        adapter = new MuteTimeAdapter(muteTimeItems, this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        adapter.setOnClickListener(this::adapterClick);
        muteTimeViewModel = ViewModelProviders.of(this).get(MuteTimeViewModel.class);
        muteTimeViewModel.getUserMute().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                // Only SUCCESS is handled; any other status leaves the screen open with no
                // message.
                if (voidResource.status == Status.SUCCESS) {
                    setResult(RESULT_OK);
                    Toast.makeText(MuteTimeActivity.this, "禁言成功", Toast.LENGTH_SHORT).show();
                    MuteTimeActivity.this.finish();
                }
            }
        });
        muteTimeViewModel.getMuteTimeItemSingleSourceLiveData().observe(this, new Observer<Resource<List<MuteTimeItem>>>() {
            @Override
            public void onChanged(Resource<List<MuteTimeItem>> listResource) {
                if (listResource.status == Status.SUCCESS && listResource.data != null) {
                    // The custom entry must be last, because the picker listener writes its result
                    // into the final index.
                    final MuteTimeItem muteTimeItem = new MuteTimeItem();
                    muteTimeItem.isCustomer = true;
                    listResource.data.add(muteTimeItem);
                    muteTimeItems.addAll(listResource.data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The load is started only after both observers are registered, so the loaded list reaches
        // the adapter.
        muteTimeViewModel.setMuteTimeItemSingleSourceLiveData();
    }

    private void adapterClick(int position) {
        // Tapping a preset always leaves it as the only selected item, whatever its prior state,
        // because all flags are cleared before it is set true.
        if (!muteTimeItems.get(position).isCustomer) {
            muteTimeItems.get(position).isSelect = !muteTimeItems.get(position).isSelect;
            for (MuteTimeItem muteTimeItem : muteTimeItems) {
                muteTimeItem.isSelect = false;
            }
            muteTimeItems.get(position).isSelect = !muteTimeItems.get(position).isSelect;
            adapter.notifyDataSetChanged();
        } else {
            // The custom entry is not selected here; it is selected only once a picker choice is
            // confirmed.
            pvOptions.show();
        }

    }

    private void initOptions() {
        initTime();
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {


                // Clears every selection and then marks the last (custom) entry, so that entry is
                // the one onViewClicked sends.
                for (MuteTimeItem muteTimeItem : muteTimeItems) {
                    muteTimeItem.isSelect = false;
                }
                muteTimeItems.get(muteTimeItems.size() - 1)
                        .isSelect = !muteTimeItems.get(muteTimeItems.size() - 1).isSelect;
                // Stores the total in minutes as a string: options (1, 3, 15) mean 2 days, 3 hours
                // and 15 minutes, so 2*1440 + 3*60 + 15 = 3075, stored as "3075". The shortest
                // custom duration is 1440.
                muteTimeItems.get(muteTimeItems.size() - 1).value = dayList.get(options1).value
                        * 24 * 60 + hourList.get(options1).get(option2).value * 60 +
                        minuteList.get(options1).get(option2).get(options3).value + "";
                // The label joins the three keys, for example "2天3小时15分钟".
                muteTimeItems.get(muteTimeItems.size() - 1).key = dayList.get(options1).key
                        + hourList.get(options1).get(option2).key
                        + minuteList.get(options1).get(option2).get(options3).key;
                adapter.notifyDataSetChanged();
            }
        }).setSubmitText("确认")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .build();

        pvOptions.setPicker(dayList, hourList, minuteList);//三级选择器
    }

    private void initTime() {
        dayList = new ArrayList<>();

        // Starting at 1 gives 1 to 29 days with no zero-day option, so durations under a day come
        // only from the presets.
        for (int i = 1; i < 30; i++) {
            final TimeEntity timeEntity = new TimeEntity();
            timeEntity.key = i + "天";
            timeEntity.value = i;
            dayList.add(timeEntity);
        }
        hourList = new ArrayList<>();
        // Hours and minutes are repeated for each day because setPicker takes second and third
        // columns that are indexed by the choice in the first column.
        for (int i = 0; i < dayList.size(); i++) {
            final List<TimeEntity> list = new ArrayList<>();
            for (int j = 0; j < 24; j++) {
                final TimeEntity timeEntity = new TimeEntity();
                timeEntity.key = j + "小时";
                timeEntity.value = j;
                list.add(timeEntity);
            }
            hourList.add(list);
        }
        minuteList = new ArrayList<>();
        for (int i = 0; i < dayList.size(); i++) {
            final List<List<TimeEntity>> listList = new ArrayList<>();
            for (int j = 0; j < 24; j++) {
                final List<TimeEntity> list = new ArrayList<>();
                for (int k = 0; k < 60; k++) {
                    final TimeEntity timeEntity = new TimeEntity();
                    timeEntity.key = k + "分钟";
                    timeEntity.value = k;
                    list.add(timeEntity);
                }
                listList.add(list);
            }
            minuteList.add(listList);
        }
    }

    @OnClick(R.id.btn_ensure)
    public void onViewClicked() {
        // Sends only the first selected item and then returns; if nothing is selected, the tap
        // does nothing.
        for (MuteTimeItem muteTimeItem : muteTimeItems) {
            if (muteTimeItem.isSelect) {
                muteTimeViewModel.setUserMute(getIntent().getStringExtra(GROUP_ID),
                        muteTimeItem.value, getIntent().getStringExtra(USER_ID));
                return;
            }
        }
    }
}
