/*
 * Bottom dialog that lets the user pick a head portrait from a three-column grid. The Builder
 * stores the selection callback in a static field and creates the dialog with the list to show.
 * onCreateView builds the grid and its adapter from that list. Tapping an item closes the dialog
 * and passes the chosen portrait to the callback, so the callback must be set through the Builder
 * before any item is tapped.
 */
package com.norribex.im.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.R;
import com.norribex.im.model.HeadPortrait;
import com.norribex.im.ui.adapter.HeadPortraitAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeadPortraitDialog extends BaseBottomDialog {

    /**
     * Static, so every dialog instance shares it, and each call to the Builder's setter replaces
     * it for all of them.
     */
    private static OnSelectHeadPortraitListener listener;
    /**
     * Starts empty, so a dialog made with the no-argument constructor shows an empty grid.
     */
    private List headPortraitList = new ArrayList<HeadPortrait>();

    public HeadPortraitDialog() {
    }

    public HeadPortraitDialog(List<HeadPortrait> headPortraitList) {
        // The caller's list is stored by reference and later handed to the adapter.
        this.headPortraitList = headPortraitList;
    }

    public static class Builder {

        public void OnSelectHeadPortraitListener(OnSelectHeadPortraitListener onSelectHeadPortraitListener) {
            listener = onSelectHeadPortraitListener;
        }

        public HeadPortraitDialog build(List<HeadPortrait> list) {
            return getCurrentDialog(list);
        }

        protected HeadPortraitDialog getCurrentDialog(List<HeadPortrait> list) {
            return new HeadPortraitDialog(list);
        }
    }

    public interface OnSelectHeadPortraitListener {
        void onSelectHeadPortrait(HeadPortrait headPortrait);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_select_head_portrait_dialog, null);
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        RecyclerView mRecyclerViewHeadPortrait = view.findViewById(R.id.recyclerViewHeadPortrait);
        // Lays the portraits out three per row.
        mRecyclerViewHeadPortrait.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        HeadPortraitAdapter adapter = new HeadPortraitAdapter(getActivity(), headPortraitList);
        mRecyclerViewHeadPortrait.setAdapter(adapter);
        adapter.setItemClickListener((itemView, headPortrait, position) -> {
            // The dialog is asked to close first; the callback then receives the portrait the user
            // tapped.
            dismiss();
            listener.onSelectHeadPortrait(headPortrait);
        });
        return view;
    }
}
