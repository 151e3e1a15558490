// Stands in for the eID NFC reading SDK (com.eidlink.idocr.sdk; not served by any registry): the
// app id and the reading server that the SDK is set up with.
package com.eidlink.idocr.sdk.bean;

import android.content.Context;

public class EidlinkInitParams {
    public final Context context;
    public final String appId;
    public final String host;
    public final int travelPort;
    public final int port;

    public EidlinkInitParams(Context context, String appId, String host, int travelPort, int port) {
        this.context = context;
        this.appId = appId;
        this.host = host;
        this.travelPort = travelPort;
        this.port = port;
    }
}
