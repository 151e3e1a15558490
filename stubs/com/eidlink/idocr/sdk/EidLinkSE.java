// Stands in for the eID NFC reading SDK (com.eidlink.idocr.sdk; not served by any registry). The
// SDK reads the card through its native library and its reading server, neither shipped here:
// every read answers a failure.
package com.eidlink.idocr.sdk;

import android.nfc.Tag;

import com.eidlink.idocr.sdk.bean.EidlinkInitParams;
import com.eidlink.idocr.sdk.listener.OnGetResultListener;

public class EidLinkSE {

    /** Code of a read that the missing reader cannot serve. */
    public static final int ERROR_UNAVAILABLE = -1;

    EidLinkSE(EidlinkInitParams params) {
    }

    public void setGetDataFromSdk(boolean getDataFromSdk) {
    }

    public void setHttpReadTravelPort(int port) {
    }

    public void readIDCard(int readType, Tag tag, OnGetResultListener listener) {
        listener.onFailed(ERROR_UNAVAILABLE, "eID reader unavailable", "");
    }

    public void readTravel(Tag tag, String documentNumber, String birthday, String expiry,
            boolean withImage, OnGetResultListener listener) {
        listener.onFailed(ERROR_UNAVAILABLE, "eID reader unavailable", "");
    }

    public void release() {
    }
}
