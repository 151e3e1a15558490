/*
 * Declares the analytics contract and holds no state. Session methods take a PreloadResource
 * receiver that identifies the session being named, tagged, started, paused, resumed, ended or
 * unregistered. Trackers are stored and fetched by a string token. The log* methods report events
 * as key plus value maps. sendRequest and requestData report their outcome through an optional
 * LogListener. The interface itself fixes no call order between these methods.
 */
package com.sankuai.meituan.interfaces;

import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 行为分析服务，提供事件上报等能力。
 */
public interface AnalyticsService {
    void attachSession(PreloadResource receiver);

    void unregisterSession(PreloadResource receiver);

    /**
     * The four NonNull arguments carry the request identity, parameters and trigger. A null
     * targetInfo or logListener is allowed by the annotations.
     */
    void sendRequest(@NonNull String inKey, @NonNull String rankKey, @NonNull Map<String, Object> requestParams, @NonNull PreloadTrigger type, @Nullable TargetingConfig targetInfo, @Nullable LogListener logListener);

    void setPageName(PreloadResource receiver, String uniqueId);

    void setSessionName(PreloadResource receiver, String name);

    void setSessionTag(PreloadResource receiver, String tag);

    void startSession(PreloadResource receiver);

    void endSession(PreloadResource receiver);

    void pauseSession(PreloadResource receiver);

    void resumeSession(PreloadResource receiver);

    /**
     * Pairs with getTracker: a PreloadInfo stored under a token is looked up later by the same
     * token.
     */
    void putTracker(String token, PreloadInfo request);

    PreloadInfo getTracker(String token);

    void logEvent(@NonNull String eventKey, @Nullable Map<String, Object> values);

    void registerReceiver(PreloadResource resource, IntentFilter filter);

    void logSimpleEvent(@NonNull String eventKey, Map<String, String> values);

    void logCustom(String subKey, String cid, Map<String, String> values);

    void logEventWithFields(String subKey, String cid, String scale, String title, Map<String, String> extra);

    void logBooleanEvent(@NonNull String eventKey, boolean status, Map<String, String> extra);

    void logStatus(String subKey, String cid, String scale, boolean status, Map<String, String> extra);

    /**
     * Unlike sendRequest, the whole request arrives as a single PreloadSpec, with the same
     * optional LogListener callback.
     */
    void requestData(@NonNull PreloadSpec request, @Nullable LogListener listener);
}
