/*
 * Shows a half-page sheet of other third-party payment methods and sends the user either into a
 * chosen method or out through a downgrade. Once the view exists, the fragment makes sure a cached
 * root flag and installed-app count are in storage, computing them on a background task if needed,
 * and then sends the retain-display request. A successful response fills the list and slides the
 * view in, and each failure path leaves through exitWithError. Tapping an item loads an IThirdPay
 * service and hands it the pay type; later start, activity-result and payment-result events go to
 * that service. Close and back choose between the standard cashier, the business page and the home
 * fragment, based on closeInfo and showBackButton.
 */
package com.meituan.android.pay.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.pay.common.payment.utils.PayParamsUtils;
import com.meituan.android.pay.common.promotion.bean.Icon;
import com.meituan.android.pay.model.bean.RetainDisplayCloseInfoBean;
import com.meituan.android.pay.model.bean.RetaindisplayBean;
import com.meituan.android.pay.model.bean.ThirdPayInfo;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.paybase.asynctask.PayAsyncTask;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.LabMapBuilder;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.moduleinterface.IThirdPay;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DeviceUtils;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.paybase.utils.StorageUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofitFactory;
import com.meituan.android.paycommon.lib.utils.FragmentUtils;
import com.meituan.android.paycommon.lib.widgets.navigation.NavigationCallbackAdapter;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the payment-result listener and the request callback for its own
 * retain-display call, so network results come back to the onRequest methods of this same
 * instance.
 */
public class MTHalfPageRetainFragment extends PayBaseFragment implements com.meituan.android.paybase.moduleinterface.payment.PaymentResultListener, com.meituan.android.paybase.retrofit.RequestCallback {

    /**
     * Used as the tag when newInstance adds the fragment.
     */
    public static final String TAG = "MTHalfPageRetainFragment";
    /**
     * The first three keys are written by newInstance and read back in onCreate.
     */
    public static final String TRADE_NO_KEY = "tradeNo";
    public static final String PAY_TOKEN_KEY = "payToken";
    public static final String SHOW_BACK_BUTTON_KEY = "show_back_button";
    public static final String THIRD_RESULT_KEY = "third_result";
    public static final String THIRD_PAY_TYPE_KEY = "third_pay_type";
    /**
     * These are values stored under ACTION_KEY in the JSON passed to PayActivity.notifyDowngrade:
     * exitWithError sends the first and downgradeToBusiness sends the second.
     */
    public static final String DOWNGRADE_STANDARD_CASHIER = "downgrade_standard_cashier";
    public static final String DOWNGRADE_TO_BUSINESS = "downgrade_to_business";
    public static final String ACTION_KEY = "action";
    public static final String INSTALLED_APPS_KEY = "installed_apps";
    public static final String IS_ROOT_KEY = "is_root";

    /**
     * Static hook checked through PatchProxy at the top of most methods. When a patch is
     * registered, the method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 几个参数，分别为订单信息和用户信息，
     * thirdPayInfos 可用第三方支付方式信息
     */
    public String tradeNo;
    public String payToken;
    /**
     * When false, back acts like the close button. When true, back first tries to return to the
     * home fragment, and the title is shown with visibility 0 instead of 8.
     */
    public boolean showBackButton;
    /**
     * Filled from the response. isStandardCashier treats null as the standard cashier, so a close
     * before the response arrives always takes the standard-cashier exit.
     */
    public RetainDisplayCloseInfoBean closeInfo;
    /**
     * Kept in the same order as the list items, so a clicked position indexes straight into it.
     */
    public List<ThirdPayInfo> thirdPayInfos;
    /**
     * Set when an item is tapped. It receives forwarded onStart, onActivityResult and
     * onPaymentResult calls, and onDestroy clears it.
     */
    public IThirdPay thirdPay;
    /**
     * The mtp_native_info object parsed lazily from transmission_param. It stays null when the
     * param is empty, cannot be parsed or lacks that key, and in that case every later read tries
     * the parse again.
     */
    public JSONObject nativeInfo;

    /**
     * Created in onCreateView. It is hidden while request 89 runs and slides in on success.
     */
    public com.meituan.android.pay.halfpage.component.retain.RetainView retainView;

