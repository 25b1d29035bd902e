package com.norribex.im.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.norribex.im.viewmodel.CommonListBaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list page over the rows of a CommonListBaseViewModel (groups are shown by name). The
 * subclass supplies the view model and names its page type (e.g. "SINGLE").
 */
public abstract class CommonListBaseFragment extends Fragment {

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
        createViewModel().getListData().observe(getViewLifecycleOwner(), data -> {
            rows.clear();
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
        return String.valueOf(row);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            TextView row = new TextView(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.parseColor("#222222"));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(textOf(rows.get(position)));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
