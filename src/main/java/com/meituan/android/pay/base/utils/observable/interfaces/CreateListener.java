/*
 * Callback contract invoked on creation with the saved instance state bundle.
 */
package com.meituan.android.pay.base.utils.observable.interfaces;

import android.os.Bundle;

public interface CreateListener {

    void onCreate(Bundle savedInstanceState);
}
