package com.sankuai.titans.widget.getresult;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Starts activities for a result through a headless fragment added to the activity, so the
 * result comes back to a callback instead of the activity.
 */
public abstract class GetResult<T extends Fragment> {

    public static final String FRAGMENT_TAG = "titans_get_result";

    public final FragmentActivity activity;

    public GetResult(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract T newFragment();

    /** The activity's result fragment, added (at once) when it has none. */
    @SuppressWarnings("unchecked")
    public T getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = newFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return (T) fragment;
    }
}
