/*
 * Registers the text component as MRNTextView, pairing MRNTextView views with MRNTextShadowNode
 * shadow nodes. Feature switches are read from the shared HornConfig instance once, when the
 * manager is built, and every shadow node it creates receives the stored values. The ellipsizeMode
 * prop either switches a view to word-wrap cutting by line count or applies the standard platform
 * ellipsis. useFallbackLineSpacing is forwarded only on Android P and above.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;
import com.meituan.android.mrn.horn.HornConfig;

@ReactModule(name = MRNTextViewManager.REACT_CLASS)
public class MRNTextViewManager extends ReactTextViewManager {
    public static final String REACT_CLASS = "MRNTextView";
    /**
     * Supplied by the caller; the no-argument constructor passes false, so mixed arrangement stays
     * off whatever the config says.
     */
    public boolean mSupportUseMixedArrangement;
    public boolean mEnableUseMixedArrangement;
    public boolean mEnableFixLineBreakWidthPercent;
    public boolean mEnableFixLineBreakWidthZero;
    public boolean mEnableNewLineBreak;

    public MRNTextViewManager() {
        this(false);
    }

    public MRNTextViewManager(boolean supportMixedArrangement) {
        this.mSupportUseMixedArrangement = supportMixedArrangement;
        this.mEnableUseMixedArrangement = HornConfig.getInstance().isUseMixedArrangementEnabled();
        this.mEnableFixLineBreakWidthPercent = HornConfig.getInstance().isFixLineBreakWidthPercentEnabled();
        this.mEnableFixLineBreakWidthZero = HornConfig.getInstance().isFixLineBreakWidthZeroEnabled();
        this.mEnableNewLineBreak = HornConfig.getInstance().isNewLineBreakEnabled();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Class getShadowNodeClass()
    {
        return MRNTextShadowNode.class;
    }

    @Override
    public MRNTextShadowNode createShadowNodeInstance()
    {
        // The argument order differs from the field order: width-percent, width-zero and
        // new-line-break come first, then support and enable for mixed arrangement.
        return new MRNTextShadowNode(this.mEnableFixLineBreakWidthPercent,
                this.mEnableFixLineBreakWidthZero,
                this.mEnableNewLineBreak,
                this.mSupportUseMixedArrangement,
                this.mEnableUseMixedArrangement);
    }

    @Override
    public MRNTextView createViewInstance(ThemedReactContext context) {
        return new MRNTextView(context);
    }

    @ReactProp(name = "ellipsizeMode")
    public void setEllipsizeMode(ReactTextView view, @Nullable String ellipsizeMode) {
        // wordWrapping clears the platform ellipsis first, so the view's own cut at the end of the
        // last allowed line is the only truncation. The instanceof check keeps plain
        // ReactTextViews on the standard path.
        if ("wordWrapping".equals(ellipsizeMode) && view instanceof MRNTextView) {
            MRNTextView mrnTextView = (MRNTextView)view;
            mrnTextView.setEllipsizeLocation(null);
            mrnTextView.setEllipsizeSupportWordWrapping(true);
        } else {
            // Any other mode clears word wrapping, so a view switched away from it stops cutting
            // its text.
            if (view instanceof MRNTextView) {
                ((MRNTextView)view).setEllipsizeSupportWordWrapping(false);
            }
            applyEllipsizeMode(view, ellipsizeMode);
        }
    }

    @ReactProp(name = "useFallbackLineSpacing")
    public void setFallbackLineSpacing(ReactTextView view, boolean hasFallBack) {
        // Only MRNTextView instances are affected, and the call is made only from API 28, so older
        // devices ignore the prop.
        if (view instanceof MRNTextView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.setFallbackLineSpacing(hasFallBack);
            }
        }
    }

    /**
     * React Native's own ellipsizeMode, which the served ReactTextViewManager lacks: "head",
     * "middle", "tail" (also when none is given) and "clip" (no ellipsis).
     */
    private static void applyEllipsizeMode(ReactTextView view, @Nullable String ellipsizeMode) {
        // A null mode, as when the prop is removed, falls back to tail truncation.
        if (ellipsizeMode == null || "tail".equals(ellipsizeMode)) {
            view.setEllipsize(TextUtils.TruncateAt.END);
        } else if ("head".equals(ellipsizeMode)) {
            view.setEllipsize(TextUtils.TruncateAt.START);
        } else if ("middle".equals(ellipsizeMode)) {
            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else if ("clip".equals(ellipsizeMode)) {
            view.setEllipsize(null);
        } else {
            // Unknown strings, including a different case such as Tail, throw instead of keeping
            // the previous ellipsis.
            throw new JSApplicationIllegalArgumentException("Invalid ellipsizeMode: " + ellipsizeMode);
        }
    }
}
