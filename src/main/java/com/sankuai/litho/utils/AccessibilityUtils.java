package com.sankuai.litho.utils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityManagerCompat;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.facebook.litho.Component;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.viewmodel.ViewModel;
import com.meituan.android.dynamiclayout.viewmodel.ViewModelNode;
import com.meituan.android.dynamiclayout.viewnode.LayoutController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 专门用以适配无障碍模式的工具类
 * 控制如何朗读、获取焦点等
 */
public class AccessibilityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean ACCESSIBILITY_ENABLED = Boolean.getBoolean("is_accessibility_enabled");

    /**
     * 无障碍模式开启时, 让自定义View像Litho的ComponentHost一样可以获得焦点
     *
     * @param view 自定义View, 为null时不处理
     */
    public static void makeCustomViewLikeComponentHost(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "f1547080e636770a7208e125cb6b1993",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "f1547080e636770a7208e125cb6b1993");
            return;
        }
        if (view == null) {
            return;
        }
        //无障碍功能未开启, 不做处理
        if (!isAccessibilityEnabled(view.getContext())) {
            return;
        }

        refreshAccessibilityDelegatesIfNeeded(view);
    }

    //设置可聚焦, 并确保View参与无障碍
    private static void refreshAccessibilityDelegatesIfNeeded(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "d390a8e89f18f6f25677b28949e8fad4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "d390a8e89f18f6f25677b28949e8fad4");
            return;
        }
        //importantForAccessibility为auto时, 显式设为yes
        if (ViewCompat.getImportantForAccessibility(view)
                == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        //让View一定可以获得焦点
        view.setFocusable(true);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager)
                context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return ACCESSIBILITY_ENABLED || accessibilityManager.isEnabled()
                && AccessibilityManagerCompat.isTouchExplorationEnabled(accessibilityManager);
    }

    public static void setAccessibilityRole(Component.Builder builder, String role) {
        Object[] os = {builder, role};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "69381c41f18b7bbadd29365f0a5fbf38",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "69381c41f18b7bbadd29365f0a5fbf38");
            return;
        }
        if (builder == null) {
            return;
        }
        builder.accessibilityRole(role);
    }

    public static void setContentDescription(Component.Builder builder, LayoutController layoutController) {
        Object[] os = {builder, layoutController};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "1fbb2f0d12119f27343b05bf4ce07b8f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "1fbb2f0d12119f27343b05bf4ce07b8f");
            return;
        }
        if (builder == null) {
            return;
        }

        boolean ancestorHasContentDescription = false;
        ViewModelNode treeNode;
        treeNode = layoutController.viewModelNode == null ? null : layoutController.viewModelNode.getParent();
        while (treeNode != null) {
            ViewModel groupModel = treeNode.getViewModel();
            if (groupModel != null && (groupModel.containsAttribute("alt") || groupModel.isAutoAlt())) {
                ancestorHasContentDescription = true;
                break;
            }
            treeNode = treeNode.getParent();
        }

        ViewModel viewModel = layoutController.viewModelNode == null ? null : layoutController.viewModelNode.getViewModel();

        String altValue = layoutController.getAlt();
        if (altValue == null) {
            if (viewModel != null && viewModel.isAutoAlt()) {
                altValue = "#auto#";
            }
        }

        if ("#auto#".equals(altValue)) {
            //#auto#: 不设置contentDescription, 只保证可聚焦
            builder.focusable(true);
            builder.importantForAccessibility(ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
            return;
        }

        if (!android.text.TextUtils.isEmpty(altValue)) {
            builder.contentDescription(altValue);
            //当前层的contentDescription要可见, 然后为了避免多嘴, 外层有contentDescription则取消聚焦
            builder.focusable(!ancestorHasContentDescription);
            return;
        }


        if (viewModel != null && viewModel.containsAttribute("alt")) {
            //声明了空的alt, 不播报
            makeContentDescriptionSilent(builder);
        } else {
            if (viewModel != null && "Img".equals(viewModel.getType())) {
                //图片默认不播报
                makeContentDescriptionSilent(builder);
            } else {
                if (ancestorHasContentDescription) {
                    //父容器播报, 子建议不播报
                    builder.focusable(false);
                }
            }
        }
    }

    public static void makeContentDescriptionSilent(Component.Builder builder) {
        Object[] os = {builder};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "efee32b4569de29f8015b5edb29b7a2c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "efee32b4569de29f8015b5edb29b7a2c");
            return;
        }
        builder.contentDescription("\u0000");
        builder.focusable(false);
        builder.importantForAccessibility(ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        builder.accessibilityRole(null);
    }

    public static void setContentDescription(Component.Builder builder, VNode vNode) {
        Object[] os = {builder, vNode};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "3f059df800f26397dbea9e96837406de",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "3f059df800f26397dbea9e96837406de");
            return;
        }
        if (builder == null) {
            return;
        }

        boolean ancestorHasContentDescription;
        ancestorHasContentDescription = vNode.getTreeContext().hasAncestorWithAlt();

        String altValue = vNode.getAttribute("alt");
        if ("#auto#".equals(altValue)) {
            //#auto#: 不设置contentDescription, 只保证可聚焦
            builder.focusable(true);
            builder.importantForAccessibility(ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
            return;
        }

        if (!android.text.TextUtils.isEmpty(altValue)) {
            builder.contentDescription(altValue);
            //当前层的contentDescription要可见, 然后为了避免多嘴, 外层有contentDescription则取消聚焦
            builder.focusable(!ancestorHasContentDescription);
            return;
        }


        if (vNode.containsAttribute("alt")) {
            //声明了空的alt, 不播报
            makeContentDescriptionSilent(builder);
        } else {
            if ("Img".equals(vNode.getType())) {
                //图片默认不播报
                makeContentDescriptionSilent(builder);
            } else {
                if (ancestorHasContentDescription) {
                    //父容器播报, 子建议不播报
                    builder.focusable(false);
                }
            }
        }
    }
}
