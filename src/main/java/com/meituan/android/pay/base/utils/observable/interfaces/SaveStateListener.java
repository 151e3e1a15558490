/*
 * Callback contract handed the bundle into which instance state is written.
 */
package com.meituan.android.pay.base.utils.observable.interfaces;

import android.os.Bundle;

public interface SaveStateListener {
    void onSaveInstanceState(Bundle outState);
}
