/*
 * Shows the user's orders as RecyclerView rows built entirely in code, with no layout XML.
 * onCreateViewHolder builds one horizontal row per holder: a cover image, a weighted column of
 * four text lines, and a status label at the right end. onBindViewHolder fills those views from
 * the MyOrderEntityItem at the position, turns itemStatus into a label, loads the cover with Glide
 * and sets a tap that starts MyOrderDetailActivity with the order id. The same Context builds the
 * views, drives Glide and starts the activity.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norribex.im.R;
import com.norribex.im.model.MyOrderEntityItem;
import com.norribex.im.ui.activity.MyOrderDetailActivity;

import java.util.List;

/**
 * The user's orders: cover, item name, teacher, paid price, order time and status. A tap opens the
 * order's detail with ORDER_ID.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    /**
     * Held as passed; getItemCount treats null as an empty list.
     */
    private final List<MyOrderEntityItem> orders;
    private final Context context;

    public OrderAdapter(List<MyOrderEntityItem> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp times density, truncated to whole pixels: at density 1.5 the 12dp padding
        // is 18px and the 100x60dp cover below is 150x90px.
        int pad = (int) (12 * density);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundColor(Color.WHITE);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // (int) density leaves a gap of about 1dp under each row (1px at density 1.5, 3px at 3.0),
        // through which whatever lies behind the white row shows as a separator.
        params.bottomMargin = (int) density;
        row.setLayoutParams(params);
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(cover, new LinearLayout.LayoutParams((int) (100 * density), (int) (60 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        // Zero width with weight 1 gives the text column all the width left after the fixed cover
        // and the wrap-content status label.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        OrderViewHolder holder = new OrderViewHolder(row, cover);
        // text() appends to texts as it goes, so the order of these calls fixes the lines from top
        // to bottom: name, teacher, price, time.
        holder.name = text(texts, 15, "#222222");
        holder.teacher = text(texts, 12, "#999999");
        holder.price = text(texts, 14, "#FF5A3C");
        holder.time = text(texts, 12, "#999999");
        holder.status = new TextView(context);
        holder.status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        holder.status.setTextColor(Color.parseColor("#0099FF"));
        // Added to row rather than texts, after the weighted column, so the status sits at the far
        // right of the row.
        row.addView(holder.status);
        return holder;
    }

    /**
     * Creates, styles and attaches the view in one step; each new view goes to the end of parent.
     */
    private TextView text(LinearLayout parent, int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        parent.addView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        MyOrderEntityItem order = orders.get(position);
        holder.name.setText(order.itemName);
        holder.teacher.setText(order.teacherName);
        holder.price.setText("￥" + order.orderTruePrice);
        holder.time.setText(order.orderDownTime);
        // the order's state, labelled as MyOrderDetailActivity labels it
        switch (order.itemStatus == null ? "" : order.itemStatus) {
            case "UNPAID":
                holder.status.setText("未支付");
                break;
            case "RETURN_GOOD":
                holder.status.setText("退款");
                break;
            case "COMPLETED":
                holder.status.setText("已完成");
                break;
            // Any other status, and a null one, clears the label so a recycled row never keeps
            // another order's status. A null status is switched on as "" because a switch on a
            // null String throws NullPointerException.
            default:
                holder.status.setText("");
        }
        Glide.with(context).load(order.itemCover).placeholder(R.drawable.f_default_picture).into(holder.cover);
        // Set again on every bind, so the lambda captures the order now at this position and not
        // the one the recycled row showed before.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, MyOrderDetailActivity.class);
            intent.putExtra(MyOrderDetailActivity.ORDER_ID, order.orderId);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only cover comes through the constructor; the text fields are assigned right after
         * construction in onCreateViewHolder.
         */
        final ImageView cover;
        TextView name;
        TextView teacher;
        TextView price;
        TextView time;
        TextView status;

        OrderViewHolder(@NonNull LinearLayout itemView, ImageView cover) {
            super(itemView);
            this.cover = cover;
        }
    }
}
