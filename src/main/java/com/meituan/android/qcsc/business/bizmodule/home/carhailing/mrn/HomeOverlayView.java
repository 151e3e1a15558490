package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer over the home script page that holds the cards shown above it; back closes the card
 * that is on it. The home screen it is made for holds it until the screen is destroyed, so the
 * page's weak reference finds it while the home lives.
 */
public class HomeOverlayView extends FrameLayout implements LifecycleObserver {

    private FragmentManager fragmentManager;
    /** The script card on the layer; null while none is shown. */
    private MrnHomePopLayerFragment card;

    public HomeOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onHomeDestroyed(LifecycleOwner home) {
        home.getLifecycle().removeObserver(this);
    }

    /**
     * The manager of the page's child fragments, which the cards are added with.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE && getChildCount() > 0;
    }

    public void dismiss() {
        dismissHalfCard();
        removeAllViews();
    }

    /**
     * Shows the script page of the uri as the card on the layer, in place of the one on it.
     * Nothing is shown before the page has handed in its fragment manager.
     */
    public void showHalfCard(Uri uri) {
        if (fragmentManager == null) {
            return;
        }
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        setVisibility(View.VISIBLE);
        card = MrnHomePopLayerFragment.newInstance(uri);
        fragmentManager.beginTransaction().replace(getId(), card).commitAllowingStateLoss();
    }

    /**
     * Takes the card off the layer.
     */
    public void dismissHalfCard() {
        if (fragmentManager != null && card != null) {
            fragmentManager.beginTransaction().remove(card).commitAllowingStateLoss();
        }
        card = null;
    }

    /**
     * The page's view goes away: the cards and the fragment manager are let go.
     */
    public void release() {
        dismiss();
        fragmentManager = null;
    }
}
