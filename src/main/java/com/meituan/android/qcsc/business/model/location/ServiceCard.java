package com.meituan.android.qcsc.business.model.location;

/**
 * A service card of the region a located start lies in (a station's or an airport's pick-up
 * services); the departure box only counts them.
 */
public class ServiceCard {
}
