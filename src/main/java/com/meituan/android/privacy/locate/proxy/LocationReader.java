package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;

/**
 * Reads come from memory first, then disk; nothing here issues a fresh location request.
 */
public interface LocationReader {

    /**
     * @return mem cache immediately if it has been initialized.
     */
    MtLocation getMemCacheLocation(String cacheKey);

    /**
     * this will block thread
     *
     * @param cacheKey     for mem cache lookup
     * @param context      for disk cache lookup
     * @return location which was got from mem or disk cache immediately
     * null means both cache fell through, should go call requestLocation
     */
    MtLocation getLocation(String cacheKey, Context context);

    /**
     * this will block thread
     *
     * @param cacheKey for mem cache lookup
     * @param context  for disk cache update
     * @return location which was got from mem or disk cache immediately
     * null means both cache fell through, should go call requestLocation
     */
    MtLocation getLocationOrRefresh(String cacheKey, Context context);

    /**
     * init from disk
     */
    void init(Context context);
}
