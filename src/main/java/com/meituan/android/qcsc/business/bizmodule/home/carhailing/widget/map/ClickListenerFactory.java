package com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map;

import android.view.View;

/**
 * Click listeners of the pick-up pin: a tap on the pin goes to the pin's own listener.
 */
public class ClickListenerFactory {

    public static View.OnClickListener create(final PickerViewB picker) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerViewB.dispatchClick(picker, view);
            }
        };
    }
}
