/*
 * Litho mount spec that shows a HorizontalInsetEndViewForLitho and hands it the component to
 * display. Litho calls onCreateMountContent to build the view, and may reuse it from its pool.
 * onMount then pushes the action, URL, offset and layout controller onto that view before mounting
 * the component into it. onUnmount does nothing, so these values stay on the view until the next
 * onMount replaces them.
 */
package com.sankuai.litho.component;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.MountSpec;
import com.facebook.litho.annotations.OnCreateMountContent;
import com.facebook.litho.annotations.OnMount;
import com.facebook.litho.annotations.OnUnmount;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.HorizontalInsetEndViewForLitho;

/**
 * isPureRender lets Litho skip remounting when the props are unchanged. poolSize lets Litho keep
 * up to 30 created views for reuse across mounts.
 */
@MountSpec(isPureRender = true, poolSize = 30)
public class HorizontalInsetEndViewSpec {

    public static ChangeQuickRedirect changeQuickRedirect;

    @OnCreateMountContent
    public static HorizontalInsetEndViewForLitho onCreateMountContent(ComponentContext context) {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and its
        // result is returned instead of running the body below. The same guard opens each method
        // in these specs.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
                "f75e7fe406c196902cd155052b6e5d80", 4611686018427387904L)) {
            return (HorizontalInsetEndViewForLitho) PatchProxy
                    .accessDispatch(new Object[]{context}, null, changeQuickRedirect,
                            true, "f75e7fe406c196902cd155052b6e5d80");
        }

        return new HorizontalInsetEndViewForLitho(context);
    }

    @OnMount
    public static void onMount(
            ComponentContext context,
            HorizontalInsetEndViewForLitho litho,
            @Prop Component component,
            @Prop(optional = true) @Deprecated LayoutController layoutController,
            @Prop(optional = true, resType = ResType.STRING) String action,
            @Prop(optional = true, resType = ResType.STRING) String url,
            @Prop(optional = true, resType = ResType.STRING) String offset) {
        if (PatchProxy.isSupport(
                new Object[]{context, litho, component, layoutController, action, url, offset}, null,
                changeQuickRedirect, true, "c0523684af0b8c7480af37cf130c077d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, litho, component, layoutController, action, url, offset},
                    null, changeQuickRedirect, true, "c0523684af0b8c7480af37cf130c077d");
            return;
        }
        // The inset settings are applied before mount(component), so the view already holds them
        // when the component is mounted into it.
        litho.setInsetAction(action);
        litho.setInsetUrl(url);
        litho.setInsetOffset(offset);
        litho.setLayoutController(layoutController);
        litho.mount(component);
    }

    @OnUnmount
    public static void onUnmount(
            ComponentContext context,
            HorizontalInsetEndViewForLitho litho) {
    }
}
