// The in-house string-key navigation library (written from its callers): navigator: a page's key is its fragment's class name.
package com.sankuai.meituan.library;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sankuai.meituan.library.common.CancelClickFactory;

public class CallerVerifier {

    /** Hears each change of the page shown, the first one and a return by back included. */
    public interface Listener {
        void onVerify(@NonNull CallerVerifier navigator, @NonNull CancelClickFactory event);
    }

    private final Context context;
    private final int containerId;
    private final FragmentManager manager;
    private Listener listener;

    CallerVerifier(View container) {
        context = container.getContext();
        containerId = container.getId();
        manager = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
        manager.addOnBackStackChangedListener(this::notifyCurrent);
    }

    public void setStepListener(Listener stepListener) {
        listener = stepListener;
    }

    /**
     * Shows the page of the key with its arguments; a page after the first goes on the back stack,
     * so back returns to the page before.
     */
    public void navigate(String key, Bundle args) {
        Fragment page = Fragment.instantiate(context, key, args);
        if (manager.findFragmentById(containerId) == null) {
            manager.beginTransaction().replace(containerId, page, key).commitNow();
            notifyCurrent();
            return;
        }
        // the back stack's change tells the listener
        manager.beginTransaction().replace(containerId, page, key).addToBackStack(key).commit();
        manager.executePendingTransactions();
    }

    private void notifyCurrent() {
        Fragment current = manager.findFragmentById(containerId);
        if (listener != null && current != null) {
            listener.onVerify(this, new CancelClickFactory(current.getTag()));
        }
    }
}
