/*
 * Public-service list that skips the initial load and queries only when search is called.
 */
package com.norribex.im.ui.fragment;

public class PublicServiceSearchFragment extends PublicServiceFragment {

    @Override
    protected void onLoad() {

    }

    public void search(String content) {
        viewModel.searchPublicServices(content);
    }

}
