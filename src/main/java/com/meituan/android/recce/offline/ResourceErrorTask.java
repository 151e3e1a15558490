/*
 * Carries an OfflineCallback3 and an error message so ResourceReadyCallback.notifyError can post
 * the delivery to the main handler; when run it calls invokeError with both.
 */
package com.meituan.android.recce.offline;

public final class ResourceErrorTask implements Runnable {
    public final OfflineCallback3 callback;
    public final String errorMessage;

    public ResourceErrorTask(OfflineCallback3 callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    public static Runnable create(OfflineCallback3 callback, String errorMessage) {
        return new ResourceErrorTask(callback, errorMessage);
    }

    @Override
    public void run() {
        ResourceReadyCallback.invokeError(callback, errorMessage);
    }
}
