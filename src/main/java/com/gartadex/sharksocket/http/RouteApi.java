/*
 * Queries the route service for its own IP or for a domain's candidate IPs.
 */
package com.gartadex.sharksocket.http;

import java.util.List;

public interface RouteApi {

    String requestIpByIp(String ip);

    List<String> requestIpsByDomain(String ip, String domain);

    String requestIpByRouteDomain(String routeDomain);

}
