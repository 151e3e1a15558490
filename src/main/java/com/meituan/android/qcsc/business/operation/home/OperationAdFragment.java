/*
 * Shows one operation item inside a fragment, rendering it either through a dynamic-layout
 * template or as a single tappable image. The item arrives as a Parcelable argument set by
 * newInstance. onCreate fixes the mode, onCreateView inflates the matching container, and
 * onViewCreated reads the argument and runs the handler for that mode. On the template path, every
 * layout event posts a close event on the shared EventBus. On the image path, the close event is
 * posted only after a supported link has been opened.
 */
package com.meituan.android.qcsc.business.operation.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.presenter.TemplateData;
import com.meituan.android.dynamiclayout.event.LayoutEvent;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.abtest.AbTestConfig;
import com.meituan.android.qcsc.business.dynamiclayout.DynamicLayoutFactory;
import com.meituan.android.qcsc.business.dynamiclayout.DynamicLayoutRenderer;
import com.meituan.android.qcsc.business.dynamiclayout.template.DynamicLayoutConfig;
import com.meituan.android.qcsc.business.dynamiclayout.template.DynamicLayoutHelper;
import com.meituan.android.qcsc.business.operation.image.ImageLoadTarget;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.EventBus;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.qcs.base.android.app.monitor.ErrorReporter;
import com.squareup.d.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationAdFragment extends Fragment {


    /**
     * Only the operation is passed in, so it survives fragment re-creation through the arguments
     * Bundle.
     */
    public static OperationAdFragment newInstance(OperationModel operation) {
        OperationAdFragment fragment = new OperationAdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_OPERATION, operation);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String EXTRA_OPERATION = "extra_operation";
    private OperationModel operation;

    /**
     * Set once in onCreate and read by onCreateView and onViewCreated, so the inflated layout and
     * the handler that fills it always agree.
     */
    private boolean useDynamicLayout = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both conditions must hold: the A/B flag is on and a template is available. If either
        // fails, the image path is used.
        useDynamicLayout = AbTestConfig.isEnabled("ab_test_op_home_pop_screen_ad")
                && DynamicLayoutHelper.getInstance().hasTemplate(DynamicLayoutConfig.getInstance());
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The two layouts carry different view ids (fl_dy_container versus operation_item_image),
        // so each handler depends on the layout picked here.
        return inflater.inflate(useDynamicLayout ? R.layout.qcsc_operation_home_pop_screen_dy_container :
                R.layout.qcsc_operation_home_pop_screen_ad, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, neither handler runs and the view stays empty. With arguments but
            // no parcel under the key, operation is null, and each handler copes with that in its
            // own way.
            operation = arguments.getParcelable(EXTRA_OPERATION);
            if (useDynamicLayout) {
                handleStrategyB(view);
            } else {
                handleStrategyA(view);
            }
        }
    }

    private void handleStrategyB(View view) {
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.fl_dy_container);
        Context context = getContext();
        // The static method reference is stateless, so the controller keeps no reference to this
        // fragment instance.
        LayoutController controller = DynamicLayoutFactory.getInstance().getEngine()
                .createController(context, DynamicLayoutConfig.getInstance(), OperationAdFragment::onDynamicEvent);
        DynamicLayoutRenderer layoutRenderer = new DynamicLayoutRenderer(context, DynamicLayoutConfig.getInstance(),
                DynamicLayoutFactory.getInstance().getEngine().createBridge(controller),
                DynamicLayoutFactory.getInstance().getEngine().createEnvironment(context));
        String template = DynamicLayoutHelper.getInstance().getTemplate(DynamicLayoutConfig.getInstance());
        TemplateData data = new TemplateData();
        data.templates = new ArrayList<>();
        data.templates.add(template);
        try {
            // Serializes the model to JSON and wraps it under the "jsonData" key, so the template
            // sees the item's fields one level down.
            String json = GsonHelper.getGson().toJson(operation);
            JSONObject jsonData = new JSONObject();
            jsonData.put("jsonData", new JSONObject(json));
            data.jsonData = jsonData;
            // Attach and render happen inside the try, so a JSON failure above leaves the
            // container empty instead of half-rendered.
            layoutRenderer.attach(layout);
            layoutRenderer.render(data, false);
        } catch (JSONException e) {
            ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.operation.home.OperationAdFragment", "com.meituan.android.qcsc.business.operation.home.OperationAdFragment.handleStrategyB(android.view.View)");
            e.printStackTrace();
        }
    }

    private void handleStrategyA(View view) {
        ImageView iv = (ImageView) view.findViewById(R.id.operation_item_image);
        // Captures the field once so the null check and the URL reads use the same reference.
        final OperationModel operationInfo = operation;

        // Without an image URL no load starts, but the click listener below is still attached.
        if (operationInfo != null && !TextUtils.isEmpty(operationInfo.imageUrl)) {
            l.c(getContext()).c(operationInfo.imageUrl)
                    .a(R.drawable.qcsc_operation_bg)
                    .b(R.drawable.qcsc_operation_bg)
                    .d()
                    .a(iv, new ImageLoadTarget(operationInfo.imageUrl));
        }

        // The listener reads the operation field at click time, not the local copy.
        iv.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The analytics event is logged whenever an operation is present, even if its link
            // turns out to be unsupported.
            if (operation != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("", operation.operationId);
                Analytics.logEvent("", "", params);
            }
            if (operation != null && ActivityUtils.isSupportedUrl(operation.linkUrl)) {
                ActivityUtils.startActivity(getContext(), operation.linkUrl);
                // The close event is posted only after navigation, so a tap on an unsupported or
                // null link leaves the dialog open.
                EventBus.getInstance().post(new OperationDialogFragment.CloseEvent());
            }
        }
    };

    public static boolean onDynamicEvent(View view, LayoutEvent event, String url) {
        EventBus.getInstance().post(new OperationDialogFragment.CloseEvent());
        // Always returns false after posting the close event, whatever the view, event or url.
        return false;
    }
}
