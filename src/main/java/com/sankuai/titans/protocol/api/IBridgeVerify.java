/*
 * Verification contract: doVerify checks a Bridge annotation, and requestAccessPermission checks a
 * list of permissions for a URL.
 */
package com.sankuai.titans.protocol.api;

import com.sankuai.titans.protocol.api.annotation.Bridge;

import java.util.List;

public interface IBridgeVerify {
    boolean doVerify(Bridge bridge);

    boolean requestAccessPermission(String url, List<String> permissions);
}
