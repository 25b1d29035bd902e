/*
 * Shows the picked image Uris followed by one foot item for adding another image, up to nine
 * images. getItemCount and getItemViewType together place the foot at index list.size() and drop
 * it once the list holds nine entries. onBindViewHolder loads each image through MoHuGlide and
 * sends taps to listener interfaces that the caller sets. The caller owns the list and replaces it
 * through setDate, which redraws every item.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;

import java.util.List;

public class IdeaBackRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter keeps this reference without copying it, so edits made by the caller show on the
     * next bind, but only setDate asks for a redraw.
     */
    private List<Uri> list;
    private final static int BODY_TYPE=1;
    private final static int FOOT_TYPE=2;

    public IdeaBackRecycleAdapter(Context context, List<Uri> list){
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than FOOT_TYPE gets the body layout.
        if (viewType==FOOT_TYPE){
            return new footViewHold( LayoutInflater.from( context ).inflate( R.layout.idea_back_recycle_foot_view,parent,false ) );
        }else return new bodyViewHold( LayoutInflater.from( context ).inflate( R.layout.idea_back_recycle_item,parent,false) );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof bodyViewHold){
            // The Uri is passed to MoHuGlide as its string form.
            MoHuGlide.getInstance().glideImg( context,list.get( position ).toString(),((bodyViewHold) viewHolder).ideaBackImage );
            /* 删除图片：点击选择的图片 */
            ((bodyViewHold) viewHolder).itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteImageOnClick!=null){
                        // The adapter removes nothing itself. It only reports the delete icon view
                        // and the position captured when this item was bound.
                        deleteImageOnClick.deleteOnclick( ((bodyViewHold) viewHolder).deleteIdeaBackImage,position );
                    }
                }
            } );

        }else if (viewHolder instanceof footViewHold){
            // The foot's position equals list.size(), so position 9 means the list already holds
            // nine images.
            if (position==9){ // 如果已经添加满9个图片就不显示添加图片的item。
                ((footViewHold) viewHolder).itemView.setVisibility( View.GONE );
            }else {
                ((footViewHold) viewHolder).itemView.setVisibility( View.VISIBLE );
                /* 添加图片 */
                ((footViewHold) viewHolder).addIdeaBackImage.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addImageOnClick!=null) {
                            addImageOnClick.addOnclick( ((footViewHold) viewHolder).addIdeaBackImage,position );

                        }
                    }
                } );
            }
        }
    }

    /**
     * 最多添加9个图片，添满后不再显示添加图片的item
     */
    @Override
    public int getItemCount() {
        // Example: three images give four items (three bodies plus the foot), and nine images give
        // nine items with no foot.
        if (list.size()==9){ // 已满9个图片，不再加添加图片的item
            return list.size();
        }else{
            return  list.size()+1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list has one item, position 0, and that item is the foot.
        if (list.size()==0){
            return FOOT_TYPE;
        }else if (position==list.size()){
            return FOOT_TYPE;
        }else return BODY_TYPE;
    }

    /**
     * Row for one chosen image. The whole row is the tap target for deletion.
     */
    public class bodyViewHold extends RecyclerView.ViewHolder {
        @BindView( R.id.idea_back_image )
        ImageView ideaBackImage;
        @BindView( R.id.delete_idea_back_image )
        ImageView deleteIdeaBackImage;
        public bodyViewHold(@NonNull View view) {
            super( view );
            ButterKnife.bind( this,view );
        }
    }

    public class footViewHold extends RecyclerView.ViewHolder {
        @BindView( R.id.add_idea_back_image )
        ImageView addIdeaBackImage;

        /**
         * Set in the constructor and read in onBindViewHolder to hide or show the whole foot row.
         */
        public View itemView;

        public footViewHold(@NonNull View itemView) {
            super( itemView );
            ButterKnife.bind( this,itemView );
            this.itemView = itemView;
        }
    }

    /**
     * 删除选中的图片
     */
    public interface deleteImageOnClick{
        void deleteOnclick(View view,int position );
    }
    /**
     * Null until setDeleteImageOnClick is called. Until then, taps on image rows do nothing.
     */
    private deleteImageOnClick deleteImageOnClick;
    public void setDeleteImageOnClick(deleteImageOnClick deleteImageOnClick){
        this.deleteImageOnClick = deleteImageOnClick;
    }

    /**
     * 添加图片
     */
    public interface addImageOnClick{
        void addOnclick(View view,int position );
    }
    private addImageOnClick addImageOnClick;
    public void setAddImageOnClick(addImageOnClick addImageOnClick){
        this.addImageOnClick = addImageOnClick;
    }


    /**
     * Swaps in a new list and redraws every item, so the count, the foot position and the
     * nine-image limit are all worked out again.
     */
    public void setDate(List<Uri> list){
        this.list = list;
        notifyDataSetChanged();
    }
}
