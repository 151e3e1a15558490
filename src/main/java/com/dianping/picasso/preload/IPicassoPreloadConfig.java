/*
 * Implementers supply a MapiRequestService through one getter, the interface's only member.
 */
package com.dianping.picasso.preload;

import com.dianping.dataservice.mapi.MapiRequestService;

public interface IPicassoPreloadConfig {
    MapiRequestService getMApiService();
}
