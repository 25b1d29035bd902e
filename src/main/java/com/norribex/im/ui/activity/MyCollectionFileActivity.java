/*
 * Shows the user's collected files in a pull-to-refresh list that works in one of two modes,
 * chosen by whether the TYPE intent extra is present. With TYPE, taps select up to five items, and
 * the title bar's right button sends each selected file to the conversation named by TARGET_ID and
 * CONVERSATION_TYPE. Without TYPE, a tap opens the file in FileWebViewActivity. The view model's
 * initial-load and load-more LiveData streams both write into collectionFileItems, the same list
 * instance the adapter displays. A long press offers forwarding or deletion, and a delete result
 * reloads the list and posts RefreshCollection on EventBus.
 */
package com.norribex.im.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.message.RefreshCollection;
import com.norribex.im.model.CollectionFileItem;
import com.norribex.im.model.FileContent;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.ui.adapter.MyCollectionAdapter;
import com.norribex.im.ui.dialog.DelFriendCommentDialog;
import com.norribex.im.viewmodel.MyCollectionActivityViewModel;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.rong.imkit.RongContext;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionFileActivity extends TitleBaseActivity{
    /**
     * Intent extra keys. TYPE is only tested for a non-null string and its value is never read.
     * TARGET_ID and CONVERSATION_TYPE address the messages built in sendMessage.
     */
    public static final String TYPE="TYPE";
    public static final String TARGET_ID="TARGET_ID";
    public static final String CONVERSATION_TYPE="CONVERSATION_TYPE";
    /**
     * ButterKnife-bound views. They stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.tv_no_date)
    TextView tvNoDate;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    private MyCollectionActivityViewModel viewModel;
    private MyCollectionAdapter               adapter;
    /**
     * The same instance is handed to the adapter, so in-place clear and addAll followed by
     * notifyDataSetChanged update the screen. Its last element's id is the paging cursor for
     * load-more.
     */
    private List<CollectionFileItem> collectionFileItems;
    private PopupWindow popuWindow;
    private ArrayList<CollectionFileItem> selectFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection_activity);
        getTitleBar().setBackgroundColor(ContextCompat.getColor(this,R.color.blank));
        // In send mode the right button starts disabled and is only enabled by the click handler
        // once an item is selected.
        if(getIntent().getStringExtra(TYPE)!=null){
            getTitleBar().setTitle("发送文件");
            getTitleBar().setRightText("发送");
            getTitleBar().getTvRight().setEnabled(false);
        }else {
            getTitleBar().setTitle("文件");
        }
        // Must run before the refresh listener setup and initModel, which both use the bound
        // views.
        ButterKnife.bind(this);
        // Load-more starts disabled, and this class itself only ever disables it again.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Needs at least one loaded item, because the last item's id is the cursor for the
                // next page. The results go to the moreCollectionLiveData observer.
                viewModel.setMoreCollectionLiveData
                        (collectionFileItems.get(collectionFileItems.size() - 1).id,"","FILE");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh re-requests the first page of FILE collections. The result
                // replaces the list in the initCollectionLiveData observer.
                viewModel.setInitCollectionLiveData("FILE");
            }
        });
        // selectFile is rebuilt on every tap from the selected items. Each one is sent, then the
        // activity closes.
        getTitleBar().getTvRight().setOnClickListener(v->{
            selectFile=new ArrayList<>();
            for (CollectionFileItem i :collectionFileItems){
                boolean isSelect=i.isSelect;
                if(isSelect){
                    selectFile.add(i);
                }
            }
            // Sends go out in list order. Each send is asynchronous, so finish does not wait for
            // any of them to complete.
            for (CollectionFileItem i :selectFile){
                sendMessage(i);
            }
            finish();
        });
        initModel();
    }

    private void initModel(){
        // Created before the adapter so that both share one list instance.
        collectionFileItems=new ArrayList<>();
        if(getIntent().getStringExtra(TYPE)!=null){
            adapter=new MyCollectionAdapter(collectionFileItems,this,1);
        }else {
            adapter=new MyCollectionAdapter(collectionFileItems,this,0);
        }
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        viewModel=ViewModelProviders.of(this).get(MyCollectionActivityViewModel.class);
        // The initial-load observer replaces the whole list with the first page.
        viewModel.initCollectionLiveData().observe(this, new Observer<Resource<List<CollectionFileItem>>>() {
            @Override
            public void onChanged(Resource<List<CollectionFileItem>> listResource) {
                // Loading states are ignored. The refresh spinner stops on success with data or
                // on error.
                if(listResource.status==Status.ERROR){
                    smartRefresh.finishRefresh();
                }
                if(listResource.status==Status.SUCCESS&&listResource.data!=null){
                    smartRefresh.finishRefresh();
                    // An empty first page hides the list and shows the empty-state text, but it
                    // does not clear collectionFileItems. After the last item is deleted, the old
                    // entries stay in the list while it is hidden.
                    if(listResource.data.isEmpty()){
                        tvNoDate.setVisibility(View.VISIBLE);
                        smartRefresh.setVisibility(View.GONE);
                        smartRefresh.setEnableLoadMore(false);
                    }else {
                        collectionFileItems.clear();
                        collectionFileItems.addAll(listResource.data);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });
        // The load-more observer appends a page. An empty page switches load-more off.
        viewModel.moreCollectionLiveData().observe(this, new Observer<Resource<List<CollectionFileItem>>>() {
            @Override
            public void onChanged(Resource<List<CollectionFileItem>> listResource) {
                if(listResource.status==Status.ERROR){
                    smartRefresh.finishLoadMore();
                }
                if(listResource.status==Status.SUCCESS&&listResource.data!=null){
                    smartRefresh.finishLoadMore();
                    if(listResource.data.isEmpty()){
                        smartRefresh.setEnableLoadMore(false);
                    }else {

                        collectionFileItems.addAll(listResource.data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Starts the first load once both observers are attached.
        viewModel.setInitCollectionLiveData("FILE");

        // Runs for every emitted resource whatever its status. It reloads the first page and posts
        // RefreshCollection so other EventBus subscribers can refresh their collection views.
        viewModel.getDelCollection().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> resource) {
                viewModel.setInitCollectionLiveData("FILE");
                EventBus.getDefault().post(new RefreshCollection());
            }
        });
        adapter.setOnClickListener((position)->{
            if(getIntent().getStringExtra(TYPE)!=null){
                // Counts the selected items before this tap's toggle. Example: with five selected,
                // tapping an unselected sixth shows the toast and leaves it unselected. Tapping an
                // already selected item deselects it no matter how many are selected.
                int i=0;
                adapter.notifyDataSetChanged();
                for (CollectionFileItem item : collectionFileItems) {
                    if(item.isSelect){
                        i++;
                    }
                }
                if(!collectionFileItems.get(position).isSelect){
                    if(i>=5){
                        Toast.makeText(this, "一次最多可选5个文件", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        collectionFileItems.get(position).isSelect=!collectionFileItems.get(position).isSelect;
                    }
                }else {
                    collectionFileItems.get(position).isSelect=!collectionFileItems.get(position).isSelect;
                }
                // The button is enabled as soon as one item is selected. If none are, it is
                // disabled.
                for (CollectionFileItem item : collectionFileItems) {
                    if(item.isSelect){
                        getTitleBar().getTvRight().setEnabled(true);
                        return;
                    }
                }
                getTitleBar().getTvRight().setEnabled(false);

            }else {
                // Browse mode parses the item's favContent JSON into FileContent and hands it to
                // FileWebViewActivity under FILE_RESULT. This putExtra overload needs FileContent
                // to be Serializable or Parcelable.
                Intent intent=new Intent(this,FileWebViewActivity.class);
                Gson gson=new Gson();
                FileContent cContent=gson.fromJson(collectionFileItems.get(position).favContent, FileContent.class);
                intent.putExtra("FILE_RESULT",cContent);
                this.startActivity(intent);
            }
        });
        // A long press opens the forward/delete options for the pressed item.
        adapter.setOnLongClickListener((position,view)->{
            showDialog(collectionFileItems.get(position));
        });

    }

    /**
     * Rebuilds a FileMessage from the stored JSON (URL, type, size, name) and sends it to the
     * conversation taken from the intent extras. The callbacks only log, except onSuccess.
     */
    private void sendMessage(CollectionFileItem item){
        //发送文件
        FileContent cContent=new Gson().fromJson(item.favContent, FileContent.class);
        FileMessage fileMessage = FileMessage.obtain(Uri.parse(cContent.fileUrl));
        fileMessage.setType(cContent.fileType);
        fileMessage.setSize(Long.valueOf(cContent.fileSize));
        fileMessage.setName(cContent.fileName);
        // The cast requires the CONVERSATION_TYPE extra to hold a Conversation.ConversationType.
        Message mMessage = Message.obtain(getIntent().getStringExtra(TARGET_ID), (Conversation.ConversationType) getIntent().getSerializableExtra(CONVERSATION_TYPE), fileMessage);
        RongIMClient.getInstance().sendMediaMessage(mMessage, "文件消息", "", new IRongCallback.ISendMediaMessageCallback() {

            @Override
            public void onProgress(Message message, int i) {
                Log.d("","");
            }

            @Override
            public void onCanceled(Message message) {
                Log.d("","");
            }

            @Override
            public void onAttached(Message message) {
                Log.d("","");
            }

            @Override
            public void onSuccess(Message message) {
                Log.d("","");
                // A successfully sent message is posted on RongContext's event bus so its
                // subscribers receive it.
                RongContext.getInstance().getEventBus().post(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                Log.d("","");
            }
        });
    }

    /**
     * Option index 0 forwards the file and index 1 asks to delete it.
     */
    private void showDialog(CollectionFileItem item){

        String[] items = {"发送给朋友","删除"};
        Gson gson=new Gson();

        OptionsPopupDialog.newInstance(this, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {

                if (which == 0) {
                    //转发消息
                    Intent forwardIntent=new Intent(MyCollectionFileActivity.this, ForwardActivity.class);

                    // Builds a one-message list from the item's FileContent with an empty target
                    // id and PRIVATE type. ForwardActivity receives it under forward_message_list.
                    ArrayList<Message> forwardList=new ArrayList<>();
                    FileContent cContent=gson.fromJson(item.favContent, FileContent.class);
                    FileMessage fileMessage = FileMessage.obtain(Uri.parse(cContent.fileUrl));
                    fileMessage.setType(cContent.fileType);
                    fileMessage.setSize(Long.valueOf(cContent.fileSize));
                    fileMessage.setName(cContent.fileName);
                    forwardList.add(Message.obtain("", Conversation.ConversationType.PRIVATE, fileMessage));
                    forwardIntent.putParcelableArrayListExtra("forward_message_list", forwardList);
                    startActivity(forwardIntent);
                } else if (which == 1) {
                    // Deletion needs confirmation. Only onClearClick calls setDelCollection with
                    // the item id, and the getDelCollection observer then reloads the list.
                    DelFriendCommentDialog dialog=new DelFriendCommentDialog();
                    dialog.setmOnDelClick(new DelFriendCommentDialog.DelClickListener() {
                        @Override
                        public void onClearClick() {
                            viewModel.setDelCollection(item.id);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "delDialog");
                }
            }

        }).show();
    }
}
