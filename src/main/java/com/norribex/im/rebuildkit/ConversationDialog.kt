/*
 * Shows a two-button dialog for one conversation. getInstance puts the conversation in the
 * fragment arguments. onCreateView reads it back, labels the first button from its pinned state,
 * and wires both buttons to call their callback and then dismiss. onStart makes the window
 * transparent and as wide as the screen.
 */
package com.norribex.im.rebuildkit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.norribex.im.R

import io.rong.imlib.model.Conversation

/**
 * Des:会话列表弹窗
 **/
class ConversationDialog : DialogFragment() {

    /**
     * Both callbacks should be set before either button is tapped; a button whose callback is
     * unset (for example after the dialog is recreated) just dismisses the dialog.
     */
    lateinit var onClickTop: (Conversation) -> Unit
    lateinit var onClickDel: (Conversation) -> Unit

    companion object {
        private const val CONVERSATION = "conversation"
        /**
         * The conversation is stored as a Parcelable in the arguments, so a recreated fragment can
         * still read it. The two callbacks are not stored there and must be set again.
         */
        fun getInstance(conversation: Conversation): ConversationDialog {
            val dialog = ConversationDialog()
            val bundle = Bundle()
            bundle.putParcelable(CONVERSATION, conversation)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var tvTop: TextView
    private lateinit var tvDel: TextView
    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        val window = dialog.window
        //透明背景
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //获取屏幕宽、高用
        val metric = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metric)
        val layoutParams = window.attributes
        // This is set in onStart because the dialog window exists by then. With the transparent
        // background, MATCH_PARENT width gives a full-width panel whose height follows its
        // content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These !! calls throw if the fragment was created without getInstance.
        val conversation = arguments!!.getParcelable<Conversation>(CONVERSATION)!!
        // The view is inflated with a null parent, so the root layout params from the XML are
        // dropped. The window size set in onStart applies instead.
        val view = inflater.inflate(R.layout.conversation_dialog, null)
        tvTop = view.findViewById(R.id.tv_top)
        tvDel = view.findViewById(R.id.tv_del)
        // The label reads "取消置顶" when the conversation is already pinned and "置顶" otherwise.
        // onClickTop gets the same conversation either way, so the callback must decide whether to
        // pin or unpin it.
        if (conversation.isTop) {
            tvTop.text = "取消置顶"
        } else {
            tvTop.text = "置顶"
        }
        tvTop.setOnClickListener {
            if (::onClickTop.isInitialized) onClickTop(conversation)
            dismiss()
        }
        tvDel.setOnClickListener {
            if (::onClickDel.isInitialized) onClickDel(conversation)
            dismiss()
        }
        return view
    }
}
