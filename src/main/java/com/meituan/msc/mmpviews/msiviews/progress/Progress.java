/*
 * Builds a horizontal progress bar with an optional percentage label to its right, configured by
 * ProgressParam objects. createView and shouldUpdateView both hand parameters to updateView, which
 * first merges valid values into the fields through applyParam and raises the dirty flags. It then
 * resizes the bar and either animates to the new percent or sets it directly. Last, it rebuilds
 * the bar drawables when colors or radius changed. Animations run on a single ValueAnimator that
 * drives progress through a listener from ProgressUpdateListener, and they report "onActiveEnd"
 * through the dispatcher captured in createView.
 */
package com.meituan.msc.mmpviews.msiviews.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.util.ColorUtils2;
import com.meituan.msi.util.DisplayUtils;
import com.meituan.msi.util.ExceptionUtils;

@MsiComponent(name = "MSIProgress", docName = "MSIProgress", property = ProgressParam.class)
public class Progress extends LinearLayout implements IMsiComponent<ProgressParam> {

    public LayoutParams progressLayoutParams;
    public ProgressBar progressBar;
    public TextView infoView;

    /**
     * Both shapes are created once and recolored in place; updateDrawables wraps progressDrawable
     * in a fresh ClipDrawable on each rebuild.
     */
    public GradientDrawable backgroundDrawable, progressDrawable;

    /**
     * percent is the current target in the range 0..100; lastPercent is set at the end of every
     * updateView, so it holds the previous target when the next update arrives.
     */
    public int percent, lastPercent = 0;
    public boolean showInfo = false;

    public float borderRadius = 0f; // dp
    public int strokeWidth = 6; // dp
    public int activeColor = 0xff09BB07;
    public int backgroundColor = 0xffebebeb;
    public boolean active = false;
    public String activeMode = "backwards";
    /**
     * Scaled by the distance travelled: moving 50 percent at 30 ms takes 1500 ms.
     */
    public long duration = 30; // ms per percent
    // info
    public int textColor = 0xff000000; // default
    /**
     * A parsed size of 0 is replaced by 16 in applyParam.
     */
    public int fontSize = 16;  // return 0 if not set
    public String fontStyle;
    public String fontWeight;
    public String fontFamily;
    // dirty check
    public boolean layoutDirty = true; // to update layout
    /**
     * All flags start true, so the first updateView applies height, drawables and progress.
     */
    public boolean colorDirty = true;  // update drawable
    public boolean progressDirty = true;

    public Dispatcher2 dispatcher;

    /**
     * Kept so that starting a new animation can cancel the running one.
     */
    private ValueAnimator currentAnimator;

    public Progress(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);  // gravity of inner views

