package com.meituan.msc.modules.api.legacy.appstate;

/**
 * The app-state events that the app's service script listens to, each with its JSON payload.
 */
public interface AppStateModule {

    /**
     * The resources of the launch page are ready; the payload names its path.
     */
    void onResourceReady(String payload);

    /**
     * A page is about to open (payload: path, engine type, app info); pageId -1 while no page exists.
     */
    void sendOnPagePreload(String payload, int pageId);

    /**
     * The service is told of a route to a page (its path and id).
     */
    void sendOnAppRoute(String pagePath, int pageId);
}
