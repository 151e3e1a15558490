/*
 * Contract for a node in the shadow layout tree that combines Yoga style setters, tree editing,
 * reads of computed layout, update tracking, and export of changes to a UIViewOperationQueue. T is
 * the implementing node type, so most child and parent methods take and return that type. Two
 * child views sit side by side: the full children, reached through getChildAt, getChildCount and
 * indexOfChild, and the native children, reached through getNativeChildAt, getNativeChildCount and
 * nativeIndexOfChild. Indexes from one view must not be used in the other. Three members have
 * defaults, returning 0, null and false; every other member must be implemented.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface ShadowNode<T extends ShadowNode> {

    com.meituan.android.msc.yoga.YogaConfig getYogaConfig();

    int getNativeIndexOf(T node);

    boolean isVirtual();

    boolean isVirtualAnchor();

    boolean isLayoutOnly();

    int nativeIndexOfChild(T child);

    int indexOfChild(T child);

    int getNativeChildCount();

    boolean isMeasureDefined();

    com.meituan.android.msc.yoga.YogaValue getStyleWidth();

    com.meituan.android.msc.yoga.YogaValue getStyleHeight();

    void dirty();

    void setDirtiedFunction(com.meituan.android.msc.yoga.YogaDirtiedFunction dirtiedFunction);

    void setBaselineFunction(com.meituan.android.msc.yoga.YogaBaselineFunction baselineFunction);

    boolean isDirty();

    void dispose();

    int getRootTag();

    void setRootTag(int rootTag);

    boolean isReady();

    boolean hasUpdates();

    /**
     * With no arguments no size bounds are passed; the two-float overload lays the node out
     * against an explicit width and height.
     */
    void calculateLayout();

    void calculateLayout(float width, float height);

    void setLayoutDirection(com.meituan.android.msc.yoga.YogaDirection layoutDirection);

    float getLayoutX();

    float getLayoutY();

    int getScreenX();

    int getScreenY();

    void setSkipLayout(boolean value);

    void setZIndex(int zIndex);

    int getZIndex();

    long getLastUpdateTime();

    void setTestId(String testId);

    String getTestId();

    String getTypeName();

    float getOpacity();

    void setVisible(boolean visible);

    boolean isVisible();

    void setClipChildren(boolean clipChildren);

    void setChildTags(List<Integer> childTags);

    void addChildAt(T child, int i);

    T getChildAt(int i);

    void addChild(@Nullable T child);

    void insertChildAt(@Nullable T child, int i);

    void replaceChildAt(T child, int i);

    float getLayoutWidth();

    float getLayoutHeight();

    /**
     * This can return null, so check the result before use.
     */
    @Nullable
    T getLayoutParent();

    /**
     * spacingType is an int edge code shared by the padding, border, margin, position and
     * default-padding methods; getStylePadding calls the same parameter edge.
     */
    float getPadding(int spacingType);

    float getBorderWidth(int spacingType);

    int getChildIndex();

    void setMeasuredSize(float width, float height);

    /**
     * This returns a boxed Integer, so it can be null, unlike the int values that setMeasureSpecs
     * takes; unboxing a null throws NullPointerException.
     */
    Integer getWidthMeasureSpec();

    Integer getHeightMeasureSpec();

    boolean isAttached();

    /**
     * Takes raw screen coordinates plus the operation queue and callbacks used to handle the
     * touch, and returns a boolean outcome to the caller.
     */
    boolean handleTouchEvent(float rawX, float rawY, UIViewOperationQueue uiImplementation, ContainerHostCallbacks eventListener);

    int getChildCount();

    boolean hoistNativeChildren();

    int getTotalNativeChildren();

    int getReactTag();

    /**
     * This is nullable like getLayoutParent and getNativeParent, so callers must check for null.
     */
    @Nullable
    T getParent();

    int getScreenWidth();

    int getScreenHeight();

    List<Integer> getChildTags();

    /**
     * Declares JSONException, so every caller must catch it or rethrow it.
     */
    void applyStyleJson(JSONObject json) throws JSONException;

    NativeKind getNativeKind();

    String getHierarchyInfo();

    void setViewName(String viewName);

    void setClipped(boolean clipped);

    void setJustifyContent(com.meituan.android.msc.yoga.YogaJustify justifyContent);

    void setAlignItems(com.meituan.android.msc.yoga.YogaAlign alignItems);

    void setAlignContent(com.meituan.android.msc.yoga.YogaAlign alignContent);

    void setPositionType(com.meituan.android.msc.yoga.YogaPositionType positionType);

    void setDirection(com.meituan.android.msc.yoga.YogaFlexDirection direction);

    void setFlexWrapMode(com.meituan.android.msc.yoga.YogaWrap flexWrap);

    /**
     * Takes Android's Layout.Alignment, not a Yoga enum as the justify and align setters do.
     */
    void setTextAlign(android.text.Layout.Alignment textAlign);

    boolean hasUnseenUpdates();

    boolean hasNewLayout();

    void setOnLayoutListener(PropsMap onLayoutListener);

    void setPreventLayout(boolean value);

    /**
     * The caller gets a JSONObject, and whether it is a copy depends on the implementation, so do
     * not assume edits to it stay local.
     */
    JSONObject getProps();

    /**
     * The handle of the node's resolved style in the native CSS library, which
     * CSSParserNative.getStyleJson reads; 0, none: the library is not in this build.
     */
    default long getNativeStyle() {
        return 0;
    }

    String getTagName();

    List<Integer> getNativeChildTags();

    /**
     * Returns List<ShadowNode> rather than List<T>, so results need a cast to the concrete node
     * type; findDescendants has the same return type.
     */
    List<ShadowNode> findChildren(NodeFilter nodeFilter);

    List<ShadowNode> findDescendants(NodeFilter nodeFilter);

    void flushOperations(UIViewOperationQueue uiViewOperationQueue);

    void updateProps(JSONObject properties);

    void setText(String text);

    String getText();

    float getAspectRatio();

    String getComponentName();

    /**
     * The path of the custom component the node stands for ("a/b" style); null: no node records
     * one (a guess: the script sends none).
     */
    @Nullable
    default String getComponentPath() {
        return null;
    }

    /**
     * Whether the blink renderer laid the node out; this renderer's nodes are not (a guess).
     */
    default boolean isBlinkNode() {
        return false;
    }

    void setLabel(String label);

    void setAccessibilityInfo(int flag, String label, String role, String defContentDescription, String labelledby);

    /**
     * Takes the same YogaWrap type as setFlexWrapMode.
     */
    void setFlexWrap(com.meituan.android.msc.yoga.YogaWrap wrap);

    void setEventListener(ContainerHostCallbacks listener);

    void setAccessibilityRole(String role);

    boolean isEnabled();

    boolean isFocusable();

    String getDebugName();

    String getClassPrefix();

    boolean isTextNode();

    /**
     * The index refers to the native child list, which getNativeChildCount sizes, not to the
     * positions used by getChildAt.
     */
    T getNativeChildAt(int index);

    @Nullable
    T getNativeParent();

    void setIsLayoutOnly(boolean layoutOnly);

    MSCContext getThemedContext();

    void setThemedContext(MSCContext context);

    com.meituan.android.msc.yoga.YogaPositionType getPositionType();

    com.meituan.android.msc.yoga.YogaValue getStylePadding(int edge);

    boolean isClipped();

    com.meituan.android.msc.yoga.YogaDirection getLayoutDirection();

    void setOverflow(com.meituan.android.msc.yoga.YogaOverflow overflow);

    /**
     * Returns the raw ShadowNode rather than T, so using concrete members needs a cast.
     */
    ShadowNode getRoot();

    boolean isDescendantOf(T node);

    float getMargin(int spacingType);

    String getViewClass();

    void markLayoutSeen();

    void markUpdateSeen();

    void markUpdated();

    void onAfterUpdateTransaction();

    void removeAllNativeChildren();

    void removeAndDisposeAllChildren();

    /**
     * Works on the full child list; removeNativeChildAt is the counterpart for the native list.
     */
    T removeChildAt(int i);

    T removeNativeChildAt(int i);

    void setBorder(int spacingType, float borderWidth);

    void setClassPrefix(String classPrefix);

    void setDefaultPadding(int spacingType, float padding);

    void setFlex(float flex);

    void setFlexBasis(float flexBasis);

    /**
     * Auto, percent and absolute forms are separate setters here and likewise for width, height,
     * margins and positions, so a style value must be routed to the setter matching its unit.
     */
    void setFlexBasisAuto();

    void setFlexBasisPercent(float percent);

    void setFlexGrow(float flexGrow);

    void setFlexShrink(float flexShrink);

    void setLocalData(Object data);

    void setMargin(int spacingType, float margin);

    void setMarginAuto(int spacingType);

    void setMarginPercent(int spacingType, float percent);

    /**
     * Takes primitive ints, while getWidthMeasureSpec and getHeightMeasureSpec hand back boxed
     * Integer values.
     */
    void setMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec);

    void setPadding(int spacingType, float padding);

    void setPaddingPercent(int spacingType, float percent);

    void setPosition(int spacingType, float position);

    void setPositionPercent(int spacingType, float percent);

    void setReactTag(int reactTag);

    void setShouldNotifyOnLayout(boolean shouldNotifyOnLayout);

    void setStyleAspectRatio(float aspectRatio);

    void setStyleHeight(float height);

    void setStyleHeightAuto();

    void setStyleHeightPercent(float percent);

    void setStyleMaxHeight(float maxHeight);

    void setStyleMaxHeightPercent(float percent);

    void setStyleMaxWidth(float maxWidth);

    void setStyleMaxWidthPercent(float percent);

    void setStyleMinHeight(float minHeight);

    void setStyleMinHeightPercent(float percent);

    void setStyleMinWidth(float minWidth);

    void setStyleMinWidthPercent(float percent);

    void setStyleWidth(float width);

    void setStyleWidthAuto();

    void setStyleWidthPercent(float percent);

    void setViewClassName(String viewClassName);

    boolean shouldNotifyOnLayout();
}
