/*
 * Shadow node for a label that, when tapped, finds a target LabelNode and forwards the touch to
 * its view. With a non-empty for prop it walks every root tree depth-first for an enabled node
 * whose getLabelFor equals that value; otherwise it takes the first enabled LabelNode among its
 * own descendants. The search runs on the thread that calls dispatchLabelTap, after which a
 * runnable on the UI queue resolves the target view, checks it is an enabled TapTarget and calls
 * onTap with a LabelTapEvent at the touch point.
 */
package com.meituan.msc.mmpviews.label;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MPLabelShadowNode extends MPLayoutShadowNode {
    /**
     * Empty string stands for no for prop; hasForAttribute compares against it.
     */
    public String labelFor;

    public MPLabelShadowNode() {
        labelFor = "";
    }

    @ReactProp(name = "for")
    public void setFor(Dynamic iFor) {
        // A null result here makes hasForAttribute true, and findLabelInContext then returns null,
        // so the tap goes nowhere.
        this.labelFor = DynamicConverter.asString(iFor);
    }

    public static LabelNode findLabelInContext(MSCContext mscContext, String labelFor) {
        if (mscContext == null || labelFor == null) {
            return null;
        }
        UIImplementation uiImplementation = mscContext.getUIImplementation();
        if (uiImplementation == null) {
            return null;
        }
        NodeFilter uiNodeFilter = uiImplementation.getNodeFilter();
        if (uiNodeFilter == null) {
            return null;
        }

        LabelNode labelNode;
        // Roots are tried in index order and the first match wins; root nodes themselves are never
        // tested, only their descendants.
        for (int i = 0; i < uiNodeFilter.getRootNodeCount(); i++) {
            ShadowNode shadowNode = uiNodeFilter.getNode(uiNodeFilter.getRootTag(i));
            if ((labelNode = findLabelInChildren(shadowNode, labelFor)) != null) {
                return labelNode;
            }
        }

        return null;
    }

    public static LabelNode findLabelInChildren(ShadowNode shadowNode, String labelFor) {
        if (shadowNode == null) {
            return null;
        }
        if (shadowNode.getChildCount() == 0) {
            return null;
        }
        // Pre-order depth-first: each child is tested before its own subtree, and the walk stops
        // at the first match.
        for (int i = 0; i < shadowNode.getChildCount(); i++) {
            ShadowNode childShadowNode = shadowNode.getChildAt(i);
            if (isMatchingLabel(childShadowNode, labelFor)) {
                return (LabelNode) childShadowNode;
            } else {
                LabelNode labelNode;
                if ((labelNode = findLabelInChildren(childShadowNode, labelFor)) != null) {
                    return labelNode;
                }
            }
        }
        return null;
    }

    public static boolean isMatchingLabel(ShadowNode shadowNode, String labelFor) {
        if (!(shadowNode instanceof LabelNode)) {
            return false;
        }
        LabelNode labelNode = (LabelNode) shadowNode;
        if (!labelNode.isLabelEnabled()) {
            return false;
        }
        // A null labelFor skips the comparison so any enabled LabelNode matches; with labelFor
        // "a", only nodes whose getLabelFor equals "a" match.
        if (labelFor != null && !TextUtils.equals(labelNode.getLabelFor(), labelFor)) {
            return false;
        }
        return true;
    }

    public final LabelNode findTargetLabel() {
        // With a "for" attribute the target is looked up across all root trees, otherwise among own descendants
        if (hasForAttribute()) {
            return findLabelInContext(getThemedContext(), labelFor);
        }
        // Null matches the first enabled LabelNode below this label in child order, which may also
        // be nested deeper.
        return findLabelInChildren(this, null);
    }

    public void dispatchLabelTap(MotionEvent event) {
        // The tree search happens on the calling thread, before any hop to the UI queue.
        LabelNode label = findTargetLabel();
        if (label == null) {
            return;
        }
        MSCContext context = getThemedContext();
        if (context == null) {
            return;
        }

        // View resolution and onTap run on the UI queue thread.
        context.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                UIImplementation uiImplementation = context.getUIImplementation();
                if (uiImplementation == null) {
                    return;
                }
                // Both the view and the event's tag come from the target node, not from this
                // label.
                View labelView = uiImplementation.resolveView(label.getReactTag());
                if (!(labelView instanceof TapTarget)) {
                    return;
                }
                TapTarget tapTarget = (TapTarget) labelView;
                if (!tapTarget.isTapEnabled()) {
                    return;
                }
                LabelTapEvent tapEvent = new LabelTapEvent(label.getReactTag(), labelView);
                tapEvent.setPosition(event.getX(), event.getY());
                tapTarget.onTap(tapEvent);
            }
        });

    }

    public final boolean hasForAttribute() {
        // True for any value other than the empty string, including null.
        return !TextUtils.equals("", labelFor);
    }

}
