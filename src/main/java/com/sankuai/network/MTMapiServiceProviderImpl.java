/*
 * Fetches the Mapi service from the MapiServiceManager singleton for the given context. Any
 * Throwable is swallowed and yields null, so callers must handle null.
 */
package com.sankuai.network;

import android.content.Context;

import com.dianping.dataservice.mapi.MapiRequestService;
import com.dianping.mapi.msi.IMapiServiceProvider;

public class MTMapiServiceProviderImpl implements IMapiServiceProvider {

	@Override
	public MapiRequestService createMapiService(Context context) {
		try {
			return MapiServiceManager.getInstance(context).getMapiService();
		} catch (Throwable e) {
			return null;
		}
	}
}
