/*
 * Shows the aidata_demo layout and otherwise leaves each lifecycle step to Activity. Every method
 * first asks PatchProxy whether the static changeQuickRedirect hook supports it. If it does, the
 * call and its arguments are dispatched there, and the normal body, including the super call, is
 * skipped.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AIDataDemoActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The argument array mirrors the method's parameters, so a dispatched replacement still
        // receives savedInstanceState.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                13945857)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    13945857);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout is set only after super.onCreate has run, which is the order Activity
        // expects.
        setContentView(ResourceIds.LayoutRes2.aidata_demo);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                10842570)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    10842570);
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                3398042)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    3398042);
            return;
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                8804654)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    8804654);
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                9427434)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    9427434);
            return;
        }
        super.onStop();
    }

    /**
     * This field is static, so it is shared by all instances. Each method passes it to PatchProxy,
     * and a method's own body runs only when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
