/*
 * Hosts an MRN page in a fragment and sends each lifecycle callback it overrides, after the
 * superclass call, to a FragmentSpeedCapture made in the constructor. The SpeedCapturer methods
 * delegate to that same helper. It also builds a MainProcessView lazily through MainViewFactory
 * and, on each resume, passes it a color value for the tab and the stored pendingBarState as the
 * page.
 */
package com.meituan.android.qcsc.business.mainprocess;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.metrics.capturespeed.FragmentSpeedCapture;
import com.meituan.android.qcsc.business.metrics.capturespeed.SpeedCapturer;
import com.meituan.metrics.speedmeter.SpeedMeterTask;

public class LayerMrnFragment extends MRNBaseFragment implements SpeedCapturer {
    /**
     * Page value passed to openPage on every onResume; it stays 0 until a caller assigns it.
     */
    public int pendingBarState;
    public MainProcessView barController;

    /**
     * Created in the constructor, so it exists before any lifecycle callback forwards to it.
     */
    public FragmentSpeedCapture speedHelper;

    public LayerMrnFragment() {
        super();
        speedHelper = FragmentSpeedCapture.create(this);
    }

    /**
     * Built on first use and cached; if the factory returns null, the next call tries again.
     */
    public MainProcessView getBarController() {
        if (barController == null) {
            barController = MainViewFactory.create(this);
        }

        return barController;
    }

    /**
     * Passes 0 to both openPage and openTab.
     */
    public void resetBar() {
        MainProcessView mainView = getBarController();
        if (mainView != null) {
            mainView.openPage(0);
            mainView.openTab(0);
        }
    }

    public void setBarState(final int mpState) {
        MainProcessView mainView = getBarController();
        if (mainView != null) {
            mainView.openPage(mpState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        speedHelper.onActivityCreated();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        speedHelper.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        speedHelper.onCreateView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        speedHelper.onResume();
        // Unlike resetBar, openTab gets a resolved color int here.
        getBarController().openTab(ContextCompat.getColor(getContext(), AppResources.ColorRes2.qcsc_white));
        // Applied after the tab color, so a pendingBarState set while paused takes effect on the
        // next resume.
        setBarState(pendingBarState);
    }

    @Override
    public void onStart() {
        super.onStart();
        speedHelper.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        speedHelper.onViewCreated();
    }

    /**
     * All three SpeedCapturer methods only return or forward the helper's results.
     */
    @Nullable
    @Override
    public SpeedMeterTask getSpeedMeter() {
        return speedHelper.getSpeedMeter();
    }

    @Override
    public void onDataReady(boolean isSuccess) {
        speedHelper.onDataReady(isSuccess);
    }

    @Override
    public boolean isEnabled() {
        return speedHelper.isEnabled();
    }
}
