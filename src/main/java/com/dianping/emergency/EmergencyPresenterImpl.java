package com.dianping.emergency;

/**
 * The host's delegate for the emergency page's voice playback.
 */
public class EmergencyPresenterImpl {
}
