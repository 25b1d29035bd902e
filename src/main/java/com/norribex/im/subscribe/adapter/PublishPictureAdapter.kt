/*
 * Shows picture thumbnails, one row per string in pictures, loaded with Glide. Tapping a thumbnail
 * opens ImageActivity with the full list and the tapped index.
 */
package com.norribex.im.subscribe.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norribex.im.R
import com.norribex.im.control.ImageActivity

class PublishPictureAdapter(var context: Context, private var pictures: MutableList<String>) : RecyclerView.Adapter<PublishPictureAdapter.MyRecyclerViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRecyclerViewHolder {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.item_publish_picture, parent, false)
        return MyRecyclerViewHolder(layoutView)
    }

    override fun getItemCount(): Int {
        return pictures.size
    }

    override fun onBindViewHolder(holder: MyRecyclerViewHolder, position: Int) {
        var options = RequestOptions()
                .placeholder(R.mipmap.bitmap_white)//图片加载出来前，显示的图片
                .error(R.mipmap.bitmap_grey)//图片加载失败后，显示的图片
        // Surrounding whitespace is trimmed before loading, so " a.jpg " and "a.jpg" load the same
        // picture.
        Glide.with(context).load(pictures[position].trim()).apply(options).into(holder.imgPublishPicture)
        holder.imgPublishPicture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, ImageActivity::class.java)
                // ImageActivity receives the whole list under IMGS and the position captured at
                // bind time under INDEX.
                intent.putStringArrayListExtra("IMGS", pictures as ArrayList<String>)
                intent.putExtra("INDEX", position)
                // The overridePendingTransition(0, 0) call after this turns off the switch
                // animation and needs context to be an Activity.
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(0, 0)
            }
        })
    }

    /**
     * Holds the single ImageView that each item_publish_picture row provides.
     */
    class MyRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgPublishPicture: ImageView = view.findViewById(R.id.imgPublishPicture)
    }

}
