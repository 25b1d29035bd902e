/*
 * Binds HeadPortrait items into grid cells and aligns each cell by its column. It loads each icon
 * with Glide and shows a check mark when the item's isStatus is true and display has been enabled
 * through setStatusShow. A tap clears isStatus on every item, sets it on the tapped one and
 * notifies the listener, then redraws everything. Because the list is shared with its owner, those
 * flag changes are visible to the caller too.
 */
package com.norribex.im.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norribex.im.R
import com.norribex.im.model.HeadPortrait

class HeadPortraitAdapter(context: Context, hearPortraitList: List<HeadPortrait>) :
    RecyclerView.Adapter<HeadPortraitAdapter.Holder>() {
    private lateinit var headPortraitList: List<HeadPortrait>
    private lateinit var mContext: Context
    private lateinit var itemClick: ItemClick
    /**
     * False by default, so no check mark appears until setStatusShow(true) is called.
     */
    private var isShowSelected = false


    init {
        this.mContext = context
        this.headPortraitList = hearPortraitList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadPortraitAdapter.Holder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_head_portrait_select, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return headPortraitList.size
    }

    override fun onBindViewHolder(holder: HeadPortraitAdapter.Holder, position: Int) {
        // Align items by their column in the three-column grid
        var location = position % 3;
        if(location == 0){
            holder.rlRoot.gravity = Gravity.LEFT
        }
        if(position !=0 && location == 1){
            holder.rlRoot.gravity = Gravity.CENTER_HORIZONTAL
        }
        if(position !=0 && location == 2){
            holder.rlRoot.gravity = Gravity.RIGHT
        }
        // Glide loads the icon string into the image view using the adapter's context.
        Glide.with(mContext).load(headPortraitList[position].icon).into(holder?.imgHeadPortrait!!)
        if(headPortraitList[position].isStatus && isShowSelected){
            holder.imgSelected.visibility = View.VISIBLE;
        }else{
            holder.imgSelected.visibility = View.INVISIBLE;
        }
        holder.rlRoot.setOnClickListener{
            if(this::itemClick.isInitialized){
                // Clearing every flag first leaves at most one item with isStatus true after the
                // tap.
                for (item in headPortraitList){
                    item.isStatus = false

                }
                headPortraitList[position].isStatus = true;
                itemClick!!.onItemClick(holder.itemView,headPortraitList[position],position);
                // A full refresh rebinds every cell, so the old check mark hides and the new one
                // shows.
                notifyDataSetChanged();
            }
        }
    }
    interface ItemClick {
        fun onItemClick(v: View, hearPortrait: HeadPortrait, position: Int)
    }

    fun setItemClickListener(itemClick: ItemClick) {
        this.itemClick = itemClick
    }

    class Holder : RecyclerView.ViewHolder {
        val rlRoot: RelativeLayout;
        val imgHeadPortrait: ImageView;
        val imgSelected: ImageView;

        constructor(view: View) : super(view) {
            rlRoot = itemView.findViewById(R.id.rlRoot)
            imgHeadPortrait = itemView.findViewById(R.id.imgHeadPortrait)
            imgSelected = itemView.findViewById(R.id.imgSelected)

        }
    }
    /**
     * Only affects cells bound afterwards; it does not notify the adapter itself.
     */
    fun setStatusShow(show: Boolean){
        isShowSelected = show;
    }

}
