package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.mrn.event.EventInfo2;
import com.meituan.android.mrn.router.MRNRouteParams;
import com.meituan.android.mrn.router.SceneInfo2;
import com.meituan.android.mrn.utils.RouteParams;

/**
 * The scene of one container screen: its route params (read from the screen's intent), the uri it
 * was first opened with, and the event info that the screen's lifecycle events carry.
 */
public class MRNSceneCompatDelegate {

    public static final String KEY_ORIGINAL_URI = "originalUri";

    public final Activity activity;
    public final ContainerHostCallbacks host;
    public final int containerType;
    /** The uri the page was opened with before any rewrite; "" when the intent had no extras. */
    public String originalUri;
    private MRNRouteParams routeParams;
    private EventInfo2 containerEventInfo;

    public MRNSceneCompatDelegate(Activity activity, ContainerHostCallbacks host, int containerType) {
        this.activity = activity;
        this.host = host;
        this.containerType = containerType;
    }

    public MRNRouteParams getRouteParams() {
        if (routeParams == null) {
            Intent intent = activity.getIntent();
            routeParams = new MRNRouteParams(intent == null ? null : intent.getData());
        }
        return routeParams;
    }

    /** Attaches the page to the given screen as its container; the route params then say so. */
    public void attachContainer(Activity container) {
        getRouteParams().containerAttached = container != null;
    }

    /** The screen became visible: the event info now names it and its page. */
    public void onContainerStart() {
        EventInfo2 info = getContainerEventInfo();
        info.activity = activity;
        Intent intent = activity.getIntent();
        info.enterUri = intent == null || intent.getData() == null ? null : intent.getData().toString();
        info.bundleName = RouteParams.getSafeBizEntryKey(intent == null ? null : intent.getData());
    }

    /**
     * Loads the screen's page again (a container screen's loading view, then the page or its
     * error). The flag changes nothing here: with no page engine in this build there is no loaded
     * instance to keep or drop.
     */
    public void reload(boolean flag) {
        if (activity instanceof MRNBaseActivity) {
            ((MRNBaseActivity) activity).initWhenReady();
        }
    }

    /** The page the screen's intent opens. */
    public SceneInfo2 getSceneInfo() {
        Intent intent = activity.getIntent();
        return new SceneInfo2(intent == null ? null : intent.getData());
    }

    /** The tag of the page's root view: -1, as no page engine in this build makes one. */
    public int getRootTag() {
        return -1;
    }

    public EventInfo2 getContainerEventInfo() {
        if (containerEventInfo == null) {
            containerEventInfo = new EventInfo2();
        }
        return containerEventInfo;
    }

    public void saveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString(KEY_ORIGINAL_URI, originalUri);
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ORIGINAL_URI)) {
            originalUri = savedInstanceState.getString(KEY_ORIGINAL_URI);
        }
    }
}
