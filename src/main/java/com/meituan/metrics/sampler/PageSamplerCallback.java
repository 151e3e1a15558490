package com.meituan.metrics.sampler;

import android.app.Activity;

import com.meituan.metrics.laggy.respond.model.LaggyStats;

import java.util.Map;

/**
 * What the page samplers hear of the pages: pages entered, started, resumed and stopped, the
 * page objects they show, and the start and end of the responses of each tech stack (native,
 * mrn, picasso, msc) to a touch. A sampler overrides what it needs.
 */
public interface PageSamplerCallback {

    default boolean isEnabled() {
        return true;
    }

    default void onActivityEnter(Activity activity, int activityHash) {
    }

    default void onPageStart(Activity activity, Object fragment, Object pageObject) {
    }

    default void onPageResume(Activity activity, Object fragment, Object pageObject) {
    }

    default void onPageStop(Activity activity, Object fragment) {
    }

    default void onMrnPageInfo(int activityHash, LaggyStats stats) {
    }

    default void onPicassoPageInfo(int activityHash, LaggyStats stats) {
    }

    default void onNativeResponseStart(int activityHash, long uptimeStartTimeStamp) {
    }

    default void onNativeResponseEnd(int activityHash, long uptimeStartTimeStamp) {
    }

    default void onMrnResponseStart(int activityHash, long uptimeStartTimeStamp) {
    }

    default void onMrnResponseEnd(int activityHash, long uptimeTimeStamp) {
    }

    default void onPicassoResponseStart(int activityHash, long uptimeStartTimeStamp) {
    }

    default void onPicassoResponseEnd(int activityHash, long uptimeStartTimeStamp) {
    }

    default void onMscResponseStart(String jsPage, long uptimeStartTimeStamp) {
    }

    /** nowliteral is the start time of the response; Long.MAX_VALUE ends every pending one. */
    default void onMscResponseEnd(long nowliteral, long nowUptime, Map<String, Object> extra) {
    }

    default void onCustomResponse(long responseTimeMs, String pageName, String techStack, Map<String, Object> extras) {
    }
}
