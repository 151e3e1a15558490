/*
 * Holds the state of one NFC read session and acts as Android's reader-mode tag callback. When a
 * tag is reported, it forwards that tag, together with the captured flags, listener, session key,
 * activity and params, to NfcIdentifyUtils.handleTagRead. The boolean array is held by reference,
 * so writes made through ResultNotifyRunnable or any other holder of the same array are visible
 * here.
 */
package com.meituan.android.identifycardrecognizer.utils;

public final class NfcTagCallback implements android.nfc.NfcAdapter.ReaderCallback {

    public final boolean[] resultFlags;
    public final com.eidlink.idocr.sdk.listener.OnGetResultListener resultListener;
    public final String sessionKey;
    public final android.app.Activity activity;
    public final org.json.JSONObject params;

    public NfcTagCallback(boolean[] resultFlags, com.eidlink.idocr.sdk.listener.OnGetResultListener resultListener,
                           String sessionKey, android.app.Activity activity, org.json.JSONObject params) {
        this.resultFlags = resultFlags;
        this.resultListener = resultListener;
        this.sessionKey = sessionKey;
        this.activity = activity;
        this.params = params;
    }

    /**
     * Takes the same arguments as the constructor but returns the platform interface type, so
     * callers need not name this class.
     */
    public static android.nfc.NfcAdapter.ReaderCallback create(boolean[] resultFlags, com.eidlink.idocr.sdk.listener.OnGetResultListener resultListener,
                                                        String sessionKey, android.app.Activity activity, org.json.JSONObject params) {
        return new NfcTagCallback(resultFlags, resultListener, sessionKey, activity, params);
    }

    @Override
    public void onTagDiscovered(android.nfc.Tag tag) {
        // Called from the platform's reader callback, which is not guaranteed to run on the main
        // thread. Each discovered tag triggers one forward with the same captured values.
        NfcIdentifyUtils.handleTagRead(resultFlags, resultListener, sessionKey, activity, params, tag);
    }
}
