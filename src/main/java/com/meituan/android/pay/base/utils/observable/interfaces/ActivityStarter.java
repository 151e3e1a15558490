/*
 * Contract for launching an activity from an intent, tagged with a request code.
 */
package com.meituan.android.pay.base.utils.observable.interfaces;

import android.content.Intent;

public interface ActivityStarter {

    void startActivityForResult(Intent intent, int requestCode);
}
