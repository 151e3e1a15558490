/*
 * Wraps a handler so its progress dialog can be closed from a Runnable; hideScanner posts one to
 * the UI thread, where run calls the static dismissProgressDialog.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.album;

public final class DismissDialogRunnable implements Runnable {
    public final IdCardAlbumActionHandler handler;

    public DismissDialogRunnable(IdCardAlbumActionHandler handler) {
        this.handler = handler;
    }

    public static Runnable create(IdCardAlbumActionHandler handler) {
        return new DismissDialogRunnable(handler);
    }

    @Override
    public void run() {
        IdCardAlbumActionHandler.dismissProgressDialog(this.handler);
    }
}
