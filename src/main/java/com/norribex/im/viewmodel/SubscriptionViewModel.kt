/*
 * Connects subscription screens to SubscriptionTask: each request method passes its arguments to
 * one SubscriptionTask call and hands the returned source to a SingleSourceLiveData holder through
 * setSource. A screen observes the result through the paired property, whose getter returns that
 * same holder object each time. The pairs cover publishing (video, text, picture, audio, article),
 * deleting, profile edits, reply messages, paged message lists and unread clearing. Each of the 21
 * request methods writes to exactly one holder, and no two methods share a holder, so results of
 * different operations never arrive on the same observer.
 */
package com.norribex.im.viewmodel

import android.app.Application
import android.net.Uri

import com.norribex.im.model.MySubscription
import com.norribex.im.model.Resource
import com.norribex.im.model.SubAudio
import com.norribex.im.model.SubMessage
import com.norribex.im.model.SubscriptionConversationMessage
import com.norribex.im.task.SubscriptionTask
import com.norribex.im.utils.SingleSourceLiveData

import java.util.ArrayList

/**
 * Keeps no state apart from the holders and the task instance, and does no checking, mapping or
 * merging of its own. Arguments reach SubscriptionTask exactly as the caller gave them.
 */
class SubscriptionViewModel(application: Application) : AppViewModel(application) {

    /**
     * Built once from the application, so every request in this view model goes through this one
     * task instance.
     */
    private val subscriptionTask = SubscriptionTask(application)

    /**
     * Holders typed Resource<Void> give observers no data value beyond what Resource itself holds,
     * such as the outcome of a publish or delete.
     */
    private var subscriptionVideoTask = SingleSourceLiveData<Resource<Void>>()
    private val subscriptionTextTask = SingleSourceLiveData<Resource<Void>>()
    private val mySubscriptionTask = SingleSourceLiveData<Resource<MySubscription>>()
    private val subscriptionNameNumberTask = SingleSourceLiveData<Resource<Int>>()
    private val subscriptionInfoSaveTask = SingleSourceLiveData<Resource<Void>>()
    private val subscriptionFocusReplyTask = SingleSourceLiveData<Resource<String>>()
    private val subscriptionAutoReplyTask = SingleSourceLiveData<Resource<String>>()
    /**
     * The three holders typed List<SubMessage> (published, conversation and focus messages) stay
     * separate, so loading one list never updates an observer of another.
     */
    private val subscriptionMessageTask = SingleSourceLiveData<Resource<List<SubscriptionConversationMessage>>>()
    private val subscriptionPublishedTask = SingleSourceLiveData<Resource<List<SubMessage>>>()
    private val subscriptionMyPortraitTask = SingleSourceLiveData<Resource<String>>()
    private val subscriptionTestTask = SingleSourceLiveData<Resource<Void>>()
    private val publishPictureTask = SingleSourceLiveData<Resource<Void>>()
    private val subscriptionAudioListTask = SingleSourceLiveData<Resource<List<SubAudio>>>()
    private val publishAudioTask = SingleSourceLiveData<Resource<Void>>()
    private val publishArticleTask = SingleSourceLiveData<Resource<Void>>()
    private val deletePublishTask = SingleSourceLiveData<Resource<Void>>()
    private val subscriptionDetailTask = SingleSourceLiveData<Resource<MySubscription>>()
    private val subscriptionSendMessageTask = SingleSourceLiveData<Resource<Void>>()
    private val subscriptionConversationMsgTask = SingleSourceLiveData<Resource<List<SubMessage>>>()
    private val subscriptionFocusUnreadMsgTask = SingleSourceLiveData<Resource<Void>>()
    private val subscriptionFocusConversationMsgTask = SingleSourceLiveData<Resource<List<SubMessage>>>()

    /**
     * Calling this again writes to the same holder as the first call, so observers of
     * publishVideoResult see the newer request's result there too.
     */
    fun publishVideo(subscriptionId: String, videoPaths: List<Uri>, mTitle: String, mContent: String) {
        subscriptionVideoTask.setSource(subscriptionTask.publishVideo(subscriptionId, videoPaths, mTitle, mContent))
    }

    val publishVideoResult: SingleSourceLiveData<Resource<Void>>
        get() = subscriptionVideoTask

