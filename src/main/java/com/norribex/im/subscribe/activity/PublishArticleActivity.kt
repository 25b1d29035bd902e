/*
 * Lets a subscription owner write an article title and rich-text body, then preview it, continue
 * to a cover step, or save it as a draft. onCreate reads the subscription id and name from the
 * launching intent, restores any draft kept in shared preferences under ARTICLE_EDITOR_DATA, and
 * connects the formatting toolbar to the editor. The editor hands picked images to
 * uploadAndInsertImage, which uploads local files through OssService and inserts the returned URL.
 * The cover step is started for a result with INTENT_PICTURE_COVER, and the title and summary it
 * returns replace the ones held here. Leaving with unsaved text asks whether to keep the draft.
 */
package com.norribex.im.subscribe.activity

import am.widget.smoothinputlayout.SmoothInputLayout
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import com.chinalwb.are.spans.AreImageSpan
import com.chinalwb.are.strategies.ImageStrategy
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_FontColor
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_FontSize
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image
import com.norribex.im.R
import com.norribex.im.control.OssService
import com.norribex.im.model.SubContent
import com.norribex.im.model.SubMessage
import com.norribex.im.net.SharedpreferencesHelper
import com.norribex.im.subscribe.widget.AreToolItemInsertPicture
import com.norribex.im.subscribe.widget.AreToolItemMyBold
import com.norribex.im.subscribe.widget.AreToolItemMyItalic
import com.norribex.im.subscribe.widget.AreToolItemMyTextColor
import com.norribex.im.subscribe.widget.AreToolItemMyTextSize
import com.norribex.im.subscribe.widget.AreToolItemMyUnderline
import com.norribex.im.ui.BaseActivity
import com.norribex.im.ui.dialog.CommonDialog
import com.norribex.im.ui.interfaces.CustomClickListener
import com.norribex.im.utils.ColorUtil
import com.norribex.im.utils.DateUtil
import com.norribex.im.utils.FileUtils
import com.norribex.im.utils.ToastUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_publish_article.*
import java.io.File

