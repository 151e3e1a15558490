package com.meituan.android.qcsc.business.operation.unit.activitycenter;

/**
 * The activity centre strip: a menu icon with a summary text beside it, and the presenter that
 * fills it.
 */
public interface ActivityCenterContract {

    interface ActivityCenterView {
        void showWithAnimation();

        void setSummary(String item, String scheme, int areaId, int index);

        void setMenu(String icon, String scheme, int iconId);

        void onStart();

        void onStop();

        void resetViews();

        void setViewShowStatus(boolean show);

        void setCid(String cid);

        void hideSummary();
    }

    interface ActivityCenterPresenter {
        void start();

        void stop();
    }
}