        initProgressBar(context);
        initInfoView(context);
    }

    public final void initInfoView(Context context) {
        infoView = new TextView(context);
        infoView.setVisibility(GONE);
        infoView.setGravity(Gravity.CENTER);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DisplayUtils.dpToPx(5.0F), lp.topMargin, lp.rightMargin, lp.bottomMargin);
        lp.gravity = Gravity.CENTER;
        infoView.setLayoutParams(lp);
        addView(infoView);
    }

    public final void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        // Width 0 with weight 1 lets the bar take whatever width the label does not use.
        progressLayoutParams = new LayoutParams(0, DisplayUtils.dpToPx(strokeWidth), 1f);
        progressLayoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressLayoutParams);
        // init drawables
        backgroundDrawable = new GradientDrawable();
        progressDrawable = new GradientDrawable();

        addView(progressBar);
    }

    @Override
    public View createView(String id, String viewType, ProgressParam param, ComponentContext apiCallback) {
        dispatcher = apiCallback.getDispatcher();
        // The id must be a decimal integer string; anything else makes parseInt throw
        // NumberFormatException.
        setId(Integer.parseInt(id));

        updateView(param);
        return this;
    }

    public final void applyParam(ProgressParam param) {
        if (param == null) {
            return;
        }
        //1. params of progress bar
        if (param.percent != null && param.percent >= 0 && param.percent <= 100
                && param.percent != percent) {
            // Values outside 0..100, such as 120, are ignored and the old percent stays; an equal
            // value leaves progressDirty untouched.
            this.percent = param.percent.intValue();
            progressDirty = true;
        }
        if (param.showInfo != null) {
            this.showInfo = param.showInfo.booleanValue();
        }

        //2. params of styles
        int newStrokeWidth = (int) ExceptionUtils.toFloat(param.strokeWidth, strokeWidth);
        // Unparseable input falls back to the current width; the cast truncates, so 4.7 becomes 4,
        // and values of 0 or below are ignored.
        if (strokeWidth != newStrokeWidth && newStrokeWidth > 0) {
            strokeWidth = newStrokeWidth;

            layoutDirty = true;
        }

        int newBarColor = ColorUtils2.parseColor(param.progressColor, activeColor);
        // activeColor is parsed with progressColor's result as fallback, so when both are given
        // activeColor wins.
        newBarColor = ColorUtils2.parseColor(param.activeColor, newBarColor);
        if (activeColor != newBarColor) {
            activeColor = newBarColor;

            colorDirty = true;
        }

        float newBorderRadius = ExceptionUtils.toFloat(param.progressBorderRadius, borderRadius);
        if (newBorderRadius != borderRadius) {
            borderRadius = newBorderRadius;

            // The radius lives on the drawables, so it is handled by the color flag rather than
            // the layout flag.
            colorDirty = true;
        }

        int newBackgroundColor = ColorUtils2.parseColor(param.progressBackgroundColor, backgroundColor);
        if (newBackgroundColor != backgroundColor) {
            backgroundColor = newBackgroundColor;

            colorDirty = true;
        }

        // 3. animation params
        if (param.active != null && active != param.active) {
            // Switching active on raises progressDirty so the next update animates.
            active = param.active;

            progressDirty = true;
        }
        if (param.activeMode != null) {
            if (!TextUtils.equals(activeMode, param.activeMode)) {
                activeMode = param.activeMode;

                progressDirty = true;
            }
        }
        // Durations of 0 or less are ignored and the previous rate stays.
        if (param.duration != null && param.duration > 0) {
            if (duration != param.duration.floatValue()) {
                duration = param.duration.longValue();

                progressDirty = true;
            }
        }
        // 4. info params
        textColor = ColorUtils2.parseColor(param.color, textColor);
        int newFontSize = ExceptionUtils.toInt(param.progressFontSize, fontSize);
        fontSize = newFontSize == 0 ? 16 : newFontSize;
        if (param.fontStyle != null) {
            fontStyle = param.fontStyle;
        }
        if (param.fontFamily != null) {
            fontFamily = param.fontFamily;
        }
        if (param.fontWeight != null) {
            fontWeight = param.fontWeight;
        }
    }

    /**
     * With percent 80 and 30 ms per step, "forwards" runs from 0 over 2400 ms; any other mode runs
     * from lastPercent, for example 30 to 80 over 1500 ms, or downward from 80 to 30 with the same
     * duration.
     */
    public final void startAnimation() {
        int startPercent;
        long finalDuration;
        if (TextUtils.equals(activeMode, "forwards")) {
            startPercent = 0;
            finalDuration = duration * percent;
        } else {
            startPercent = lastPercent;
            finalDuration = duration * Math.abs(percent - lastPercent);
        }
        if (currentAnimator != null) {
            // Listeners are removed before cancel because cancel triggers onAnimationEnd, which
            // would otherwise dispatch a premature onActiveEnd.
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
        ValueAnimator progressAnimator = ValueAnimator.ofInt(startPercent, percent);
        currentAnimator = progressAnimator;
        progressAnimator.setDuration(finalDuration);
        progressAnimator.addUpdateListener(ProgressUpdateListener.createListener(this));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dispatcher != null) {
                    dispatcher.dispatchEvent("onActiveEnd", null);
                }
            }
        });
        progressAnimator.start();
    }

    public final void updateDrawables() {
        //bar's background
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(DisplayUtils.dpToPx(borderRadius));
        // bar color(shape)
        progressDrawable.setColor(activeColor);
        progressDrawable.setCornerRadius(DisplayUtils.dpToPx(borderRadius));
        // Anchored left, the clip reveals a share of the colored shape proportional to its level,
        // which ProgressBar sets from the progress.
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // layer
        Drawable[] layres = new Drawable[]{backgroundDrawable, clipDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layres);

        // These ids are how ProgressBar locates the track layer and the layer it clips by
        // progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
    }

    public void updateView(ProgressParam param) {
        applyParam(param);
        // layout params
        if (layoutDirty) {
            // Height is recomputed from the dp width at the device's current density.
            progressLayoutParams.height = DisplayUtils.dpToPx(strokeWidth);
            progressBar.setLayoutParams(progressLayoutParams);

            layoutDirty = false;
        }

        // update progress
        if (active && progressDirty) {
            // The flag is cleared only here, so an active bar animates just once per change;
            // otherwise the else branch sets the value directly.
            startAnimation();

            progressDirty = false;
        } else {
            // Also taken when active is set but nothing changed, which jumps straight to percent
            // and refreshes the label.
            progressBar.setProgress(percent);
            updateInfoText(String.valueOf(percent));
        }
        // Recorded in both branches, even while an animation is still running, so the next
        // backwards animation starts from this target.
        lastPercent = percent;

        if (colorDirty) {
            // style of progressBar
            updateDrawables();

            // Cleared so later updates skip the rebuild unless color or radius changes again.
            colorDirty = false;
        }
    }

    public final void updateInfoText(String textShowed) {
        // A hidden label returns before any styling is applied.
        if (!showInfo) {
            infoView.setVisibility(GONE);
            return;
        }
        infoView.setText(textShowed + "%");
        infoView.setVisibility(VISIBLE);
        if (fontWeight != null) {
            // Weights such as "700" map to bold; "300" or an unparseable value, which falls back
            // to 400, map to normal.
            float fontValue = ExceptionUtils.toFloat(fontWeight, 400.0F);
            // The numeric weight is mapped to "bold" or "normal" for this call; the stored value
            // is kept.
            String weightStyle = fontValue >= 500 ? "bold" : "normal";
            applyFontStyle(weightStyle);
        }
        if (fontStyle != null) {
            // Applied after the weight, so a style replaces the weight's typeface: weight 700 with
            // style "italic" ends up italic only.
            applyFontStyle(fontStyle);
        }
        if (fontFamily != null) {
            // The family typeface is created with NORMAL style, so it replaces any bold or italic
            // set just above.
            infoView.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }
        // The one-argument setTextSize interprets the value in sp.
        infoView.setTextSize(fontSize);
        infoView.setTextColor(textColor);
    }

    public final void applyFontStyle(String fontStyle) {
        // Any other value leaves the current typeface unchanged.
        switch (fontStyle) {
            case "normal":
                this.infoView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case "italic":
                this.infoView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
            case "bold":
                this.infoView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    public static void updateProgressFromAnimator(final Progress progress, final ValueAnimator animation) {
        // The cast holds because startAnimation builds the animator with ofInt.
        int value = (int) animation.getAnimatedValue();
        progress.progressBar.setProgress(value);

        progress.updateInfoText(String.valueOf(value));
    }

    @Override
    public boolean shouldUpdateView(String id, String viewType, ProgressParam param) {
        // Always reports true once the new parameters are applied.
        updateView(param);
        return true;
    }

}
