/*
 * Declares the style side of a layout node: getters and setters for flex, alignment,
 * justification, wrap, direction, position type, aspect ratio, sizes and per-edge margin, padding,
 * position and border. YogaLayoutNode implements it and redeclares each method as abstract.
 */
package com.meituan.android.msc.yoga;

public interface YogaNodeApi {
    YogaAlign getAlignItems();

    void setMargin(YogaEdge edge, float value);

    /**
     * Sizes come in up to three setter forms, such as setWidth for points, setWidthPercent for a
     * percentage and setWidthAuto; min and max sizes have only the first two.
     */
    void setWidthAuto();

    void setMarginPercent(YogaEdge edge, float percent);

    YogaAlign getAlignSelf();

    void setPadding(YogaEdge edge, float value);

    void setIsReferenceBaseline(boolean isReferenceBaseline);

    void setPaddingPercent(YogaEdge edge, float percent);

    void setPosition(YogaEdge edge, float value);

    YogaDirection getStyleDirection();

    void setWidthPercent(float percent);

    void setHeightAuto();

    YogaFlexDirection getFlexDirection();

    /**
     * Style getters for sizes and edges return YogaValue, which carries the value with the form it
     * was set in. getBorder is the exception and returns a plain float, matching setBorder having
     * no percent form.
     */
    YogaValue getMinWidth();

    YogaAlign getAlignContent();

    float getFlexGrow();

    void setMinWidth(float minWidth);

    void setWrap(YogaWrap wrap);

    void setMinWidthPercent(float percent);

    float getFlexShrink();

    YogaValue getMargin(YogaEdge edge);

    void setMeasureFunction(YogaMeasureFunction measureFunction);

    void setJustifyContent(YogaJustify justifyContent);

    YogaValue getMaxWidth();

    void setFlexDirection(YogaFlexDirection flexDirection);

    void setPositionPercent(YogaEdge edge, float percent);

    void setAlignItems(YogaAlign alignItems);

    float getBorder(YogaEdge edge);

    void setMaxWidth(float maxWidth);

    void setBaselineFunction(YogaBaselineFunction baselineFunction);

    void setMaxWidthPercent(float percent);

    float getAspectRatio();

    YogaValue getPadding(YogaEdge edge);

    YogaValue getHeight();

    YogaValue getWidth();

    void setAlignSelf(YogaAlign alignSelf);

    YogaValue getMinHeight();

    void setAlignContent(YogaAlign alignContent);

    void setPositionType(YogaPositionType positionType);

    YogaValue getMaxHeight();

    YogaPositionType getPositionType();

    void setHeight(float height);

    void setHeightPercent(float percent);

    YogaJustify getJustifyContent();

    void setMinHeight(float minHeight);

    YogaValue getPosition(YogaEdge edge);

    void setMinHeightPercent(float percent);

    YogaValue getFlexBasis();

    void setMarginAuto(YogaEdge edge);

    /**
     * setFlex is a separate single-float setter beside setFlexGrow, setFlexShrink and
     * setFlexBasis; only those three have getters here.
     */
    void setFlex(float flex);

    void setFlexBasis(float basis);

    void setFlexBasisAuto();

    void setFlexBasisPercent(float value);

    void setFlexGrow(float flexGrow);

    void setFlexShrink(float flexShrink);

    void setWidth(float width);

    void setMaxHeight(float maxHeight);

    void setMaxHeightPercent(float percent);

    void setBorder(YogaEdge edge, float value);

    void setDirection(YogaDirection direction);

    void setAspectRatio(float aspectRatio);
}
