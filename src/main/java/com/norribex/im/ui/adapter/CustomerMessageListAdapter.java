/*
 * Adjusts RongCloud message rows by making both avatar views circular and hiding the left one,
 * then lets the library bind the message.
 */
package com.norribex.im.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norribex.im.R;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class CustomerMessageListAdapter extends MessageListAdapter {
    public CustomerMessageListAdapter( Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        // Both avatar ids must exist in the row view, because the results are used without a null
        // check.
        AsyncImageView left = v.findViewById(R.id.rc_left);
        AsyncImageView right = v.findViewById(R.id.rc_right);
        left.setVisibility(View.GONE);
        left.setCircle(true);
        right.setCircle(true);

        super.bindView(v, position, data);
        // rong cloud的bindview方法调完之后，直接在获取对应的viewholder
        ViewHolder holder = (ViewHolder) v.getTag();
    }

}
