/*
 * List page built in code. onCreateView makes a RecyclerView, gets a view model from the subclass
 * through createViewModel, and refills rows whenever the view model's list changes. Each row shows
 * textOf's text, and a tap on it is offered to the host activity.
 */
package com.norribex.im.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.db.model.GroupEntity;
import com.norribex.im.ui.adapter.TextRowAdapter;
import com.norribex.im.viewmodel.CommonListBaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list page over the rows of a CommonListBaseViewModel (groups are shown by name). The
 * subclass supplies the view model and names its page type (e.g. "SINGLE"); a tapped row is
 * handed to the host activity when it is an OnRowClickListener.
 */
public abstract class CommonListBaseFragment extends Fragment {

    public interface OnRowClickListener {
        void onRowClick(Object row);
    }

    /**
     * Cleared and refilled in place on each update, never replaced, because this list is the one
     * handed to the adapter's constructor.
     */
    private final List<Object> rows = new ArrayList<>();

    protected abstract CommonListBaseViewModel createViewModel();

    public abstract String getPageType();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        RowAdapter adapter = new RowAdapter();
        list.setAdapter(adapter);
        // createViewModel runs on every view creation, and observing with the view's lifecycle
        // owner stops when the view is destroyed.
        createViewModel().getListData().observe(getViewLifecycleOwner(), data -> {
            rows.clear();
            // A null list leaves the page empty.
            if (data != null) {
                rows.addAll(data);
            }
            adapter.notifyDataSetChanged();
        });
        return list;
    }

    private static String textOf(Object row) {
        if (row instanceof GroupEntity) {
            return ((GroupEntity) row).name;
        }
        // Any other row uses its toString; a null row shows "null".
        return String.valueOf(row);
    }

    private class RowAdapter extends TextRowAdapter<Object> {

        RowAdapter() {
            super(rows);
        }

        @Override
        protected void onBindRow(TextView row, Object item) {
            row.setText(textOf(item));
            row.setOnClickListener(v -> {
                // If the host does not implement the interface, or the fragment is detached, the
                // tap does nothing.
                if (getActivity() instanceof OnRowClickListener) {
                    ((OnRowClickListener) getActivity()).onRowClick(item);
                }
            });
        }
    }
}
