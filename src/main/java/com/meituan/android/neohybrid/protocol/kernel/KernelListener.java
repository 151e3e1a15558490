/*
 * Kernel page callbacks: start, finish, and two error kinds, each carrying a code and a message.
 */
package com.meituan.android.neohybrid.protocol.kernel;

public interface KernelListener {
    public void onPageStart();

    public void onPageError(int code, String msg);

    public void onPageFinish();

    public void onReceiveError(int code, String msg);
}
