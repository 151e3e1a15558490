/*
 * Web fragment for the dialog container: it hides the title by setting its height to zero and uses
 * a rounded-corner network error layout.
 */
package com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose;

import android.os.Bundle;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewDialogCloseFragment extends PayBaseWebViewWithTitansFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setMaskLayout() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5229153)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5229153);
            return;
        }
        super.setMaskLayout();
        // Runs after super.setMaskLayout so this rounded layout replaces whatever mask layout the
        // base class set.
        uiManager.setMaskLayoutResId(R.layout.paybase__network_error_round_conner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5023933)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5023933);
            return;
        }
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, once the base class has set up uiManager.
        uiManager.setTitleHeight(0);
    }
}
