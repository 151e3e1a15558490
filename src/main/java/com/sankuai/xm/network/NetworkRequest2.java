package com.sankuai.xm.network;

import android.net.Uri;

import com.sankuai.xm.network.httpurlconnection.TimedNetworkTask;
import com.sankuai.xm.network.httpurlconnection.merge.RequestMerger;
import com.sankuai.xm.network.httpurlconnection.retry.RetryPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One request of the SDK's HTTP layer, sent by RequestExecutor: its address, headers, parameters
 * and body, how it is retried and merged, and the tasks told of its outcome.
 */
public class NetworkRequest2 {
    public String url;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, Object> requestParams = new ConcurrentHashMap<>();
    public final List<TimedNetworkTask> tasks = new ArrayList<>();
    public RetryPolicy retryStrategy;
    public RequestMerger mergeHandler;
    /** Requests folded into this one by its merge handler; they get this one's outcome. */
    public final List<NetworkRequest2> mergedRequests = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The path of the address, e.g. "/uinfo/api/v1/user/get". */
    public String getPath() {
        return url == null ? null : Uri.parse(url).getPath();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return requestParams;
    }

    public void putParam(String key, Object value) {
        if (key != null && value != null) {
            requestParams.put(key, value);
        }
    }

    public void removeParam(String key) {
        requestParams.remove(key);
    }

    /** The body posted; null sends none. */
    public String getBody() {
        return null;
    }

    public RetryPolicy getRetryStrategy() {
        return retryStrategy;
    }

    public void setRetryStrategy(RetryPolicy retryStrategy) {
        this.retryStrategy = retryStrategy;
    }

    public RequestMerger getMergeHandler() {
        return mergeHandler;
    }

    public void setMergeHandler(RequestMerger mergeHandler) {
        this.mergeHandler = mergeHandler;
    }

    public void registerTask(TimedNetworkTask task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    /** Starts the timers of the tasks as the request goes out. */
    public void onStart() {
        for (TimedNetworkTask task : tasks) {
            task.startTimer();
        }
    }

    /** Hands the outcome to the tasks: the response on error code 0, else the request as failed. */
    public void onComplete(NetworkResponse response) {
        for (TimedNetworkTask task : tasks) {
            task.computeDuration();
            if (response.errorCode == 0) {
                task.handleResponse(response);
            } else {
                task.handleError(this);
            }
        }
    }
}
