package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import android.support.v4.app.Fragment;

import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.MRNPlanePreviewFragment;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.order.bill.general.BillGeneralFragment;
import com.meituan.android.qcsc.business.transaction.onroad.OnRoadPage;
import com.meituan.android.qcsc.business.transaction.waitrider.WaitDriverPage;
import com.meituan.qcs.c.android.ui.searchdriver.QcsSearchDriverPage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FragmentStateLookup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The map is keyed by exact runtime class, so a subclass of a registered fragment finds no
     * state. It holds the pages createFragment makes.
     */
    public static final Map<Class, PageState> stateByFragmentClass = new HashMap();

    static {
        stateByFragmentClass.put(MrnHomeFragment.class, PageState.HOME);
        stateByFragmentClass.put(MRNPreviewFragment.class, PageState.PREVIEW);
        stateByFragmentClass.put(MRNPlanePreviewFragment.class, PageState.PREVIEW);
        stateByFragmentClass.put(QcsSearchDriverPage.class, PageState.SEARCH);
        stateByFragmentClass.put(WaitDriverPage.class, PageState.WAIT);
        stateByFragmentClass.put(OnRoadPage.class, PageState.DRIVING);
        stateByFragmentClass.put(BillGeneralFragment.class, PageState.PAY);
    }

    /**
     * This returns null for a null fragment or for an unregistered class, so callers must handle
     * null.
     */
    public static PageState getStateForFragment(Fragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 10808661)) {
            return (PageState) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 10808661);
        } else if (fragment == null) {
            return null;
        } else {
            return stateByFragmentClass.get(fragment.getClass());
        }
    }

    /**
     * The page of the state: the home is the script home page, the preview the script preview
     * page (the plane preview page when its extras carry an airport reserve type, 3 or 4), the
     * cancel the script preview page too (it reads the cancel notice's extras), the search the search-driver page, the wait the wait-driver page, the driving the on-road page,
     * the pay the order's bill page (each the top fragment when it is one already);
     * the other states have no page here and give null.
     */
    public static Fragment createFragment(PageState pageState, Fragment fragment) {
        if (pageState == PageState.HOME) {
            return fragment instanceof MrnHomeFragment ? fragment : MrnHomeFragment.getInstance();
        }
        if (pageState == PageState.PREVIEW) {
            int reserveType = pageState.getExtras() == null ? -1
                    : pageState.getExtras().getInt(MRNPlanePreviewFragment.RESERVE_TYPE_KEY, -1);
            if (reserveType == 3 || reserveType == 4) {
                return fragment instanceof MRNPlanePreviewFragment ? fragment : MRNPlanePreviewFragment.newInstance();
            }
            return fragment instanceof MRNPreviewFragment ? fragment : MRNPreviewFragment.newInstance();
        }
        if (pageState == PageState.CANCEL) {
            return fragment instanceof MRNPreviewFragment ? fragment : MRNPreviewFragment.newInstance();
        }
        if (pageState == PageState.SEARCH) {
            return fragment instanceof QcsSearchDriverPage ? fragment : QcsSearchDriverPage.getInstance();
        }
        if (pageState == PageState.WAIT) {
            return fragment instanceof WaitDriverPage ? fragment : WaitDriverPage.newInstance();
        }
        if (pageState == PageState.DRIVING) {
            return fragment instanceof OnRoadPage ? fragment : OnRoadPage.newInstance();
        }
        if (pageState == PageState.PAY) {
            return fragment instanceof BillGeneralFragment ? fragment : BillGeneralFragment.newInstance();
        }
        return null;
    }
}
