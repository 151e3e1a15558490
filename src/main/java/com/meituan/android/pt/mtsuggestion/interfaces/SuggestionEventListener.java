/*
 * Callback base with two no-op hooks, each tagged by an int event type: one takes a JSON payload,
 * one a uuid plus a parameter map; subclasses override only what they need.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

import org.json.JSONObject;

public abstract class SuggestionEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onJsonEvent(int eventType, JSONObject json) {}

    public void onParamsEvent(int eventType, String uuid, Map<String, Object> eventInfo) {}
}
