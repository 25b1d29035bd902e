/*
 * Shows the followed subscriptions in a RecyclerView built in code, with filtering done locally in
 * the view model. The fragment takes a view model scoped to itself, observes its filtered list and
 * then calls onLoad, which asks SinologyTask for page 1 of followed subscriptions. Each successful
 * result replaces the view model's full list, and publish() copies the entries matching the
 * current keyword into the observed LiveData. A later search only re-filters that cached list; a
 * search made before any load starts the load. The adapter shares the fragment's services list, so
 * the observer refills that list and then notifies.
 */
package com.norribex.im.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.im.model.MyFouceseSub;
import com.norribex.im.model.Resource;
import com.norribex.im.model.Status;
import com.norribex.im.subscribe.activity.SubscriptionDetailActivity;
import com.norribex.im.task.SinologyTask;
import com.norribex.im.ui.adapter.TextRowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The public accounts (subscriptions) the user follows, by name. onLoad fills the list when the
 * page opens; searchPublicServices narrows it to names containing a keyword. A tap opens the
 * subscription's profile.
 */
public class PublicServiceFragment extends Fragment {

    public static class PublicServiceViewModel extends AndroidViewModel {
        private final SinologyTask task;
        /**
         * A MediatorLiveData, so the task's LiveData can be attached and swapped while observers
         * only ever receive filtered lists.
         */
        private final MediatorLiveData<List<MyFouceseSub>> publicServices = new MediatorLiveData<>();
        /**
         * Holds the full, unfiltered result of the last successful load; publish() always filters
         * from this list.
         */
        private final List<MyFouceseSub> all = new ArrayList<>();
        private LiveData<Resource<List<MyFouceseSub>>> source;
        /**
         * An empty keyword means no filter, so every entry is shown.
         */
        private String keyword = "";

        public PublicServiceViewModel(@NonNull Application application) {
            super(application);
            task = new SinologyTask(application);
        }

        public LiveData<List<MyFouceseSub>> getPublicServices() {
            return publicServices;
        }

        /** Loads the followed subscriptions (first page). */
        public void loadPublicServices() {
            // Detaches the previous request before attaching a new one, so a reload does not leave
            // an old source still writing into the list.
            if (source != null) {
                publicServices.removeSource(source);
            }
            source = task.myFouceseSub(1);
            publicServices.addSource(source, resource -> {
                // Loading and error emissions, and a success with null data, are ignored, so the
                // list keeps its last good content.
                if (resource.status == Status.SUCCESS && resource.data != null) {
                    all.clear();
                    all.addAll(resource.data);
                    publish();
                }
            });
        }

        public void searchPublicServices(String keyword) {
            // A null keyword becomes "", which shows everything.
            this.keyword = keyword == null ? "" : keyword;
            // The keyword is stored first, so when the first load succeeds its publish() already
            // applies it.
            if (source == null) {
                loadPublicServices();
            } else {
                publish();
            }
        }

        private void publish() {
            List<MyFouceseSub> shown = new ArrayList<>();
            for (MyFouceseSub sub : all) {
                // The match is case-sensitive: "ews" matches "News" but "news" does not. Entries
                // with a null name are shown only when there is no keyword.
                if (TextUtils.isEmpty(keyword) || (sub.getName() != null && sub.getName().contains(keyword))) {
                    shown.add(sub);
                }
            }
            // setValue must run on the main thread, so searchPublicServices has to be called from
            // it.
            publicServices.setValue(shown);
        }
    }

    protected PublicServiceViewModel viewModel;
    private final List<MyFouceseSub> services = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(PublicServiceViewModel.class);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        ServiceAdapter adapter = new ServiceAdapter();
        list.setAdapter(adapter);
        // The observer is tied to the view's lifecycle, and it copies each list into services,
        // which the adapter reads.
        viewModel.getPublicServices().observe(getViewLifecycleOwner(), data -> {
            services.clear();
            services.addAll(data);
            adapter.notifyDataSetChanged();
        });
        // Runs after the observer is attached, so the first result reaches the list; subclasses
        // can override onLoad.
        onLoad();
        return list;
    }

    /** Fills the list when the page opens. */
    protected void onLoad() {
        viewModel.loadPublicServices();
    }

    private class ServiceAdapter extends TextRowAdapter<MyFouceseSub> {

        ServiceAdapter() {
            super(services);
        }

        @Override
        protected void onBindRow(TextView row, MyFouceseSub sub) {
            row.setText(sub.getName());
            row.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), SubscriptionDetailActivity.class);
                // The profile screen receives the subscription id under the extra key "ID".
                intent.putExtra("ID", sub.getId());
                startActivity(intent);
            });
        }
    }
}
