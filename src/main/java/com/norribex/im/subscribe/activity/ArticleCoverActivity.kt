/*
 * Takes the subscription id, the article HTML and any earlier title, summary and cover URL from
 * the launching intent. Publishing calls SubscriptionViewModel.requestArticle once there is a
 * title and a newly picked cover. The view model's articleResult then drives the loading dialog
 * and the toasts. On success, the saved editor data is cleared and the screen finishes with
 * RESULT_OK and the title and summary.
 */
package com.norribex.im.subscribe.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norribex.im.R
import com.norribex.im.control.MoHuGlide
import com.norribex.im.model.Resource
import com.norribex.im.model.Status
import com.norribex.im.net.SharedpreferencesHelper
import com.norribex.im.ui.activity.TitleBaseActivity
import com.norribex.im.utils.ToastUtils
import com.norribex.im.viewmodel.SubscriptionViewModel

/**
 * Last step of an article: pick a cover picture, set the title and summary, and publish the
 * article (cover upload, then publish). Leaving the screen hands the title and summary back to
 * the editor, so they are kept for the next visit.
 */
class ArticleCoverActivity : TitleBaseActivity() {
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var ivCover: ImageView
    private lateinit var etTitle: EditText
    private lateinit var etSummary: EditText
    private var coverUri: Uri? = null
    private var subscriptionId = ""
    private var contentHtml = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_cover)
        titleBar.setTitle(getString(R.string.g_article_cover_title))
        titleBar.setOnBtnLeftClickListener { onBackPressed() }
        subscriptionId = intent.getStringExtra("SUBSCRIPTION_ID") ?: ""
        contentHtml = intent.getStringExtra("ARTICLE_CONTENT_HTML") ?: ""
        ivCover = findViewById<ImageView>(R.id.g_cover_image)!!
        etTitle = findViewById<EditText>(R.id.g_cover_title)!!
        etSummary = findViewById<EditText>(R.id.g_cover_summary)!!
        etTitle.setText(intent.getStringExtra("ARTICLE_COVER_TITLE") ?: "")
        etSummary.setText(intent.getStringExtra("ARTICLE_COVER_CONTENT") ?: "")
        val coverUrl = intent.getStringExtra("ARTICLE_COVER_URL") ?: ""
        // An earlier cover URL is only displayed. coverUri stays null, so publish still asks for a
        // newly picked picture.
        if (coverUrl.isNotEmpty()) {
            MoHuGlide.getInstance().glideImgNoDefault(this, coverUrl, ivCover)
        }
        ivCover.setOnClickListener {
            // Lets any app that offers images return one. The chosen URI comes back in
            // onActivityResult under PICK_COVER.
            val pick = Intent(Intent.ACTION_GET_CONTENT)
            pick.type = "image/*"
            startActivityForResult(pick, PICK_COVER)
        }
        findViewById<android.view.View>(R.id.g_cover_publish)!!.setOnClickListener { publish() }

        subscriptionViewModel = ViewModelProviders.of(this).get(SubscriptionViewModel::class.java)
        // LOADING shows the dialog, and SUCCESS and ERROR both dismiss it. The observer is tied to
        // this activity's lifecycle, so a result that arrives while the activity is stopped is
        // delivered once it is visible again.
        subscriptionViewModel.articleResult.observe(this, Observer<Resource<Void>> { t ->
            if (t.status == Status.LOADING) showLoadingDialog(getString(R.string.g_publishing))
            if (t.status == Status.SUCCESS) {
                dismissLoadingDialog()
                ToastUtils.showToast(getString(R.string.g_publish_done))
                // Overwrites the stored ARTICLE_EDITOR_DATA with an empty string once the article
                // has been published.
                SharedpreferencesHelper.getInstance().write("ARTICLE_EDITOR_DATA", "")
                setResult(Activity.RESULT_OK, result())
                finish()
            }
            if (t.status == Status.ERROR) {
                dismissLoadingDialog()
                ToastUtils.showToast(getString(R.string.g_publish_failed))
            }
        })
    }

    /**
     * The title is checked before the cover, so with both missing only the title message shows.
     * The summary may be empty.
     */
    private fun publish() {
        val title = etTitle.text.toString().trim()
        // Copied into a local val because coverUri is a mutable property, which Kotlin will not
        // smart-cast after the null check.
        val uri = coverUri
        if (title.isEmpty()) {
            ToastUtils.showToast(getString(R.string.g_article_title_empty))
            return
        }
        if (uri == null) {
            ToastUtils.showToast(getString(R.string.g_article_cover_empty))
            return
        }
        subscriptionViewModel.requestArticle(subscriptionId, title, etSummary.text.toString().trim(), contentHtml, uri)
    }

    private fun result(): Intent {
        val data = Intent()
        data.putExtra("ARTICLE_COVER_TITLE", etTitle.text.toString().trim())
        data.putExtra("ARTICLE_COVER_CONTENT", etSummary.text.toString().trim())
        return data
    }

    /**
     * Back always reports RESULT_OK with the current title and summary, even when nothing was
     * published. The title bar's left button also comes here.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, result())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result without data, keeps the previous cover.
        if (requestCode == PICK_COVER && resultCode == Activity.RESULT_OK && data?.data != null) {
            coverUri = data.data
            ivCover.setImageURI(coverUri)
        }
    }

    companion object {
        /**
         * The request code that matches a picker result to this screen in onActivityResult.
         */
        const val PICK_COVER = 3101
    }
}
