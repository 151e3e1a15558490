package com.meituan.android.qcsc.business.bizcommon.bizinterface;

import android.os.Bundle;

/**
 * The screen that holds the map and the business pages above it.
 */
public interface MapHost extends IPageNavigation {

    /**
     * The state the home page was left in, or null when there is none.
     */
    Bundle getHomeState();
}
