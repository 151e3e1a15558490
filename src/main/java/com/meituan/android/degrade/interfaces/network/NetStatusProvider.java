/*
 * The contract a network-state implementation meets for NetStatusManager: current status, a
 * connected flag, and listeners that receive each new status.
 */
package com.meituan.android.degrade.interfaces.network;

import android.support.annotation.NonNull;

public interface NetStatusProvider {

    interface NetStatusListener {
        void onNetStatusChanged(NetStatus status);
    }

    NetStatus getNetStatus();

    void addListener(@NonNull NetStatusListener listener);

    void removeListener(@NonNull NetStatusListener listener);

    boolean isConnected();

}
