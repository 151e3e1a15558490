/*
 * Event names passed to the speed meters of the capture classes: one names the init tracker, and
 * the rest name marked steps.
 */
package com.meituan.android.qcsc.business.metrics;

/**
 * All events(RPT) of SpeedMeter
 */
public interface SpeedMeterEvents {

    // init
    String CHANNEL_INIT_EVENT = "qcs_c_channel_init";
    /**
     * Marked by InitSpeedCapture at the start and end of init.
     */
    String INIT_START = "init_start";
    String INIT_FINISH = "init_finish";

    // activity
    String ACTIVITY_CREATE = "activity_create";
    String ACTIVITY_START = "activity_start";
    String ACTIVITY_RESUME = "activity_resume";

    String ACTIVITY_INTERACTIVE = "activity_interactive";

    String ACTIVITY_DATA_READY = "activity_data_ready";


    // fragment
    String FRAGMENT_CREATE = "fragment_create";
    /**
     * Marked by FragmentSpeedCapture from the matching fragment lifecycle callback.
     */
    String FRAGMENT_CREATE_VIEW = "fragment_create_view";
    String FRAGMENT_VIEW_CREATED = "fragment_view_created";
    String FRAGMENT_ACTIVITY_CREATED = "fragment_activity_created";
    String FRAGMENT_START = "fragment_start";
    String FRAGMENT_RESUME = "fragment_resume";

    String FRAGMENT_DATA_READY = "fragment_data_ready";
}
