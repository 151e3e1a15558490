/*
 * Pairs a presenter that produces located, oriented positions with a view that draws a marker and
 * an accuracy circle; the presenter is attached to a view first and then driven by flag changes
 * and resume and pause calls.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;

public interface MapContract {
    public interface View2<T extends MapContract.Presenter> {

        void updateMarker(final MtLocation location);

        void updateAccuracyCircle(final MtLocation location);

        void hideCircle();

        void hideMarker();
    }

    public interface Presenter<T extends MapContract.View2> {

        void attach(Context context, T view);

        void setFlags(boolean sensorEnable, boolean circleEnable);

        void onResume();

        void onPause();
    }
}
