/*
 * Declares the config that gives preloading its MApi service object.
 */
package com.dianping.picasso.preload;

import com.dianping.dataservice.mapi.j;

public interface IPicassoPreloadConfig {
    j getMApiService();
}
