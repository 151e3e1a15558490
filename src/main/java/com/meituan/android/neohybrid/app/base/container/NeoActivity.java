/*
 * Hybrid container screen that, once the base activity has set itself up, reports an "onCreate"
 * event tagged with this class's simple name through the SDK report service.
 */
package com.meituan.android.neohybrid.app.base.container;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.framework.container.NeoBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NeoActivity extends NeoBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15093367)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15093367);
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the report is sent only when base setup returns normally,
        // and never when PatchProxy takes over the call.
        NeoSdk.getContext().getServiceManager().getReportService().report("onCreate", NeoActivity.class.getSimpleName());
    }
}
