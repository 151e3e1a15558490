package com.dianping.videoview.utils.cellularfree;

/**
 * Gets the phone number that the carrier's free-data service reported, or the local one.
 */
public interface CellularFreeListener {
    void onPhoneResult(String phoneNumber, boolean success);
}
