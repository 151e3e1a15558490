/*
 * Declares the abstract node type of a layout tree. It repeats each YogaNodeApi style accessor as
 * an abstract override and adds what a tree node needs beyond style: computed layout results
 * (position, size, per-edge margin, padding and border, baseline, direction), child access by
 * index, owner links, state flags, cloning, and tagging with ids, names and user data. No method
 * has a body here, so all behaviour comes from subclasses. Callers holding a YogaLayoutNode can
 * use both the style setters and the layout getters through it.
 */
package com.meituan.android.msc.yoga;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

import javax.annotation.Nullable;

public abstract class YogaLayoutNode implements YogaNodeApi {
    /**
     * Static hook field of the kind passed to PatchProxy elsewhere in this package; nothing in
     * this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public abstract YogaAlign getAlignItems();

    public abstract YogaDisplay getDisplay();

    @Override
    public abstract void setMargin(YogaEdge edge, float value);

    /**
     * getLayoutX, getLayoutY, getLayoutWidth, getLayoutHeight and the per-edge getLayout getters
     * return plain floats, unlike the style getters from YogaNodeApi, which return YogaValue.
     */
    public abstract float getLayoutX();

    public abstract float getLayoutMargin(YogaEdge edge);

    @Override
    public abstract void setWidthAuto();

    /**
     * Layout direction has its own getter beside getStyleDirection, so the direction given to
     * setDirection and the one reported for layout are read through separate methods.
     */
    public abstract YogaDirection getLayoutDirection();

    @Override
    public abstract void setMarginPercent(YogaEdge edge, float percent);

    @Override
    public abstract YogaAlign getAlignSelf();

    public abstract float getLayoutY();

    public abstract float getLayoutPadding(YogaEdge edge);

    @Override
    public abstract void setPadding(YogaEdge edge, float value);

    public abstract float getLayoutBorder(YogaEdge edge);

    @Override
    public abstract void setIsReferenceBaseline(boolean isReferenceBaseline);

    public abstract float getLayoutWidth();

    @Override
    public abstract void setPaddingPercent(YogaEdge edge, float percent);

    public abstract float getLayoutHeight();

    public abstract float getLayoutBaseline();

    @Override
    public abstract void setPosition(YogaEdge edge, float value);

    /**
     * The node's native handle as a long; YogaNodeWithHandler treats 0 as already freed.
     */
    public abstract long getNativePointer();

    public abstract YogaNodeType getNodeType();

    @Override
    public abstract YogaDirection getStyleDirection();

    @Nullable
    public abstract YogaLayoutNode getOwner();

    @Override
    public abstract void setWidthPercent(float percent);

    @Deprecated
    @Nullable
    public abstract YogaLayoutNode getParent();

    @Override
    public abstract void setHeightAuto();

    /**
     * Two sets of child accessors are declared, getChildCount with getChildAt and
     * getLayoutChildCount with getLayoutChildAt, each with its own count, so an index should be
     * checked against the count of the same set it is used with.
     */
    public abstract int getChildCount();

    @Override
    public abstract YogaFlexDirection getFlexDirection();

    public abstract YogaWrap getWrap();

    @Override
    public abstract YogaValue getMinWidth();

    public abstract int getNodeIndex();

    @Override
    public abstract YogaAlign getAlignContent();

    /**
     * hasNewLayout and isDirty are read-only here; markLayoutSeen and markDirty are the only
     * declared ways to act on those states, as no setter for either flag exists.
     */
    public abstract boolean hasNewLayout();

    public abstract int indexOfChild(YogaLayoutNode child);

    @Override
    public abstract float getFlexGrow();

    public abstract boolean isDirty();

    @Override
    public abstract void setMinWidth(float minWidth);

    public abstract boolean isMeasureDefined();

    @Override
    public abstract void setWrap(YogaWrap wrap);

    public abstract boolean isBaselineDefined();

    @Override
    public abstract void setMinWidthPercent(float percent);

    public abstract boolean isReferenceBaseline();

    @Override
    public abstract float getFlexShrink();

    public abstract boolean isHidden();

    @Override
    public abstract YogaValue getMargin(YogaEdge edge);

    public abstract boolean isClipped();

    @Override
    public abstract void setMeasureFunction(YogaMeasureFunction measureFunction);

    public abstract boolean isCollapsible();

    @Override
    public abstract void setJustifyContent(YogaJustify justifyContent);

