/*
 * Binds each SelectSub in selectSubs to a row and routes row clicks and follow-button clicks to
 * callbacks the caller sets. The list is held by reference, so the caller changes it and then
 * notifies the adapter. A full bind loads the portrait and texts and sets the button's follow
 * state.
 */
package com.norribex.im.subscribe.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norribex.im.R
import com.norribex.im.control.MoHuGlide
import com.norribex.im.model.SelectSub

/**
 * Rows of featured subscriptions: portrait, name, description and a follow button. A rebind with
 * a Boolean payload (the new follow state) only redraws the button.
 */
class SelectedSubscriptionAdapter(val context: Context, val selectSubs: ArrayList<SelectSub>) :
    RecyclerView.Adapter<SelectedSubscriptionAdapter.ViewHolder>() {
    /**
     * The defaults do nothing, so clicks before a listener is set are ignored.
     */
    private var onClick: (Int, View) -> Unit = { _, _ -> }
    private var onSubStateClick: (Int, View) -> Unit = { _, _ -> }

    fun setOnClickListener(listener: (Int, View) -> Unit) {
        onClick = listener
    }

    fun setOnSubStateClick(listener: (Int, View) -> Unit) {
        onSubStateClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.selected_subscription_adapter_item, parent, false))
    }

    override fun getItemCount(): Int {
        return selectSubs.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = selectSubs[position]
        MoHuGlide.getInstance().glideImgNoDefault(context, item.portrait, holder.ivPortrait)
        holder.tvName.text = item.name
        holder.tvDescr.text = item.descr
        bindState(holder, item.subscribe)
        // adapterPosition is read at click time rather than taken from position, so the callback
        // gets the row's current index after inserts or removals. While a change is pending it can
        // be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition, it) }
        holder.tvState.setOnClickListener { onSubStateClick(holder.adapterPosition, it) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the last payload counts. notifyItemChanged(pos, true) and then (pos, false) before
        // the next layout leaves the row showing follow. Empty payloads, or a last payload that is
        // not a Boolean, fall back to a full bind.
        val state = payloads.lastOrNull()
        if (state is Boolean) {
            bindState(holder, state)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private fun bindState(holder: ViewHolder, subscribed: Boolean) {
        // isSelected carries the followed state to any state-based styling of the button, and the
        // text changes with it.
        holder.tvState.isSelected = subscribed
        holder.tvState.text = context.getString(if (subscribed) R.string.g_sub_followed else R.string.g_sub_follow)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPortrait: ImageView = view.findViewById<ImageView>(R.id.g_sub_portrait)!!
        val tvName: TextView = view.findViewById<TextView>(R.id.g_sub_name)!!
        val tvDescr: TextView = view.findViewById<TextView>(R.id.g_sub_descr)!!
        val tvState: TextView = view.findViewById<TextView>(R.id.g_sub_state)!!
    }
}
