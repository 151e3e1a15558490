package com.meituan.android.mrn.network;

import android.content.Context;

import com.dianping.dataservice.mapi.MapiService;

/**
 * Gives the container the host's network services.
 */
public interface NetworkProvider {

    MapiService getMapiService(Context context);
}
