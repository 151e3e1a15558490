/*
 * Holds the layout-side state of a scroll container. Props from script set the scroll position,
 * the element to scroll into view and its offset, the container type and the associative-container
 * tag; each position change raises a flag that stays set until the matching clear method is
 * called. When custom lists are enabled and the type is "nested", updateNestedScrollOffsets
 * searches the subtree for nodes tagged "nested-scroll-view", takes each one's nearest
 * nested-scroll-body ancestor offset, and queues a UI block that passes that offset to the native
 * nested-scroll child behind this node's view. setThemedContext must run before those paths
 * because it loads the per-page switches they read. In custom mode, child lookups go through the
 * attached controller's tag list, and dispose removes that controller.
 */
package com.meituan.msc.mmpviews.scroll;

import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.nested.MSCNestedScrollBodyShadowNode;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollChild;
import com.meituan.msc.mmpviews.shell.InnerViewProvider;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MPScrollShadowNode extends MPRefreshShadowNode {
    /**
     * Each method below first asks PatchProxy whether it supports the call; if it does, the call
     * goes to accessDispatch (returning its value where there is one) and the local body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When set, this controller's childTags replace the node's own children in getChildAtIndex and
     * getScrollChildCount.
     */
    public MSCCustomScrollController customScrollController;

    /**
     * Scroll position in pixels, truncated to int; scrollTopChanged stays true from a change until
     * clearScrollTopChanged is called.
     */
    public int scrollTop;
    public boolean scrollTopChanged;

    /**
     * Last non-empty target string; scrollIntoViewChanged is set only when it changes and is reset
     * by clearScrollIntoViewChanged.
     */
    public String scrollIntoView;
    /**
     * Offset in pixels, converted from dp in setScrollIntoViewOffset.
     */
    public double scrollIntoViewOffset;
    public boolean scrollIntoViewChanged;
    /**
     * Loaded from the runtime delegate in setThemedContext; the nested offset pass runs only when
     * this is true and type is "nested".
     */
    public boolean enableCustomList;
    /**
     * When true, setScrollTop raises the changed flag even if the value has not changed.
     */
    public boolean alwaysUpdateScroll;

    /**
     * Chooses between collecting every tagged nested scroll node and stopping at the first one; it
     * stays true until setThemedContext reads the page config.
     */
    public boolean pageConfigEnabled;

    /**
     * Compared with "nested" in updateNestedScrollOffsets and with "custom" in dispose; null when
     * the prop is not a string.
     */
    public String type;
    public String associativeContainer;

    public MPScrollShadowNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10297364)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10297364);
            return;
        }
        // Default before any context is attached: collect every nested scroll node.
        pageConfigEnabled = true;
    }

    @Override
    public void setThemedContext(MSCContext themedContext) {
        if (PatchProxy.isSupport(new Object[]{themedContext}, this, changeQuickRedirect, 9333125)) {
            PatchProxy.accessDispatch(new Object[]{themedContext}, this, changeQuickRedirect, 9333125);
            return;
        }
        // Super runs first so the context is attached before its runtime delegate is queried.
        super.setThemedContext(themedContext);
        enableCustomList = themedContext.getRuntimeDelegate().enableCustomList();
        pageConfigEnabled = MSCRenderPageConfig.isMultiNestedScrollEnabled(themedContext.getRuntimeDelegate().getPageId());
        alwaysUpdateScroll = MSCRenderPageConfig.isAlwaysUpdateScrollTop(themedContext.getRuntimeDelegate().getPageId());
    }

    @Override
    public void updateNestedScrollOffsets(final boolean isLayoutEditor) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLayoutEditor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5801298)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLayoutEditor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5801298);
            return;
        }
        // Both conditions must hold; otherwise only super's pass runs.
        if (enableCustomList && "nested".equals(type)) {
            final List<ShadowNode> nestedScrollViews = new ArrayList<>();
            // With multi-nested collection, every tagged node in the subtree is gathered;
            // otherwise only the first one in depth-first order.
            if (pageConfigEnabled) {
                collectNestedScrollViews(this, nestedScrollViews);
            } else {
                final ShadowNode nestedScrollView = findNestedScrollView(this);
                if (nestedScrollView != null) {
                    nestedScrollViews.add(nestedScrollView);
                }
            }
            // Declared outside the loop, so a node with no body ancestor gets the value found for
            // the previous node, or -1 if none has been found yet.
            double offsetTop = -1D;
            for (ShadowNode scrollNode : nestedScrollViews) {
                // 向上查找最近的 MSCNestedScrollBodyShadowNode，取其 offsetTop
                ShadowNode currentNode = scrollNode;
                // The walk starts at the scroll node itself and climbs parents until it reaches a
                // body node or the root.
                while (currentNode != null) {
                    if (currentNode instanceof MSCNestedScrollBodyShadowNode) {
                        offsetTop = ((MSCNestedScrollBodyShadowNode) currentNode).getOffsetTop();
                        break;
                    }
                    currentNode = currentNode.getParent();
                }
                // The anonymous block needs an effectively final copy because offsetTop is
                // reassigned on each iteration.
                final double offsetTopSnapshot = offsetTop;
                // One UI block is queued per collected node. Each block resolves this node's
                // native view, not the collected node's, and passes the collected node's tag so
                // the native child can tell the nested scrollers apart. The double is truncated,
                // e.g. 120.7 becomes 120.
                getThemedContext().getUIManagerModule().dispatchUiEvent(new UIBlock() {
                    @Override
                    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                        View view = nativeViewHierarchyManager.resolveView(getReactTag());
                        NestedScrollChild nestedScrollChild = resolveNestedScrollView(view);
                        if (nestedScrollChild != null) {
                            nestedScrollChild.updateNestedScrollOffset(scrollNode.getReactTag(),
                                    (int) offsetTopSnapshot, true);
                        }
                    }
                });
            }

        }
        // Super's pass runs whether or not the nested branch ran.
        super.updateNestedScrollOffsets(isLayoutEditor);
    }

    @Override
    public void dispose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7096645)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7096645);
            return;
        }
        super.dispose();
        // Only a container of type "custom" has a controller to remove; the null checks cover a
        // module or manager that is absent.
        if ("custom".equals(type)) {
            UIManagerModule uiManagerModule = getThemedContext().getUIManagerModule();
            if (uiManagerModule != null) {
                if (uiManagerModule.getCustomScrollManager() != null) {
                    uiManagerModule.getCustomScrollManager().removeController(getReactTag());
                }
            }
        }
    }

    /**
     * Depth-first pre-order search that starts at the given node itself. It returns the first node
     * whose associativeContainer is "nested-scroll-view", or null, and does not search below a
     * match.
     */
    public final ShadowNode findNestedScrollView(ShadowNode parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 6805136)) {
            return (ShadowNode) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 6805136);
        }
        if (parent == null) {
            return null;
        }
        if (parent instanceof MPScrollShadowNode
                && "nested-scroll-view".equals(((MPScrollShadowNode) parent).associativeContainer)) {
            return parent;
        } else {
            if (parent.getChildCount() > 0) {
                final int childCount = parent.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    final ShadowNode child = parent.getChildAt(j);
                    ShadowNode nestedScrollView = findNestedScrollView(child);
                    if (nestedScrollView != null) {
                        return nestedScrollView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same traversal as findNestedScrollView, but it appends every match in pre-order. A matched
     * node's descendants are not visited, so a tagged node inside another tagged node is not
     * collected.
     */
    public final void collectNestedScrollViews(ShadowNode parent, List<ShadowNode> nestedScrollViews) {
        if (PatchProxy.isSupport(new Object[]{parent, nestedScrollViews}, this, changeQuickRedirect, 16748277)) {
            PatchProxy.accessDispatch(new Object[]{parent, nestedScrollViews}, this, changeQuickRedirect, 16748277);
            return;
        }

        if (parent == null) {
            return;
        }
        if (parent instanceof MPScrollShadowNode
                && "nested-scroll-view".equals(((MPScrollShadowNode) parent).associativeContainer)) {
            nestedScrollViews.add(parent);
        } else {
            if (parent.getChildCount() > 0) {
                final int childCount = parent.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    final ShadowNode child = parent.getChildAt(j);
                    collectNestedScrollViews(child, nestedScrollViews);
                }
            }
        }
    }

    /**
     * A ScrollShellView with children yields its first child; otherwise an InnerViewProvider
     * yields its inner view. If that child is a scroll view without nested support, an exception
     * is reported through the runtime delegate and null is returned.
     */
    public final NestedScrollChild getNestedScrollViewFromShell(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 749614)) {
            return (NestedScrollChild) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 749614);
        }
        View childView = null;
        if (view instanceof ScrollShellView && ((ScrollShellView) view).getChildCount() > 0) {
            ScrollShellView shellView = (ScrollShellView) view;
            childView = shellView.getChildAt(0);
        } else if (view instanceof InnerViewProvider) {
            childView = ((InnerViewProvider) view).getInnerView();
        }
        if (childView != null) {
            if (childView instanceof NestedScrollChild) {
                return (NestedScrollChild) childView;
            } else if (childView instanceof ScrollContainer || childView instanceof BaseScrollView) {
                getThemedContext().getRuntimeDelegate().handleException(new Exception("嵌套联动ScrollView需要设置enable-nested"));
            }
        }
        return null;
    }

    /**
     * Used by the UI block: returns the view itself if it implements NestedScrollChild, otherwise
     * whatever the shell unwrapping finds.
     */
    public final NestedScrollChild resolveNestedScrollView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3498479)) {
            return (NestedScrollChild) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3498479);
        }
        if (view instanceof NestedScrollChild) {
            return (NestedScrollChild) view;
        } else {
            return getNestedScrollViewFromShell(view);
        }
    }

    /**
     * With a custom controller, i indexes the controller's childTags and the tag is resolved to a
     * shadow node; bound i by getScrollChildCount so it stays in range.
     */
    public ShadowNode getChildAtIndex(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 2207669)) {
            return (ShadowNode) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 2207669);
        }

        if (customScrollController != null) {
            return getThemedContext().getUIImplementation().resolveShadowNode(customScrollController.childTags.get(i));
        }
        return getChildAt(i);
    }

    public int getScrollChildCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15728235)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15728235)).intValue();
        }

        if (customScrollController != null) {
            return customScrollController.childTags.size();
        }
        return getChildCount();
    }

    @ReactProp(name = "scrollIntoView")
    public void setScrollIntoView(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, 1614115)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, 1614115);
            return;
        }

        // When the matched page config returns true, the prop is ignored entirely.
        if (MSCRenderPageConfig.getBooleanConfig(getThemedContext(), false, SecondRenderPageMatchedCheck.getInstance())) {
            return;
        }

        // Non-string, empty or unchanged values leave both fields alone; e.g. sending "a" twice
        // raises the flag only once, even if the flag was cleared in between.
        if (dynamic.getType() == ReadableType.String
                && !TextUtils.isEmpty(dynamic.asString())
                && !TextUtils.equals(scrollIntoView, dynamic.asString())) {
            this.scrollIntoView = dynamic.asString();

            this.scrollIntoViewChanged = true;
        }
    }

    @ReactProp(name = "scrollIntoViewOffset")
    public void setScrollIntoViewOffset(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, 8929561)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, 8929561);
            return;
        }

        if (MSCRenderPageConfig.getBooleanConfig(getThemedContext(), false, ThirdRenderPageMatchedCheck.getInstance())) {
            return;
        }

        // The realtime switch must also be on for the offset to be stored.
        if (!MSCRenderRealtimeConfig.enableScrollIntoViewOffset()) return;

        double offset;
        offset = DynamicConverter.toDouble(dynamic);
        // e.g. with a screen density of 2, an offset of 10 dp is stored as 20 px.
        this.scrollIntoViewOffset = PixelUtil.toPixelFromDIP(offset);
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, 2740703)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, 2740703);
            return;
        }
        if (MSCRenderPageConfig.getBooleanConfig(getThemedContext(), false, FirstRenderPageMatchedCheck.getInstance())) {
            return;
        }

        // Converted to pixels, then truncated for comparison and storage; e.g. 100.6 against a
        // stored 100 counts as unchanged unless alwaysUpdateScroll is true.
        double scrollTop = DynamicConverter.toPixelValue(dynamic);
        if (this.alwaysUpdateScroll || (this.scrollTop != (int) scrollTop)) {
            this.scrollTop = (int) scrollTop;

            this.scrollTopChanged = true;
        }
    }

    public String getScrollIntoView() {
        return scrollIntoView;
    }

    public double getScrollIntoViewOffset() {
        return scrollIntoViewOffset;
    }

    public int getScrollTop() {
        return scrollTop;
    }

    public boolean isScrollIntoViewChanged() {
        return scrollIntoViewChanged;
    }

    public boolean isScrollTopChanged() {
        return scrollTopChanged;
    }

    /**
     * Clears only the flag; the stored target remains, so sending the same target again is
     * ignored.
     */
    public void clearScrollIntoViewChanged() {
        scrollIntoViewChanged = false;
    }

    public void clearScrollTopChanged() {
        scrollTopChanged = false;
    }

    /**
     * Passing null restores the node's own children for index and count lookups.
     */
    public void setCustomScrollController(MSCCustomScrollController customScrollController) {
        this.customScrollController = customScrollController;
    }

    @ReactProp(name = "associativeContainer")
    public void setAssociativeContainer(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, 7631954)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, 7631954);
            return;
        }
        // A non-string value clears the field, so the node no longer matches "nested-scroll-view"
        // in the subtree searches.
        associativeContainer = dynamic.getType() == ReadableType.String ? dynamic.asString() : null;
    }

    @ReactProp(name = "type")
    public void setType(Dynamic dynamic) {
        if (PatchProxy.isSupport(new Object[]{dynamic}, this, changeQuickRedirect, 11800856)) {
            PatchProxy.accessDispatch(new Object[]{dynamic}, this, changeQuickRedirect, 11800856);
            return;
        }
        // A non-string value resets type to null, which turns off both the nested pass and
        // controller removal in dispose.
        type = dynamic.getType() == ReadableType.String ? dynamic.asString() : null;
    }

}
