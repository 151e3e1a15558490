package com.meituan.android.mercury.msc.adaptor.bean;

import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;

import java.util.List;
import java.util.Map;

/**
 * A request for the meta info of some mini programs: the app ids, whether it is made for a
 * preload, the version asked for ("" the newest), the source of the request, each app's request
 * parameter, and the callback told of the answer.
 */
public class MSCMetaInfoRequest {
    public final List<String> apps;
    public final boolean preload;
    public final String version;
    public final int source;
    public final Map<String, String> appParams;
    public final MetaInfoCallback callback;

    public MSCMetaInfoRequest(List<String> apps, boolean preload, String version, int source,
                              Map<String, String> appParams, MetaInfoCallback callback) {
        this.apps = apps;
        this.preload = preload;
        this.version = version;
        this.source = source;
        this.appParams = appParams;
        this.callback = callback;
    }
}
