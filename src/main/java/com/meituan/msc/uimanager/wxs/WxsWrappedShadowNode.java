/*
 * Presents a read-only ShadowNode view of one react tag for WXS code, built from data cached on
 * the native view rather than from the live shadow tree. Structure comes from a
 * WxsCacheManager.ChildOperation read off the view's wxs_shadow_cache tag: its childTags give the
 * children, and its viewTag is taken as the parent's tag. Each getChildAt or getParent call builds
 * a new wrapper and reads that node's cache afresh, so wrappers are unshared and are matched by
 * tag, not by identity. The name getters resolve the real shadow node once through the
 * UIImplementation and forward to it. Apart from these, the structure getters and getReactTag, the
 * ShadowNode methods return fixed defaults or do nothing.
 */
package com.meituan.msc.uimanager.wxs;

import android.support.annotation.Nullable;

import com.meituan.android.msc.yoga.YogaConfig;
import com.meituan.android.msc.yoga.YogaJustify;
import com.meituan.android.msc.yoga.YogaOverflow;
import com.meituan.android.msc.yoga.YogaPositionType;
import com.meituan.android.msc.yoga.YogaValue;
import com.meituan.android.msc.yoga.YogaWrap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.ContainerHostCallbacks;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeKind;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WxsWrappedShadowNode implements ShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by the first getNativeNode call that finds a UIImplementation. After that, the same
     * reference is reused even if it holds null or its node has been collected.
     */
    public WeakReference<ShadowNode> cachedNode;

    /**
     * Used both to resolve the real node and to read the cached data of children and parents.
     */
    public ReactContext reactContext;
    /**
     * Null when the view has no cached operation or cannot be resolved; the structure methods then
     * report no children and no parent.
     */
    public WxsCacheManager.ChildOperation cachedInfo;
    /**
     * Fixed for the wrapper's life, because setReactTag ignores its argument.
     */
    public int reactTag;

    // 单纯的wrap，不会重新创建
    public WxsWrappedShadowNode(int reactTag, WxsCacheManager.ChildOperation cachedInfo, ReactContext reactContext) {
        // When PatchProxy takes the call, the fields keep their defaults: tag 0, no context and no
        // cache.
        Object[] objArr = {Integer.valueOf(reactTag), cachedInfo, reactContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6462792)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6462792);
            return;
        }
        this.reactContext = reactContext;
        this.cachedInfo = cachedInfo;
        this.reactTag = reactTag;
    }

    public static WxsWrappedShadowNode create(int reactTag, ReactContext reactContext) {
        Object[] objArr = {Integer.valueOf(reactTag), reactContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 5311529)) {
            return (WxsWrappedShadowNode) PatchProxy.accessDispatch(objArr, null, redirect, 5311529);
        }
        // Returns null only when there is no context or UIImplementation. Otherwise a wrapper is
        // built even if no cache is found, and it is then childless and parentless.
        if (reactContext != null && reactContext.getUIImplementation() != null) {
            return new WxsWrappedShadowNode(reactTag, getCachedInfo(reactContext, reactTag), reactContext);
        }
        return null;
    }

    @Override
    public String getTypeName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6454007)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, 6454007);
        }
        // Resolves the real node on demand. An unresolved node yields "" instead of null.
        ShadowNode node = getNativeNode();
        if (node == null) {
            return "";
        }
        return node.getTypeName();
    }

    @Override
    public String getClassPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9833712)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, 9833712);
        }
        // Same lookup as getTypeName, forwarding the class prefix instead.
        ShadowNode node = getNativeNode();
        if (node == null) {
            return "";
        }
        return node.getClassPrefix();
    }

    @Override // com.meituan.msc.uimanager.ShadowNode
    public ShadowNode getChildAt(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6230852)) {
            return (ShadowNode) PatchProxy.accessDispatch(objArr, this, redirect, 6230852);
        }
        WxsCacheManager.ChildOperation childOperation = this.cachedInfo;
        // Negative or out-of-range indexes return null instead of throwing. For example, with
        // three cached child tags, getChildAt(2) wraps the third tag and getChildAt(3) gives null.
        if (childOperation == null || childOperation.childTags == null || i < 0 || i >= this.cachedInfo.childTags.size()) {
            return null;
        }
        int childTag = this.cachedInfo.childTags.getInt(i);
        // A new wrapper on every call, reading the child's own cache from its view, so two calls
        // for the same index return distinct objects.
        return new WxsWrappedShadowNode(childTag, getCachedInfo(this.reactContext, childTag), this.reactContext);
    }

    /**
     * Offsets are not tracked; every child reports 0.
     */
    public int getNativeOffsetForChild(ShadowNode shadowNode) {
        return 0;
    }

    @Override
    public int getChildCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6038596)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 6038596)).intValue();
        }
        // Uses the same bound that getChildAt checks, so indexes 0 to count-1 each give a wrapper.
        WxsCacheManager.ChildOperation childOperation = this.cachedInfo;
        if (childOperation == null || childOperation.childTags == null) {
            return 0;
        }
        return this.cachedInfo.childTags.size();
    }

    @Override // com.meituan.msc.uimanager.ShadowNode
    @Nullable
    public ShadowNode getParent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5620954)) {
            return (ShadowNode) PatchProxy.accessDispatch(objArr, this, redirect, 5620954);
        }
        // Without cached data there is no parent. With it, a wrapper is returned even if the
        // parent's view has no cache; that wrapper's own getParent then returns null, which ends
        // upward walks.
        WxsCacheManager.ChildOperation childOperation = this.cachedInfo;
        if (childOperation == null) {
            return null;
        }
        int i = childOperation.viewTag;
        return new WxsWrappedShadowNode(i, getCachedInfo(this.reactContext, i), this.reactContext);
    }

    /**
     * Returns false even for tags that getChildAt yields. Membership can only be checked through
     * getChildCount and getChildAt.
     */
    public boolean hasChild(ShadowNode shadowNode) {
        return false;
    }

    /**
     * From here on, update, layout, dirtying and disposal calls do nothing. The wrapper has no
     * layout node of its own and does not touch the real one.
     */
    @Override
    public void markUpdateSeen() {
    }

    @Override
    public void calculateLayout() {
    }

    @Override
    public void calculateLayout(float f, float f2) {
    }

    @Override
    public void dirty() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onAfterUpdateTransaction() {
    }

    @Override // com.meituan.msc.uimanager.ShadowNode
    public void setMeasuredSize(float f, float f2) {
    }

    /**
     * Setters like this are dropped. A change meant for the real node has to be made on the node
     * that getNativeNode returns.
     */
    @Override
    public void setPadding(int i, float f) {
    }

    /**
     * Native-hierarchy answers are fixed at 0 or null; the cached childTags are the only child
     * data.
     */
    @Override
    public int nativeIndexOfChild(ShadowNode child) {
        return 0;
    }

    @Override
    public void setDirtiedFunction(com.meituan.android.msc.yoga.YogaDirtiedFunction dirtiedFunction) {
    }

    @Override
    public void setBaselineFunction(com.meituan.android.msc.yoga.YogaBaselineFunction baselineFunction) {
    }

    @Override
    public void setSkipLayout(boolean value) {
    }

    @Override
    public void setZIndex(int zIndex) {
    }

    @Override
    public void setClipped(boolean clipped) {
    }

    @Override
    public void setAlignContent(com.meituan.android.msc.yoga.YogaAlign alignContent) {
    }

    /**
     * Accessibility data passed in here is discarded, as is the role below.
     */
    @Override
    public void setAccessibilityInfo(int flag, String label, String role, String defContentDescription, String labelledby) {
    }

    @Override
    public void setAccessibilityRole(String role) {
    }

    /**
     * The real node's tag name, "" without one, as the other names.
     */
    @Override
    public String getTagName() {
        ShadowNode node = getNativeNode();
        return node == null ? "" : node.getTagName();
    }

    /**
     * Unlike the name getters, content and state getters are not forwarded. Text and props come
     * back null and flags come back false, whatever the real node holds.
     */
    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isClipped() {
        return false;
    }

    /**
     * Whether the node is among this node's parents, followed through the cached parent tags.
     */
    @Override
    public boolean isDescendantOf(ShadowNode node) {
        // Each step builds a fresh wrapper, so ancestors are matched by react tag. The walk stops
        // at the first ancestor whose view has no cached operation.
        for (ShadowNode parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent.getReactTag() == node.getReactTag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tag given to the constructor. setReactTag and setRootTag leave it unchanged, and
     * getRootTag reports 0.
     */
    @Override
    public int getReactTag() {
        return this.reactTag;
    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void markLayoutSeen() {
    }

    @Override
    public void setReactTag(int i) {
    }

    @Override
    public void setRootTag(int i) {
    }

    /**
     * Null, not the real node's props; those can be reached through getNativeNode.
     */
    @Override
    public JSONObject getProps() {
        return null;
    }

    @Override
    public void setVisible(boolean z) {
    }

    @Override
    public int getNativeIndexOf(ShadowNode shadowNode) {
        return 0;
    }

    /**
     * Null rather than the cached childTags.
     */
    @Override
    public List<Integer> getNativeChildTags() {
        return null;
    }

    @Override // com.meituan.msc.uimanager.ShadowNode
    public String getDebugName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9405697)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, 9405697);
        }
        // Forwarded to the resolved node like the other name getters, with "" when none resolves.
        ShadowNode node = getNativeNode();
        if (node == null) {
            return "";
        }
        return node.getDebugName();
    }

    /**
     * Change-tracking flags stay false, since no setter records anything.
     */
    @Override
    public boolean hasNewLayout() {
        return false;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public Integer getHeightMeasureSpec() {
        return null;
    }

    @Override
    public Integer getWidthMeasureSpec() {
        return null;
    }

    @Override
    public boolean hasUnseenUpdates() {
        return false;
    }

    @Override
    public void markUpdated() {
    }

    /**
     * Tree edits are ignored. Children come only from the cachedInfo captured at construction.
     */
    @Override
    public void replaceChildAt(ShadowNode shadowNode, int i) {
    }

    @Override
    public String getViewClass() {
        return null;
    }

    @Override
    public int getNativeChildCount() {
        return 0;
    }

    /**
     * Null even when getParent finds a parent; only getParent follows the cached tags.
     */
    @Override
    @Nullable
    public ShadowNode getNativeParent() {
        return null;
    }

    @Override
    public boolean isLayoutOnly() {
        return false;
    }

    @Override
    public float getPadding(int i) {
        return 0.0f;
    }

    @Override
    public void setViewClassName(String str) {
    }

    @Override
    @Nullable
    public ShadowNode getLayoutParent() {
        return null;
    }

    @Override
    public com.meituan.android.msc.yoga.YogaDirection getLayoutDirection() {
        return null;
    }

    @Override
    public void setLayoutDirection(com.meituan.android.msc.yoga.YogaDirection direction) {
    }

    @Override
    public void setLabel(String str) {
    }

    public void setAccessibilityLabel(String str) {
    }

    /**
     * Layout geometry is not read from the real node, so X, Y, width and height are all 0.
     */
    @Override
    public float getLayoutX() {
        return 0.0f;
    }

    @Override
    public float getLayoutY() {
        return 0.0f;
    }

    @Override
    public float getLayoutWidth() {
        return 0.0f;
    }

    @Override
    public float getLayoutHeight() {
        return 0.0f;
    }

    /**
     * Additions and removals are no-ops, and the removal methods return null rather than the
     * removed node.
     */
    @Override // com.meituan.msc.uimanager.ShadowNode
    public void addChildAt(ShadowNode shadowNode, int i) {
    }

    @Override
    public void insertChildAt(@Nullable ShadowNode shadowNode, int i) {
    }

    @Override
    public int getTotalNativeChildren() {
        return 0;
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public void removeAllNativeChildren() {
    }

    @Override
    public void removeAndDisposeAllChildren() {
    }

    @Override
    public ShadowNode removeChildAt(int i) {
        return null;
    }

    @Override
    public ShadowNode removeNativeChildAt(int i) {
        return null;
    }

    @Override
    public void setIsLayoutOnly(boolean z) {
    }

    @Override
    public void setViewName(String str) {
    }

    @Override
    public boolean isVirtualAnchor() {
        return false;
    }

    @Override
    public NativeKind getNativeKind() {
        return null;
    }

    @Override
    public boolean hoistNativeChildren() {
        return false;
    }

    /**
     * The flex, margin, border and alignment setters below are ignored, and their getters return
     * 0.
     */
    @Override
    public void setStyleAspectRatio(float f) {
    }

    @Override
    public void setFlex(float f) {
    }

    @Override
    public void setFlexGrow(float f) {
    }

    @Override
    public void setFlexShrink(float f) {
    }

    @Override
    public void setFlexBasis(float f) {
    }

    @Override
    public void setFlexBasisAuto() {
    }

    @Override
    public void setFlexBasisPercent(float f) {
    }

    @Override
    public float getAspectRatio() {
        return 0.0f;
    }

    @Override
    public void setMargin(int i, float f) {
    }

    @Override
    public void setMarginAuto(int i) {
    }

    @Override
    public void setMarginPercent(int i, float f) {
    }

    @Override
    public float getMargin(int i) {
        return 0.0f;
    }

    public void setFlexDirection(com.meituan.android.msc.yoga.YogaFlexDirection flexDirection) {
    }

    @Override
    public void setBorder(int i, float f) {
    }

    @Override
    public float getBorderWidth(int i) {
        return 0.0f;
    }

    public void setAlignSelf(com.meituan.android.msc.yoga.YogaFlexDirection alignSelf) {
    }

    @Override
    public void setAlignItems(com.meituan.android.msc.yoga.YogaAlign alignItems) {
    }

    public void setOrder(int i) {
    }

    @Override
    public void setFlexWrap(YogaWrap wrap) {
    }

    @Override
    public void setDirection(com.meituan.android.msc.yoga.YogaFlexDirection direction) {
    }

    @Override
    public void setJustifyContent(YogaJustify justify) {
    }

    /**
     * No root is tracked; getParent is the only upward link.
     */
    @Override
    public ShadowNode getRoot() {
        return null;
    }

    /**
     * Screen geometry is not tracked, so all four values are 0.
     */
    @Override
    public int getScreenX() {
        return 0;
    }

    @Override
    public int getScreenY() {
        return 0;
    }

    @Override
    public int getScreenWidth() {
        return 0;
    }

    @Override
    public int getScreenHeight() {
        return 0;
    }

    @Override
    public boolean isMeasureDefined() {
        return false;
    }

    @Override // com.meituan.msc.uimanager.ShadowNode
    public YogaConfig getYogaConfig() {
        return null;
    }

    @Override
    public void flushOperations(UIViewOperationQueue queue) {
    }

    @Override
    public void setPreventLayout(boolean z) {
    }

    public boolean isDeleted() {
        return false;
    }

    @Override
    public void setTestId(String str) {
    }

    @Override
    public void setEventListener(ContainerHostCallbacks callbacks) {
    }

    @Override
    public String getComponentName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2416403)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, 2416403);
        }
        // Forwarded like the other name getters, with "" when the real node cannot be resolved.
        ShadowNode node = getNativeNode();
        if (node == null) {
            return "";
        }
        return node.getComponentName();
    }

    @Override
    public void setShouldNotifyOnLayout(boolean z) {
    }

    @Override
    public boolean shouldNotifyOnLayout() {
        return false;
    }

    @Override
    public void setText(String str) {
    }

    @Override
    public long getLastUpdateTime() {
        return 0L;
    }

    @Override
    public void setClassPrefix(String str) {
    }

    @Override
    public void setLocalData(Object obj) {
    }

    @Override
    public void setClipChildren(boolean z) {
    }

    @Override
    public void setOverflow(YogaOverflow overflow) {
    }

    @Override
    public float getOpacity() {
        return 0.0f;
    }

    /**
     * A wrapper never consumes a touch.
     */
    @Override
    public boolean handleTouchEvent(float f, float f2, UIViewOperationQueue queue, ContainerHostCallbacks callbacks) {
        return false;
    }

    /**
     * Null, although getChildCount and getChildAt read the cached childTags; children have to be
     * reached through those two.
     */
    @Override
    public List<Integer> getChildTags() {
        return null;
    }

    @Override
    public void setChildTags(List list) {
    }

    public void setClickable(boolean z) {
    }

    @Override
    public void setDefaultPadding(int i, float f) {
    }

    public void setFocusable(boolean z) {
    }

    @Override
    public void setOnLayoutListener(PropsMap propsMap) {
    }

    public boolean isClickable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override // com.meituan.msc.uimanager.ShadowNode
    public boolean isReady() {
        return false;
    }

    @Override
    public void applyStyleJson(JSONObject json) throws JSONException {
    }

    @Override
    public void updateProps(JSONObject json) {
    }

    @Override // com.meituan.msc.uimanager.ShadowNode
    public void setThemedContext(MSCContext context) {
    }

    /**
     * Null even though a ReactContext is held, and setThemedContext stores nothing.
     */
    @Override
    public MSCContext getThemedContext() {
        return null;
    }

    @Override // com.meituan.msc.uimanager.ShadowNode
    public int indexOfChild(ShadowNode shadowNode) {
        return 0;
    }

    /**
     * Both searches return null rather than an empty list, so results need a null check.
     */
    @Override // com.meituan.msc.uimanager.ShadowNode
    public List<ShadowNode> findDescendants(NodeFilter nodeFilter) {
        return null;
    }

    @Override // com.meituan.msc.uimanager.ShadowNode
    public List<ShadowNode> findChildren(NodeFilter nodeFilter) {
        return null;
    }

    /**
     * Position among siblings is not computed, so every wrapper reports 0.
     */
    @Override
    public int getChildIndex() {
        return 0;
    }

    /**
     * Reports detached for every wrapper, whatever the state of the real node.
     */
    @Override
    public boolean isAttached() {
        return false;
    }

    /**
     * Size and min/max style setters are ignored, and getStyleWidth and getStyleHeight below
     * return null.
     */
    @Override
    public void setStyleWidth(float f) {
    }

    @Override
    public void setStyleWidthPercent(float f) {
    }

    @Override
    public void setStyleWidthAuto() {
    }

    @Override
    public void setStyleHeight(float f) {
    }

    @Override
    public void setStyleHeightPercent(float f) {
    }

    @Override
    public void setStyleHeightAuto() {
    }

    @Override
    public void setStyleMaxWidth(float f) {
    }

    @Override
    public void setStyleMaxWidthPercent(float f) {
    }

    @Override
    public void setStyleMinWidth(float f) {
    }

    @Override
    public void setStyleMinWidthPercent(float f) {
    }

    @Override
    public void setStyleMaxHeight(float f) {
    }

    @Override
    public void setStyleMaxHeightPercent(float f) {
    }

    @Override
    public void setStyleMinHeight(float f) {
    }

    @Override
    public void setStyleMinHeightPercent(float f) {
    }

    @Override
    public YogaValue getStyleWidth() {
        return null;
    }

    @Override
    public YogaValue getStyleHeight() {
        return null;
    }

    @Override
    public YogaValue getStylePadding(int i) {
        return null;
    }

    @Override
    public void setPaddingPercent(int i, float f) {
    }

    /**
     * Positioning is neither stored nor reported; getPositionType returns null.
     */
    @Override
    public void setPositionType(YogaPositionType positionType) {
    }

    @Override
    public YogaPositionType getPositionType() {
        return null;
    }

    @Override
    public void setPosition(int i, float f) {
    }

    @Override
    public void setPositionPercent(int i, float f) {
    }

    @Override
    public void setFlexWrapMode(YogaWrap wrapMode) {
    }

    @Override
    public void setTextAlign(android.text.Layout.Alignment textAlign) {
    }

    /**
     * False whatever kind of node the real one is.
     */
    @Override
    public boolean isTextNode() {
        return false;
    }

    @Override
    public void setMeasureSpecs(int i, int i2) {
    }

    @Override
    public void addChild(@Nullable ShadowNode shadowNode) {
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    /**
     * Event bindings are discarded; no listener is registered through the wrapper.
     */
    public void bindEvent(int i, String str, String str2, String str3, String str4) {
    }

    @Override
    public ShadowNode getNativeChildAt(int i) {
        return null;
    }

    public String getLabel() {
        return null;
    }

    @Override
    public String getTestId() {
        return null;
    }

    public String getViewName() {
        return null;
    }

    public void setDisplay(com.meituan.android.msc.yoga.YogaDisplay display) {
    }

    /**
     * Null; no hierarchy description is built from the cached tags.
     */
    @Override
    public String getHierarchyInfo() {
        return null;
    }

    @Override
    public int getRootTag() {
        return 0;
    }

    @Override
    public boolean hasUpdates() {
        return false;
    }

    public ShadowNode getNativeNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10470835)) {
            return (ShadowNode) PatchProxy.accessDispatch(objArr, this, redirect, 10470835);
        }
        // Once set, the cached reference is returned as is. A miss or a collected node yields
        // null, and resolveShadowNode is not tried again.
        WeakReference<ShadowNode> weakReference = this.cachedNode;
        if (weakReference != null) {
            return weakReference.get();
        }
        ReactContext reactContext = this.reactContext;
        // Without a UIImplementation nothing is cached, so a later call can still resolve the
        // node.
        if (reactContext == null || reactContext.getUIImplementation() == null) {
            return null;
        }
        // The wrapper holds the real node weakly and so does not keep it alive.
        WeakReference<ShadowNode> newReference = new WeakReference<>(this.reactContext.getUIImplementation().resolveShadowNode(getReactTag()));
        this.cachedNode = newReference;
        return newReference.get();
    }

    public static WxsCacheManager.ChildOperation getCachedInfo(ReactContext reactContext, int i) {
        Object[] objArr = {reactContext, Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 9293636)) {
            return (WxsCacheManager.ChildOperation) PatchProxy.accessDispatch(objArr, null, redirect, 9293636);
        }
        // Reads the ChildOperation stored on the native view under the wxs_shadow_cache tag id. A
        // null context, a view that cannot be resolved, or a tag of another type throws, and the
        // result is then null.
        try {
            return (WxsCacheManager.ChildOperation) reactContext.getUIImplementation().resolveView(i).getTag(R.id.wxs_shadow_cache);
        } catch (Exception e) {
            return null;
        }
    }
}
