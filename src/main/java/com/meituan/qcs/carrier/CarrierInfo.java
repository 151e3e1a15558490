package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;

/**
 * Describes a carrier by its id, name and type, each declared non-null.
 */
public interface CarrierInfo {
    @NonNull
    String getCarrierId();

    @NonNull
    String getCarrierName();

    @NonNull
    String type();
}
