package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

/** The answer of getBLEDeviceServices: the services of the connected device. */
@MsiSupport
public class BLEDeviceServicesResponse extends BaseBlueToothApiResult {
    public List<BLEDeviceServices> services;
}
