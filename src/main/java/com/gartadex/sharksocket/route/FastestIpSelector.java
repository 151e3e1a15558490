/*
 * Chooses one IP from a candidate list, bounded by a timeout.
 */
package com.gartadex.sharksocket.route;

import java.util.List;

public interface FastestIpSelector {

    /**
     * 何以选择最快IP
     */
    String selectFastest(List<String> ips, long timeout);

}
