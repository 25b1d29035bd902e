/*
 * Shows a centered notice dialog with no title. The close icon dismisses it, and the progress text
 * opens WebActivity on a fixed page before dismissing it. onCreateDialog builds the dialog from
 * onCreateDialogView, and onStart then sets the final window size.
 */
package com.norribex.im.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.norribex.im.R
import com.norribex.im.ui.WebActivity
import com.tencent.bugly.crashreport.CrashReport

class NoticeDialog : DialogFragment() {
    override fun onStart() {
        super.onStart()
        //一些属性设置
        val dialog = dialog!!
        val window = dialog.window
        //设置窗口的透明效果
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //创建一个显示metrics的实例（显示参数对象）
        val metrics = DisplayMetrics()
        // The display metrics are filled in here, but the layout below sets its size from
        // MATCH_PARENT.
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        val params = window.attributes
        params.gravity = Gravity.CENTER
        // This runs after onCreateDialog, so the full-width setting replaces the narrower width
        // chosen there.
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(onCreateDialogView())
        //outsideTouch
        dialog.setCanceledOnTouchOutside(false)
        //去除dialog黑色边框
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = dialog.window!!.attributes
        // The screen width is reduced by 20dp; for example, 1080px at density 3 gives 1080 - 60 =
        // 1020px.
        lp.width = (resources.displayMetrics.widthPixels.toFloat() - resources.displayMetrics.density * 20).toInt()
        dialog.window!!.attributes = lp
        return dialog
    }

    fun onCreateDialogView(): View {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val v: View = inflater.inflate(R.layout.notice_dialog, null)
        v.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            this@NoticeDialog.dismiss()
        }
        v.findViewById<TextView>(R.id.tvProgress).setOnClickListener{
            // If the activity cannot be started, the failure is printed and sent to CrashReport,
            // and the dialog is still dismissed.
            try {
                val url2 = "https://wap.chat.example/anqzhin.html"
                val intent = Intent()
                intent.setClass(context!!, WebActivity::class.java)
                intent.putExtra("action_url", url2)
                // An empty title is passed along with the URL under the action_url key.
                intent.putExtra("title", "")
                startActivity(intent)
            }catch (e:Exception){
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
            this@NoticeDialog.dismiss()
        }
        return v
    }
}
