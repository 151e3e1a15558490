package com.meituan.mmp.lib;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A mini-program widget shown inside a host screen. The widget to run is named by the uri given
 * to {@link #newInstance}; the host passes it data, listens to the events it registered and may
 * ask it to go back or reload.
 */
public class MMPWidgetFragment extends Fragment {
    public static final String ARG_WIDGET_URI = "mmp_widget_uri";

    /** Receives the widget's events that the host registered. */
    public interface EventListener {
        void onEvent(String eventName, String data);
    }

    /** Told when the widget asks its host to reload it. */
    public interface OnReloadListener {
        void onReload();
    }

    private Map<String, Object> initialData;
    private Map<String, Object> lastData;
    private Set<String> registeredEvents = Collections.emptySet();
    private EventListener eventListener;
    private OnReloadListener onReloadListener;
    private TextView contentView;

    public static MMPWidgetFragment newInstance(Uri uri, Map<String, Object> initialData) {
        MMPWidgetFragment fragment = new MMPWidgetFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_WIDGET_URI, uri);
        fragment.setArguments(args);
        if (initialData != null) {
            fragment.setInitialData(initialData);
        }
        return fragment;
    }

    public Uri getWidgetUri() {
        Bundle args = getArguments();
        return args != null ? (Uri) args.getParcelable(ARG_WIDGET_URI) : null;
    }

    /** The app that the widget's uri names by its "appId" query, or null. */
    public String getAppId() {
        Uri uri = getWidgetUri();
        return uri != null && uri.isHierarchical() ? uri.getQueryParameter("appId") : null;
    }

    public void setInitialData(Map<String, Object> data) {
        initialData = data != null ? new HashMap<>(data) : null;
    }

    public Map<String, Object> getInitialData() {
        return initialData;
    }

    /** Hands data to the running widget; the latest data is shown on the widget's view. */
    public void sendData(Map<String, Object> data) {
        lastData = data;
        updateContent();
    }

    public Map<String, Object> getLastData() {
        return lastData;
    }

    /** Replaces the set of widget events that reach the listener. */
    public void registerEvents(Set<String> eventNames, EventListener listener) {
        registeredEvents = eventNames != null ? new HashSet<>(eventNames) : Collections.<String>emptySet();
        eventListener = listener;
    }

    /**
     * An event raised by the widget; only events that the host registered reach its listener.
     * Answers whether the event was delivered.
     */
    public boolean onWidgetEvent(String eventName, String data) {
        if (eventListener == null || !registeredEvents.contains(eventName)) {
            return false;
        }
        eventListener.onEvent(eventName, data);
        return true;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    /** The widget asks to be reloaded; the host's listener replaces it. */
    public void reload() {
        if (onReloadListener != null) {
            onReloadListener.onReload();
        }
    }

    /**
     * Goes back one page inside the widget. A widget shows a single page, so there is nothing to
     * go back to and this answers false.
     */
    public boolean goBack() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = new TextView(inflater.getContext());
        updateContent();
        return contentView;
    }

    private void updateContent() {
        if (contentView == null) {
            return;
        }
        String appId = getAppId();
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(appId) ? String.valueOf(getWidgetUri()) : appId);
        Map<String, Object> data = lastData != null ? lastData : initialData;
        if (data != null) {
            text.append('\n').append(data);
        }
        contentView.setText(text);
    }
}
