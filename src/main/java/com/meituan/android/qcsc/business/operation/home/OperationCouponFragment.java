/*
 * Shows an operation's coupon pop-up in one of two renderings, chosen once in onCreate: a dynamic
 * template fed the operation as JSON, or a fixed layout with up to three coupon item views over a
 * background image. The operation travels through the fragment arguments set by newInstance and is
 * read back in onViewCreated, so both rendering paths and the click handlers see it only after the
 * view exists. The click handlers are static methods that take the fragment, open a jump URL when
 * ActivityUtils accepts it, and post OperationDialogFragment.CloseEvent on the EventBus. The
 * template path posts the same event for every layout event it receives.
 */
package com.meituan.android.qcsc.business.operation.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.dynamiclayout.controller.DynamicLayoutController;
import com.meituan.android.dynamiclayout.controller.presenter.TemplateData;
import com.meituan.android.dynamiclayout.event.LayoutEvent;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.AppResources.ID;
import com.meituan.android.qcsc.business.AppResources.LAYOUT;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.abtest.AbTestConfig;
import com.meituan.android.qcsc.business.dynamiclayout.DynamicLayoutFactory;
import com.meituan.android.qcsc.business.dynamiclayout.DynamicLayoutRenderer;
import com.meituan.android.qcsc.business.dynamiclayout.template.DynamicLayoutConfig;
import com.meituan.android.qcsc.business.dynamiclayout.template.DynamicLayoutHelper;
import com.meituan.android.qcsc.business.operation.CouponTextFormatter;
import com.meituan.android.qcsc.business.operation.CouponViewData;
import com.meituan.android.qcsc.business.operation.OperationCouponItem;
import com.meituan.android.qcsc.business.operation.image.ImageLoadTarget;
import com.meituan.android.qcsc.business.operation.model.CouponData;
import com.meituan.android.qcsc.business.operation.model.DLCouponText;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.EventBus;
import com.meituan.qcs.common.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.d.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationCouponFragment extends Fragment {

    /**
     * Consulted by each PatchProxy.isSupport guard below; when a guard reports support, the method
     * body is skipped and any result comes from accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays at the false set in the constructor until onCreate decides it, and onCreateView and
     * onViewCreated both read it, so they always agree on which layout and binding path is used.
     */
    private boolean useDynamicLayout;

    /**
     * Null until onViewCreated reads the arguments, and stays null if the arguments or the key are
     * absent; the fixed-layout path and the click handlers check for that before use.
     */
    private OperationModel operation;
    /**
     * Only assigned on the template path; it stays null when the fixed layout is shown.
     */
    private DynamicLayoutRenderer dynamicLayout;

    public OperationCouponFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        useDynamicLayout = false;
    }

    /**
     * The operation is stored under "extra_operation", the same key onViewCreated reads back,
     * instead of being passed into a field directly.
     */
    public static OperationCouponFragment newInstance(OperationModel operation) {
        if (PatchProxy.isSupport(new Object[]{operation}, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{OperationModel.class}, OperationCouponFragment.class)) {
            return (OperationCouponFragment) PatchProxy.accessDispatch(new Object[]{operation}, null, changeQuickRedirect, true, "", new Class[]{OperationModel.class}, OperationCouponFragment.class);
        }
        OperationCouponFragment fragment = new OperationCouponFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_operation", operation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Both the A/B switch and a stored template under the coupon template name are required,
        // so the template path is chosen only when handleStrategyB has a template to fetch;
        // otherwise the fixed layout is used.
        useDynamicLayout = AbTestConfig.isEnabled("ab_test_op_home_pop_screen_coupon")
                && DynamicLayoutHelper.getInstance().hasTemplate(DynamicLayoutConfig.getCouponTemplateName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflating with a null parent means the root view gets no layout params from a container;
        // the two layout resources must match the view IDs the two binding paths look up.
        View view = inflater.inflate(useDynamicLayout ? LAYOUT.qcsc_operation_home_pop_screen_dy_container : LAYOUT.qcsc_dialog_homepage_operation_coupon, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getParcelable gives null when the key is missing, which leaves operation null.
            operation = arguments.getParcelable("extra_operation");
        }
        // The operation must be read before branching, since both paths bind from it.
        if (useDynamicLayout) {
            handleStrategyB(view);
        } else {
            bindCouponItems(view);
        }
    }

    private void handleStrategyB(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
            return;
        }
        ViewGroup container = view.findViewById(ID.fl_dy_container);
        Context context = getContext();
        // Every layout event from this controller is routed to the static onDynamicEvent; the
        // renderer then wraps this controller together with an environment built for the same
        // context.
        DynamicLayoutController dyBuilder = DynamicLayoutFactory.getInstance().getProvider().createController(context, DynamicLayoutConfig.getCouponTemplateName(), OperationCouponFragment::onDynamicEvent);
        dynamicLayout = new DynamicLayoutRenderer(context, DynamicLayoutConfig.getCouponTemplateName(), DynamicLayoutFactory.getInstance().getProvider().wrapController(dyBuilder), DynamicLayoutFactory.getInstance().getProvider().createEnvironment(context));
        String template = DynamicLayoutHelper.getInstance().getTemplate(DynamicLayoutConfig.getCouponTemplateName());
        TemplateData tempData = new TemplateData();
        tempData.templates = new ArrayList<>();
        tempData.templates.add(template);
        // Runs before the Gson serialization below because it writes each coupon's couponText, so
        // the formatted texts become part of the JSON given to the template.
        fillCouponText();
        try {
            JSONObject data = new JSONObject();
            // The operation is serialized with Gson, re-parsed into a JSONObject and nested under
            // "jsonData". A JSONException here skips both attach and render, so the container
            // stays empty.
            data.put("jsonData", new JSONObject(GsonHelper.getGson().toJson(operation)));
            tempData.jsonData = data;
            dynamicLayout.attach(container);
            dynamicLayout.render(tempData, false);
        } catch (JSONException e) {
            ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.operation.home.OperationCouponFragment",
                    "com.meituan.android.qcsc.business.operation.home.OperationCouponFragment.handleStrategyB(android.view.View)");
            e.printStackTrace();
        }

    }

    private void fillCouponText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // With no operation or no coupons there is nothing to format, and the template still
        // receives whatever the operation holds.
        if (operation == null || operation.coupons == null || operation.coupons.isEmpty()) {
            return;
        }
        for (CouponData couponItem : operation.coupons) {
            // The pair's first value becomes the discount text and its second the unit text.
            Pair<String, String> estimateText = CouponTextFormatter.getDiscountText(getContext(), couponItem);
            DLCouponText dlCouponText = new DLCouponText();
            dlCouponText.discountShow = estimateText.first;
            dlCouponText.unitShow = estimateText.second;
            dlCouponText.couponUseDate = CouponTextFormatter.getUseDateText(getContext(), couponItem);
            // The coupon objects inside the operation are changed in place, so calling this again
            // overwrites the earlier texts.
            couponItem.couponText = dlCouponText;
        }
    }

    private void bindCouponItems(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
            return;
        }
        LinearLayout couponContent = view.findViewById(ID.qcsc_operation_coupon_ll);
        // The four values are applied in setPadding order: left, top, right, bottom.
        int[] padding = ScreenUtils.getCouponPadding(getContext());
        couponContent.setPadding(padding[0], padding[1], padding[2], padding[3]);
        ImageView background = view.findViewById(ID.qcsc_operation_coupon_bg);
        CouponViewData operationView = new CouponViewData();

        // The operation id is added to the view data before the image URL, and that same view data
        // goes to the ImageLoadTarget below.
        if (operation != null) {
            operationView.add(operation.operationId);
        }
        if(operation != null && !TextUtils.isEmpty(operation.imageUrl)){
            operationView.add(operation.imageUrl);
            l
                    .c(getContext())
                    .c(operation.imageUrl)
                    .a(AppResources.DrawableRes2.qcsc_operation_bg)
                    .b(AppResources.DrawableRes2.qcsc_operation_bg)
                    .d()
                    .a(background, new ImageLoadTarget(operation.imageUrl, operationView));
        }

        // Only three coupon slots exist. With five coupons the loop below binds indexes 0 to 2 and
        // ignores the rest. With two coupons it binds indexes 0 and 1, and item3 keeps whatever
        // visibility its layout gives it.
        OperationCouponItem[] items = new OperationCouponItem[3];
        items[0] = view.findViewById(ID.item1);
        items[1] = view.findViewById(ID.item2);
        items[2] = view.findViewById(ID.item3);
        // A click on the root view goes to the background handler, while bound items get their own
        // listener below.
        view.setOnClickListener(BackgroundClickListener.create(this));

        if (operation != null && operation.coupons != null && !operation.coupons.isEmpty()) {
            List<CouponData> couponList = operation.coupons;
            for (int i = 0; i < 3 && couponList.size() > i; i++) {
                OperationCouponItem item = items[i];
                CouponData data = couponList.get(i);
                item.bindCoupon(data);
                // Items become visible and clickable only when a coupon is bound to them.
                item.setVisibility(View.VISIBLE);
                item.setOnClickListener(ItemClickListener.create(this));
            }
        }
    }

    /*动态布局事件回调：关闭运营弹窗*/
    public static boolean onDynamicEvent(View view, LayoutEvent eventContent, String value) {
        // Any event from the template posts a close, whatever its type or value.
        if (PatchProxy.isSupport(new Object[]{view, eventContent, value}, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{View.class, LayoutEvent.class, String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, eventContent, value}, null, changeQuickRedirect, true, "", new Class[]{View.class, LayoutEvent.class, String.class}, Boolean.TYPE);
        }
        EventBus.getInstance().post(new OperationDialogFragment.CloseEvent());
        return false;
    }

    public static void onCouponClick(OperationCouponFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Without an operation, or with a jump URL that ActivityUtils refuses, the click does
        // nothing and no close is posted.
        if (fragment.operation != null && ActivityUtils.canOpen(fragment.operation.jumpUrl)) {
            ActivityUtils.open(fragment.getContext(), fragment.operation.jumpUrl);
            Map<String, Object> labs = new HashMap<>();
            labs.put("", fragment.operation.operationId);
            Analytics.logEvent("", "", labs);
            // The close is posted only after the page is opened and the click is logged with the
            // operation id.
            EventBus.getInstance().post(new OperationDialogFragment.CloseEvent());
        }
    }

    public static void onBackgroundClick(OperationCouponFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The URL is null-checked before canOpen is asked; if any check fails, the background
        // click does nothing.
        if (fragment.operation != null && fragment.operation.backgroundJumpUrl != null && ActivityUtils.canOpen(fragment.operation.backgroundJumpUrl)) {
            ActivityUtils.open(fragment.getContext(), fragment.operation.backgroundJumpUrl);
            EventBus.getInstance().post(new OperationDialogFragment.CloseEvent());
        }
    }

}
