/*
 * Shows a RecyclerView list of payment methods from payWayData rows and reports taps to a
 * listener. Each row is inflated from pay_way_recycle_item, its views bound through ButterKnife
 * into ViewHold, then filled from the row at its position: selected state from isCheck, the icon
 * through MoHuGlide, and the name. A tap passes the view, position and the row's type string to
 * the listener.
 */
package com.norribex.im.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.im.R;
import com.norribex.im.control.MoHuGlide;

import java.util.List;

public class payWayAdapter extends RecyclerView.Adapter<payWayAdapter.ViewHold> {
    private Context context;
    /**
     * Held by reference, so a changed isCheck shows only once the affected rows are bound again.
     */
    private List<payWayData> list;
    public payWayAdapter(Context context, List<payWayData> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHold(LayoutInflater.from(context).inflate(R.layout.pay_way_recycle_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        if (list.get(position).isCheck==true){
            holder.payWayCheckImage.setSelected(true);
        }else holder.payWayCheckImage.setSelected(false);
        MoHuGlide.getInstance().glideImgsFormList(holder.payIcon, list.get(position).icon,context);
        holder.payWayText.setText(list.get(position).name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; setOnItemClickListen must have been
                // called before any tap.
                itemClickListen.itemClick(v,position,list.get(position).type);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface itemClickListen{
        void itemClick(View view,int position,String type);
    }

    private itemClickListen itemClickListen;

    public void setOnItemClickListen(itemClickListen itemClickListen){
        this.itemClickListen=itemClickListen;
    }

    public class ViewHold extends RecyclerView.ViewHolder{
        @BindView(R.id.pay_icon)
        ImageView payIcon;
        @BindView(R.id.pay_way_text)
        TextView payWayText;
        @BindView(R.id.pay_way_check_image)
        ImageView payWayCheckImage;
        private View itemView;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            this.itemView=itemView;
        }
    }
}
