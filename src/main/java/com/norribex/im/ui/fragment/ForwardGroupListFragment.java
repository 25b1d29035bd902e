/*
 * Group list fragment whose view model depends on a selection flag from its arguments, and whose
 * page type is "SINGLE".
 */
package com.norribex.im.ui.fragment;

import androidx.lifecycle.ViewModelProviders;

import com.norribex.im.viewmodel.CommonListBaseViewModel;
import com.norribex.im.viewmodel.ForwardGroupListViewModel;

public class ForwardGroupListFragment extends CommonListBaseFragment {

    @Override
    protected CommonListBaseViewModel createViewModel() {
        // The arguments bundle must be set before this runs; if "is_select" is absent, the flag is
        // false.
        boolean isSelect = getArguments().getBoolean("is_select", false);
        return ViewModelProviders.of(this, new ForwardGroupListViewModel.Factory(isSelect, getActivity().getApplication())).get(ForwardGroupListViewModel.class);
    }

    @Override
    public String getPageType() {
        return "SINGLE";
    }


}
