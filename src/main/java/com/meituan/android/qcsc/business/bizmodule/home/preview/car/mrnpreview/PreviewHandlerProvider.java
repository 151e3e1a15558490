package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview;

/**
 * Holds the preview page that is in front, so that the script bridge can reach its dialogs.
 * The page registers itself when it starts and clears the slot when it stops.
 */
public class PreviewHandlerProvider {

    private static final PreviewHandlerProvider INSTANCE = new PreviewHandlerProvider();

    private TemContractDialogHandler handler;

    public static PreviewHandlerProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void register(TemContractDialogHandler handler) {
        this.handler = handler;
    }

    public synchronized void unregister() {
        handler = null;
    }

    public synchronized TemContractDialogHandler getHandler() {
        return handler;
    }
}
