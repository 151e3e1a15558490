package com.sankuai.xm.network.httpurlconnection.merge;

import com.sankuai.xm.network.NetworkRequest2;

/**
 * Folds requests with the same merge key made within the merge interval into one: RequestExecutor
 * calls merge with the earlier request first and sends only the later one.
 */
public interface RequestMerger {

    void merge(NetworkRequest2 first, NetworkRequest2 second);

    long getMergeInterval();

    String getMergeKey();
}
