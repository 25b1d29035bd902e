/*
 * Displays a subscription's QR code with its name, and lets the user share the subscription as a
 * chat message or save the QR card as an image. onCreate reads the id, name and portrait from the
 * intent. initViewModel then observes the QR bitmap and the save result, and requests a code sized
 * from the image view's layout parameters. Saving captures the llQrCode layout as a bitmap, but
 * only once the storage permissions are held. A successful save is passed to the media scanner.
 * Sharing wraps the subscription in a CyAccountShareMessage and opens ForwardActivity with it.
 */
package com.norribex.im.subscribe.activity

import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norribex.im.R
import com.norribex.im.message.CyAccountShareMessage
import com.norribex.im.model.Status
import com.norribex.im.ui.activity.ForwardActivity
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.ToastUtils
import com.norribex.im.utils.ViewCapture
import com.norribex.im.viewmodel.DisplayQRCodeViewModel
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

class SubscriptionQrCodeActivity : TitleBaseActivity(), View.OnClickListener {

    /**
     * Assigned from the intent in onCreate; reading it before that throws, because it is lateinit.
     */
    lateinit var subscriptionId: String
    lateinit var subscriptionName: String
    private lateinit var qrCodeViewModel: DisplayQRCodeViewModel
    /**
     * Used only as the image URL of the shared message.
     */
    private var subscriptionPortrait: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_qr_code)
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.blank))
        titleBar.setTitle("")
        // These must be read before initViewModel, which uses the id for the QR request.
        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID")
        subscriptionName = intent.getStringExtra("SUBSCRIPTION_NAME")
        subscriptionPortrait = intent.getStringExtra("SUBSCRIPTION_PORTRAIT")
        initViewModel(subscriptionId)
        findViewById<TextView>(R.id.tvSubscriptionName).text = subscriptionName
        findViewById<Button>(R.id.btnShare).setOnClickListener(this)
        findViewById<Button>(R.id.btnSaveQrCode).setOnClickListener(this)
    }


    private fun initViewModel(id: String) {
        qrCodeViewModel = ViewModelProviders.of(this).get(DisplayQRCodeViewModel::class.java)
        // These are the sizes declared in the layout, read before the view is measured. They can
        // therefore be negative constants such as MATCH_PARENT or WRAP_CONTENT rather than pixel
        // sizes.
        val lp: ViewGroup.LayoutParams = findViewById<ImageView>(R.id.imgQrCode).layoutParams
        qrCodeViewModel.qrCode.observe(this, Observer {
            // A null bitmap leaves the image view unchanged.
            it.data?.let { bitmap ->
                findViewById<ImageView>(R.id.imgQrCode).setImageBitmap(bitmap)
            }
        })
        qrCodeViewModel.saveLocalBitmapResult.observe(this, Observer {
            if (it.status == Status.SUCCESS) {
                // it.data is scanned as a file path so the media store indexes the saved image.
                // The mime types and the completion callback are left null.
                MediaScannerConnection.scanFile(
                    applicationContext,
                    arrayOf(it.data), null, null
                );
                ToastUtils.showToast("已保存", 1)
            }
        })
        qrCodeViewModel.requestSubscriptionQRCode(
            id,
            lp.width,
            lp.height
        )
    }

    /**
     * Both the read and the write storage permissions must already be held. If either is missing,
     * the request path runs instead and saves from its callback.
     */
    private fun saveQRCodeToLocal() {
        if (XXPermissions.isHasPermission(
                this,
                arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            )
        ) {
            // Captures the QR card with the blank colour as its background.
            qrCodeViewModel.saveQRCodeToLocal(
                ViewCapture.getViewBitmap(
                    findViewById<LinearLayout>(R.id.llQrCode),
                    ContextCompat.getColor(this, R.color.blank)
                )
            )
        } else {
            requestStoragePermission()
        }
    }

    private fun requestStoragePermission() {
        XXPermissions.with(this)
            .permission(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            .request(object : OnPermission {
                override fun noPermission(denied: List<String>?, quick: Boolean) {
                    // When quick is true, the user is sent to the permission settings screen.
                    // Otherwise only a line is printed and nothing is saved.
                    if (quick) {
                        XXPermissions.gotoPermissionSettings(this@SubscriptionQrCodeActivity)
                    } else {
                        println("测试失败了")
                    }
                }

                override fun hasPermission(granted: List<String>?, all: Boolean) {
                    // Saves only if every requested permission was granted; a partial grant does
                    // nothing.
                    if (all) {
                        // Unlike the direct save, this capture passes no background colour.
                        qrCodeViewModel.saveQRCodeToLocal(
                            ViewCapture.getViewBitmap(
                                findViewById<LinearLayout>(R.id.llQrCode)
                            )
                        )
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnShare -> {
                // Builds the share as a group-type message with an empty target id; the forward
                // screen receives it through the intent.
                val conversationType: Conversation.ConversationType = Conversation.ConversationType.GROUP
                val content = CyAccountShareMessage()
                content.imgUrl = subscriptionPortrait
                content.id = subscriptionId
                content.name = subscriptionName
                content.sendUserId = RongIM.getInstance().getCurrentUserId()
                content.sendUserName = ""
                val message =
                    Message.obtain(
                        "", conversationType, content as MessageContent
                    )
                message.setContent(content)
                val intent = Intent(this, ForwardActivity::class.java)
                val messageList: ArrayList<Message> =
                    ArrayList()
                messageList.add(message)
                // The single message travels as a Parcelable list under the key
                // forward_message_list.
                intent.putParcelableArrayListExtra(
                    "forward_message_list",
                    messageList
                )
                startActivity(intent)
            }
            R.id.btnSaveQrCode -> {
                // The permission check happens inside this call, so a click may only show a
                // permission prompt.
                saveQRCodeToLocal()
            }
        }
    }

}
