/*
 * Contract for a share implementation: start a share with a callback, take forwarded activity
 * results, and close.
 */
package com.meituan.android.qcsc.share;

import android.content.Context;
import android.content.Intent;

public interface ShareHandler {

    void share(Context context, ShareParams params, ShareCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void close();
}
