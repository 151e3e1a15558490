/*
 * Extends the React Native text shadow node so text can be reformatted before layout and re-broken
 * into lines after it. Text set on the node is kept raw in sourceText and passed through c(),
 * which applies MixedTextFormatter only when all three mixed-arrangement flags are true. Toggling
 * useMixedArrangement re-runs setText on the kept raw text. After layout, onCollectExtraUpdates
 * rebuilds the spannable, and n() lays it out with StaticLayout at a resolved width and hands it
 * to LineBreakRules.arrangeLines. The view gets an extra update only when n() returned a different
 * object.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextShadowNode;

/**
 * shadow node，用来重写文字显示逻辑
 */
public class MRNTextShadowNode extends ReactTextShadowNode {
    /**
     * Off by default, and while false n() returns its input untouched, so no line rearrangement
     * happens.
     */
    public boolean useTitleLinebreakRule;
    public boolean fixWidthPercent;
    public boolean fixWidthZero;
    public boolean newLineBreak;
    public boolean supportMixedArrangement;
    public boolean enableMixedArrangement;
    /**
     * Set only through the useMixedArrangement prop, and it can only become true when both
     * constructor flags allow it.
     */
    public boolean useMixedArrangement;

    /**
     * @param fixWidthPercent 是否fix设定为百分比导致宽度为0的情况
     * @param fixWidthZero 是否fix宽度为0不展示文字
     */
    public MRNTextShadowNode(boolean fixWidthPercent, boolean fixWidthZero, boolean newLineBreak,
                             boolean supportMixedArrangement, boolean enableMixedArrangement) {
        super(false);
        useTitleLinebreakRule = false;
        this.fixWidthPercent = fixWidthPercent;
        this.fixWidthZero = fixWidthZero;
        this.newLineBreak = newLineBreak;
        this.supportMixedArrangement = supportMixedArrangement;
        this.enableMixedArrangement = enableMixedArrangement;
    }

    public String c(String text) {
        if (this.supportMixedArrangement && this.enableMixedArrangement && this.useMixedArrangement) {
            return MixedTextFormatter.format(text);
        }
        return text;
    }

    @ReactProp(name = "useMixedArrangement")
    public void setUseMixedArrangement(boolean useMixedArrangement) {
        // Unless both constructor flags are on, the prop is ignored, so this field stays false and
        // c() never formats; an unchanged value also does nothing.
        if (this.supportMixedArrangement && this.enableMixedArrangement && useMixedArrangement != this.useMixedArrangement) {
            this.useMixedArrangement = useMixedArrangement;
            // Re-applies the raw text so that c() formats or unformats it under the new flag; a
            // null sourceText means no text has been set yet.
            if (sourceText != null) {
                setText(sourceText);
            }
            markUpdated();
        }
    }

    public Spannable n(Spannable text, float maxWidth, TextPaint paint) {
        if (!this.useTitleLinebreakRule) {
            return text;
        }

        // With fixWidthPercent the passed width is ignored and the laid-out width is used, or the
        // screen width if the layout width is NaN. Without it, the same fallbacks apply only when
        // the passed width is NaN.
        if (this.fixWidthPercent) {
            if(Float.isNaN(getLayoutWidth())) {
                maxWidth = getScreenWidth();
            } else {
                maxWidth = getLayoutWidth();
            }
        } else {
            if(Float.isNaN(maxWidth)) {
                if(Float.isNaN(getLayoutWidth())) {
                    maxWidth = getScreenWidth();
                } else {
                    maxWidth = getLayoutWidth();
                }
            }
        }
        //兜底逻辑，如果宽度计算为0不进行优化
        if(this.fixWidthZero && (int) maxWidth <= 0) {
            // The width is truncated before the check, e.g. 0.6 gives (int) 0, so the text comes
            // back unbroken.
            return text;
        }
        StaticLayout layout;
        // The Builder API needs API 23. Both branches lay out at the truncated integer width, but
        // only the older constructor passes includeFontPadding explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int)maxWidth);
            layout = builder.build();
        } else {
            layout = new StaticLayout(
                    text,
                    paint,
                    (int) maxWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1, 0,
                    getIncludeFontPadding());
        }
        if (this.newLineBreak) {
            return com.meituan.android.mrn.component.mrntextview.LineBreakRules.arrangeLines(text, layout, this.useTitleLinebreakRule);
        }
        return com.meituan.android.mrn.component.mrntextview.LineBreakRules.arrangeLines(text, layout, this.useTitleLinebreakRule);
    }

    @ReactProp(name = "useTitleLinebreakRule")
    public void setUseTitleLinebreakRule(boolean useTitleLinebreakRule) {
        if (useTitleLinebreakRule != this.useTitleLinebreakRule) {
            this.useTitleLinebreakRule = useTitleLinebreakRule;
            markUpdated();
        }
    }

    /*
     * The served ReactTextShadowNode calls no text hook: as the fork's does, the node's own text goes
     * through c() as it is set, and the prepared text through n() at the node's width before the view
     * gets it (sent again only when n() changed it).
     */
    private boolean includeFontPadding = true;

    private String sourceText;

    @Override
    public void setText(String text) {
        // Keeps the unformatted text so a later useMixedArrangement change re-formats from it
        // rather than from text c() already changed.
        this.sourceText = text;
        super.setText(text == null ? null : c(text));
    }

    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        super.onCollectExtraUpdates(uiViewOperationQueue);
        Spannable text = fromTextCSSNode(this);
        Spannable arranged = n(text, getLayoutWidth(), new TextPaint(Paint.ANTI_ALIAS_FLAG));
        // A reference comparison: n() returns the same object when it does nothing, so no update
        // is queued. A new object is sent with UNSET and the node's image flag.
        if (arranged != text) {
            uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), new ReactTextUpdate(arranged, UNSET, mContainsImages));
        }
    }

    @ReactProp(name = "includeFontPadding", defaultBoolean = true)
    public void setIncludeFontPadding(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
    }

    public boolean getIncludeFontPadding() {
        return includeFontPadding;
    }
}
