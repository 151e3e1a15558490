/*
 * Event payload for adapter state changes, with the same two flags as BluetoothAdapterState but no
 * error fields; toString gives, for example, {available=true, discovering=false}.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 蓝牙状态改变事件
 */
@MsiSupport
public class BluetoothAdapterStateChangeEvent {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean available;
    public boolean discovering;

    @Override
    public String toString() {
        return "BluetoothAdapterStateChangeEvent{" +
                "available=" + available +
                ", discovering=" + discovering +
                '}';
    }
}
