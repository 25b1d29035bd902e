/*
 * Adds no behaviour of its own; view setup is handed straight to the BaseContactFragment
 * implementation.
 */
package com.norribex.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

public class SearchSearchCenter extends BaseContactFragment {

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        super.onInitView(savedInstanceState, intent);

    }

}
