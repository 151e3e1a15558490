package com.sankuai.conch.discount.common.location;

import com.meituan.android.common.locate.AddressResult;

/**
 * Told the outcome of each locating that {@link LocationLoader} runs.
 */
public interface LocationCallback {

    void onLocationResult(AddressResult address);

    void onLocationFailed();
}
