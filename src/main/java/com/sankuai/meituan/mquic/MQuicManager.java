package com.sankuai.meituan.mquic;

import com.meituan.mquic.base.util.SoLoader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The state of QUIC in the process: whether its native library is loaded and whether the server
 * speaks a QUIC version the library knows.
 */
public class MQuicManager {
    public static final String SO_NAME = "mquic";

    public static volatile boolean libraryLoaded;
    public static volatile boolean quicVersionOk = true;
    /**
     * The state the loader last reported for the native library; -1 before any report.
     */
    public static final AtomicInteger soLoadStatus = new AtomicInteger(-1);

    /**
     * Asks the dynamic loader for the native library; libraryLoaded turns true once it is loaded.
     */
    public static void loadLibrary() {
        SoLoader.registerInitListener(SO_NAME, new SoLoader.LoadListener() {
            @Override
            public void onLoaded(int state) {
                soLoadStatus.set(state);
                libraryLoaded = true;
                QuicLog.logWarn("MQuicManager", "so loaded, state " + state);
            }

            @Override
            public void onFailed(int state) {
                soLoadStatus.set(state);
                QuicLog.logWarn("MQuicManager", "so load failed, state " + state);
            }
        });
    }

    public static boolean isQuicLoadedOk() {
        return libraryLoaded;
    }

    /** Set false when a connection failed on the QUIC version; QUIC is then not used. */
    public static void setQuicVersionOk(boolean ok) {
        quicVersionOk = ok;
    }

    public static boolean isQuicVersionOk() {
        return quicVersionOk;
    }
}
