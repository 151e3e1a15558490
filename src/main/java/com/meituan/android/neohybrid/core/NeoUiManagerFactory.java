/*
 * Builds a TitansUIManager preloaded with this library's resources for the back, custom back,
 * close and share icons, the horizontal progress bar, the network-error mask and the title shadow.
 * Each call returns a new, uncached instance unless a patch supplies one.
 */
package com.meituan.android.neohybrid.core;

import android.meituan.com.neohybrid.R;

import com.dianping.titans.ui.TitansUIManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NeoUiManagerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static TitansUIManager createUiManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3324771)) {
            return (TitansUIManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3324771);
        }
        TitansUIManager titansUIManager = new TitansUIManager();
        titansUIManager.setBackIconId(R.drawable.paybase_ic_home_as_up_indicator);
        titansUIManager.setCustomBackIconId(R.drawable.paybase_ic_web_back_text);
        titansUIManager.setCloseIconId(R.drawable.paybase_ic_web_close);
        titansUIManager.setShareIconId(R.drawable.paybase__share_icon);
        titansUIManager.setProgressDrawableResId(R.drawable.paybase__horizontal_progress);
        // Unlike the other setters, this one takes a layout resource rather than a drawable, so
        // the mask is inflated as a view.
        titansUIManager.setMaskLayoutResId(R.layout.paybase__network_error);
        titansUIManager.setTitleShadowResId(R.drawable.neohybrid__base_title_shadow);
        return titansUIManager;
    }
}
