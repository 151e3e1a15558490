/*
 * Adapts a wrapped node of type g to the YogaNodeWithHandler API. Most style setters and getters
 * forward to a single call on that node, and enum-like or callback arguments pass through
 * YogaConverter in each direction. Three values live only in this wrapper: childIndex, isVirtual
 * and extraData, which the accessors read and write directly. addChildAt and getChildAt keep a
 * Java-side children list and each child's parent field in step with the wrapped node, so a child
 * must be detached before it can be inserted again. Operations with no mapping call
 * logUnsupported, which does nothing, and then return null, 0 or false, or simply return.
 */
package com.meituan.msc.uimanager.rn;

import com.facebook.yoga.g;
import com.meituan.android.msc.yoga.AppInfo;
import com.meituan.android.msc.yoga.CacheDirs;
import com.meituan.android.msc.yoga.CommitGapCollector;
import com.meituan.android.msc.yoga.ContainerLifecycleManager;
import com.meituan.android.msc.yoga.ContainerStateCallbacks;
import com.meituan.android.msc.yoga.DebugConfig;
import com.meituan.android.msc.yoga.DirtiedCallback;
import com.meituan.android.msc.yoga.FirstFrameFilter;
import com.meituan.android.msc.yoga.NativeRenderFrameFilter;
import com.meituan.android.msc.yoga.YogaAlign;
import com.meituan.android.msc.yoga.YogaLayoutNode;
import com.meituan.android.msc.yoga.YogaNodeJNIBase;
import com.meituan.android.msc.yoga.YogaNodeWithHandler;
import com.meituan.android.msc.yoga.YogaParentCallback;
import com.meituan.android.msc.yoga.YogaValue;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Shadow node that delegates its layout to a wrapped Yoga node; operations it does not
 * support are only reported through {@link #logUnsupported(String)}.
 */
public class VirtualShadowNode extends YogaNodeWithHandler {

    /**
     * Receives every forwarded call. It is public and never reassigned in this class, so
     * getYogaNode and direct field access see the same object.
     */
    public g yogaNode;
    /**
     * Wrapper-only flag, false at construction. setClipped writes it and isAutoBasis reads it
     * back; it is never passed to the wrapped node.
     */
    public boolean isVirtual;
    /**
     * Wrapper-only integer, -1 at construction. setLineIndex and setDebugInfo write it and
     * getChildCount returns it, so getChildCount reports -1 until one of those is called.
     */
    public int childIndex;
    /**
     * Opaque payload that setData stores and getData returns unchanged; it stays null until set.
     */
    @Nullable
    public Object extraData;

    /**
     * Only assigns fields: no style or child state is read from or pushed to the wrapped node. The
     * argument is not null-checked, so any forwarded call on a node built with null throws
     * NullPointerException.
     */
    public VirtualShadowNode(g yogaNode) {
        isVirtual = false;
        childIndex = -1;
        this.yogaNode = yogaNode;
    }

    public g getYogaNode() {
        return yogaNode;
    }

    /**
     * The body is empty, so each unsupported-operation call is a no-op: the string is discarded
     * and nothing is thrown.
     */
    public void logUnsupported(String str) {
    }

    /**
     * Returns null after the no-op log, so callers must handle a null result.
     */
    @Override
    public YogaNodeJNIBase getParentOrSelf() {
        logUnsupported("cloneWithChildren");
        return null;
    }

    /**
     * Setters from here on mostly hand the float unchanged to one method of the wrapped node. No
     * range or NaN check is made in this class, so whatever the wrapped node accepts is what takes
     * effect.
     */
    @Override
    public void setPosition(float f) {
        getYogaNode().S0(f);
    }

    /**
     * Object arguments are converted by YogaConverter into the wrapped node's types before
     * forwarding; getters apply the matching to-conversion on the way back.
     */
    @Override
    public void setMeasureCallback(ContainerLifecycleManager containerLifecycleManager) {
        getYogaNode().e1(YogaConverter.fromContainerLifecycleManager(containerLifecycleManager));
    }

    @Override
    public void setPositionEdge(DebugConfig debugConfig, float f) {
        getYogaNode().a1(YogaConverter.fromDebugConfig(debugConfig), f);
    }

    @Override
    public void setMargin(float f) {
        getYogaNode().Y0(f);
    }

    @Override
    public void setFlex(float f) {
        getYogaNode().A0(f);
    }

    @Override
    public void reset2() {
        getYogaNode().l0();
    }

    /**
     * Returns childIndex, not the size of children. A fresh node reports -1, and after
     * setLineIndex(2) it reports 2 no matter how many children were added.
     */
    @Override
    public int getChildCount() {
        return childIndex;
    }

    @Override
    public void setHidden(boolean hidden) {
        // The flag is ignored entirely: nothing is stored or forwarded.
        logUnsupported("setIsRootView");
    }

    @Override
    public void setFlexBasisPercent(float f) {
        getYogaNode().D0(f);
    }

    @Override
    public void setWidth(float f) {
        getYogaNode().g1(f);
    }

    @Override
    public void setTag(String tag) {
        logUnsupported("setIdForStyle");
    }

    @Override
    public void setEdge(DebugConfig debugConfig) {
        getYogaNode().O0(YogaConverter.fromDebugConfig(debugConfig));
    }

    @Override
    public void setBaselineFunction(YogaAlign baselineFunc) {
        getYogaNode().q0(YogaConverter.fromYogaAlign(baselineFunc));
    }

    @Override
    public List<Long> getChildIds() {
        // Returns null rather than an empty list, so iterating the result without a null check
        // throws NullPointerException.
        logUnsupported("getAllSortedDrawingChildrenNativePointIds");
        return null;
    }

    @Override
    public long getNativeFlags() {
        // Always returns 0; the wrapped node is never consulted.
        logUnsupported("getNativePointId");
        return 0;
    }

    @Override
    public float getMaxHeightValue() {
        return getYogaNode().F();
    }

    @Override
    public void setFlexBasis(float f) {
        getYogaNode().B0(f);
    }

    @Override
    public void setFlexValue(float value) {
        getYogaNode().R0(value);
    }

    @Override
    public void setAspectRatio(float f) {
        getYogaNode().Q0(f);
    }

    @Override
    public void setGap(float gap) {
        getYogaNode().K0(gap);
    }

    @Override
    public FirstFrameFilter getAlign() {
        return YogaConverter.toFirstFrameFilter(getYogaNode().A());
    }

    @Override
    public void setDirection(NativeRenderFrameFilter direction) {
        getYogaNode().y0(YogaConverter.fromNativeRenderFrameFilter(direction));
    }

    @Override
    public void setSize(float f, float f2) {
        getYogaNode().b(f, f2);
    }

    @Override
    public ContainerLifecycleManager getMeasureCallback() {
        return YogaConverter.toContainerLifecycleManager(getYogaNode().W());
    }

    @Override
    public void setLineIndex(int i) {
        // Only childIndex changes; the wrapped node is not told, so the value is seen only through
        // getChildCount.
        childIndex = i;
    }

    @Override
    public boolean isBaselineDefined() {
        // Unsupported boolean queries here and further down return false after the no-op log,
        // without consulting the wrapped node.
        logUnsupported("isChildrenWithPositionedChanged");
        return false;
    }

    @Override
    public void setMeasureFunc(YogaAlign bVar) {
        getYogaNode().s0(YogaConverter.fromYogaAlign(bVar));
    }

    @Override
    public YogaValue getHeight() {
        return YogaConverter.toYogaValue(getYogaNode().x());
    }

    @Override
    public List<Integer> getChildOrder() {
        // Returns null, the same as getChildIds.
        logUnsupported("getAllSortedDrawingChildrenRNTags");
        return null;
    }

    @Override
    public boolean isFlexEnabled() {
        logUnsupported("isRootView");
        return false;
    }

    @Override
    public void setMinWidth(float f) {
        getYogaNode().I0(f);
    }

    @Override
    public long getNodeId() {
        // Always returns 0.
        logUnsupported("getContainingBlockId");
        return 0;
    }

    @Override
    public void setFlexBasisAuto() {
        getYogaNode().C0();
    }

    @Override
    public boolean isDirty() {
        return getYogaNode().e0();
    }

    @Override
    public void setPaddingEdge(DebugConfig debugConfig, float f) {
        getYogaNode().c1(YogaConverter.fromDebugConfig(debugConfig), f);
    }

    @Override
    public float getAspectRatio() {
        return getYogaNode().t();
    }

    @Override
    public void setMarginEdge(DebugConfig debugConfig, float f) {
        getYogaNode().b1(YogaConverter.fromDebugConfig(debugConfig), f);
    }

    @Override
    public void setDirtiedCallback(DirtiedCallback cVar) {
        // Unlike most setters, this passes the wrapper itself to the converter along with the
        // callback.
        getYogaNode().u0(YogaConverter.fromDirtiedCallback(this, cVar));
    }

    @Override
    public YogaValue getEdgeGap(DebugConfig debugConfig) {
        return YogaConverter.toYogaValue(getYogaNode().J(YogaConverter.fromDebugConfig(debugConfig)));
    }

    @Override
    public YogaValue getBaselineValue() {
        return YogaConverter.toYogaValue(getYogaNode().r());
    }

    @Override
    public void setName(String nodeName) {
        // The name is dropped; nothing is stored or forwarded.
        logUnsupported("setClassNames");
    }

    @Override
    public YogaValue getMinWidthValueStyle() {
        return YogaConverter.toYogaValue(getYogaNode().L());
    }

    @Override
    public float getPadding(DebugConfig debugConfig) {
        return getYogaNode().E(YogaConverter.fromDebugConfig(debugConfig));
    }

    @Override
    public YogaAlign getMeasureFunc() {
        return YogaConverter.toYogaAlign(getYogaNode().h());
    }

    @Override
    public YogaValue getWidth() {
        return YogaConverter.toYogaValue(getYogaNode().Y());
    }

    @Override
    public FirstFrameFilter getBaselineFunction() {
        return YogaConverter.toFirstFrameFilter(getYogaNode().X());
    }

    @Override
    public void markDirty() {
        getYogaNode().j0();
    }

    @Override
    public void setOverflow(CacheDirs overflow) {
        getYogaNode().j1(YogaConverter.fromCacheDirs(overflow));
    }

    @Override
    public void setPadding(float f) {
        getYogaNode().W0(f);
    }

    @Override
    public YogaValue getStyleEdge(DebugConfig debugConfig) {
        return YogaConverter.toYogaValue(getYogaNode().V(YogaConverter.fromDebugConfig(debugConfig)));
    }

    @Override
    public float getFlexValue() {
        return getYogaNode().k();
    }

    @Override
    public CacheDirs getOverflow() {
        return YogaConverter.toCacheDirs(getYogaNode().Z());
    }

    @Override
    public void setEdgeGap(DebugConfig debugConfig, float f) {
        getYogaNode().v0(YogaConverter.fromDebugConfig(debugConfig), f);
    }

    @Override
    public float getFlexGrowValue() {
        return getYogaNode().q();
    }

    @Override
    public void setAlwaysFormsContainingBlock(boolean z) {
        getYogaNode().L0(z);
    }

    @Override
    public boolean isAutoBasis() {
        // Returns the field set by setClipped: after setClipped(true) this reports true, otherwise
        // false.
        logUnsupported("isVirtual");
        return isVirtual;
    }

    @Override
    public YogaValue getHeightValue() {
        return YogaConverter.toYogaValue(getYogaNode().N());
    }

    @Override
    public boolean isAlwaysFormsContainingBlock() {
        logUnsupported("isOutOfFlowPositioned");
        return false;
    }

    @Override
    public void setMinHeight(float f) {
        getYogaNode().T0(f);
    }

    @Override
    public int getLineIndex() {
        // Always returns 0 and does not read childIndex, so setLineIndex(5) followed by
        // getLineIndex() still yields 0.
        logUnsupported("getZIndex");
        return 0;
    }

    @Override
    public boolean isCollapsible() {
        return getYogaNode().g0();
    }

    @Override
    public void addChildAt(YogaLayoutNode yogaLayoutNode, int i) {
        // Any child that is not a VirtualShadowNode is ignored silently, because only that type
        // exposes a wrapped node to attach.
        if (!(yogaLayoutNode instanceof VirtualShadowNode)) return;
        VirtualShadowNode node = (VirtualShadowNode) yogaLayoutNode;
        // A child that already has a parent is rejected; getChildAt clears parent, so a removed
        // child can be inserted again. Without this check one child could sit in two children
        // lists.
        if (node.parent != null) {
            throw new IllegalStateException("Child already has a parent, it must be removed first.");
        }
        // The list is created on the first insert, with capacity 4. ArrayList.add(i, ...) throws
        // IndexOutOfBoundsException when i exceeds the current size (for example i = 1 on an empty
        // list), and then neither parent nor the wrapped node is changed.
        if (this.children == null) {
            this.children = new ArrayList<>(4);
        }
        // The same index i goes to the Java list and to the wrapped call, so both sides receive
        // the child at one position. Inserting at 0 into [A, B] gives the list [node, A, B].
        this.children.add(i, node);
        node.parent = this;
        getYogaNode().a(node.getYogaNode(), i);
    }

    @Override
    public void setData(Object data) {
        // Stored as given, null included.
        extraData = data;
    }

    @Override
    @Nullable
    public Object getData() {
        return extraData;
    }

    @Override
    public void removeAllChildren() {
        // Leaves both the children list and the wrapped node untouched.
        logUnsupported("resetChildrenWithPositionedChanged");
    }

    @Override
    public float getMargin(DebugConfig debugConfig) {
        return getYogaNode().D(YogaConverter.fromDebugConfig(debugConfig));
    }

    @Override
    public void reset() {
        getYogaNode().h1();
    }

    @Override
    public void setDebugInfo(int i, String str, String str2, String str3, String str4) {
        // Of the five arguments only the int is kept, routed through setLineIndex into childIndex;
        // the four strings are dropped.
        setLineIndex(i);
    }

    @Override
    public void setFlexShrink(float f) {
        getYogaNode().H0(f);
    }

    @Override
    public YogaNodeJNIBase getOwner() {
        logUnsupported("cloneWithChildren");
        // Returns null after the no-op log, like getParentOrSelf.
        return null;
    }

    @Override
    public void setSource(String str) {
        // The value is dropped.
        logUnsupported("setViewTagName");
    }

    @Override
    public void performLayout() {
        // Takes no arguments, so the wrapped node works from whatever state it already holds.
        getYogaNode().p0();
    }

    @Override
    public float getFlexShrinkValue() {
        return getYogaNode().B();
    }

    @Override
    public void setEdgeValue(DebugConfig debugConfig, float f) {
        getYogaNode().d1(YogaConverter.fromDebugConfig(debugConfig), f);
    }

    @Override
    public float getEdgeValue(DebugConfig debugConfig) {
        return getYogaNode().l(YogaConverter.fromDebugConfig(debugConfig));
    }

    @Override
    public float getBorder(DebugConfig debugConfig) {
        return getYogaNode().z(YogaConverter.fromDebugConfig(debugConfig));
    }

    @Override
    public float getMinWidthValue() {
        return getYogaNode().I();
    }

    @Override
    public void addChild(YogaLayoutNode yogaLayoutNode) {
        if (!(yogaLayoutNode instanceof VirtualShadowNode)) return;
        // Unlike addChildAt, only the wrapped node is updated; the children list and the child's
        // parent field stay as they were.
        getYogaNode().d(((VirtualShadowNode)yogaLayoutNode).getYogaNode());
    }

    @Override
    public void setFlexAmount(float amount) {
        getYogaNode().i1(amount);
    }

    @Override
    public boolean hasNewLayout() {
        return getYogaNode().f0();
    }

    @Override
    public ContainerStateCallbacks getStyleUnit() {
        return YogaConverter.toContainerStateCallbacks(getYogaNode().Q());
    }

    @Override
    public boolean isReferenceBaseline() {
        return getYogaNode().b0();
    }

    @Override
    public void setLabel(String nodeLabel) {
        // The label is dropped.
        logUnsupported("setInlineStyle");
    }

    @Override
    public void setDirtiedFunction(YogaAlign bVar) {
        getYogaNode().r0(YogaConverter.fromYogaAlign(bVar));
    }

    @Override
    public float getFlexBasisValue() {
        return getYogaNode().v();
    }

    @Override
    public void setOwner(AppInfo appInfo) {
        // Like setDirtiedCallback, hands this wrapper to the converter together with the argument.
        getYogaNode().U0(YogaConverter.fromAppInfo(this, appInfo));
    }

    @Override
    public void setClipped(boolean z) {
        // The flag is kept only in isVirtual, for isAutoBasis to return; nothing is forwarded to
        // the wrapped node.
        this.isVirtual = z;
        logUnsupported("setIsVirtual");
    }

    @Override
    public YogaAlign getMeasureFunction() {
        return YogaConverter.toYogaAlign(getYogaNode().j());
    }

    @Override
    public boolean isMeasureDefined() {
        return getYogaNode().d0();
    }

    @Override
    public void setAbsoluteEdge(DebugConfig debugConfig, float f) {
        getYogaNode().P0(YogaConverter.fromDebugConfig(debugConfig), f);
    }

    @Override
    public void setBorderEdge(DebugConfig debugConfig, float f) {
        getYogaNode().N0(YogaConverter.fromDebugConfig(debugConfig), f);
    }

    @Override
    public void setAlign(FirstFrameFilter align) {
        getYogaNode().x0(YogaConverter.fromFirstFrameFilter(align));
    }

    @Override
    public void setBorder(float f) {
        getYogaNode().t0(f);
    }

    @Override
    public float getMinHeightValue() {
        return getYogaNode().H();
    }

    @Override
    public void setMaxHeight(float f) {
        getYogaNode().V0(f);
    }

    /**
     * Despite its name, this removes the child at i and returns it. Its parent is cleared so
     * addChildAt will accept it again, and the same index is passed to the wrapped node. With
     * children [A, B, C], getChildAt(1) returns B and leaves [A, C].
     */
    @Override
    public YogaNodeJNIBase getChildAt(int i) {
        // A list that was never created means no child was ever inserted through addChildAt.
        if (this.children == null) {
            throw new IllegalStateException("Trying to remove a child of a YogaNode that does not have children");
        }
        // An out-of-range index makes remove throw IndexOutOfBoundsException before parent or the
        // wrapped node is touched. The cast assumes every list entry is a VirtualShadowNode, which
        // holds for entries added by addChildAt.
        VirtualShadowNode virtualShadowNode = (VirtualShadowNode) this.children.remove(i);
        virtualShadowNode.parent = null;
        getYogaNode().o0(i);
        return virtualShadowNode;
    }

    @Override
    public NativeRenderFrameFilter getDirection() {
        return YogaConverter.toNativeRenderFrameFilter(getYogaNode().p());
    }

    @Override
    public void removeFromParent() {
        // Forwards only to the wrapped node; the parent's children list and this node's parent
        // field are not updated, unlike in getChildAt.
        getYogaNode().J0();
    }

    @Override
    public YogaAlign getDirtiedCallback() {
        return YogaConverter.toYogaAlign(getYogaNode().i());
    }

    @Override
    public void setMaxWidth(float f) {
        getYogaNode().X0(f);
    }

    @Override
    public void setMeasureMode(ContainerStateCallbacks cacheUnit) {
        getYogaNode().Z0(YogaConverter.fromContainerStateCallbacks(cacheUnit));
    }

    @Override
    public void setFlexGrow(float f) {
        getYogaNode().G0(f);
    }

    @Override
    public void setParent(YogaParentCallback yogaParentCallback) {
        getYogaNode().M0(YogaConverter.fromYogaParentCallback(yogaParentCallback));
    }

    @Override
    public YogaParentCallback getParent() {
        return YogaConverter.toYogaParentCallback(getYogaNode().y());
    }

    @Override
    public CommitGapCollector getLayoutNode() {
        return YogaConverter.toCommitGapCollector(getYogaNode().s());
    }

    @Override
    public void setLayoutNode(CommitGapCollector commitGapCollector) {
        getYogaNode().F0(YogaConverter.fromCommitGapCollector(commitGapCollector));
    }

    @Override
    public YogaValue getEdgeOffset(DebugConfig debugConfig) {
        return YogaConverter.toYogaValue(getYogaNode().S(YogaConverter.fromDebugConfig(debugConfig)));
    }

    @Override
    public YogaValue getMinHeightValueStyle() {
        return YogaConverter.toYogaValue(getYogaNode().O());
    }

    @Override
    public YogaValue getMaxWidthValueStyle() {
        return YogaConverter.toYogaValue(getYogaNode().P());
    }

    @Override
    public void resetState() {
        // One of three reset-style methods, with reset and reset2, each forwarding to a different
        // method of the wrapped node. None touches childIndex, isVirtual or extraData.
        getYogaNode().g();
    }

    @Override
    public void setOrder(int i) {
        // The order value is dropped; nothing is stored or forwarded.
        logUnsupported("setZIndex");
    }
}
