/*
 * Contract for receiving render progress, errors, JS events and node view attachment, plus status
 * codes numbered from one. The codes are chained so each one follows the last.
 */
package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.MachNode;

public interface RenderListener {

    @SuppressWarnings("WeakerAccess")
    int STATUS_START = 1;

    @SuppressWarnings("WeakerAccess")
    int STATUS_RENDER_END = 2;

    /**
     * Each status is the previous plus one, giving LAYOUT 3, FINISH 4, ERROR 5, RETRY 6, CANCEL 7
     * and DESTROY 8. Inserting a new status shifts every later value.
     */
    @SuppressWarnings("WeakerAccess")
    int STATUS_LAYOUT = STATUS_RENDER_END + 1;

    @SuppressWarnings("WeakerAccess")
    int STATUS_FINISH = STATUS_LAYOUT + 1;

    @SuppressWarnings("WeakerAccess")
    int STATUS_ERROR = STATUS_FINISH + 1;

    @SuppressWarnings("WeakerAccess")
    int STATUS_RETRY = STATUS_ERROR + 1;

    @SuppressWarnings("WeakerAccess")
    int STATUS_CANCEL = STATUS_RETRY + 1;

    @SuppressWarnings("WeakerAccess")
    int STATUS_DESTROY = STATUS_CANCEL + 1;

    /**
     * Sits outside the positive chain, so it can never collide with a real status.
     */
    @SuppressWarnings("WeakerAccess")
    int STATUS_UNKNOWN = -1;

    void onReady();

    void onRenderFinish();

    void onRenderError(int errorCode, Throwable throwable);

    void onProgress(int pro);

    void onException(Throwable t);

    void onViewAttached(MachNode node);

    void onJsEvent(final String eventType, final String data);
}
