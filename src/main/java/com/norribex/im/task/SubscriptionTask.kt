/*
 * Wraps the subscription network service so that each operation returns LiveData carrying a
 * Resource with a status of loading, success or error. Simple queries are built as
 * NetworkOnlyResource objects: each supplies its service call in createCall and exposes the stream
 * through asLiveData. Publishing operations that include media chain two stages through a
 * MediatorLiveData. FileManager first uploads the local Uris, then the returned URLs feed
 * publishSubscriptionContent, which posts one JSON body. Every service call passes the same
 * constant "1.0" as its first argument, and all calls depend on subscriptionService and
 * fileManager having been set in init.
 */
package com.norribex.im.task

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.norribex.im.file.FileManager
import com.norribex.im.model.MySubscription
import com.norribex.im.model.Resource
import com.norribex.im.model.Result
import com.norribex.im.model.Status
import com.norribex.im.model.SubAudio
import com.norribex.im.model.SubMessage
import com.norribex.im.model.SubscriptionConversationMessage
import com.norribex.im.net.HttpClientManager
import com.norribex.im.net.RetrofitUtil
import com.norribex.im.net.service.SubscriptionService
import com.norribex.im.utils.NetworkOnlyResource
import com.norribex.im.utils.SingleSourceLiveData

class SubscriptionTask(context: Context) {

    private var context: Context? = null

    /**
     * Uploads local Uris; uploadToOSS yields a single URL string as data, and uploadToOSSList
     * yields a list of URLs that publishSubscriptionContent joins.
     */
    private lateinit var fileManager: FileManager

    /**
     * Declared nullable but assigned in init before any method can run, which is why every call
     * site dereferences it with !!.
     */
    private var subscriptionService: SubscriptionService? = null

    private val setSignature = SingleSourceLiveData<Resource<Void>>()

    /**
     * The application context is kept and passed on instead of the caller's context, so this
     * object does not hold a reference to a shorter-lived component such as an Activity.
     */
    init {
        this.context = context.applicationContext
        subscriptionService =
            HttpClientManager.getInstance(context).client.createService(SubscriptionService::class.java)
        fileManager = FileManager(context.applicationContext)
    }

    fun uploadVideo(uris: Uri) {
        var result = MediatorLiveData<Resource<Void>>()
        result.value = Resource.loading(null)
        var liveData = fileManager.uploadToOSS(uris)
        result.addSource(liveData) {
            TODO("Not yet implemented")
        }
    }

