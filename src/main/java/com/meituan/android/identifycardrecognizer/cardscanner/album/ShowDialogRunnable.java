/*
 * Wraps a handler so its progress dialog can be opened from a Runnable; showScanner posts one to
 * the UI thread, where run calls the static showProgressDialog.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.album;

public final class ShowDialogRunnable implements Runnable {
    public final IdCardAlbumActionHandler handler;

    public ShowDialogRunnable(IdCardAlbumActionHandler handler) {
        this.handler = handler;
    }

    public static Runnable create(IdCardAlbumActionHandler handler) {
        return new ShowDialogRunnable(handler);
    }

    @Override
    public void run() {
        IdCardAlbumActionHandler.showProgressDialog(this.handler);
    }
}
