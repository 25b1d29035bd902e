/*
 * Shows a bottom dialog with two labelled action buttons and a cancel button. getInstance puts
 * both labels in the fragment arguments, and onCreateView reads them back into the button text.
 * Callers assign firstOnClick and secondOnClick on the returned instance before showing it.
 */
package com.norribex.im.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.norribex.im.R

class CommonBottomDialog: BaseBottomDialog() {

	/**
	 * Both callbacks should be assigned before a button is tapped; a button whose callback is
	 * unassigned (for example after the fragment is recreated) just dismisses the dialog.
	 */
	lateinit var firstOnClick :()->Unit
	lateinit var secondOnClick :()->Unit

	companion object {
		/**
		 * Labels travel in the arguments bundle, which the fragment keeps across recreation,
		 * unlike the callback fields.
		 */
		fun getInstance(text1: String, text2: String): CommonBottomDialog {
			val fragment = CommonBottomDialog()
			val bundle = Bundle()
			bundle.putString(TEXT1, text1)
			bundle.putString(TEXT2, text2)
			fragment.arguments = bundle
			return fragment
		}

		/**
		 * Keys shared by getInstance and onCreateView; changing one side alone leaves the button
		 * labels empty.
		 */
		const val TEXT1 = "TEXT1"
		const val TEXT2 = "TEXT2"
	}


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val v = inflater.inflate(R.layout.common_bottom_dialog, null)
		val btnFirst = v.findViewById<Button>(R.id.btn_first)
		btnFirst.text = arguments?.getString(TEXT1)
		// Running a callback does not dismiss the dialog, so the callback must call dismiss itself
		// if the sheet should close.
		btnFirst.setOnClickListener { if (::firstOnClick.isInitialized) firstOnClick.invoke() else dismiss() }

		val btnSecond  = v.findViewById<Button>(R.id.btn_second)
		btnSecond.text = arguments?.getString(TEXT2)
		btnSecond.setOnClickListener { if (::secondOnClick.isInitialized) secondOnClick.invoke() else dismiss() }

		v.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
		return v
	}

}
