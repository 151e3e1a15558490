/*
 * Integration contract for a service that opens a map for the location and options in MapParams.
 */
package com.sankuai.xm.integration.map;

import android.content.Context;

import com.sankuai.xm.base.service.IIntegrable;

/***
 * map proxy
 */
public interface IMap extends IIntegrable {
    void show(Context ctx, MapParams params);
}
