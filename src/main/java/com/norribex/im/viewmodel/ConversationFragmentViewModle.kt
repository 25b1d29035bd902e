/*
 * Builds IM media messages from local file paths or MediaStore content URIs and hands each one to
 * UserTask for sending. Each item is sent as a sight (video), GIF or image message. Every item in
 * a batch makes its own setSource call on sendMessage. reSendMessage sends an existing message
 * again according to its content type and reports through reSendMessage.
 */
package com.norribex.im.viewmodel

import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore

import androidx.lifecycle.AndroidViewModel

import com.norribex.im.model.Resource
import com.norribex.im.task.UserTask
import com.norribex.im.utils.SingleSourceLiveData
import com.tencent.bugly.crashreport.CrashReport

import io.rong.common.FileUtils
import io.rong.imkit.utilities.KitStorageUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.GIFMessage
import io.rong.message.ImageMessage
import io.rong.message.SightMessage

import java.io.File

class ConversationFragmentViewModle(private val applicationChr: Application): AndroidViewModel(applicationChr) {

	private val userTask = UserTask(applicationChr)
	/**
	 * Gets one setSource call per item from both sendPathMessage and sendMessage.
	 */
	val sendMessage = SingleSourceLiveData<Resource<Message>>()
	val reSendMessage = SingleSourceLiveData<Resource<Message>>()

	/**
	 * Picks the type by suffix: paths ending in mp4 or MP4 become sight messages, and gif or GIF
	 * become GIF messages. Any other suffix, including mixed case such as Mp4, is sent as an
	 * image.
	 */
	fun sendPathMessage(paths: MutableList<String>, conversationType: Conversation.ConversationType, targetId: String) {
		paths.forEachIndexed { index, s ->
			var message: Message
			if(s.endsWith("mp4") || s.endsWith("MP4")) {
				// Duration is read from file metadata in milliseconds; a failed read, including
				// missing metadata, is reported to Bugly and gives 0. For example, 12500 ms
				// becomes 12 seconds after integer division below.
				val duratuon = try {
					var retriever = MediaMetadataRetriever()
					try {
						retriever.setDataSource(s)
						retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt()
					} finally {
						// Released in finally, so the retriever is freed even when setDataSource
						// throws.
						retriever.release()
					}
				} catch (e: Exception) {
					CrashReport.postCatchedException(e)
					0
				}
				message = Message.obtain(targetId, conversationType, SightMessage.obtain(Uri.parse("file://${s}"), duratuon / 1000))
				sendMessage.setSource(userTask.sendVideoMessage(Uri.parse(s), message))
			} else if(s.endsWith("gif") || s.endsWith("GIF")) {
				message = Message.obtain(targetId, conversationType, GIFMessage.obtain(Uri.parse("file://${s}")))
				sendMessage.setSource(userTask.sendGifMessage(Uri.parse(s), message))
			} else {
				message = Message.obtain(targetId, conversationType, ImageMessage.obtain(Uri.parse("file://${s}"), Uri.parse("file://${s}"), false))
				// Only image sends pass the item's position in the list.
				sendMessage.setSource(userTask.sendImageMessage(Uri.parse(s), message, index))
			}
		}
	}

	/**
	 * Queries each URI for its MIME type and file path. If the MIME type contains "video/", the
	 * item is sent as video; otherwise it is sent as GIF or image by extension. A URI whose query
	 * returns null or no row is skipped.
	 */
	fun sendMessage(uris: MutableList<Uri>, conversationType: Conversation.ConversationType, targetId: String) {
		uris.forEach {
			// The cursor asks for MIME type and DATA only.
			val cs = applicationChr.contentResolver.query(it, arrayOf(MediaStore.Images.Media.MIME_TYPE, MediaStore.Video.Media.DATA), null, null, null)
			if(cs != null && cs.moveToFirst()) {
				val type = cs.getString(cs.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE))
				var path = cs.getString(cs.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
				var message: Message
				if(type.contains("video/")) {
					var duration: Long = 0
					// Second query just for duration; if it returns nothing, duration stays 0.
					val durationCursor = applicationChr.contentResolver.query(it, arrayOf(MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID), null, null, null)
					if(durationCursor != null && durationCursor.moveToFirst()) {
						duration = durationCursor.getLong(durationCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
					}
					durationCursor?.close()
					// Under scoped storage, copy the media into the app's own directory and send that copy
					if(KitStorageUtils.isBuildAndTargetForQ(applicationChr)) {
						val name = FileUtils.getFileNameWithPath(path)
						// Keeps the original file name, so a DATA path ending in a.mp4 is copied
						// to the app's video save directory as a.mp4.
						path = "${KitStorageUtils.getVideoSavePath(applicationChr)}${File.separator}${name}"
						FileUtils.copyFile(applicationChr, it, path)
					}
					// Milliseconds to whole seconds, for example 90500 becomes 90.
					message = Message.obtain(targetId, conversationType, SightMessage.obtain(Uri.parse("file://${path}"), (duration / 1000).toInt()))
					sendMessage.setSource(userTask.sendVideoMessage(it, message))
				} else {

					// Same copy rule as for video, but into the image save directory.
					if(KitStorageUtils.isBuildAndTargetForQ(applicationChr)) {
						val name = FileUtils.getFileNameWithPath(path)
						path = "${KitStorageUtils.getImageSavePath(applicationChr)}${File.separator}${name}"
						FileUtils.copyFile(applicationChr, it, path)
					}
					// GIF detection here ignores letter case of ".gif", on the possibly rewritten path.
					if(path.endsWith(".gif", ignoreCase = true)) {
						message = Message.obtain(targetId, conversationType, GIFMessage.obtain(Uri.parse("file://${path}")))
						sendMessage.setSource(userTask.sendGifMessage(it, message))
					}else {
						message = Message.obtain(targetId, conversationType, ImageMessage.obtain(Uri.parse("file://${path}"), Uri.parse("file://${path}"), false))
						sendMessage.setSource(userTask.sendImageMessage(it, message))
					}
				}
			}
			// Closed whether or not the cursor had a row.
			cs?.close()
		}
	}

	/**
	 * Resends with the local file recorded in the message content. Any content other than image,
	 * GIF or sight sets no source.
	 */
	fun reSendMessage(message: Message) {
		var content = message.content
		if(content is ImageMessage) {
			reSendMessage.setSource(userTask.sendImageMessage(content.localUri, message))
		} else if(content is GIFMessage) {
			reSendMessage.setSource(userTask.sendGifMessage(content.localUri, message))
		} else if(content is SightMessage) {
			// Sight content is resent from localPath, unlike the other two types, which use
			// localUri.
			reSendMessage.setSource(userTask.sendVideoMessage(content.localPath, message))
		}
	}

}