    @Override
    public abstract YogaValue getMaxWidth();

    public abstract boolean isAlwaysFormsContainingBlock();

    @Override
    public abstract void setFlexDirection(YogaFlexDirection flexDirection);

    @Override
    public abstract void setPositionPercent(YogaEdge edge, float percent);

    public abstract void markLayoutSeen();

    @Override
    public abstract void setAlignItems(YogaAlign alignItems);

    @Override
    public abstract float getBorder(YogaEdge edge);

    public abstract void markDirty();

    public abstract void addChildAt(YogaLayoutNode child, int index);

    @Override
    public abstract void setMaxWidth(float maxWidth);

    public abstract YogaLayoutNode getChildAt(int index);

    @Override
    public abstract void setBaselineFunction(YogaBaselineFunction baselineFunction);

    @Override
    public abstract void setMaxWidthPercent(float percent);

    public abstract YogaLayoutNode removeChildAt(int index);

    @Override
    public abstract float getAspectRatio();

    @Override
    public abstract YogaValue getPadding(YogaEdge edge);

    public abstract void reset();

    @Override
    public abstract YogaValue getHeight();

    @Override
    public abstract YogaValue getWidth();

    @Override
    public abstract void setAlignSelf(YogaAlign alignSelf);

    @Override
    public abstract YogaValue getMinHeight();

    public abstract void print();

    @Override
    public abstract void setAlignContent(YogaAlign alignContent);

    public abstract void setLabel(String str);

    @Override
    public abstract void setPositionType(YogaPositionType positionType);

    @Override
    public abstract YogaValue getMaxHeight();

    public abstract void setData(Object obj);

    @Override
    public abstract YogaPositionType getPositionType();

    public abstract void setDisplay(YogaDisplay display);

    @Override
    public abstract void setHeight(float height);

    public abstract void calculateLayout(float width, float height);

    public abstract void setName(String str);

    @Override
    public abstract void setHeightPercent(float percent);

    public abstract void setSource(String str);

    @Override
    public abstract YogaJustify getJustifyContent();

    public abstract void setHidden(boolean z);

    @Override
    public abstract void setMinHeight(float minHeight);

    public abstract YogaLayoutNode cloneWithChildren();

    public abstract void setClipped(boolean z);

    @Override
    public abstract YogaValue getPosition(YogaEdge edge);

    public abstract YogaLayoutNode cloneWithoutChildren();

    public abstract void setNodeType(YogaNodeType nodeType);

    @Override
    public abstract void setMinHeightPercent(float percent);

    public abstract void copyStyle(YogaLayoutNode source);

    public abstract void setDebugInfo(int i, String str, String str2, String str3, String str4);

    @Override
    public abstract YogaValue getFlexBasis();

    public abstract void removeAllChildren();

    public abstract void setNodeIndex(int i);

    @Override
    public abstract void setMarginAuto(YogaEdge edge);

    /**
     * Children are exposed three ways: getChildIds as boxed longs, getChildOrder as boxed ints and
     * getChildList as nodes of any YogaLayoutNode subtype. The wildcard lets subclasses return a
     * list of their own node type.
     */
    public abstract List<Long> getChildIds();

    public abstract void setTag(String str);

    @Override
    public abstract void setFlex(float f);

    @Override
    public abstract void setFlexBasis(float f);

    @Override
    public abstract void setFlexBasisAuto();

    @Override
    public abstract void setFlexBasisPercent(float f);

    @Override
    public abstract void setFlexGrow(float f);

    @Override
    public abstract void setFlexShrink(float f);

    @Override
    public abstract void setWidth(float f);

    @Override
    public abstract void setMaxHeight(float maxHeight);

    public abstract List<Integer> getChildOrder();

    public abstract void setNodeFlags(int i);

    public abstract YogaLayoutNode getLayoutChildAt(int index);

    @Override
    public abstract void setMaxHeightPercent(float percent);

    public abstract int getLayoutChildCount();

    public abstract List<? extends YogaLayoutNode> getChildList();

    @Override
    public abstract void setBorder(YogaEdge edge, float value);

    public abstract long getNodeId();

    @Override
    public abstract void setDirection(YogaDirection direction);

    @Nullable
    public abstract Object getData();

    @Override
    public abstract void setAspectRatio(float aspectRatio);

    public interface NodeChildCallback {
        void onChildChanged(YogaLayoutNode node, @Nullable YogaLayoutNode parent);
    }
}
