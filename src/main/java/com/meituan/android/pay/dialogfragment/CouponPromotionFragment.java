/*
 * Shows a coupon promotion card that a Picasso dynamic layout renders, and can append an extra
 * suggestion view and button beneath it. The static show() method stores the layout description,
 * trade number, transaction id and bind-card flag as arguments and swaps the fragment into the
 * activity's content container. onCreate reads those arguments back, and onViewCreated turns the
 * layout's JS data into JSON through getJsonData. getJsonData also decides whether to build the
 * suggestion ("platform") view, then starts the layout load. onGlobalLayout waits until the
 * Picasso view has a width and then appends the extra views at that width. Most end paths call
 * notifyClosed, which calls the callback that onAttach takes from the target fragment or the host
 * activity.
 */
package com.meituan.android.pay.dialogfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.dianping.picasso.PicassoView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.pay.R;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.analytics.Analytics.EventBuilder;
import com.meituan.android.paybase.common.analytics.Analytics.EventType;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.DynamicLayoutUtils;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicJsData;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayout;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.model.DynamicLayoutConfig;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;
import com.meituan.android.pt.mtsuggestion.SuggestionViewFactory;
import com.meituan.android.pt.mtsuggestion.view.SuggestionView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CouponPromotionFragment extends PayBaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Checked by every PatchProxy.isSupport call in this class. When PatchProxy reports a
     * redirect, accessDispatch runs instead of the local body, so none of the state changes below
     * happen on that path.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code passed to WebNavigator.openUrlForResult for any click action other than REOPEN.
     * Its result is treated as a close. The static initializer sets it to 366.
     */
    private static int closeRequestCode;
    /**
     * Request code used for the REOPEN click action. When its result arrives, the hidden card is
     * shown again instead of closing. The static initializer sets it to 367.
     */
    private static int reopenRequestCode;
    /**
     * Set in onCreateView. Its width sizes the appended button, and its tree observer carries both
     * global-layout registrations.
     */
    private PicassoView picassoView;
    /**
     * Never null after a successful onAttach, because onAttach throws when neither the target
     * fragment nor the activity implements the interface.
     */
    private CouponGuideDialogFragment.CouponDialogConfirmBtnCallback callback;
    /**
     * Suggestion view built by getJsonData. It stays null when the platform view is not needed or
     * when the factory returns null, and onGlobalLayout then appends nothing.
     */
    private View platformView;
    /**
     * Read from the "dynamiclayout" argument in onCreate. When it is null, onViewCreated loads
     * nothing.
     */
    private DynamicLayout dynamicLayout;
    /**
     * Result of isNeedCheckPlatformView. onGlobalLayout appends views only when this is true and
     * platformView is non-null.
     */
    private boolean hasPlatformView;
    /**
     * Trade number and transaction id from the arguments. They are forwarded unchanged in the
     * suggestion view's parameter map.
     */
    private String tradeNo;
    private String transId;
    /**
     * When true, isNeedCheckPlatformView returns false at once, so no suggestion view is built.
     */
    private boolean walletBindCard;

    static {
        // Assigns the two request codes unless a patch redirect takes over class initialization.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "", new Class[0], Void.TYPE);
        } else {
            closeRequestCode = 366;
            reopenRequestCode = 367;
        }
    }

    /**
     * Starts with no views, no platform view and empty trade data. onCreate fills the trade data
     * from the arguments.
     */
    public CouponPromotionFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            picassoView = null;
            platformView = null;
            hasPlatformView = false;
            tradeNo = null;
            transId = null;
            walletBindCard = false;
        }
    }

    /**
     * Static bridge that lets CouponLayoutLoadListener reach the private notifyClosed.
     */
    public static void closeFragment(CouponPromotionFragment couponPromotionFragment) {
        couponPromotionFragment.notifyClosed();
    }

    /**
     * Static bridge that SuggestionViewHeightListener uses to reach the Picasso view's tree
     * observer when it unregisters itself.
     */
    public static PicassoView getPicassoView(CouponPromotionFragment couponPromotionFragment) {
        return couponPromotionFragment.picassoView;
    }

    /**
     * Binds the close callback. The target fragment is checked first, so it wins over a host
     * activity that also implements the interface.
     */
    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        if (getTargetFragment() instanceof CouponGuideDialogFragment.CouponDialogConfirmBtnCallback) {
            this.callback = (CouponGuideDialogFragment.CouponDialogConfirmBtnCallback) getTargetFragment();
        } else if (activity instanceof CouponGuideDialogFragment.CouponDialogConfirmBtnCallback) {
            this.callback = (CouponGuideDialogFragment.CouponDialogConfirmBtnCallback) activity;
        } else {
            // Fails fast on attach, so later calls to notifyClosed never silently drop the close.
            throw new IllegalStateException("must implements CouponDialogConfirmBtnCallback");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            super.onDetach();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // These keys must match the ones written in show(). If the arguments are missing, all
        // fields keep their constructor defaults and onViewCreated does nothing.
        if (getArguments() != null) {
            this.dynamicLayout = (DynamicLayout) getArguments().getSerializable("dynamiclayout");
            this.tradeNo = getArguments().getString("tradeno");
            this.transId = getArguments().getString("transid");
            this.walletBindCard = getArguments().getBoolean("walletbindcard");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The layout must contain a PicassoView with this id, or the cast fails. The fragment's
        // later code also needs the corners_linear_layout container inside this view.
        View inflate = layoutInflater.inflate(R.layout.mpay__fragment_coupon_promotion, viewGroup, false);
        this.picassoView = (PicassoView) inflate.findViewById(R.id.dynamic_coupon_content);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Without a layout argument the card stays empty and no close is signalled.
        if (this.dynamicLayout != null) {
            DynamicLayout dynamicLayout = this.dynamicLayout;
            if (PatchProxy.isSupport(new Object[]{dynamicLayout}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{DynamicLayout.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dynamicLayout}, this, changeQuickRedirect, false, "", new Class[]{DynamicLayout.class}, Void.TYPE);
            } else if (dynamicLayout == null || TextUtils.isEmpty(dynamicLayout.getJsName()) || dynamicLayout.getJsData() == null) {
                notifyClosed();
            } else {
                // getJsonData returns null when serialization fails, so this empty check also
                // covers that failure.
                String jsonData = getJsonData(dynamicLayout.getJsData());
                if (TextUtils.isEmpty(jsonData)) {
                    notifyClosed();
                    return;
                }
                // Registered before loading starts, so the first layout pass after the Picasso
                // view gets a width can append the extra views.
                this.picassoView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                try {
                    // The config combines the JS name, the JS path and the prepared JSON. The
                    // binder and the load listener both act on this fragment, and the listener
                    // closes it once the load succeeds.
                    DynamicLayoutUtils.load(this.picassoView, new DynamicLayoutConfig(dynamicLayout.getJsName(), dynamicLayout.getJsPath(), jsonData), true, CouponLayoutBinder.bind(this), new CouponLayoutLoadListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyClosed();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // Hides the action bar of the host activity. This assumes the host is a BaseActivity,
        // otherwise the cast throws ClassCastException.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else if (getActivity() != null) {
            ActionBar supportActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        }
    }

    /**
     * Entry point. The second string is the transaction id and the boolean is the wallet bind-card
     * flag. The boolean is boxed as a Byte of 1 or 0 for the patch arrays.
     */
    public static void show(@NonNull FragmentActivity fragmentActivity, DynamicLayout dynamicLayout, String str, String str2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, dynamicLayout, str, str2, new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{FragmentActivity.class, DynamicLayout.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, dynamicLayout, str, str2, new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "", new Class[]{FragmentActivity.class, DynamicLayout.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentTransaction beginTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        int content = R.id.content;
        CouponPromotionFragment couponPromotionFragment;
        // Inline factory: unless a patch supplies the fragment, a fresh instance gets an argument
        // bundle whose keys onCreate reads back.
        if (PatchProxy.isSupport(new Object[]{dynamicLayout, str, str2, new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{DynamicLayout.class, String.class, String.class, Boolean.TYPE}, CouponPromotionFragment.class)) {
            couponPromotionFragment = (CouponPromotionFragment) PatchProxy.accessDispatch(new Object[]{dynamicLayout, str, str2, new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "", new Class[]{DynamicLayout.class, String.class, String.class, Boolean.TYPE}, CouponPromotionFragment.class);
        } else {
            couponPromotionFragment = new CouponPromotionFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("dynamiclayout", dynamicLayout);
            bundle.putString("tradeno", str);
            bundle.putString("transid", str2);
            bundle.putBoolean("walletbindcard", z);
            couponPromotionFragment.setArguments(bundle);
        }
        // Replaces whatever fragment currently occupies the content container, so only one page
        // shows there.
        beginTransaction.replace(content, couponPromotionFragment);
        // Commits even if the activity has already saved its state, where a plain commit would
        // throw. The transaction can then be lost if the activity is restored.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Single exit signal for the page. It does nothing while no callback is bound, and each call
     * reaches onConfirmClicked again.
     */
    private void notifyClosed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else if (this.callback != null) {
            this.callback.onConfirmClicked();
        }
    }

    @Override
    public final boolean isDismissible() {
        return true;
    }

    /**
     * Handles the return from a URL opened by handleClickAction. Only the request code matters,
     * and the result code and intent are ignored.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        if (i == closeRequestCode) {
            notifyClosed();
        } else if (i == reopenRequestCode) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            } else if (getView() != null) {
                // 0 is View.VISIBLE, which undoes the INVISIBLE (4) set in handleClickAction.
                getView().findViewById(R.id.corners_linear_layout).setVisibility(0);
            }
        } else {
            // Any unrecognized request code also ends the page.
            notifyClosed();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else if (getView() != null && this.picassoView != null && this.picassoView.getWidth() > 0) {
            int width = this.picassoView.getWidth();
            if (PatchProxy.isSupport(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (getView() != null) {
                // Both the flag and the view are needed, because getJsonData can set the flag
                // while the suggestion factory returns null.
                if (this.hasPlatformView && this.platformView != null) {
                    ViewGroup viewGroup = (ViewGroup) getView().findViewById(R.id.corners_linear_layout);
                    viewGroup.addView(this.platformView);
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.mpay__button_coupon_promotion, (ViewGroup) null);
                    // The button matches the Picasso view's width, and -2 is WRAP_CONTENT height.
                    // For a 900 px wide card the button gets LayoutParams(900, -2).
                    viewGroup.addView(inflate, new ViewGroup.LayoutParams(width, -2));
                    inflate.setOnClickListener(CouponButtonClickListener.create(this));
                }
            } else {
                notifyClosed();
            }
            // removeOnGlobalLayoutListener exists from API 16. Older releases only offer the
            // deprecated removeGlobalOnLayoutListener name.
            if (Build.VERSION.SDK_INT >= 16) {
                this.picassoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                this.picassoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    /**
     * Decides whether a suggestion view should be built. It returns false for wallet bind-card
     * flows and false when the nested object's haveAd field is "yes" or "YES". It returns true
     * when the nested object or that field is missing, or when the field holds any other value.
     * For example, "no" and "Yes" both give true.
     */
    private boolean isNeedCheckPlatformView(JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JsonObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "", new Class[]{JsonObject.class}, Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        try {
            if (this.walletBindCard) {
                return false;
            }
            // Nested object read from the top-level JSON. If it is missing or is not an object,
            // the method returns true.
            JsonElement jsonElement = jsonObject.get("");
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonElement jsonElement2 = jsonElement.getAsJsonObject().get("haveAd");
                if (jsonElement2 != null) {
                    String asString = jsonElement2.getAsString();
                    if (PatchProxy.isSupport(new Object[]{asString}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
                        z = ((Boolean) PatchProxy.accessDispatch(new Object[]{asString}, this, changeQuickRedirect, false, "", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
                    } else if (TextUtils.equals(asString, "yes") || TextUtils.equals(asString, "YES")) {
                        z = true;
                    }
                    // An advertisement already present means no platform view, so z is reused to
                    // hold the opposite answer.
                    if (z) {
                        return false;
                    }
                    z = true;
                    return z;
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.add("isNeedCheckPlatformView exception", e);
            Analytics.report(eventBuilder.build());
            return z;
        }
    }

    /**
     * Serializes the layout's JS data for the Picasso loader. As a side effect it sets
     * hasPlatformView and can build platformView. It returns null on any exception, which makes
     * onViewCreated close the page.
     */
    private String getJsonData(Object obj) {
        View view;
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "", new Class[]{Object.class}, String.class);
        }
        try {
            // The JS data must serialize to a JSON object. Otherwise getAsJsonObject throws, and
            // the catch returns null.
            JsonElement jsonTree = JsonHelper.getGson().toJsonTree(obj);
            JsonObject asJsonObject = jsonTree.getAsJsonObject();
            this.hasPlatformView = isNeedCheckPlatformView(asJsonObject);
            if (this.hasPlatformView && getView() != null) {
                Context context = getContext();
                // screen width in pixels
                int screenWidthPixels;
                if (PatchProxy.isSupport(new Object[]{context}, null, DensityUtils.changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{Context.class}, Integer.TYPE)) {
                    screenWidthPixels = (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, DensityUtils.changeQuickRedirect, true, "", new Class[]{Context.class}, Integer.TYPE);
                } else {
                    WindowManager windowManager = (WindowManager) context.getSystemService("window");
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    screenWidthPixels = displayMetrics.widthPixels;
                }
                // The dialog width is 83% of the screen width, rounded up. A 1080 px screen gives
                // ceil(896.4) = 897 px.
                int screenWidth = (int) Math.ceil(screenWidthPixels * 0.83f);
                String finalMoney = getFinalMoney(asJsonObject);
                // Inline factory for the suggestion view. A patch may supply the view instead.
                if (PatchProxy.isSupport(new Object[]{new Integer(screenWidth), finalMoney}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, View.class)) {
                    view = (View) PatchProxy.accessDispatch(new Object[]{new Integer(screenWidth), finalMoney}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, String.class}, View.class);
                } else {
                    // Converts the pixel width to dp, rounding up. 897 px at density 3.0 gives
                    // 299, so dialog_width becomes "299".
                    int ceil = (int) Math.ceil(screenWidth / getContext().getResources().getDisplayMetrics().density);
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("scene", "pay_popup");
                    hashMap.put("request_code", "682");
                    hashMap.put("dialog_width", String.valueOf(ceil));
                    hashMap.put("tradeno", this.tradeNo);
                    hashMap.put("trans_id", this.transId);
                    hashMap.put("finalMoney", finalMoney);
                    // The factory may return null. In that case the sources sent to the layout
                    // report "none" and nothing is appended later.
                    SuggestionView create2 = SuggestionViewFactory.getInstance().create(getContext(), hashMap);
                    if (create2 != null) {
                        create2.setOnSuggestionViewClickListener(SuggestionViewClickListener.create());
                        // The height limit is 0.48231512 times the pixel width. For 897 px that is
                        // about 432.64 px, and a taller view gets hidden by the listener.
                        create2.getViewTreeObserver().addOnGlobalLayoutListener(new SuggestionViewHeightListener(this, create2, screenWidth * 0.48231512f));
                    }
                    Analytics.record("", "", null, EventType.VIEW, -1);
                    view = create2;
                }
                this.platformView = view;
                DynamicJsData dynamicJsData = new DynamicJsData();
                // Tells the JS layout whether a platform view exists: "platform" with "yes", or
                // "none" with an empty value.
                dynamicJsData.setSourceType(this.platformView == null ? "none" : "platform");
                dynamicJsData.setPlatformView(this.platformView == null ? "" : "yes");
                // asJsonObject is the same object as jsonTree, so adding picassoTransMsg here
                // changes the JSON that is serialized below.
                asJsonObject.add("picassoTransMsg", JsonHelper.getGson().toJsonTree(dynamicJsData));
            }
            return JsonHelper.getGson().toJson(jsonTree);
        } catch (Exception e) {
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.add("getJsonData exception", e);
            Analytics.report(eventBuilder.build());
            return null;
        }
    }

    /**
     * Returns the transInfo.finalMoney field as an integer string with the decimal point removed.
     * For example, "12.50" gives "1250" and "0.50" gives "050", which Integer.valueOf turns into
     * "50".
     */
    private String getFinalMoney(JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JsonObject.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "", new Class[]{JsonObject.class}, String.class);
        }
        String asString = null;
        try {
            JsonElement jsonElement2 = jsonObject.get("transInfo");
            if (jsonElement2 != null && jsonElement2.isJsonObject()) {
                // A missing finalMoney inside transInfo makes get return null, and the resulting
                // NullPointerException lands in the catch below.
                asString = jsonElement2.getAsJsonObject().get("finalMoney").getAsString();
            }
            // A missing or empty transInfo or finalMoney gives "0".
            if (TextUtils.isEmpty(asString)) {
                return "0";
            }
            return String.valueOf(Integer.valueOf(asString.replace(".", "").replace("", "")));
        } catch (Exception e) {
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.add("getFinalMoney exception", e);
            Analytics.report(eventBuilder.build());
            return "0";
        }
    }

    /**
     * Handles a tap inside the Picasso layout. It hides the card, then either opens the click URL
     * for a result or closes at once when there is no URL.
     */
    public static void handleClickAction(CouponPromotionFragment couponPromotionFragment, PicassoMgeModel picassoMgeModel) {
        if (PatchProxy.isSupport(new Object[]{picassoMgeModel}, couponPromotionFragment, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{PicassoMgeModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{picassoMgeModel}, couponPromotionFragment, changeQuickRedirect, false, "", new Class[]{PicassoMgeModel.class}, Void.TYPE);
            return;
        }
        String clickURL = picassoMgeModel.getClickURL();
        String clickAction = picassoMgeModel.getClickAction();
        // Only "REOPEN" selects reopenRequestCode. "CLOSE", null and any other action all use
        // closeRequestCode.
        int requestCode = !TextUtils.equals(clickAction, "CLOSE") && TextUtils.equals(clickAction, "REOPEN") ? reopenRequestCode : closeRequestCode;
        if (PatchProxy.isSupport(new Object[0], couponPromotionFragment, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], couponPromotionFragment, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else if (couponPromotionFragment.getView() != null) {
            // 4 is View.INVISIBLE. The card keeps its layout space while the web page is open, so
            // the REOPEN result can show it again in place.
            couponPromotionFragment.getView().findViewById(R.id.corners_linear_layout).setVisibility(4);
        }
        // With no URL the page closes immediately, and the card stays invisible.
        if (!TextUtils.isEmpty(clickURL)) {
            WebNavigator.openUrlForResult(couponPromotionFragment, clickURL, requestCode);
        } else {
            couponPromotionFragment.notifyClosed();
        }
    }

    /**
     * Close tap: it records a click event, then ends the page.
     */
    public static void onCloseClicked(CouponPromotionFragment couponPromotionFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, couponPromotionFragment, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, couponPromotionFragment, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
            return;
        }
        Analytics.record("", "", null, EventType.CLICK, -1);
        couponPromotionFragment.notifyClosed();
    }

    /**
     * Records a click event only. It takes no fragment and does not close the page.
     */
    public static void onButtonClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "", new Class[]{View.class}, Void.TYPE);
        } else {
            Analytics.record("", "", null, EventType.CLICK, -1);
        }
    }
}