class PublishArticleActivity : BaseActivity(), View.OnClickListener,
    SmoothInputLayout.OnVisibilityChangeListener, TextWatcher, RadioGroup.OnCheckedChangeListener,
    ImageStrategy {
    private var fontColorStyle: ARE_Style_FontColor? = null
    private var fontSizeStyle: ARE_Style_FontSize? = null
    var keyboardVisible = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_article)
        // Both extras must be present: getStringExtra returns null for a missing key, and the cast
        // to String then throws during creation.
        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID") as String
        subscriptionName = intent.getStringExtra("SUBSCRIPTION_NAME") as String
        initTitleBar()
        initViewData()
        val bold = AreToolItemMyBold()
        val underline = AreToolItemMyUnderline()
        val italic = AreToolItemMyItalic()
        val fontSize = AreToolItemMyTextSize()
        val fontColor = AreToolItemMyTextColor()
        val insertPicture = AreToolItemInsertPicture()
        areToolbar.addToolbarItem(bold)
        areToolbar.addToolbarItem(underline)
        areToolbar.addToolbarItem(italic)
        areToolbar.addToolbarItem(fontSize)
        areToolbar.addToolbarItem(fontColor)
        areToolbar.addToolbarItem(insertPicture)

        // Registers this activity as the editor's ImageStrategy, so pictures chosen through the
        // toolbar arrive at uploadAndInsertImage.
        arContent.setImageStrategy(this)
        arContent.setToolbar(areToolbar)

        silContent.setOnVisibilityChangeListener(this)
    }

    /**
     * Restores the draft written by showSaveDialog. Gson returns null for a null or empty JSON
     * string, so when no draft is stored, or it was cleared by the not-save button, the fields
     * stay blank.
     */
    private fun initViewData(){
        val articleData =
            SharedpreferencesHelper.getInstance().getString("ARTICLE_EDITOR_DATA")
        var subContent:SubContent?= Gson().fromJson(articleData, SubContent::class.java)
        if(subContent!=null){
            etTitle.setText(subContent.name)
            // The body was stored as HTML, so it is parsed back into styled spans.
            arContent.fromHtml(subContent.content)
        }
    }

    private fun initTitleBar() {
        // Preview needs a non-blank title and a body with visible text. It builds a SubMessage
        // shaped like a published one, stamped with the current time from DateUtil, and opens
        // ArticleDetailsActivity with PAGE_SOURCE set to preview. Nothing is saved.
        tvRightVice.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val titleText = etTitle.text.toString()
                val title = titleText.trim()
                val content = arContent.editableText
                // Trimming the Editable drops surrounding whitespace, so a body of only spaces and
                // newlines counts as empty: for example, "  \n" trims to length 0.
                var hasContent = content.trim().length >0
                if (title.isNotEmpty() && hasContent) {
                    val subContent = SubContent()
                    subContent.name = title
                    subContent.content = arContent.html
                    val subMessage = SubMessage()
                    subMessage.name = subscriptionName
                    subMessage.contentObj = subContent
                    subMessage.createTime = DateUtil.getCurrentTimeYMDHM()
                    subMessage.senderId = subscriptionId
                    val intent =
                        Intent(this@PublishArticleActivity, ArticleDetailsActivity::class.java)
                    intent.putExtra("CONTENT_DATA", subMessage)
                    intent.putExtra("PAGE_SOURCE", "preview")
                    startActivity(intent)
                }
            }

        })
        btnLeft.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // Only a single click proceeds; taps that CustomClickListener reports as fast clicks do
        // nothing, so rapid taps do not start the cover screen twice.
        tvRight.setOnClickListener(object :CustomClickListener(){
            override fun onSingleClick() {
                nextEditor()
            }

            override fun onFastClick() {

            }

        })
    }

    /**
     * coverTitle and coverContent are refreshed from the cover screen's result and sent back on
     * the next visit, so values edited there carry over; coverUrl is passed along as held.
     */
    private var coverUrl:String=""
    private var coverTitle:String=""
    private var coverContent:String=""
    private var subscriptionId = ""
    private var subscriptionName = ""

    /**
     * Applies the same title and body check as preview, then sends the trimmed title, cover
     * fields, subscription id and body HTML to ArticleCoverActivity; its answer is handled in
     * onActivityResult.
     */
    private fun nextEditor() {
        var tiStr = etTitle.text.toString()
        coverTitle = tiStr.trim()
        val content = arContent.editableText
        var hasContent = content.trim().length >0
        if (coverTitle.isNotEmpty() && hasContent) {
            val intent = Intent(this, ArticleCoverActivity::class.java)
            intent.putExtra("ARTICLE_COVER_URL",coverUrl)
            intent.putExtra("SUBSCRIPTION_ID",subscriptionId)
            intent.putExtra("ARTICLE_COVER_TITLE",coverTitle)
            intent.putExtra("ARTICLE_COVER_CONTENT",coverContent)
            intent.putExtra("ARTICLE_CONTENT_HTML",arContent.html)
            startActivityForResult(intent, INTENT_PICTURE_COVER)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    private fun showInput() {
        showKeyboard()
        silContent.showKeyboard()
        afterTextChanged(arContent.text)
    }

    fun showKeyboard() {
        if (arContent == null) {
            return
        }
        // Focuses the editor and asks the input method to show the soft keyboard; SHOW_IMPLICIT is
        // a soft request the system may decline.
        arContent.requestFocus()
        arContent.requestFocusFromTouch()
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(arContent, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun showMore() {
        silContent.showInputPane(false)
    }


    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onVisibilityChange(visibility: Int) {

    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

    }

    private fun overUploadImage(fileUri: Uri?, areStyleImage: ARE_Style_Image?) {
        // Remote images are not uploaded again
        if (fileUri.toString().contains("http://") || fileUri.toString().contains("https://")) {
            return
        }
        // The URI path is first tried as a plain file path; when no file exists there, as with a
        // content URI, FileUtils resolves a real file path instead.
        var file = File(fileUri?.path)
        if (!file.exists()) {
            file = File(FileUtils.getFilePathFromUri(this, fileUri))
        }
        val filePath = file.path
        // The callback reports upload progress; only the final report at 100.0 is acted on. An
        // empty url then means the upload failed and shows a toast, otherwise the image is
        // inserted into the editor as a URL span.
        OssService.getInstance(this).beginupload("head", filePath, object : OssService.ProgressCallback{
            override fun onProgressCallback(progress: Double, url: String?) {
                if(progress == 100.0){
                    if(url == ""){
                        ToastUtils.showToast("图片上传失败")
                    }else{
                        areStyleImage?.insertImage(url, AreImageSpan.ImageType.URL)
                    }
                }
            }

        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The toolbar sees every result first so its own items can handle their requests, such as
        // a picture pick; the cover result is then applied below.
        areToolbar.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INTENT_PICTURE_COVER && resultCode == RESULT_OK) {
            if (data != null) {
                coverTitle = data.getStringExtra("ARTICLE_COVER_TITLE") as String
                coverContent = data.getStringExtra("ARTICLE_COVER_CONTENT") as String
                // The returned cover title replaces whatever title is currently in the field.
                etTitle.setText(coverTitle)
            }
        }
    }


    /**
     * Editor callback for an inserted picture; all work is done in overUploadImage.
     */
    override fun uploadAndInsertImage(uri: Uri?, areStyleImage: ARE_Style_Image?) {
        overUploadImage(uri, areStyleImage)

    }


    /**
     * Closes at once only when both title and body are blank after trimming; otherwise the user is
     * asked about saving a draft.
     */
    override fun onBackPressed() {
        val title = etTitle.text.toString().trim()
        val content = arContent.editableText.trim()
        if (title.isBlank() && content.length <= 0) {
            finish()
        } else {
            val html = arContent.html
            showSaveDialog(title, html)
        }
    }

    /**
     * Saving stores a SubContent with the first argument as its name and the HTML as its content
     * under ARTICLE_EDITOR_DATA, which initViewData reads on the next launch. Not saving
     * overwrites the key with an empty string, so the next launch restores nothing. Both choices
     * close the screen.
     */
    private fun showSaveDialog(mContent: String, html: String) {
        val builder = CommonDialog.Builder()
        builder.setContentMessage(getString(R.string.editor_save_cancel_hint))
            .setButtonText(R.string.common_save, R.string.no_save)
            .setButtonLeftColor(ColorUtil.getColor(this, R.color.deep_gray))
        builder.setDialogButtonClickListener(object :
            CommonDialog.OnDialogButtonClickListener {
            override fun onPositiveClick(v: View, bundle: Bundle?) {
                val subContent = SubContent(mContent, "", html, "", "")
                SharedpreferencesHelper.getInstance()
                    .write(
                        "ARTICLE_EDITOR_DATA",
                        Gson().toJson(subContent)
                    )
                finish()
            }

            override fun onNegativeClick(v: View, bundle: Bundle?) {
                SharedpreferencesHelper.getInstance().write("ARTICLE_EDITOR_DATA", "")
                finish()
            }
        })
        builder.build().show(supportFragmentManager, "editor_dialog")
    }

    companion object {
        /**
         * Must differ from request codes used by the toolbar items, since every result is passed
         * both to the toolbar and to the cover check.
         */
        const val INTENT_PICTURE_COVER = 1012
    }
}
