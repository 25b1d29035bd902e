/*
 * Lists collected files in a RecyclerView. Each CollectionFileItem holds a JSON string in
 * favContent, which Gson parses into a FileContent on every bind. The type value from the
 * constructor picks the mode: 0 hides the selection image and enables long-press, and any other
 * value shows a checked or unchecked image from isSelect. Each bind picks an icon from fileType
 * and shows the name, a size and the send date. Taps and long presses go, by position, to the
 * listeners set with the two setters.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.Tools;
import com.norribex.im.model.CollectionFileItem;
import com.norribex.im.model.FileContent;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.CollectionViewHolder>{
    private List<CollectionFileItem> collectionFileItems;
    private Context context;
    private OnClickListener onClickListener;
    /**
     * 0 is the plain mode; any other value is the selection mode, and it stays fixed for the
     * adapter's life.
     */
    private int type;
    /**
     * One Gson instance is reused for all binds instead of being built for each row.
     */
    private Gson gson;
    private OnLongClickListener onLongClickListener;

    public interface OnClickListener{
        void onClick(int position);
    }

    public interface OnLongClickListener{
        void onLongClick(int position,View v);
    }

    public MyCollectionAdapter(List<CollectionFileItem> collectionFileItems,Context context,int type) {
        this.collectionFileItems = collectionFileItems;
        this.context = context;
        this.type = type;
        gson = new Gson();
    }

    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionViewHolder(LayoutInflater.from(context).inflate(R.layout.collection_view_holder,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionViewHolder holder, int position) {
        // Parsing runs on each bind, so the item list only needs to keep the JSON text.
        FileContent fileContent = gson.fromJson(collectionFileItems.get(position).favContent,FileContent.class);
        if (type == 0){
            holder.imgSelect.setVisibility(View.GONE);
        }else {
            holder.imgSelect.setVisibility(View.VISIBLE);
            // The background is set only in selection mode; mode-0 rows keep the background from
            // the layout.
            holder.relativeFile.setBackgroundColor(ContextCompat.getColor(context, R.color.blank));
            if (collectionFileItems.get(position).isSelect){
                holder.imgSelect.setImageResource(R.mipmap.icon_change_on);
            }else {
                holder.imgSelect.setImageResource(R.mipmap.icon_change_off);
            }
        }
        // Matching is exact and case-sensitive, so only the listed spellings get a specific icon
        // and any other value gets the default icon; a null fileType makes the switch throw
        // NullPointerException.
        switch (fileContent.fileType){
            case "word":
                holder.imgType.setImageResource(R.mipmap.word_icon);
                break;
            case "xlsm":
            case "excel":
                holder.imgType.setImageResource(R.mipmap.exl_icon);
                break;
            case "html":
                holder.imgType.setImageResource(R.mipmap.html_icon);
                break;
            case "pdf":
                holder.imgType.setImageResource(R.mipmap.pdf_icon);
                break;
            case "text":
                holder.imgType.setImageResource(R.mipmap.txt_icon);
                break;
            case "powerpoint":
                holder.imgType.setImageResource(R.mipmap.ppt_icon);
                break;
            case "zip":
            case "ZIP":
            case "RAR":
            case "rar":
                holder.imgType.setImageResource(R.mipmap.sc_zip_icon);
                break;
            default:
                holder.imgType.setImageResource(R.mipmap.what_icon);
        }
        holder.tvFileName.setText(fileContent.fileName);
        // sizes under 1 MB are shown in KB, larger ones in MB
        if (Long.valueOf(fileContent.fileSize) < 1024*1024){
            String size = new BigDecimal(fileContent.fileSize).divide(new BigDecimal(1024),2, BigDecimal.ROUND_HALF_UP).toString()+"KB  ";
            // The date comes from Tools.timeChange with pattern yyyy-MM-dd, given sendTime parsed
            // as a long.
            holder.tvFileDetail.setText(size+Tools.timeChange("yyyy-MM-dd",Long.valueOf(fileContent.sendTime)));
        }else {
            String size = new BigDecimal(fileContent.fileSize).divide(new BigDecimal(1024*1024),2, BigDecimal.ROUND_HALF_UP).toString();
            // If formatting the send time throws here, the row shows only the size and the message
            // is logged.
            try {
                holder.tvFileDetail.setText(size+"M  "+Tools.timeChange("yyyy-MM-dd",Long.valueOf(fileContent.sendTime)));
            }catch (Exception e){
                holder.tvFileDetail.setText(size+"M  ");
                Log.e("文件错误",e.getMessage());
            }
        }
        // A tap reports the position captured at bind time to whatever listener is set when the
        // tap happens.
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null){
                onClickListener.onClick(position);
            }
        });
        // Long-press is attached only in mode 0; in selection mode this adapter sets no long-press
        // handler.
        if (type == 0){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onLongClickListener != null){
                        onLongClickListener.onLongClick(position,v);
                    }
                    // The event is consumed when a long-press listener handled it, so the normal
                    // click does not also fire after the long press.
                    return onLongClickListener != null;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return collectionFileItems.size();
    }


    /**
     * The fields are package-private so the ButterKnife binding class in the same package can
     * assign them; ButterKnife.bind fills them while the holder is built.
     */
    public static class CollectionViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.img_type)
        ImageView imgType;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_detail)
        TextView tvFileDetail;
        @BindView(R.id.img_select)
        ImageView imgSelect;
        @BindView(R.id.relative_file)
        RelativeLayout relativeFile;
        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * This can be called before or after binding, because the long-press handler reads the field
     * only when a press happens.
     */
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }
}