    fun publishText(subscriptionId: String, mContent: String) {
        subscriptionTextTask.setSource(subscriptionTask.publishText(subscriptionId, mContent))
    }

    /**
     * Shares its name with the publishText function: a call with arguments starts the request, and
     * a read without parentheses returns this holder. modifySubscriptionPortrait and
     * clearUnReadMessage follow the same pattern.
     */
    val publishText: SingleSourceLiveData<Resource<Void>>
        get() = subscriptionTextTask

    val mySubscription: SingleSourceLiveData<Resource<MySubscription>>
        get() = mySubscriptionTask

    /**
     * Its result goes to mySubscription, not subscriptionDetailResult, even though both carry
     * Resource<MySubscription>.
     */
    fun requestMySubscriptionData() {
        mySubscriptionTask.setSource(subscriptionTask.requestSubscriptionData())
    }

    val modifyNumber: SingleSourceLiveData<Resource<Int>>
        get() = subscriptionNameNumberTask

    fun requestModifyNumber(id: String, type: String) {
        subscriptionNameNumberTask.setSource(subscriptionTask.requestModifyNumber(id, type))
    }

    val subscriptionInfo: SingleSourceLiveData<Resource<Void>>
        get() = subscriptionInfoSaveTask

    fun saveSubscriptionInfo(id: String, name: String, desc: String) {
        subscriptionInfoSaveTask.setSource(subscriptionTask.modifySubscriptionInfo(id, name, desc))
    }

    val focusReplyMessage: SingleSourceLiveData<Resource<String>>
        get() = subscriptionFocusReplyTask

    fun saveFocusReplyMessage(messageContent: String) {
        subscriptionFocusReplyTask.setSource(subscriptionTask.saveFocusReplyMessage(messageContent))
    }

    val autoReplyMessage: SingleSourceLiveData<Resource<String>>
        get() = subscriptionAutoReplyTask

    fun saveAutoReplyMessage(messageContent: String) {
        subscriptionAutoReplyTask.setSource(subscriptionTask.saveAutoReplyMessage(messageContent))
    }

    val subscriptionMessage: SingleSourceLiveData<Resource<List<SubscriptionConversationMessage>>>
        get() = subscriptionMessageTask

    /**
     * Here the page index is a String, as it is in requestPublishedContent, while the conversation
     * and focus message requests take an Int; a caller passing page 2 writes "2" here and 2 there.
     */
    fun requestSubscriptionMessage(subscriptionId: String, pageIndex: String) {
        subscriptionMessageTask.setSource(subscriptionTask.requestSubscriptionMessage(subscriptionId, pageIndex))
    }

    val publishedContent: SingleSourceLiveData<Resource<List<SubMessage>>>
        get() = subscriptionPublishedTask

    fun requestPublishedContent(subscriptionId: String, pageIndex: String) {
        subscriptionPublishedTask.setSource(subscriptionTask.requestPublishedContent(subscriptionId, pageIndex))
    }

    /**
     * The result type is Resource<String>, so observers receive a string value from the task
     * rather than the Uri passed in.
     */
    fun modifySubscriptionPortrait(uri: Uri) {
        subscriptionMyPortraitTask.setSource(subscriptionTask.modifySubscriptionPortrait(uri))
    }

    val modifySubscriptionPortrait: SingleSourceLiveData<Resource<String>>
        get() = subscriptionMyPortraitTask

    /**
     * Its result goes to the holder exposed as clearUnReadMessage, which the class stores in the
     * field named subscriptionTestTask.
     */
    fun clearUnReadMessage(subscriptionId: String) {
        subscriptionTestTask.setSource(subscriptionTask.clearUnReadConversationMessage())
    }

    val clearUnReadMessage: SingleSourceLiveData<Resource<Void>>
        get() = subscriptionTestTask

    /**
     * The selected Uri list is passed on as the same ArrayList object; nothing is copied here, so
     * it should not be changed while the request runs.
     */
    fun publishPicture(subscriptionId: String, mTitle: String, mSelected: ArrayList<Uri>) {
        publishPictureTask.setSource(subscriptionTask.publishPictureContent(subscriptionId, mTitle, mSelected))
    }

    val publishPictureResult: SingleSourceLiveData<Resource<Void>>
        get() = publishPictureTask

    val audioDataResult: SingleSourceLiveData<Resource<Void>>
        get() {
            return publishAudioTask
        }

