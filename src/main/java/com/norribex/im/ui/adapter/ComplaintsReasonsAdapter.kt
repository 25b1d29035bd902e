/*
 * Lists complaint reasons by their desc text in a RecyclerView and reports taps through the
 * ItemClick callback. setItemClickListener must run before any row is tapped, because itemClick is
 * lateinit and is read inside the click handler.
 */
package com.norribex.im.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norribex.im.R
import com.norribex.im.ui.adapter.models.Reason

class ComplaintsReasonsAdapter(context: Context, reasons: List<Reason>) : RecyclerView.Adapter<ComplaintsReasonsAdapter.Holder>() {
    private val reasons: List<Reason>
    private val mContext: Context
    /**
     * Supplied by setItemClickListener; reading it before then throws.
     */
    private lateinit var itemClick: ItemClick

    init {
        this.mContext = context
        this.reasons = reasons
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComplaintsReasonsAdapter.Holder {
        // The row is inflated against parent for layout params but not attached, because
        // RecyclerView adds it itself.
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_complaints_reason, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onBindViewHolder(holder: ComplaintsReasonsAdapter.Holder, position: Int) {
        holder.tvComplaintsContent.text=reasons[position].desc
        // The position is captured when the row is bound, so the callback reports the index the
        // row had at that bind.
        holder.llComplaintsContent.setOnClickListener {
            run { itemClick.onItemClick(reasons[position], position) }
        }
    }

    class Holder : RecyclerView.ViewHolder {
        val llComplaintsContent: LinearLayout
        val tvComplaintsContent: TextView

        constructor(itemView: View) : super(itemView) {
            llComplaintsContent = itemView.findViewById(R.id.llComplaintsContent)
            tvComplaintsContent = itemView.findViewById(R.id.tvComplaintsContent)
        }
    }

    /**
     * Receives the tapped Reason together with its adapter position.
     */
    interface ItemClick {
        fun onItemClick(reason: Reason, position: Int)
    }

    fun setItemClickListener(itemClick: ItemClick) {
        this.itemClick = itemClick
    }

}
