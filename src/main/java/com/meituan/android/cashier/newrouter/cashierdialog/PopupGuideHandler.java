/*
 * Shows one of three guide popups inside the revision cashier fragment, choosing it by the popup's
 * style, and reports each popup attempt to the server. showPopupGuide checks its inputs, copies
 * the pop scene onto the detail info, and shows the matching dialog fragment on the parent
 * fragment's child manager. It then calls reportPopupShown, which builds a map of action fields.
 * The activity and the extended transmission params may add to that map before it is posted with
 * saveActionInfo under request code 10001. The request callbacks do nothing, so the outcome of the
 * report is ignored.
 */
package com.meituan.android.cashier.newrouter.cashierdialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.meituan.android.cashier.dialogfragment.CardPayFunctionGuideDialogFragment;
import com.meituan.android.cashier.dialogfragment.CommonGuideFragment;
import com.meituan.android.cashier.dialogfragment.PromotionSignedGuideFragment;
import com.meituan.android.cashier.fragment.MTCashierRevisionFragment;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.PopDetailInfo;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.RouterContext;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofitFactory;
import com.meituan.android.paycommon.lib.utils.CashierParamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PopupGuideHandler extends RouterContext implements RequestCallback {

    /**
     * Same value as the literal request code passed in reportPopupShown.
     */
    public static final int SAVE_ACTION_INFO_REQUEST_CODE = 10001; // 营销弹框埋点上报
    public static ChangeQuickRedirect changeQuickRedirect;

    public PopupGuideHandler(FragmentActivity activity, NewCashierParams cashierParams) {
        super(activity, cashierParams);
        if (PatchProxy.isSupport(new Object[]{activity, cashierParams}, this, changeQuickRedirect, 15149190)) {
            PatchProxy.accessDispatch(new Object[]{activity, cashierParams}, this, changeQuickRedirect, 15149190);
        }
    }

    /**
     * These RequestCallback methods do nothing.
     */
    @Override
    public void onRequestStart(int requestCode) {
    }

    @Override
    public void onRequestSucc(int requestCode, Object serializable) {
    }

    @Override
    public void onRequestException(int requestCode, Exception exception) {
    }

    @Override
    public void onRequestFinal(int requestCode) {
    }

    /**
     * Sends nothing when the activity is not alive or the bean or its detail info is null. Keys go
     * into the map in order, so the extended transmission params, merged last, replace any key of
     * the same name set earlier; for example, a tradeno entry there overrides the trade number
     * from the cashier params.
     */
    public final void reportPopupShown(CashierPopWindowBean cashierPopWindowBean) {
        if (PatchProxy.isSupport(new Object[]{cashierPopWindowBean}, this, changeQuickRedirect, 11828459)) {
            PatchProxy.accessDispatch(new Object[]{cashierPopWindowBean}, this, changeQuickRedirect, 11828459);
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        if (ActivityUtils.isActivityAlive(fragmentActivity) && null != cashierPopWindowBean && null != cashierPopWindowBean.getPopDetailInfo()) {
            HashMap hashMap = new HashMap();
            hashMap.put("cashierType", "standard-cashier");
            hashMap.put("action", "popup");
            hashMap.put("tradeno", getCashierParams().getTradeNo());
            hashMap.put("nb_platform", "android");
            hashMap.put("halfScreenType", cashierPopWindowBean.getType());
            // userActionInfo is one nested JSON value holding popupType and popupScene.
            hashMap.put("userActionInfo", JsonHelper.builder().put("popupType", cashierPopWindowBean.getPopDetailInfo().getPopupType()).put("popupScene", cashierPopWindowBean.getPopScene()).build());
            if (fragmentActivity instanceof CashierParamUtils.ParamsProvider) {
                CashierParamUtils.fillActionParams((CashierParamUtils.ParamsProvider) fragmentActivity, hashMap);
            }
            HashMap<String, String> extendTransmissionParams = getCashierParams().getExtendTransmissionParams();
            if (!CollectionUtils.isEmpty(extendTransmissionParams)) {
                hashMap.putAll(extendTransmissionParams);
            }
            // Binds this handler as the request callback with code 10001 and fires the
            // saveActionInfo request with the built map.
            PayRetrofitFactory.getInstance().create(CashierRequestService.class, this, 10001)
                    .saveActionInfo(hashMap);
        }
    }

    /**
     * Returns true only when a dialog was shown. It returns false early when the activity is dead,
     * an argument or the detail info is null, or the parent is not an MTCashierRevisionFragment.
     * Once past those checks, the report still runs even when no style matches or the chosen guide
     * declines to show.
     */
    public boolean showPopupGuide(CashierPopWindowBean cashierPopWindowBean, Fragment parentFragment) {
        if (PatchProxy.isSupport(new Object[]{cashierPopWindowBean, parentFragment}, this, changeQuickRedirect, 10421172)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cashierPopWindowBean, parentFragment}, this, changeQuickRedirect, 10421172);
        }
        boolean isShown = false;
        if (!ActivityUtils.isActivityAlive(getActivity()) || null == parentFragment || null == cashierPopWindowBean || null == cashierPopWindowBean.getPopDetailInfo()) {
            return false;
        }

        if (!(parentFragment instanceof MTCashierRevisionFragment)) {
            return false;
        }
        // Dialogs are attached to the parent fragment's child manager, not to the activity's
        // manager.
        FragmentManager fm = parentFragment.getChildFragmentManager();
        PopDetailInfo popDetailInfo = cashierPopWindowBean.getPopDetailInfo();
        // The scene is copied onto the detail info before the style checks and the newInstance
        // calls.
        popDetailInfo.setPopScene(cashierPopWindowBean.getPopScene());
        String style = popDetailInfo.getStyle();
        // If the style is function_style but allowShowOldDialog fails, no other branch matches
        // either, because each else-if compares the same style against a different string, so
        // nothing is shown.
        if (TextUtils.equals("function_style", style) && PopDetailInfo.allowShowOldDialog(popDetailInfo)) {
            CardPayFunctionGuideDialogFragment f = CardPayFunctionGuideDialogFragment.newInstance(cashierPopWindowBean);
            f.showDialog(fm);
            isShown = true;
        } else if (TextUtils.equals("function_signed_style", style)) {
            // This guide is built before canShow is asked, while the common_style branch checks
            // the static canShow before building its fragment.
            PromotionSignedGuideFragment psf = PromotionSignedGuideFragment.newInstance(cashierPopWindowBean);
            if (psf.canShow(popDetailInfo)) {
                psf.showDialog(fm);
                isShown = true;
            }
        } else if (TextUtils.equals("common_style", style)) {
            if (CommonGuideFragment.canShow(popDetailInfo)) {
                CommonGuideFragment f = CommonGuideFragment.newInstance(cashierPopWindowBean);
                f.showDialog(fm);
                isShown = true;
            }
        }
        reportPopupShown(cashierPopWindowBean);
        return isShown;
    }
}
