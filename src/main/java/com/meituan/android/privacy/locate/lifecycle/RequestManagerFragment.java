package com.meituan.android.privacy.locate.lifecycle;

import android.app.Fragment;

import com.meituan.android.privacy.locate.LocateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that ties location requests to its screen: they are active while the
 * screen is started, and dropped when it is destroyed.
 */
public class RequestManagerFragment extends Fragment {
    public final List<LocateRequest> requests = new ArrayList<>();
    public volatile boolean started;

    public final LocationLifecycleManager lifecycle = new LocationLifecycleManager() {
        @Override
        public boolean isActive() {
            return started;
        }
    };

    public LocationLifecycleManager getLocateLifecycle() {
        return lifecycle;
    }

    public synchronized void addRequest(LocateRequest request) {
        requests.add(request);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        started = false;
        synchronized (this) {
            requests.clear();
        }
    }
}