    /**
     * The audio is identified by an audioUrl string, and its duration is also a string that this
     * method forwards without parsing.
     */
    fun publishAudioData(subscriptionId: String, mContent: String, audioUrl: String, name: String, duration: String) {
        publishAudioTask.setSource(subscriptionTask.publishAudioData(subscriptionId, mContent, audioUrl, name, duration))
    }

    val audioFileResult: SingleSourceLiveData<Resource<List<SubAudio>>>
        get() {
            return subscriptionAudioListTask
        }

    /**
     * Loads a list of SubAudio entries into audioFileResult. This is a different holder from
     * audioDataResult, which reports the outcome of publishAudioData.
     */
    fun requestAudioFile() {
        subscriptionAudioListTask.setSource(subscriptionTask.requestAudioFileList())
    }

    /**
     * Despite its request prefix, this publishes an article: the cover is passed as a Uri, and the
     * plain content and HTML go as two separate strings.
     */
    fun requestArticle(subscriptionId: String, mTitle: String, mContent: String, mHtml: String, mCoverUrl: Uri) {
        publishArticleTask.setSource(subscriptionTask.publishArticle(subscriptionId, mTitle, mContent, mHtml, mCoverUrl))
    }

    val articleResult: SingleSourceLiveData<Resource<Void>>
        get() {
            return publishArticleTask
        }

    fun deletePublishData(messageId: String) {
        deletePublishTask.setSource(subscriptionTask.deletePublishData(messageId))
    }

    val deletePublishResult: SingleSourceLiveData<Resource<Void>>
        get() {
            return deletePublishTask
        }

    /**
     * Filled only by requestSubscriptionDetail for a given subscriptionId, so screens showing
     * another subscription do not disturb the mySubscription holder.
     */
    val subscriptionDetailResult: SingleSourceLiveData<Resource<MySubscription>>
        get() {
            return subscriptionDetailTask
        }

    fun requestSubscriptionDetail(subscriptionId: String) {
        subscriptionDetailTask.setSource(subscriptionTask.requestSubscriptionDetail(subscriptionId))
    }

    val subscriptionConversationMessageResult: SingleSourceLiveData<Resource<List<SubMessage>>>
        get() {
            return subscriptionConversationMsgTask
        }

    /**
     * Each page goes into the same holder, so an observer that builds a longer list across pages
     * must append each new page itself.
     */
    fun requestSubscriptionConversationMessage(subscriptionId: String, pageIndex: Int) {
        subscriptionConversationMsgTask.setSource(subscriptionTask.requestSubscriptionConversationMessage(subscriptionId, pageIndex))
    }

    val subscriptionSendMessageResult: SingleSourceLiveData<Resource<Void>>
        get() {
            return subscriptionSendMessageTask
        }

    /**
     * The message content is typed Any and is forwarded without checks; the sendDirection flag is
     * also passed through unchanged.
     */
    fun requestSubscriptionSendMessage(senderId: String, targetId: String, messageContent: Any, sendDirection: Boolean) {
        subscriptionSendMessageTask.setSource(subscriptionTask.requestSubscriptionSendMessage(senderId, targetId, messageContent, sendDirection))
    }

    val clearFocusSubscriptionUnReadMessage: SingleSourceLiveData<Resource<Void>>
        get() {
            return subscriptionFocusUnreadMsgTask
        }

    fun requestClearFocusSubscriptionUnReadMessage(subscriptionId: String) {
        // Works on one subscriptionId and reports to clearFocusSubscriptionUnReadMessage,
        // separately from clearUnReadMessage.
        subscriptionFocusUnreadMsgTask.setSource(subscriptionTask.requestClearFocusSubscriptionUnReadMessage(subscriptionId))
    }

    val focusMessageResult: SingleSourceLiveData<Resource<List<SubMessage>>>
        get() {
            return subscriptionFocusConversationMsgTask
        }

    /**
     * Adds a userId to the subscription and Int page index, and its pages go to
     * focusMessageResult, separate from the conversation list above.
     */
    fun requestFocusMessage(subscriptionId: String, pageIndex: Int, userId: String) {
        subscriptionFocusConversationMsgTask.setSource(subscriptionTask.requestFocusConversationMessage(subscriptionId, pageIndex, userId))
    }
}
