package com.norribex.im.control;

import com.norribex.im.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are currently alive, in the order they were created. BaseActivity adds itself
 * in onCreate and removes itself in onDestroy.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<BaseActivity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(BaseActivity activity) {
        activities.add(activity);
    }

    public void remove(BaseActivity activity) {
        activities.remove(activity);
    }

    /** A copy, so callers may finish screens while walking it. */
    public List<BaseActivity> getActivities() {
        return new ArrayList<>(activities);
    }
}
