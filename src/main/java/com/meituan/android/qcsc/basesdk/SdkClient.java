package com.meituan.android.qcsc.basesdk;

import android.content.Context;

/**
 * The storage that the business modules share across processes.
 */
public class SdkClient {

    public static CoreStorage get(Context context) {
        return CoreStorage.getMultiProcess(context);
    }
}
