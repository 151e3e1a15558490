package com.meituan.android.recce.host;

/**
 * The running bundle seen from Java: its input is given in BinWriter's layout.
 */
public interface HostInterface {
    void runStart(byte[] input);

    void restoreRecceInstanceState(byte[] state);

    void drop();
}
