package com.sankuai.android.spawn.base;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.sankuai.android.spawn.LocatorRegistry;
import com.sankuai.android.spawn.utils.ErrorHandler;

/**
 * Base list fragment: reports the failure of a load through the shared error handler, as
 * BaseFragment does.
 */
public class BaseListFragment extends ListFragment {
    public ErrorHandler errorHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorHandler = LocatorRegistry.getUtils();
    }

    /**
     * A null exception means the load went well and nothing is reported.
     */
    public void handleLoaderException(Exception exception) {
        if (exception != null && errorHandler != null && getActivity() != null) {
            errorHandler.handleException(getActivity(), exception);
        }
    }
}
