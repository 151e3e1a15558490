package com.android.meituan.multiprocess.init;

/**
 * Handed to {@link IPCInitCallback#onAddTypeTransfer} while the cross-process calls are set up.
 */
public class TypeTransferRegistry {
}
