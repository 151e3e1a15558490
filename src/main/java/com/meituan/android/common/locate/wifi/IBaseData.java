package com.meituan.android.common.locate.wifi;

/**
 * One scanned Wi-Fi: its mac as a number and its signal strength.
 */
public interface IBaseData {
    long getMac();

    int getStrength();
}
