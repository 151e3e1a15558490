package com.dianping.mapi.msi;

import android.content.Context;

import com.dianping.dataservice.mapi.MapiRequestService;

/**
 * IMapiServiceProvider
 *
 * <p>mapi-service 提供工厂方法，便于传递 context 进行判断，返回不同的 mapi service。
 *
 */
public interface IMapiServiceProvider {
    /**
     * Called at most once per cached service; MapiServiceManager keeps the first non-null result
     * for every later context.
     */
    MapiRequestService createMapiService(Context context);
}