    public MTHalfPageRetainFragment() {
    }

    /**
     * Stores the order, token and back-button flag in the arguments, where onCreate reads them.
     * The fragment is then given to FragmentUtils.addFragment under TAG before it is returned.
     */
    public static MTHalfPageRetainFragment newInstance(FragmentActivity activity, String tradeNo, String payToken, Boolean showBackButton) {
        Object[] objArr = {activity, tradeNo, payToken, showBackButton};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles this call, its fragment is returned and nothing is created here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "932f5842e48e99b76f4194cd687f2df0", 4611686018427387904L)) {
            return (MTHalfPageRetainFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "932f5842e48e99b76f4194cd687f2df0");
        }
        MTHalfPageRetainFragment fragment = new MTHalfPageRetainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TRADE_NO_KEY, tradeNo);
        bundle.putString(PAY_TOKEN_KEY, payToken);
        bundle.putBoolean(SHOW_BACK_BUTTON_KEY, showBackButton);
        fragment.setArguments(bundle);
        FragmentUtils.addFragment(activity, fragment, TAG);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults of null strings and false. With
        // arguments, missing strings become "" and a missing flag becomes false.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            tradeNo = arguments.getString(TRADE_NO_KEY, "");
            payToken = arguments.getString(PAY_TOKEN_KEY, "");
            showBackButton = arguments.getBoolean(SHOW_BACK_BUTTON_KEY, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        retainView = new com.meituan.android.pay.halfpage.component.retain.RetainView(getContext());
        // Passes this fragment to the static handler, so the clicked position maps into
        // thirdPayInfos.
        retainView.setOnItemClickListener((parent, view, position, id) -> onThirdPayItemClick(this, parent, view, position, id));
        PayAnalytics.logPageView(getPageName(), "c_pay_sxf3cbgo", null);
        return retainView;
    }

    /**
     * An item whose pay type is empty ends the page: the fragment exits to the standard cashier
     * with the default code, logs downgrade -11107 and logs the click with pay_type -999.
     * Otherwise the click is logged with the real type and that type goes to initThirdPay.
     */
    public static void onThirdPayItemClick(MTHalfPageRetainFragment fragment, AdapterView adapterView, View view, int i, long j) {
        Object[] objArr = {fragment, adapterView, view, i, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fce0f3c64f0d0da722f898d80692fdee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fce0f3c64f0d0da722f898d80692fdee");
            return;
        }
        ThirdPayInfo info = fragment.thirdPayInfos.get(i);
        if (TextUtils.isEmpty(info.getPayType())) {
            fragment.exitWithError(null, 0);
            com.meituan.android.pay.desk.component.analyse.DeskAnalytics.logDowngradeCode(-11107);
            PayAnalytics.logClick("c_pay_sxf3cbgo", "b_pay_hublubx1_mc", "使用其他支付方式半页-选择方式", new LabMapBuilder().put("pay_type", "-999").map);
            return;
        }
        PayAnalytics.logClick("c_pay_sxf3cbgo", "b_pay_hublubx1_mc", "使用其他支付方式半页-选择方式", new LabMapBuilder().put("pay_type", info.getPayType()).map);
        String payType = info.getPayType();
        fragment.initThirdPay(payType);
    }

    /**
     * Gives "" when there is no native info. optString also gives "" when the key is missing.
     */
    private String getDowngradeErrorInfo() {
        return getTransmissionNativeInfo() == null ? "" : getTransmissionNativeInfo().optString("downgrade_error_info");
    }

    /**
     * Parses once and caches the result in nativeInfo. For example, a transmission_param of
     * {"mtp_native_info":{"app_id":"a"}} yields the inner object, and later calls return it
     * without parsing again. A JSONException is printed and leaves null.
     */
    private JSONObject getTransmissionNativeInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b131e8f1eb462bacb38b625ee0121bd", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b131e8f1eb462bacb38b625ee0121bd");
        } else if (this.nativeInfo != null) {
            return this.nativeInfo;
        } else {
            String transmissionParam = PayParamsUtils.get("transmission_param");
            try {
                if (!TextUtils.isEmpty(transmissionParam)) {
                    this.nativeInfo = new JSONObject(transmissionParam).optJSONObject("mtp_native_info");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this.nativeInfo;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StorageUtils.Storage storage = StorageUtils.getStorage(getActivity());
        // A value of -1 or "-1" means the entry has never been stored.
        int sInstalledApps = storage.getInt("installed_apps", -1);
        String sRoot = StorageUtils.getStorage(getActivity()).getString("is_root", "-1");
        // Root state and installed-app count are cached; compute them in the background when missing.
        if (sInstalledApps == -1 || TextUtils.equals("-1", sRoot)) {
            // The task writes both values to storage before onPostExecute sends the request. This
            // way requestRetainDisplay reads stored values instead of the -1 defaults.
            new PayAsyncTask<String, Integer, Integer>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final Integer doInBackground(String[] strArr) {
                    Object[] objArr = {strArr};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8bda7000d738ed81b0a1e5af80ac9d23", 4611686018427387904L)) {
                        return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8bda7000d738ed81b0a1e5af80ac9d23");
                    }
                    // Root is stored as the string "1" or "0". The app count comes from native
                    // info and is 0 when that info is absent.
                    String isRoot = DeviceUtils.isRooted() ? "1" : "0";
                    storage.putString("is_root", isRoot);
                    int installAppCount = MTHalfPageRetainFragment.this.countInstalledApps();
                    storage.putInt("installed_apps", installAppCount);
                    return Integer.valueOf(installAppCount);
                }

                @Override
                public final void onPostExecute(Integer num) {
                    Object[] objArr = {num};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "437cf77749db6d4db7d4a880895fac0a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "437cf77749db6d4db7d4a880895fac0a");
                    } else {
                        MTHalfPageRetainFragment.this.requestRetainDisplay();
                    }
                }
            }.exe(new String[0]);
        } else {
            requestRetainDisplay();
        }
        // A callback set through setNavigationCallback before this point replaces the default. The
        // default maps back to onBackPressed and close to dismissWithAnimation.
        if (this.navigationCallback != null) {
            this.retainView.setINavigationCallback(this.navigationCallback);
        } else {
            this.retainView.setINavigationCallback(new NavigationCallbackAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onBackClick(View view2) {
                    super.onBackClick(view2);
                    MTHalfPageRetainFragment.this.onBackPressed();
                }

                @Override
                public final void onCloseClick(View view2) {
                    super.onCloseClick(view2);
                    MTHalfPageRetainFragment.this.dismissWithAnimation();
                }
            });
        }
    }

    /**
     * optInt gives 0 when install_app is missing or not a number, and the method also returns 0
     * when there is no native info.
     */
    private int countInstalledApps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4273874282c008a3b1e90e9bc1e52f95", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4273874282c008a3b1e90e9bc1e52f95")).intValue();
        } else if (getTransmissionNativeInfo() == null) {
            return 0;
        } else {
            return getTransmissionNativeInfo().optInt("install_app");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The service exists only after the user has picked a method.
        if (this.thirdPay != null) {
            this.thirdPay.onStart();
        }
    }

    /**
     * Uses INVISIBLE (4) rather than GONE, so the view keeps its layout and height.
     * animateRetainViewIn later uses that height as its start position.
     */
    private void hideRetainView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6e8d54153e2e330a6320d72a5baf728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6e8d54153e2e330a6320d72a5baf728");
        } else if (this.retainView != null) {
            this.retainView.setVisibility(4);
        }
    }

    /**
     * Slides the view from y equal to its height up to y = 0, and makes it visible only when the
     * animation starts. For example, a 600 px tall view moves y from 600 to 0.
     */
    private void animateRetainViewIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "376d1638e5695816c229ab867f1bd53a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "376d1638e5695816c229ab867f1bd53a");
        } else if (this.retainView != null) {
            ObjectAnimator whiteCoverInAni = ObjectAnimator.ofFloat(this.retainView, "y", this.retainView.getHeight(), 0.0f);
            whiteCoverInAni.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onAnimationStart(Animator animation) {
                    if (MTHalfPageRetainFragment.this.retainView != null) {
                        MTHalfPageRetainFragment.this.retainView.setVisibility(0);
                    }
                }
            });
            whiteCoverInAni.start();
        }
    }

    /**
     * Read only in onViewCreated, so setting it after the view has been created does not change
     * retainView's callback.
     */
    public NavigationCallbackAdapter navigationCallback;

    public final void setNavigationCallback(NavigationCallbackAdapter callback) {
        this.navigationCallback = callback;
    }

    public final NavigationCallbackAdapter getNavigationCallback() {
        return this.navigationCallback;
    }

    /**
     * Set once the slide-out starts. While it is non-null, further dismissWithAnimation calls
     * still log and report the quit but start no second animation.
     */
    public ObjectAnimator exitAnimator;

    @Override
    public final void onPaymentResult() {
        // Does nothing until a method has been chosen.
        if (this.thirdPay != null) {
            this.thirdPay.onPaymentResult();
        }
    }

    /**
     * Logs type 1 for the standard cashier and 2 otherwise, reports the quit, and then picks an
     * exit. If retainView is null and this is not the standard cashier, nothing happens after the
     * logging.
     */
    public final void dismissWithAnimation() {
        PayAnalytics.logEvent("c_pay_sxf3cbgo", "b_pay_rgyv9xi1_mc", "使用其他支付方式半页-关闭按钮式", new LabMapBuilder().put("type", isStandardCashier() ? "1" : "2").map, PayStaticsUtils.EventType.CLICK);
        trackQuit();
        // The standard cashier exits at once with the exit message and code -11035, then logs
        // downgrade -11108.
        if (isStandardCashier()) {
            exitWithError(getString(R.string.mpay__retain_fragment_exit), -11035);
            com.meituan.android.pay.desk.component.analyse.DeskAnalytics.logDowngradeCode(-11108);
        } else if (this.exitAnimator != null) {
        } else {
            if (this.retainView != null) {
                // Moves the view from y = 0 down to its own height, so it slides off the bottom.
                ObjectAnimator whiteCoverOutAni = ObjectAnimator.ofFloat(this.retainView, "y", 0.0f, this.retainView.getHeight());
                whiteCoverOutAni.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onAnimationStart(Animator animation) {
                        if (MTHalfPageRetainFragment.this.retainView != null) {
                            MTHalfPageRetainFragment.this.retainView.setVisibility(0);
                        }
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        MTHalfPageRetainFragment.this.downgradeToBusiness();
                    }

                    @Override
                    public final void onAnimationCancel(Animator animation) {
                        MTHalfPageRetainFragment.this.downgradeToBusiness();
                    }
                });
                whiteCoverOutAni.start();
                this.exitAnimator = whiteCoverOutAni;
            }
        }
    }

    /**
     * Only dismissWithAnimation calls this, so back-press paths that skip that method do not
     * report a quit.
     */
    private void trackQuit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a50453823521a97e68a2b163d9bae25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a50453823521a97e68a2b163d9bae25");
        } else {
            CatAnalyser.report("hybrid_mt_pay_quit_thirdpay_index", null, null, PayAnalytics.getCommonParams());
        }
    }

    /**
     * Every retain-display call is kept here so onDestroy can cancel those still running.
     */
    public final List<Call> requests = new ArrayList<>();

    /**
     * Sends the order, token, stored app count and root flag, the app id and downgrade error info
     * from native info, the fingerprint, and two pass-through params. Tag 89 links the call to the
     * hide in onRequestStart, and results arrive at this fragment's RequestCallback methods.
     */
    private void requestRetainDisplay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "626c51e900c00fb600a33a24883d6c06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "626c51e900c00fb600a33a24883d6c06");
            return;
        }
        StorageUtils.Storage storage = StorageUtils.getStorage(getActivity());
        int sInstalledApps = storage.getInt("installed_apps", -1);
        String sRoot = storage.getString("is_root", "-1");
        // These start logs pair with the success logs in onRequestSucc and the failure logs in
        // onRequestException.
        PayAnalytics.logCustomStart("cashier_retaindisplay_start");
        PayAnalytics.logSystemCheckStart("cashier/retaindisplay", "b_pay_cashier_retaindisplay_start_sc", null);
        this.requests.add(PayRetrofitFactory.getInstance().create(PayRequestService.class, this, 89).retaindisplay(this.tradeNo, this.payToken, String.valueOf(sInstalledApps), sRoot, getAppId(), getDowngradeErrorInfo(), MTPayConfig.getProvider().getFingerprint(), PayParamsUtils.get("outer_business_data"), PayParamsUtils.get("ext_dim_stat")));
    }

    private String getAppId() {
        // Gives "" when there is no native info or no app_id.
        return getTransmissionNativeInfo() == null ? "" : getTransmissionNativeInfo().optString("app_id");
    }

    /**
     * Returns null for null or empty input. Otherwise it makes one ItemData per entry, in the same
     * order, with the icon from Icon.getEnable when an icon exists and the name copied over.
     */
    public final List<com.meituan.android.pay.halfpage.component.retain.RetainView.ItemData> convertThirdPayInfos(List<ThirdPayInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60f871e51ceb151337738bc22131d1b7", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60f871e51ceb151337738bc22131d1b7");
        } else if (CollectionUtils.isEmpty(list)) {
            return null;
        } else {
            ArrayList arrayList = new ArrayList();
            for (ThirdPayInfo thirdPayInfo : list) {
                com.meituan.android.pay.halfpage.component.retain.RetainView.ItemData itemData = new com.meituan.android.pay.halfpage.component.retain.RetainView.ItemData();
                Icon icon = thirdPayInfo.getIcon();
                if (icon != null) {
                    itemData.icon = icon.getEnable();
                }
                itemData.name = thirdPayInfo.getName();
                arrayList.add(itemData);
            }
            return arrayList;
        }
    }

    /**
     * True as soon as any entry has a non-empty pay type. For example, types "" and "w" give true,
     * while all-empty types, an empty list or a null bean give false.
     */
    private boolean hasThirdPayType(RetaindisplayBean retaindisplayBean) {
        Object[] objArr = {retaindisplayBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d6cda435e8b922e74ab6ea859650abb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d6cda435e8b922e74ab6ea859650abb")).booleanValue();
        } else if (retaindisplayBean == null) {
            return false;
        } else {
            List<ThirdPayInfo> thirdPayInfos = retaindisplayBean.getThirdPayInfos();
            if (CollectionUtils.isEmpty(thirdPayInfos)) {
                return false;
            }
            for (ThirdPayInfo thirdPayInfo : thirdPayInfos) {
                if (!TextUtils.isEmpty(thirdPayInfo.getPayType())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Progress is shown for any request, but only request 89 hides the list first, so it reappears
     * through the slide-in.
     */
    @Override
    public void onRequestStart(int i) {
        if (getPayActivity() != null) {
            getPayActivity().showProgress(true, PayBaseActivity.PayMode.CASHIER, null);
        }
        if (i == 89) {
            hideRetainView();
        }
    }

    /**
     * Runs whatever the outcome, so the progress shown in onRequestStart is always hidden.
     */
    @Override
    public void onRequestFinal(int i) {
        if (getPayActivity() != null) {
            getPayActivity().hideProgress();
        }
    }

    /**
     * Results that are not a RetaindisplayBean are ignored. The list and closeInfo are stored
     * before the checks, so later close and back choices use the server's closeInfo even on the
     * exit paths.
     */
    @Override
    public void onRequestSucc(int i, Object obj) {
        if (obj instanceof RetaindisplayBean) {
            RetaindisplayBean retaindisplayBean = (RetaindisplayBean) obj;
            this.thirdPayInfos = retaindisplayBean.getThirdPayInfos();
            this.closeInfo = retaindisplayBean.getCloseInfo();
            // Two guards share one exit: no entry with a pay type, or nothing to show after
            // conversion. Both log downgrade -11106.
            if (!hasThirdPayType(retaindisplayBean)) {
                exitWithError(null, 0);
                com.meituan.android.pay.desk.component.analyse.DeskAnalytics.logDowngradeCode(-11106);
                return;
            }
            List<com.meituan.android.pay.halfpage.component.retain.RetainView.ItemData> convertThirdPayInfos = convertThirdPayInfos(this.thirdPayInfos);
            if (CollectionUtils.isEmpty(convertThirdPayInfos)) {
                exitWithError(null, 0);
                com.meituan.android.pay.desk.component.analyse.DeskAnalytics.logDowngradeCode(-11106);
                return;
            }
            // Visibility 0 shows the title's back control and 8 hides it, matching showBackButton.
            if (this.showBackButton) {
                this.retainView.setTitle(retaindisplayBean.getTitle(), 0);
            } else {
                this.retainView.setTitle(retaindisplayBean.getTitle(), 8);
            }
            this.retainView.setThirdPayInfos(convertThirdPayInfos);
            // Runs only after the list is set, so the view slides in already filled.
            animateRetainViewIn();
            PayAnalytics.logCustomSuccess("cashier_retaindisplay_succ", new LabMapBuilder().put("target", isStandardCashier() ? "standardCashier" : "merchantPage").map);
            PayAnalytics.logSystemCheckSuccess("cashier/retaindisplay", "b_pay_cashier_retaindisplay_succ_sc", new LabMapBuilder().put("target", isStandardCashier() ? "standardCashier" : "merchantPage").map);
        }
    }

    /**
     * A PayException passes its message and code on to the downgrade, though exitWithError still
     * swaps a code of 0 for -11028. Any other exception exits with a null message, the default
     * code and downgrade log -11109.
     */
    @Override
    public void onRequestException(int i, Exception exc) {
        PayAnalytics.logCustomFailure("cashier_retaindisplay_fail", exc);
        PayAnalytics.logSystemCheckFailure("cashier/retaindisplay", "b_pay_cashier_retaindisplay_fail_sc", exc);
        if (exc instanceof PayException) {
            exitWithError(exc.getMessage(), ((PayException) exc).getCode());
            com.meituan.android.pay.desk.component.analyse.DeskAnalytics.logDowngradeCode(((PayException) exc).getCode());
            return;
        }
        exitWithError(null, 0);
        com.meituan.android.pay.desk.component.analyse.DeskAnalytics.logDowngradeCode(-11109);
    }

    /**
     * Null closeInfo counts as the standard cashier. Otherwise only a type exactly equal to
     * "standard-cashier" does, and TextUtils.equals returns false for a null type.
     */
    private boolean isStandardCashier() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1911332c2fab67635eb06f66597f0526", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1911332c2fab67635eb06f66597f0526")).booleanValue();
        } else if (this.closeInfo == null) {
            return true;
        } else {
            return TextUtils.equals(this.closeInfo.getType(), "standard-cashier");
        }
    }

    /**
     * Returns null when the host is not a PayBaseActivity or the fragment is detached, so the
     * progress calls are skipped.
     */
    private PayBaseActivity getPayActivity() {
        if (getActivity() instanceof PayBaseActivity) {
            return (PayBaseActivity) getActivity();
        }
        return null;
    }

    /**
     * Sends {"action":"downgrade_to_business"} with the cancel message and code -11028. Unlike
     * exitWithError, it does not remove fragments first.
     */
    private void downgradeToBusiness() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc06702adc697d9958e973796b3b5ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc06702adc697d9958e973796b3b5ab6");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(ACTION_KEY, DOWNGRADE_TO_BUSINESS);
        PayActivity.notifyDowngrade(getContext(), PayBaseConfig.getProvider().getApplicationContext().getResources().getString(R.string.mpay__cancel_msg19), -11028, String.valueOf(jsonObject));
    }

    /**
     * Removes all fragments first, then sends {"action":"downgrade_standard_cashier"}. A code of 0
     * becomes -11028, so (null, 0) sends null and -11028, while (message, -11035) keeps -11035.
     */
    private void exitWithError(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eab6fd28dd523e206b8cc1ebdc80be51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eab6fd28dd523e206b8cc1ebdc80be51");
            return;
        }
        FragmentUtils.removeAllFragments(getActivity());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(ACTION_KEY, DOWNGRADE_STANDARD_CASHIER);
        PayActivity.notifyDowngrade(getContext(), str, i == 0 ? -11028 : i, String.valueOf(jsonObject));
    }

    /**
     * Holds one service per lookup key. initThirdPay only ever uses type_mt_halfpage_third_pay, so
     * every tap reuses the same IThirdPay instance.
     */
    public final HashMap<String, IThirdPay> thirdPayCache = new HashMap<>(5);

    /**
     * The pay type is not the lookup key: every type goes to the same service, which receives it
     * in pay. If no service loads, the tap does nothing.
     */
    private void initThirdPay(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bedfb216ca96b93532fa7304a6152210", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bedfb216ca96b93532fa7304a6152210");
            return;
        }
        this.thirdPay = getThirdPay("type_mt_halfpage_third_pay");
        if (this.thirdPay != null) {
            this.thirdPay.pay((PayBaseActivity) getActivity(), str);
        }
    }

    /**
     * On a cache miss, loads services through ServiceLoader and caches the first one. An empty
     * result returns null without caching, so the next call tries the load again.
     */
    private IThirdPay getThirdPay(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f60ff21af4a7dfab7a0806596ef6474", 4611686018427387904L)) {
            return (IThirdPay) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f60ff21af4a7dfab7a0806596ef6474");
        }
        IThirdPay iThirdPay = this.thirdPayCache.get(str);
        if (iThirdPay != null) {
            return iThirdPay;
        }
        List services = ServiceLoader.load(IThirdPay.class, str);
        if (CollectionUtils.isEmpty(services)) {
            return null;
        }
        this.thirdPayCache.put(str, (IThirdPay) services.get(0));
        return (IThirdPay) services.get(0);
    }

    /**
     * Always returns true, so the back press never goes further. Without a back button it acts as
     * close. If a home fragment exists, it pops this fragment and shows home later. Otherwise it
     * picks the standard cashier or the business page, and the business path here skips the
     * slide-out and the quit report.
     */
    @Override
    public final boolean onBackPressed() {
        if (!this.showBackButton) {
            dismissWithAnimation();
            return true;
        } else if (getActivity() != null && getActivity().getSupportFragmentManager() != null && getActivity().getSupportFragmentManager().findFragmentByTag("MTHalfPageHomeFragment") != null) {
            MTHalfPageHomeFragment homeFragment = (MTHalfPageHomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MTHalfPageHomeFragment");
            FragmentUtils.popFragment(getActivity());
            // showHomeFragment runs 200 ms after the pop is requested, on a new Handler, not in
            // the same pass.
            new Handler().postDelayed(() -> showHomeFragment(this, homeFragment), 200L);
            return true;
        } else if (isStandardCashier()) {
            exitWithError(PayBaseConfig.getProvider().getApplicationContext().getResources().getString(R.string.mpay__retain_fragment_exit), -11035);
            com.meituan.android.pay.desk.component.analyse.DeskAnalytics.logDowngradeCode(-11108);
            return true;
        } else {
            downgradeToBusiness();
            return true;
        }
    }

    /**
     * Does nothing for a null home fragment. Otherwise it resets the home page view, if one
     * exists, before showing the fragment.
     */
    public static void showHomeFragment(MTHalfPageRetainFragment retainFragment, MTHalfPageHomeFragment homeFragment) {
        Object[] objArr = {retainFragment, homeFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "97f15432e1a3d83ecacb426cd0293609", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "97f15432e1a3d83ecacb426cd0293609");
        } else if (homeFragment != null) {
            if (homeFragment.pageView != null) {
                homeFragment.pageView.reset();
            }
            FragmentUtils.showFragment(retainFragment.getActivity(), homeFragment);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // The privacy hook runs before super, and the result is then forwarded to the chosen
        // service.
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(i, i2, intent);
        if (this.thirdPay != null) {
            this.thirdPay.onActivityResult(i, i2, intent);
        }
    }

    /**
     * Cancels each stored call that is non-null and not yet cancelled, and drops the service
     * reference. thirdPayCache still holds the same instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Call call : this.requests) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        if (this.thirdPay != null) {
            this.thirdPay = null;
        }
    }
}
