// Stands in for the eID NFC reading SDK (com.eidlink.idocr.sdk; not served by any registry): the
// app id and the reading server that the SDK is set up with.
package com.eidlink.idocr.sdk.bean;

import android.content.Context;

public class EidlinkInitParams {

    public EidlinkInitParams(Context context, String appId, String host, int travelPort, int port) {
    }
}
