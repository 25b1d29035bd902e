/*
 * Lists the user's saved collection items (files, album images or videos, and voice clips) in a
 * pull-to-refresh list and acts on them in one of two modes chosen by the launching intent. With
 * INPUT_TYPE present, a tap opens a preview screen and a long press offers forward or delete.
 * Without it, a tap turns the item into a message, fetches the friend or group named by TARGET_ID,
 * and then shows a forward dialog aimed at that one conversation. The view model's live data
 * carries each result back, and EventBus refresh events or successful deletes reload the whole
 * list.
 */
package com.norribex.im.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.norribex.im.R
import com.norribex.im.control.ImageActivity
import com.norribex.im.control.Tools
import com.norribex.im.db.model.FriendShipInfo
import com.norribex.im.db.model.GroupEntity
import com.norribex.im.message.RefreshCollection
import com.norribex.im.model.CollectionFileItem
import com.norribex.im.model.FileContent
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.model.TargetId
import com.norribex.im.ui.adapter.MyCollectionAdapter2
import com.norribex.im.ui.dialog.CommonDialog
import com.norribex.im.ui.dialog.DelFriendCommentDialog
import com.norribex.im.ui.dialog.ForwardDialog
import com.norribex.im.viewmodel.ForwardActivityViewModel
import com.norribex.im.viewmodel.MyCollectionActivityViewModel
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.rong.imkit.RongContext
import io.rong.imkit.utilities.OptionsPopupDialog
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import io.rong.message.ImageMessage
import io.rong.message.SightMessage
import kotlinx.android.synthetic.main.my_collection_activity2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MyCollectionActivity : TitleBaseActivity(){

    /**
     * Intent extra keys and conversation-type values. PRIVATE and GROUP are compared against
     * CONVERSATION_TYPE and are also passed as the type inside TargetId when forwarding.
     */
    companion object {
        const val INPUT_TYPE = "INPUT_TYPE"
        const val CONVERSATION_TYPE = "CONVERSATION_TYPE"
        const val PRIVATE_CONVERSATION = "PRIVATE"
        const val GROUP_CONVERSATION = "GROUP"
        const val CAN_SELECT = "CAN_SELECT"
        const val TARGET_ID = "TARGET_ID"
    }

    private val forwardActivityViewModel: ForwardActivityViewModel by lazy {
        ViewModelProviders.of(this).get(ForwardActivityViewModel::class.java)
    }
    /**
     * Set by a tap in picking mode and read later by showFrowardDialog, so the dialog must only
     * open after a tap has filled it.
     */
    private lateinit var message: Message
    private var dialog: CommonDialog? = null
    /**
     * Only one of groupEntity and friendEntity is ever assigned, depending on CONVERSATION_TYPE.
     * showFrowardDialog reads only the one matching that same extra.
     */
    private lateinit var groupEntity : GroupEntity
    private lateinit var friendEntity : FriendShipInfo
    /**
     * Holds the list index of the tapped item across the async friend or group lookup, so the
     * observer can open the dialog for the right row.
     */
    private var selectIndex = 0
    internal val viewModel: MyCollectionActivityViewModel by lazy {
        ViewModelProviders.of(this).get(MyCollectionActivityViewModel::class.java)
    }
    /**
     * Backing list shared with the adapter by reference. Every change here must be followed by
     * notifyDataSetChanged for the list to redraw.
     */
    private val collections = ArrayList<CollectionFileItem>()
    private val adapter: MyCollectionAdapter2 by lazy{
        // When CAN_SELECT is absent, selection is enabled exactly when INPUT_TYPE is present. An
        // explicit CAN_SELECT value overrides that.
        MyCollectionAdapter2(this, collections, intent.getBooleanExtra(CAN_SELECT, intent.getStringExtra(INPUT_TYPE) != null))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_collection_activity2)
        initView()
        initModel()
        // Registered after the observers are set up, so a refresh event can only reload the list
        // once initModel has wired the result handling. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshCollection?) {
        viewModel.setInitCollectionLiveData("ALL")
    }

    private fun initView() {
        titleBar.title = "我的收藏"
        titleBar.setOnBtnLeftClickListener {
            finish()
        }
        // Load-more stays off until the first successful non-empty page arrives. This ensures
        // collections has a last element when onLoadMore indexes it.
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Pages by cursor: the id of the last loaded item marks where the next page
                // starts, with type "ALL".
                viewModel.setMoreCollectionLiveData(collections[collections.size - 1].id, "", "ALL")
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.setInitCollectionLiveData("ALL")
            }

        })
        // Adapter positions are one past the list index, so position i reads collections[i - 1].
        // For example, i = 3 is the third item, collections[2].
        adapter.onClicklistener = { view: View, i: Int ->
            if(intent.getStringExtra(INPUT_TYPE) != null)previewCollection(collections[i - 1], i)else{
                // Voice items are refused before getMessage, which has no AUDIO branch and would
                // return null for them.
                if(collections[i-1].favType == "AUDIO"){
                    Toast.makeText(this,"语音不允许转发", Toast.LENGTH_SHORT).show()
                }else{
                    // The message and index are stored before the lookup starts because the
                    // observers call showFrowardDialog(selectIndex) when the entity arrives.
                    message = getMessage(i - 1)!!
                    selectIndex = i - 1
                    if(intent.getStringExtra(CONVERSATION_TYPE) == PRIVATE_CONVERSATION){
                        viewModel.setFriendShipInfoLiveData(intent.getStringExtra(TARGET_ID))
                    }else{
                        viewModel.setGroupEntityLiveData(intent.getStringExtra(TARGET_ID))
                    }
                }
            }
        }
        // The long-press menu is installed only in preview mode. Returning false from the handler
        // leaves the event unconsumed.
        if(intent.getStringExtra(INPUT_TYPE) != null){
            adapter.onLongClickListner = { view: View, i: Int ->
                showDialog(collections[i - 1])
                false
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initModel(){
        // A successful page replaces the list contents. An empty page also disables load-more.
        viewModel.initCollectionLiveData().observe(this,object : Observer<Resource<List<CollectionFileItem>>>{
            override fun onChanged(t: Resource<List<CollectionFileItem>>?) {
                if(t?.status==Status.ERROR) smartRefresh.finishRefresh()
                if(t?.status==Status.SUCCESS && t?.data!=null){
                    smartRefresh.finishRefresh()
                    if(t?.data?.isEmpty() == true) {
                        smartRefresh.setEnableLoadMore(false)
                        collections.clear()
                        adapter.notifyDataSetChanged()
                    }else{
                        smartRefresh.setEnableLoadMore(true)
                        collections.clear()
                        collections.addAll(t?.data!!)
                        adapter.notifyDataSetChanged()
                    }

                }
            }
        })
        // A successful next page is appended. An empty page marks the end by switching load-more
        // off, so no further cursor request is made.
        viewModel.moreCollectionLiveData().observe(this,object : Observer<Resource<List<CollectionFileItem>>>{
            override fun onChanged(resource: Resource<List<CollectionFileItem>>?) {
                if(resource?.status==Status.ERROR) smartRefresh.finishLoadMore()
                if(resource?.status==Status.SUCCESS && resource?.data!=null){
                    smartRefresh.finishLoadMore()
                    if(resource?.data?.isEmpty() == true) {
                        smartRefresh.setEnableLoadMore(false)
                    }else{
                        smartRefresh.setEnableLoadMore(true)
                        collections.addAll(resource?.data!!)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
        // Drives the second half of a picking-mode tap. LOADING shows a spinner, SUCCESS stores
        // the group and opens the forward dialog, and ERROR only hides the spinner, so no dialog
        // appears.
        viewModel.getGroupEntityLiveData().observe(this,object:Observer<Resource<GroupEntity>>{
            override fun onChanged(resource: Resource<GroupEntity>?) {
                if(resource?.status==Status.LOADING){
                    showLoadingDialog("")
                }
                if(resource?.status==Status.SUCCESS &&resource?.data!=null){
                    groupEntity = resource.data
                    dismissLoadingDialog()
                    showFrowardDialog(selectIndex)
                }
                if(resource?.status==Status.ERROR){
                    dismissLoadingDialog()
                }
            }
        })
        // Same flow as the group observer for private conversations. The stored friend is what
        // showFrowardDialog places in the friend list.
        viewModel.getFriendShipInfoLiveData().observe(this,object:Observer<Resource<FriendShipInfo>>{
            override fun onChanged(resource: Resource<FriendShipInfo>?) {
                if(resource?.status==Status.LOADING){
                    showLoadingDialog("")
                }
                if(resource?.status==Status.SUCCESS &&resource?.data!=null){
                    friendEntity = resource.data
                    dismissLoadingDialog()
                    showFrowardDialog(selectIndex)
                }
                if(resource?.status==Status.ERROR){
                    dismissLoadingDialog()
                }
            }
        })

        viewModel.getFrowadMsg().observe(this,object : Observer<Resource<Void>>{
            override fun onChanged(resource: Resource<Void>) {
                if(resource.status == Status.SUCCESS){
                    Log.d("","")
                }
            }
        })

        // After a delete succeeds, the first page is reloaded so the removed item disappears.
        viewModel.getDelCollection().observe(this,object : Observer<Resource<Void>>{
            override fun onChanged(resource: Resource<Void>) {
                if(resource?.status == Status.SUCCESS){
                    viewModel.setInitCollectionLiveData("ALL")
                }
            }
        })

        // The initial load is triggered only after every observer is attached, so the first result
        // is not missed.
        viewModel.setInitCollectionLiveData("ALL")
    }

    /**
     * Converts a collection entry into an unaddressed Message with an empty target id and null
     * type, used only as the preview payload for the forward dialog. FILE decodes favContent with
     * Gson. ALBUM reads fileType from raw JSON and builds an ImageMessage or a SightMessage. Any
     * other type yields null.
     */
    private fun getMessage(postion:Int):Message?{
        val collection = collections[postion]
        if (collection.favType == "FILE") {
            val fileContent = Gson().fromJson(collection.favContent, FileContent::class.java)
            val fileMessage = FileMessage.obtain(Uri.parse(fileContent.fileUrl))
            fileMessage.type = fileContent.fileType
            // fileSize is parsed from its value in FileContent into a Long. A non-numeric value
            // throws here.
            fileMessage.size = java.lang.Long.valueOf(fileContent.fileSize)
            fileMessage.name = fileContent.fileName
            return Message.obtain("",null,fileMessage)
        }else if(collection.favType == "ALBUM"){
            val jsonObject = JSONObject(collection.favContent)
            val type = jsonObject.getString("fileType")
            if(type == "IMAGE"){
                val uri = Uri.parse(jsonObject.getString("fileUrl"))
                // The same URI is given as both thumbnail and full image.
                val imageMessage = ImageMessage.obtain(uri,uri)
                return Message.obtain("",null,imageMessage)
            }else{
                val uri = Uri.parse(jsonObject.getString("fileUrl"))
                val sightMessage = SightMessage()
                // The video message is filled from the JSON fields name and content (stored as
                // base64), not from fileUrl. The uri parsed above is not attached.
                sightMessage.name = jsonObject.getString("name")
                sightMessage.base64 = jsonObject.getString("content")
                val message = Message.obtain("",null, sightMessage)
                message.content = sightMessage
                return message
            }
        }
        return null

    }

    private fun forwardMessage(groups: List<GroupEntity>, friends: List<FriendShipInfo>, messageList: List<Message>){
        viewModel?.let {
            it.ForwardMessage(groups, friends, messageList)
        }
    }

    /**
     * Builds the ForwardDialog for the single conversation given by the intent. It puts the
     * fetched friend or group in the bundle with the other list null, alongside the message built
     * by getMessage. Confirming sends the item at index.
     */
    private fun showFrowardDialog(index: Int) {
        val builder = ForwardDialog.Builder()
        val bundle = Bundle()
        if(intent.getStringExtra(CONVERSATION_TYPE) == PRIVATE_CONVERSATION){
            // The list that doesn't match the conversation type is stored as null rather than
            // empty.
            bundle.putParcelableArrayList("group_list", null)
            bundle.putParcelableArrayList(
                "friend_list",
                arrayListOf(friendEntity))
        }else{
            bundle.putParcelableArrayList(
                "group_list",
                arrayListOf(groupEntity))
            bundle.putParcelableArrayList("friend_list", null)
        }
        bundle.putParcelableArrayList("forward_message_list", arrayListOf(message))
        builder.setExpandParams(bundle)
        builder.setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener {
            override fun onPositiveClick(v: View, bundle: Bundle){
                // FILE items are sent directly from the device by sendFileMessage. Album items are
                // forwarded through the view model by collection id and target, without using the
                // Message built for the preview.
                if (collections[index].favType == "FILE") {
                    sendFileMessage(collections[index])
                } else {
                    val list = ArrayList<TargetId>()
                    // The target is rebuilt from the intent extras, not from the fetched entity.
                    // For example, a PRIVATE conversation with TARGET_ID "u1" gives
                    // TargetId("PRIVATE", "u1").
                    if(intent.getStringExtra(CONVERSATION_TYPE) == PRIVATE_CONVERSATION){
                        val id = intent.getStringExtra(TARGET_ID)
                        list.add(TargetId(PRIVATE_CONVERSATION,id))
                    }else{
                        val id = intent.getStringExtra(TARGET_ID)
                        list.add(TargetId(GROUP_CONVERSATION,id))
                    }
                    val list1 = ArrayList<String>()
                    val id1 = collections[index].id
                    list1.add(id1)
                    viewModel.setFrowadMsg(list1,list)
                }
                // The toast appears as soon as the request is issued, before the send or forward
                // has finished.
                Toast.makeText(this@MyCollectionActivity,"发送成功", Toast.LENGTH_SHORT).show()
            }
            override fun onNegativeClick(v: View, bundle: Bundle?) {
                Log.d("", "")
            }
        })
        dialog = builder.build()
        dialog?.show(supportFragmentManager, "forward_dialog")
    }

    /**
     * Rebuilds the file message from favContent, the same way getMessage does. This time it is
     * addressed to TARGET_ID with PRIVATE or GROUP taken from CONVERSATION_TYPE, then it is handed
     * to RongIMClient as a media message.
     */
    private fun sendFileMessage(item: CollectionFileItem) {
        val fileContent = Gson().fromJson(item.favContent, FileContent::class.java)
        val fileMessage = FileMessage.obtain(Uri.parse(fileContent.fileUrl))
        fileMessage.type = fileContent.fileType
        fileMessage.size = java.lang.Long.valueOf(fileContent.fileSize)
        fileMessage.name = fileContent.fileName
        val message = Message.obtain(intent.getStringExtra(TARGET_ID),if(intent.getStringExtra(CONVERSATION_TYPE) == PRIVATE_CONVERSATION)Conversation.ConversationType.PRIVATE else Conversation.ConversationType.GROUP,fileMessage)
        RongIMClient.getInstance().sendMediaMessage(message,"文件消息","",object : IRongCallback.ISendMediaMessageCallback {
            override fun onProgress(message: Message, i: Int) {
                Log.d("","")
            }

            override fun onCanceled(message: Message) {
                Log.d("","")
            }

            override fun onAttached(message: Message) {
                Log.d("","")
            }

            // On success, the sent message is posted on RongContext's event bus.
            override fun onSuccess(message: Message) {
                Log.d("","")
                RongContext.getInstance().eventBus.post(message)
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                Log.d("","")
                Toast.makeText(this@MyCollectionActivity,"发送失败", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Opens a read-only viewer chosen by favType. Any other type does nothing.
     */
    private fun previewCollection(item: CollectionFileItem, index: Int) {
        when (item.favType) {
            "FILE" -> {
                val intent = Intent(this, FileWebViewActivity::class.java)
                val fileContent = Gson().fromJson(item.favContent, FileContent::class.java)
                // The whole decoded FileContent is passed to the file viewer as a single extra.
                intent.putExtra("FILE_RESULT", fileContent)
                startActivity(intent)
            }
            "ALBUM" -> {
                val jsonObject = JSONObject(item.favContent)
                val type = jsonObject.getString("fileType")
                if (type == "IMAGE") {
                    val imgs = ArrayList<String>()
                    // The image viewer gets a one-element URL list starting at index 0.
                    // overridePendingTransition(0, 0) below removes the switch animation.
                    imgs.add(jsonObject.getString("fileUrl"))
                    val intent = Intent(this, ImageActivity::class.java)
                    intent.putStringArrayListExtra("IMGS", imgs)
                    intent.putExtra("INDEX", 0)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                } else {
                    val uri = jsonObject.getString("fileUrl")
                    val intent = Intent(this, VideoActivity::class.java)
                    intent.putExtra("videoUri", uri)
                    // The cover image URI is the video URL with a fixed processing query appended.
                    intent.putExtra("IMG_URI", uri+"?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto")
                    startActivity(intent)
                }
            }
            "AUDIO" -> {
                val jsonObject = JSONObject(item.favContent)
                // The playable URI comes from Tools.decodeMessage, given the item's msgId and the
                // JSON content field.
                val uri = Tools.decodeMessage(item.msgId, jsonObject.getString("content"))
                val intent = Intent()
                intent.setClass(this, CollectionVoiceDetailActivity::class.java)
                intent.putExtra("VOICE_URI", uri)
                intent.putExtra("COLLECTION_TIME", jsonObject.getString("sendTime"))
                intent.putExtra(
                    "COLLECTION_USER",
                    if (jsonObject.getString("displayName") == "") "未知" else jsonObject.getString("displayName")
                )
                intent.putExtra("VOICE_TIME", jsonObject.getString("duration"))
                startActivity(intent)
            }
        }
    }

    /**
     * Long-press menu in preview mode. Option 0 forwards the item and option 1 deletes it after
     * confirmation. Forwarding opens a separate screen preloaded with a ready Message, and the
     * choice of screen depends on favType.
     */
    private fun showDialog(item: CollectionFileItem) {
        val options = arrayOf("转发", "删除")
        val gson = Gson()
        OptionsPopupDialog.newInstance(this, options)
            .setOptionsPopupDialogListener(object: OptionsPopupDialog.OnOptionsItemClickedListener {
                override fun onOptionsItemClicked(which: Int) {
                    if (which == 0) {
                        if (item.favType == "FILE") {
                            val intent = Intent(this@MyCollectionActivity, ForwardActivity::class.java)
                            val msgs = ArrayList<Message>()

                            val fileContent = gson.fromJson(item.favContent, FileContent::class.java)
                            val fileMessage = FileMessage.obtain(Uri.parse(fileContent.fileUrl))
                            fileMessage.type = fileContent.fileType
                            fileMessage.size = java.lang.Long.valueOf(fileContent.fileSize)
                            fileMessage.name = fileContent.fileName
                            // FILE items go to ForwardActivity with only the message list. The
                            // empty id and PRIVATE type are placeholders until that screen picks
                            // the targets.
                            msgs.add(Message.obtain("", Conversation.ConversationType.PRIVATE,fileMessage))

                            intent.putParcelableArrayListExtra("forward_message_list", msgs)
                            startActivity(intent)
                        } else if (item.favType == "AUDIO") {
                            Toast.makeText(this@MyCollectionActivity, "语音不允许转发", Toast.LENGTH_SHORT)
                                .show()
                        } else if (item.favType == "ALBUM") {
                            val jsonObject = JSONObject(item.favContent)
                            val intent = Intent()
                            intent.setClass(this@MyCollectionActivity, CollectionForwardActivity::class.java)
                            val msgs = ArrayList<Message>()
                            // The video duration string is parsed as a float and then truncated.
                            // For example, "12.7" becomes 12 seconds for SightMessage.obtain, and
                            // a non-numeric value throws.
                            if (jsonObject.getString("fileType") == "VIDEO") {
                                val uri = Uri.parse(jsonObject.getString("fileUrl"))
                                val duration = jsonObject.getString("duration")
                                val sightMessage =
                                    SightMessage.obtain(uri, duration.toFloat().toInt())
                                msgs.add(Message.obtain("", Conversation.ConversationType.GROUP,sightMessage))
                            } else {

                                val message = ImageMessage.obtain(Uri.parse(jsonObject.getString("fileUrl")),Uri.parse(jsonObject.getString("fileUrl")))
                                msgs.add(Message.obtain("", Conversation.ConversationType.GROUP,message))
                            }
                            intent.putParcelableArrayListExtra(
                                "forward_message_list",
                                msgs
                            )
                            val list = ArrayList<String>()
                            list.add(item.id)
                            // Album forwards also pass the collection id under MESSAGE_ID, so
                            // CollectionForwardActivity gets the saved item's id as well as the
                            // message.
                            intent.putStringArrayListExtra("MESSAGE_ID",list)
                            startActivity(intent)
                        }
                    } else if (which == 1) {
                        // Deletion goes through a confirm dialog. Only onClearClick sends the
                        // delete request, and the getDelCollection observer then reloads the list.
                        val dialog = DelFriendCommentDialog()
                        dialog.setmOnDelClick(object : DelFriendCommentDialog.DelClickListener{
                            override fun onClearClick() {
                                viewModel.setDelCollection(item.id)
                            }

                        })
                        dialog.show(supportFragmentManager, "delDialog")
                    }
                }
            })
            .show()

    }


}
