/*
 * Shows the title of one contact-list group: the holder finds the catalog text view once, and each
 * update writes the title bean's character into it.
 */
package com.norribex.im.ui.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norribex.im.R;
import com.norribex.im.ui.adapter.models.CharacterTitleInfo;
import com.norribex.im.ui.adapter.models.ContactModel;

/**
 * 分组标题头部
 */
public class TitleViewHolder extends BaseViewHolder<ContactModel<CharacterTitleInfo>> {

    private TextView textView;

    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        // The view is looked up once here, so a rebind only has to set the text.
        textView = itemView.findViewById(R.id.catalog);
    }

    @Override
    public void update(ContactModel<CharacterTitleInfo> data) {
        // Reads the character from the model's bean, typed as CharacterTitleInfo by the holder's
        // generic parameter.
        textView.setText(data.getBean().getCharacter());
    }

}
