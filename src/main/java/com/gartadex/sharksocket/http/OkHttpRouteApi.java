/*
 * Talks to the route service over plain HTTP through one shared OkHttpClient. Two calls fetch the
 * service's own IP and one fetches a domain's candidate IPs. Each request sends the route host in
 * its Host header and reads the response as a JSON array of strings. Any failure, from the network
 * to parsing, becomes a null result instead of an exception.
 */
package com.gartadex.sharksocket.http;

import com.gartadex.sharksocket.route.RouteStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class OkHttpRouteApi implements RouteApi {

    public static final RouteApi INSTANCE = new OkHttpRouteApi();

    public OkHttpClient client;

    private OkHttpRouteApi() {
        client = new OkHttpClient();
    }

    @Override
    public String requestIpByIp(String ip) {
        String.format("requestRouteIpByIp: %s", ip);
        String url = String.format("http://%s/api/serviceIp", ip);
        return executeForIp(url);
    }

    @Override
    public List<String> requestIpsByDomain(String ip, String domain) {
        String url = String.format("http://%s/api/dns/v6?domain=%s", RouteStore.HOST, domain);
        try {
            // 直接请求指定IP，域名放在host头中
            HttpUrl ipUrl = HttpUrl.parse(url).newBuilder().host(ip).build();
            Request request = new Request.Builder().url(ipUrl).header("host", RouteStore.HOST).build();
            return parseIpList(client.newCall(request).execute());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String requestIpByRouteDomain(String routeDomain) {
        String.format("requestRouteIpByRouteDomain: %s", routeDomain);
        String url = String.format("http://%s/api/serviceIp", routeDomain);
        return executeForIp(url);
    }

    /**
     * Returns element 0 of the JSON array, or null when the request fails or the body is not an
     * array. An empty array also gives null, because getString(0) then throws.
     */
    public final String executeForIp(String url) {
        String ip = null;
        try {
            Request request = new Request.Builder().url(url).header("host", RouteStore.HOST).build();
            ip = parseFirstIp(client.newCall(request).execute());
        } catch (Exception e) {
            // 请求失败时返回null
        }
        return ip;
    }

    public final List<String> parseIpList(Response response) throws Exception {
        JSONArray jsonArray = new JSONArray(response.body().string());
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));
        }
        return list;
    }

    public final String parseFirstIp(Response response) throws Exception {
        JSONArray jsonArray = new JSONArray(response.body().string());
        return jsonArray.getString(0);
    }

}
