package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.redbar;

import android.content.Context;

/**
 * The taller red bar of the swipe header, for a benefit of type 1: the same benefit title in a
 * larger text.
 */
public class SecondaryRedBarView extends RedBarView {

    public SecondaryRedBarView(Context context) {
        super(context);
    }

    @Override
    protected int textSizeSp() {
        return 16;
    }
}
