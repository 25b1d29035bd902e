/*
 * Shows only conversation matches for a search query. init passes just the chat-click listener to
 * the base class and null for the other arguments. onCreateView observes the view model's
 * conversation results and runs any preset initSearch query. search then forwards each query to
 * the base class and to the view model.
 */
package com.norribex.im.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.norribex.im.ui.adapter.models.SearchModel;
import com.norribex.im.ui.adapter.models.SearchTitleModel;
import com.norribex.im.ui.interfaces.OnChatItemClickListener;

import java.util.List;

public class SearchConversationFragment extends SearchBaseFragment {

    public void init(OnChatItemClickListener onChatItemClickListener) {
        init(onChatItemClickListener, null, null, null,  null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        viewModel.getConversationSearch().observe(this, new Observer<List<SearchModel>>() {
            @Override
            public void onChanged(List<SearchModel> searchModels) {
                // The base list may begin with a SearchTitleModel header; this screen drops it, so
                // a list of [title, A, B] is shown as [A, B].
                if (searchModels != null && !searchModels.isEmpty() && searchModels.get(0) instanceof SearchTitleModel)
                    searchModels.remove(0);
                updateData(searchModels);

            }
        });

        if (!TextUtils.isEmpty(initSearch))
            search(initSearch);

        return view;
    }

    @Override
    public void search(String content) {
        super.search(content);
        // If viewModel is still null, only the base search runs and no conversation query is made.
        if (viewModel != null) {
            viewModel.searchConversation(content);
        }
    }
}
