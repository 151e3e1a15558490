package com.meituan.android.qcsc.business.mainprocess;

/**
 * An activity hosting the main process layers; its HostState is shared by every layer delegate.
 */
public interface HostActivity {
    HostState getHostState();
}