    /**
     * Uploads every video, then publishes them as one VIDEO message with the uploaded URLs joined
     * into fileUrl; the returned data starts at loading and ends with the publish result or the
     * first error code.
     */
    fun publishVideo(
        subscriptionId: String,
        videoPaths: List<Uri>,
        mTitle: String,
        mContent: String
    ): LiveData<Resource<Void>> {
        var result = MediatorLiveData<Resource<Void>>()
        result.value = Resource.loading(null)
        // With an empty list no source is added, so the returned data stays at loading and nothing
        // is sent.
        if (!videoPaths.isEmpty()) {
            val liveData = fileManager.uploadToOSSList(videoPaths)
            result.addSource(liveData) {
                if (it != null) {
                    // Detaching once the upload leaves LOADING means a later re-emission of the
                    // upload data cannot start a second publish.
                    if (it!!.status != Status.LOADING) {
                        result.removeSource(liveData)
                    }
                    if (it!!.status == Status.ERROR) {
                        // The error keeps only the code; the upload's data is dropped, so
                        // observers get a null payload.
                        result.value = Resource.error(it!!.code, null)
                        return@addSource
                    }
                    // This inner liveData shadows the outer one, so the nested removeSource
                    // detaches the publish request rather than the upload.
                    if (it!!.status == Status.SUCCESS) {
                        val liveData = publishSubscriptionContent(
                            subscriptionId,
                            mTitle,
                            mContent,
                            "VIDEO",
                            it!!.data,
                            "",
                            ""
                        )
                        // MediatorLiveData only observes its sources while it has an active
                        // observer, so neither the upload result nor the publish is forwarded
                        // until the caller observes the returned data.
                        result.addSource(liveData) {
                            if (it.status != Status.LOADING) {
                                result.removeSource(liveData)
                            }
                            if (it.status == Status.ERROR) {
                                result.value = Resource.error(it.code, null)
                                return@addSource
                            }
                            if (it.status == Status.SUCCESS) {
                                result.value = it
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Same shape as the other plain queries: the anonymous NetworkOnlyResource builds the request
     * only in createCall, and asLiveData hands its stream back to the caller.
     */
    fun requestSubscriptionData(): LiveData<Resource<MySubscription>> {
        return object : NetworkOnlyResource<MySubscription, Result<MySubscription>>() {
            override fun createCall(): LiveData<Result<MySubscription>> {
                return subscriptionService!!.requestMySubscriptionData("1.0")
            }
        }.asLiveData()
    }


    /**
     * Passes id and type straight through to requestNameResidueDegree and returns the integer the
     * service reports.
     */
    fun requestModifyNumber(id: String, type: String): LiveData<Resource<Int>> {
        return object : NetworkOnlyResource<Int, Result<Int>>() {
            override fun createCall(): LiveData<Result<Int>> {
                return subscriptionService!!.requestNameResidueDegree(
                    "1.0",
                    id,
                    type
                )
            }
        }.asLiveData()
    }

    fun modifySubscriptionInfo(id: String, name: String, desc: String): LiveData<Resource<Void>> {
        return object : NetworkOnlyResource<Void, Result<Void>>() {
            override fun createCall(): LiveData<Result<Void>> {
                return subscriptionService!!.modifySubscriptionInfo(
                    "1.0",
                    id,
                    id,
                    name,
                    desc
                )
            }
        }.asLiveData()
    }

    /**
     * Sends the reply text as given; the String in the result is whatever the service returns.
     */
    fun saveFocusReplyMessage(messageContent: String): LiveData<Resource<String>> {
        return object : NetworkOnlyResource<String, Result<String>>() {
            override fun createCall(): LiveData<Result<String>> {
                return subscriptionService!!.saveFocusReplyMessage(
                    "1.0",
                    messageContent
                )
            }
        }.asLiveData()
    }

    /**
     * Declared nullable, but the expression always returns a non-null LiveData, so callers can
     * treat it as present.
     */
    fun saveAutoReplyMessage(messageContent: String): LiveData<Resource<String>>? {
        return object : NetworkOnlyResource<String, Result<String>>() {
            override fun createCall(): LiveData<Result<String>> {
                return subscriptionService!!.saveAutoReplyMessage(
                    "1.0",
                    messageContent
                )
            }
        }.asLiveData()
    }

    fun requestSubscriptionMessage(
        subscriptionId: String,
        pageIndex: String
    ): LiveData<Resource<List<SubscriptionConversationMessage>>> {
        return object :
            NetworkOnlyResource<List<SubscriptionConversationMessage>, Result<List<SubscriptionConversationMessage>>>() {
            override fun createCall(): LiveData<Result<List<SubscriptionConversationMessage>>> {
                return subscriptionService!!.requestSubscriptionMessage(
                    "1.0",
                    pageIndex
                )
            }
        }.asLiveData()
    }

    /**
     * pageIndex is a String here and is sent before subscriptionId, matching the parameter order
     * of requestPublishedContent.
     */
    fun requestPublishedContent(
        subscriptionId: String,
        pageIndex: String
    ): LiveData<Resource<List<SubMessage>>>? {
        return object : NetworkOnlyResource<List<SubMessage>, Result<List<SubMessage>>>() {
            override fun createCall(): LiveData<Result<List<SubMessage>>> {
                return subscriptionService!!.requestPublishedContent(
                    "1.0",
                    pageIndex,
                    subscriptionId
                )
            }
        }.asLiveData()
    }

    /**
     * Two stages: upload the image to get its URL, then call setPortrait with that URL; the result
     * ends with setPortrait's Resource or the first error code.
     */
    fun modifySubscriptionPortrait(uri: Uri): LiveData<Resource<String>> {
        val result = MediatorLiveData<Resource<String>>()
        result.value = Resource.loading(null)
        val liveData = fileManager.uploadToOSS(uri)

        result.addSource(liveData) {
            // Removing the upload source on any terminal status stops the chain from being
            // triggered twice.
            if (it.status != Status.LOADING) {
                result.removeSource(liveData)
            }
            if (it.status == Status.ERROR) {
                result.value = Resource.error(it.code, null)
                return@addSource
            }
            if (it.status == Status.SUCCESS) {
                // The !! requires a SUCCESS upload to carry a non-null URL; a null one throws
                // inside the observer.
                val sendMessageLiveData = setPortrait(it.data!!)
                // Named separately from liveData so the inner removeSource targets the setPortrait
                // request, not the upload.
                result.addSource(sendMessageLiveData) {
                    if (it.status != Status.LOADING) {
                        result.removeSource(sendMessageLiveData)
                    }
                    if (it.status == Status.ERROR) {
                        result.value = Resource.error(it.code, null)
                        return@addSource
                    }
                    if (it.status == Status.SUCCESS) {
                        result.value = it
                    }
                }
            }
        }
        return result
    }


    /**
     * Internal so that modifySubscriptionPortrait can chain it after an upload; it can also be
     * called directly with an existing URL.
     */
    internal fun setPortrait(portraitUrl: String): LiveData<Resource<String>> {
        return object : NetworkOnlyResource<String, Result<String>>() {
            override fun createCall(): LiveData<Result<String>> {
                return subscriptionService!!.setPortrait(
                    "1.0",
                    portraitUrl
                )
            }
        }.asLiveData()
    }

    fun clearUnReadConversationMessage(): LiveData<Resource<Void>> {
        return object : NetworkOnlyResource<Void, Result<Void>>() {
            override fun createCall(): LiveData<Result<Void>> {
                return subscriptionService!!.clearUnReadConversationMessage(
                    "1.0"
                )
            }
        }.asLiveData()
    }

    /**
     * Image variant of publishVideo: no title, type "IMAGE", and all uploaded URLs sent as one
     * comma-joined fileUrl.
     */
    fun publishPictureContent(
        subscriptionId: String,
        mContent: String,
        uris: ArrayList<Uri>
    ): LiveData<Resource<Void>>? {
        var result = MediatorLiveData<Resource<Void>>()
        result.value = Resource.loading(null)
        // An empty list adds no source, so the result stays at loading and nothing is published.
        if (uris.size > 0) {
            val liveData = fileManager.uploadToOSSList(uris)
            result.addSource(liveData) {
                if (it != null) {
                    if (it!!.status != Status.LOADING) {
                        result.removeSource(liveData)
                    }
                    if (it!!.status == Status.ERROR) {
                        result.value = Resource.error(it!!.code, null)
                        return@addSource
                    }
                    if (it!!.status == Status.SUCCESS) {
                        // The title is passed as an empty string because image posts only carry
                        // text content and files.
                        val liveData = publishSubscriptionContent(
                            subscriptionId,
                            "",
                            mContent,
                            "IMAGE",
                            it!!.data,
                            "",
                            ""
                        )
                        result.addSource(liveData) {
                            if (it.status != Status.LOADING) {
                                result.removeSource(liveData)
                            }
                            if (it.status == Status.ERROR) {
                                result.value = Resource.error(it.code, null)
                                return@addSource
                            }
                            if (it.status == Status.SUCCESS) {
                                result.value = it
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    //发布内容
    fun publishSubscriptionContent(
        subscriptionId: String,
        mTitle: String,
        mContent: String,
        mType: String,
        urls: List<String>?,
        desc: String,
        duration: String
    ): LiveData<Resource<Void>> {
        return object : NetworkOnlyResource<Void, Result<Void>>() {
            override fun createCall(): LiveData<Result<Void>> {
                // Null and empty lists both become "", and a list such as ["a", "b"] becomes
                // "a,b", so fileUrl is always a single string.
                var url = if (urls == null || urls!!.isEmpty()) "" else urls!!.joinToString(",")

                // The body nests the message fields: {subscriptionId, messageContent: {name,
                // content, type, fileUrl, description, duration}}; the keys must match what
                // uploadMessageContent expects.
                val map = hashMapOf<String, Any>()
                val messageContentMap = hashMapOf<String, Any>()
                messageContentMap["name"] = mTitle
                messageContentMap["content"] = mContent
                messageContentMap["type"] = mType
                messageContentMap["fileUrl"] = url
                messageContentMap["description"] = desc
                messageContentMap["duration"] = duration

                map["subscriptionId"] = subscriptionId
                map["messageContent"] = messageContentMap

                // The map is only built and serialized when createCall runs, so the body reflects
                // the argument values captured at the time this method was called.
                val body = RetrofitUtil.createJsonRequest(map)
                return subscriptionService!!.uploadMessageContent(
                    "1.0",
                    body
                )
            }
        }.asLiveData()
    }


    /**
     * Publishes text with no file upload, so there is one stage; unlike the upload chains, no
     * initial loading value is set, and the result has no value until the request emits.
     */
    fun publishText(
        subscriptionId: String,
        mContent: String
    ): LiveData<Resource<Void>>? {
        val result = MediatorLiveData<Resource<Void>>()
        val liveData = publishSubscriptionContent(
            subscriptionId,
            "",
            mContent,
            "TEXT",
            null,
            "",
            ""
        )
        // The mediator forwards only terminal states; intermediate LOADING values from the request
        // are not copied into result.
        result.addSource(liveData) {
            if (it.status != Status.LOADING) {
                result.removeSource(liveData)
            }
            if (it.status == Status.ERROR) {
                result.value = Resource.error(it.code, null)
                return@addSource
            }
            if (it.status == Status.SUCCESS) {
                result.value = it
            }
        }
        return result
    }

    /**
     * Builds exactly the same TEXT publication as publishText: empty title, no files, one stage
     * forwarding the terminal result.
     */
    fun requestAudioList(
        subscriptionId: String,
        mContent: String
    ): LiveData<Resource<Void>>? {
        var result = MediatorLiveData<Resource<Void>>()
        var liveData = publishSubscriptionContent(
            subscriptionId,
            "",
            mContent,
            "TEXT",
            null,
            "",
            ""
        )
        result.addSource(liveData) {
            if (it.status != Status.LOADING) {
                result.removeSource(liveData)
            }
            if (it.status == Status.ERROR) {
                result.value = Resource.error(it.code, null)
                return@addSource
            }
            if (it.status == Status.SUCCESS) {
                result.value = it
            }
        }
        return result
    }

    /**
     * Publishes an already uploaded audio file: its URL becomes the single fileUrl, name is used
     * as the title and duration is passed through unchanged.
     */
    fun publishAudioData(
        subscriptionId: String,
        mContent: String,
        audioUrl: String,
        name: String,
        duration: String
    ): LiveData<Resource<Void>>? {
        // Wrapping the URL in a list lets it go through the same join as multi-file posts; one
        // element joins to the URL itself.
        val list = listOf(audioUrl)
        val result = MediatorLiveData<Resource<Void>>()
        val liveData = publishSubscriptionContent(
            subscriptionId,
            name,
            mContent,
            "AUDIO",
            list,
            "",
            duration
        )
        result.addSource(liveData) {
            if (it.status != Status.LOADING) {
                result.removeSource(liveData)
            }
            if (it.status == Status.ERROR) {
                result.value = Resource.error(it.code, null)
                return@addSource
            }
            if (it.status == Status.SUCCESS) {
                result.value = it
            }
        }
        return result
    }

    /**
     * Takes no arguments beyond the constant, so the returned audio list is scoped only by what
     * the service applies on its side.
     */
    fun requestAudioFileList(): LiveData<Resource<List<SubAudio>>>? {
        return object : NetworkOnlyResource<List<SubAudio>, Result<List<SubAudio>>>() {
            override fun createCall(): LiveData<Result<List<SubAudio>>> {
                return subscriptionService!!.requestAudioFile(
                    "1.0"
                )
            }
        }.asLiveData()
    }

    /**
     * Uploads the cover image, then publishes an ARTICLE whose content field holds mHtml and whose
     * description holds mContent.
     */
    fun publishArticle(
        subscriptionId: String,
        mTitle: String,
        mContent: String,
        mHtml: String,
        mCoverUrl: Uri
    ): LiveData<Resource<Void>>? {
        val result = MediatorLiveData<Resource<Void>>()
        result.value = Resource.loading(null)
        val liveData = fileManager.uploadToOSS(mCoverUrl)
        result.addSource(liveData) {
            if (it != null) {
                if (it.status != Status.LOADING) {
                    result.removeSource(liveData)
                }
                if (it.status == Status.ERROR) {
                    result.value = Resource.error(it.code, null)
                    return@addSource
                }
                if (it.status == Status.SUCCESS) {
                    // The uploaded cover URL is the only entry in fileUrl for an article.
                    val url = it.data
                    val list = listOf(url)
                    // Argument order matters: mHtml goes into content and mContent into
                    // description, the reverse of how the parameters are listed.
                    val liveData = publishSubscriptionContent(
                        subscriptionId,
                        mTitle,
                        mHtml,
                        "ARTICLE",
                        list,
                        mContent,
                        ""
                    )
                    // The inner removeSource refers to the publish request because this liveData
                    // shadows the upload source.
                    result.addSource(liveData) {
                        if (it.status != Status.LOADING) {
                            result.removeSource(liveData)
                        }
                        if (it.status == Status.ERROR) {
                            result.value = Resource.error(it.code, null)
                            return@addSource
                        }
                        if (it.status == Status.SUCCESS) {
                            result.value = it
                        }
                    }
                }
            }
        }
        return result
    }


    /**
     * Removes one published message by id and returns no payload on success.
     */
    fun deletePublishData(messageId: String): LiveData<Resource<Void>>? {
        return object : NetworkOnlyResource<Void, Result<Void>>() {
            override fun createCall(): LiveData<Result<Void>> {
                return subscriptionService!!.deletePublishData(
                    "1.0",
                    messageId
                )
            }
        }.asLiveData()
    }

    /**
     * Returns the same MySubscription type as requestSubscriptionData, but the subscription is
     * selected by the id passed in.
     */
    fun requestSubscriptionDetail(subscriptionId: String): LiveData<Resource<MySubscription>>? {
        return object : NetworkOnlyResource<MySubscription, Result<MySubscription>>() {
            override fun createCall(): LiveData<Result<MySubscription>> {
                return subscriptionService!!.requestSubscriptionDetail(
                    "1.0",
                    subscriptionId
                )
            }
        }.asLiveData()
    }

    /**
     * messageContent is typed Any and is placed into the JSON map as is, so its serialized form
     * depends on what RetrofitUtil.createJsonRequest does with that object.
     */
    fun requestSubscriptionSendMessage(
        senderId: String,
        targetId: String,
        messageContent: Any,
        sendDirection: Boolean
    ): LiveData<Resource<Void>>? {
        return object : NetworkOnlyResource<Void, Result<Void>>() {
            override fun createCall(): LiveData<Result<Void>> {
                // sendDirection is sent as a JSON boolean together with both participant ids in
                // one flat object.
                val hashMap = hashMapOf<String, Any>()
                hashMap["senderId"] = senderId
                hashMap["targetId"] = targetId
                hashMap["messageContent"] = messageContent
                hashMap["sendDirection"] = sendDirection

                val body = RetrofitUtil.createJsonRequest(hashMap)

                return subscriptionService!!.requestSubscriptionSendMessage(
                    "1.0",
                    body
                )
            }
        }.asLiveData()
    }

    /**
     * pageIndex is an Int here, unlike the String page index used by requestPublishedContent and
     * requestSubscriptionMessage.
     */
    fun requestSubscriptionConversationMessage(
        subscriptionId: String,
        pageIndex: Int
    ): LiveData<Resource<List<SubMessage>>>? {
        return object : NetworkOnlyResource<List<SubMessage>, Result<List<SubMessage>>>() {
            override fun createCall(): LiveData<Result<List<SubMessage>>> {
                return subscriptionService!!.requestSubscriptionConversationMessage(
                    "1.0",
                    subscriptionId,
                    pageIndex
                )
            }
        }.asLiveData()
    }

    /**
     * Clears unread state for one followed subscription, unlike clearUnReadConversationMessage,
     * which takes no id.
     */
    fun requestClearFocusSubscriptionUnReadMessage(subscriptionId: String): LiveData<Resource<Void>>? {
        return object : NetworkOnlyResource<Void, Result<Void>>() {
            override fun createCall(): LiveData<Result<Void>> {
                return subscriptionService!!.requestClearFocusSubscriptionUnReadMessage(
                    "1.0",
                    subscriptionId
                )
            }
        }.asLiveData()
    }

    /**
     * Adds userId to the subscription id and page so the conversation is fetched for one specific
     * follower.
     */
    fun requestFocusConversationMessage(
        subscriptionId: String,
        pageIndex: Int,
        userId: String
    ): LiveData<Resource<List<SubMessage>>>? {
        return object : NetworkOnlyResource<List<SubMessage>, Result<List<SubMessage>>>() {
            override fun createCall(): LiveData<Result<List<SubMessage>>> {
                return subscriptionService!!.requestFocusConversationMessage(
                    "1.0",
                    subscriptionId,
                    pageIndex,
                    userId
                )
            }
        }.asLiveData()
    }

    // Does nothing yet.
    fun publishMessage(mContent: String, mType: String, mTitle: String, mPath: String) {
    }

}
