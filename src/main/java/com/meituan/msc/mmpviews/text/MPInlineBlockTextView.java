/*
 * Renders a spannable text from TextUpdateData and positions native child views embedded as
 * TextTagSpan characters at the layout position of their character. setTextUpdate stores the
 * spannable and may strip custom line-height spans, then applies linkify, gravity, break strategy,
 * justification and shadow before setting the text. On each layout pass onLayout may first rebuild
 * the shown text for the width, then, unless enableInlineView is set, places the inline children
 * and can emit a "topInlineViewLayout" event listing them in character order. Attach, detach and
 * drawable callbacks are passed on to AttachableDrawableSpan instances while hasInlineSpans is
 * set. The style, shadow and line-height flags are read from the ReactContext runtime delegate in
 * the constructor.
 */
package com.meituan.msc.mmpviews.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.TintContextWrapper;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ParagraphStyle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.shell.ShellEditor;
import com.meituan.msc.mmpviews.shell.ShellStyleHelper;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.ReactCompoundView;
import com.meituan.msc.views.text.TextUpdateData;
import com.meituan.msc.views.text.AttachableDrawableSpan;
import com.meituan.msc.views.text.TextTagSpan;
import com.meituan.msc.views.text.ReactTagSpan;
import com.meituan.msc.views.text.CustomLineHeightSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MPInlineBlockTextView extends AppCompatTextView implements ReactCompoundView, ShellEditor {

  /**
   * Set from updateData.containsImages(); gates every forwarding of window and drawable callbacks
   * to AttachableDrawableSpan instances.
   */
  public boolean hasInlineSpans;

  /**
   * Text from the last update; truncateTextToWidth rebuilds the shown text from this value, so
   * repeated truncations start again from the full text.
   */
  public Spannable spannableText;

  public int horizontalGravity = 0;

  public boolean notifyOnInlineViewLayout;
  public boolean enableInlineView;
  /**
   * Integer.MAX_VALUE means no limit; updateView only enables ellipsizing below it, and
   * layoutInlineViews hides children on lines at or past it.
   */
  public int numberOfLines = Integer.MAX_VALUE;
  public TextUtils.TruncateAt ellipsizeMode = TextUtils.TruncateAt.END;
  public boolean ellipsizeDisabled = false;
  public int linkifyMask = 0;
  public boolean standardStyleEnabled;
  public boolean textShadowEnabled;
  public boolean disableLineHeight;
  public boolean useStandardStyle = false;
  public static final float MIN_SHADOW_RADIUS = 0.1f;
  public static final ViewGroup.LayoutParams EMPTY_LAYOUT_PARAMS = new ViewGroup.LayoutParams(0, 0);

  public int defaultHorizontalGravity;
  public int defaultVerticalGravity;

  /**
   * Becomes true on the second and later setTextUpdate calls (only when a text was already stored)
   * and is passed on to standardizeText.
   */
  public boolean textChanged = false;

  public static final String TAG = "MPTextView";

  /**
   * Places each inline child at the position of its placeholder character; offsets are added to
   * left and top, so child bounds share the coordinate space of this view's bounds.
   */
  public final void layoutInlineViews(int left, int top, int right, int bottom) {
    ReactContext reactContext = getReactContext();
    UIImplementation nativeViewHierarchyManager = reactContext.getUIImplementation();
    Spanned text = (Spanned) getText();
    Layout layout = getLayout();
    // The null check only runs when the config flag is on; otherwise a null text or layout fails
    // at the first span lookup or line query below.
    if (MSCRenderRealtimeConfig.enableTextLayoutNullCheck() && (layout == null || text == null)) {
      ReporterLogger.log("[MPInlineBlockTextView@onLayoutForInlineBlock] ", "layout or text is null when layout placeholders");
      return;
    }
    TextTagSpan[] spans = text.getSpans(0, text.length(), TextTagSpan.class);
    List<WritableMap> inlineViewsInfo = null;
    // The list exists only while notifying; every later add is guarded by the same flag.
    if (notifyOnInlineViewLayout) {
      inlineViewsInfo = new ArrayList<>(spans.length);
    }
    final int width = right - left;
    final int height = bottom - top;
    for (TextTagSpan span : spans) {
      // A tag with no resolved view is logged and skipped, so it gets no entry in the event
      // either.
      View child = nativeViewHierarchyManager.resolveView(span.getReactTag());
      if (child == null) {
        ReporterLogger.log("[" + TAG + "@onLayout] ", "child null, tag: " + span.getReactTag());
      } else {
        int spanStart = text.getSpanStart(span);
        int spanLine = layout.getLineForOffset(spanStart);
        boolean ellipsized = layout.getEllipsisCount(spanLine) > 0;
        // Hidden if the character falls in the ellipsized tail, sits on a line past numberOfLines,
        // or lies at or after the line end; for example a line starting at 40 with ellipsis start
        // 12 hides spans at offset 52 or later.
        boolean hidden =
          (ellipsized && spanStart >= layout.getLineStart(spanLine) + layout.getEllipsisStart(spanLine))
            || spanLine >= numberOfLines
            || spanStart >= layout.getLineEnd(spanLine);
        if (hidden) {
          child.setVisibility(GONE);
          if (notifyOnInlineViewLayout) {
            inlineViewsInfo.add(createInlineViewInfo(GONE, spanStart, -1, -1, -1, -1));
          }
          continue;
        }
        int childWidth = span.getWidth();
        int childHeight = span.getHeight();
        boolean charRtl = layout.isRtlCharAt(spanStart);
        boolean lineRtl = layout.getParagraphDirection(spanLine) == Layout.DIR_RIGHT_TO_LEFT;
        int childLeftOffset;
        // The final character has no following offset to measure from; an LTR line puts the
        // child's right edge on the line's right, e.g. lineRight 300 and childWidth 40 give 260,
        // while RTL uses width minus line width.
        if (spanStart == text.length() - 1) { // the last child does not have spanEnd
          childLeftOffset = lineRtl ? width - (int) layout.getLineWidth(spanLine) : (int) layout.getLineRight(spanLine) - childWidth;
        } else {
          // Primary horizontal is the edge for characters matching the paragraph direction;
          // mixed-direction characters use the secondary one.
          childLeftOffset = (int) (charRtl == lineRtl ? layout.getPrimaryHorizontal(spanStart) : layout.getSecondaryHorizontal(spanStart));
          if (lineRtl) {
            // RTL lines mirror the offset against the view width: width 400, lineRight 300, x 250
            // gives 400 - 50 = 350.
            childLeftOffset = width - ((int) layout.getLineRight(spanLine) - childLeftOffset);
          }
          // For an RTL character the measured x is its right edge, so the child is moved left by
          // its own width to end there.
          if (charRtl) {
            childLeftOffset -= childWidth;
          }
        }
        // Padding is taken from the side the character runs from: right padding for RTL
        // characters, left otherwise.
        childLeftOffset += charRtl ? getTotalPaddingRight() : getTotalPaddingLeft();
        // The child's bottom sits on the line baseline: baseline 50, height 20, padding top 8
        // gives a top offset of 38.
        int childTopOffset = layout.getLineBaseline(spanLine) - childHeight + getTotalPaddingTop();
        int childStartX = left + childLeftOffset;
        int childStartY = top + childTopOffset;

        // A child whose start falls outside this view's size is GONE but is still laid out and
        // reported.
        int visibility = width > childLeftOffset && height > childTopOffset ? VISIBLE : GONE;
        int childEndX = childStartX + childWidth;
        int childEndY = childStartY + childHeight;
        child.setVisibility(visibility);
        child.layout(childStartX, childStartY, childEndX, childEndY);

        if (notifyOnInlineViewLayout) {
          inlineViewsInfo.add(createInlineViewInfo(visibility, spanStart, childStartX, childStartY, childEndX, childEndY));
        }
      }
    }
    if (notifyOnInlineViewLayout) {
      // Sorting by character index makes the event follow text order rather than the order
      // getSpans returned.
      Collections.sort(inlineViewsInfo, new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
          WritableMap map1 = (WritableMap) o1;
          WritableMap map2 = (WritableMap) o2;
          return map1.getInt("index") - map2.getInt("index");
        }
      });
      WritableArray inlineViews = Arguments.createArray();
      for (WritableMap map : inlineViewsInfo) {
        inlineViews.pushMap(map);
      }
      WritableMap event = Arguments.createMap();
      event.putArray("inlineViews", inlineViews);
      reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(reactContext.getRuntimeDelegate().getPageId(), getId(),
        "topInlineViewLayout", event);
    }
  }

  /**
   * Index is the character offset; coordinates are converted from px to dp and only written for
   * visible entries, so the -1 values passed for hidden views are never sent.
   */
  public static WritableMap createInlineViewInfo(int visibility, int index, int left, int top, int right, int bottom) {
    WritableMap result = Arguments.createMap();
    if (visibility == GONE) {
      result.putString("visibility", "gone");
      result.putInt("index", index);
    } else if (visibility == VISIBLE) {
      result.putString("visibility", "visible");
      result.putInt("index", index);
      result.putDouble("left", PixelUtil.pxToDp(left));
      result.putDouble("top", PixelUtil.pxToDp(top));
      result.putDouble("right", PixelUtil.pxToDp(right));
      result.putDouble("bottom", PixelUtil.pxToDp(bottom));
    } else {
      result.putString("visibility", "unknown");
      result.putInt("index", index);
    }
    return result;
  }

  /**
   * AppCompat may wrap the context in TintContextWrapper, so one level is unwrapped; any other
   * context that is not a ReactContext throws ClassCastException on the cast.
   */
  private ReactContext getReactContext() {
    Context context = getContext();
    if (context instanceof TintContextWrapper) {
      return (ReactContext) ((TintContextWrapper) context).getBaseContext();
    }
    return (ReactContext) context;
  }

  public MPInlineBlockTextView(Context context) {
    super(context);
    // Captured before any alignment is applied; setGravityHorizontal and setGravityVertical fall
    // back to these when given 0.
    defaultHorizontalGravity = getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    defaultVerticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    // On API 23 and below an explicit text color is set from the framework color resource.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      setTextColor(ContextCompat.getColor(context, android.R.color.tab_indicator_text));
    }
    // Each of the three flags is read only when the context is a ReactContext with a runtime
    // delegate; otherwise it keeps its default of false.
    if (context instanceof ReactContext && ((ReactContext) context).getRuntimeDelegate() != null) {
      IRuntimeDelegate delegate = ((ReactContext) context).getRuntimeDelegate();
      this.standardStyleEnabled =
        MSCRenderPageConfig.enableStandardTextStyle(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
    }
    if (context instanceof ReactContext && ((ReactContext) context).getRuntimeDelegate() != null) {
      IRuntimeDelegate runtime = ((ReactContext) context).getRuntimeDelegate();
      this.textShadowEnabled = runtime.enableTextShadow();
    }
    if (context instanceof ReactContext && ((ReactContext) context).getRuntimeDelegate() != null) {
      IRuntimeDelegate runtime = ((ReactContext) context).getRuntimeDelegate();
      disableLineHeight = runtime.disableTextLineHeight();
    }

    // line height spans are only dropped on Xiaomi devices running an OS2 build
    if (disableLineHeight) {
      if (Build.BRAND == null || !Build.BRAND.equalsIgnoreCase("xiaomi") || Build.VERSION.INCREMENTAL == null || !Build.VERSION.INCREMENTAL.startsWith("OS2")) {
        disableLineHeight = false;
      }
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Truncation calls setText and runs on every layout pass before inline children are placed,
    // while both style flags are on.
    if (standardStyleEnabled && useStandardStyle) {
      truncateTextToWidth(right - left);
    }

    // With enableInlineView set, inline child placement is skipped here entirely.
    if (enableInlineView) {
      return;
    }

    if (!(getText() instanceof Spannable)) {
      return;
    }

    layoutInlineViews(left, top, right, bottom);
  }

  /**
   * Returns the tag of the narrowest ReactTagSpan under the touch, or this view's own id when the
   * touch misses every span or the layout is not ready.
   */
  @Override public int reactTagForTouch(float touchX, float touchY) {
    int extraDataTag = getId();

    int touchTargetReactTag =  extraDataTag;

    CharSequence text = this.getText();
    int x = (int) touchX;
    int y = (int) touchY;
    Layout layout = this.getLayout();
    if (layout == null) {
      return touchTargetReactTag;
    }
    int line = layout.getLineForVertical(y);
    int minX = (int) layout.getLineLeft(line);
    int maxX = (int) layout.getLineRight(line);
    // Touches outside the horizontal extent of the touched line go to this view itself.
    if (!(text instanceof Spanned) || x < minX || x > maxX) {
      return touchTargetReactTag;
    }
    Spanned spanned = (Spanned) text;

    int touchCharacterIndex;
    // A failing offset lookup is logged and treated as a touch on this view.
    try {
      touchCharacterIndex = layout.getOffsetForHorizontal(line, (float) x);
    }  catch (ArrayIndexOutOfBoundsException e) {
      ReporterLogger.log("ReactNative", "Crash in HorizontalMeasurementProvider: " + e.getMessage());
      return touchTargetReactTag;
    }

    ReactTagSpan[] inlineSpans = spanned.getSpans(touchCharacterIndex, touchCharacterIndex, ReactTagSpan.class);
    if (inlineSpans != null) {
      // Starting at the text length lets any span win; with <=, a later span of equal width
      // replaces an earlier one.
      int smallestSpanWidth = text.length();
      // Find the smallest child span
      for (int i = 0; i < inlineSpans.length; i++) {
        int spanStart = spanned.getSpanStart(inlineSpans[i]);
        int spanEnd = spanned.getSpanEnd(inlineSpans[i]);
        // An empty query range also returns spans that end exactly at the index; this check keeps
        // only spans that cover the touched character.
        if (spanEnd > touchCharacterIndex) {
          int spanWidth = spanEnd - spanStart;
          // If a span is aligned to the end of one line and the beginning of the
          // following line then the span with the smallest width is returned
          // ie. the view that takes less horizontal space.
          if (spanWidth <= smallestSpanWidth) {
            touchTargetReactTag = inlineSpans[i].getReactTag();
            smallestSpanWidth = spanWidth;
          }
        }
      }
    }
    return touchTargetReactTag;
  }

  /**
   * Each AttachableDrawableSpan gets the same lifecycle call as the view; the detach and
   * temporary-detach overrides below follow the same pattern.
   */
  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (hasInlineSpans && getText() instanceof Spanned) {
      Spanned spanned = (Spanned) getText();
      AttachableDrawableSpan[] spans = spanned.getSpans(0, spanned.length(), AttachableDrawableSpan.class);
      for (AttachableDrawableSpan span : spans) {
        span.onAttachedToWindow();
      }
    }
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (hasInlineSpans && getText() instanceof Spanned) {
      Spanned spanned = (Spanned) getText();
      AttachableDrawableSpan[] spans = spanned.getSpans(0, spanned.length(), AttachableDrawableSpan.class);
      for (AttachableDrawableSpan span : spans) {
        span.onDetachedFromWindow();
      }
    }
  }

  /**
   * Claiming span drawables as this view's own lets their invalidation callbacks reach
   * invalidateDrawable below.
   */
  @Override
  public boolean verifyDrawable(Drawable who) {
    if (hasInlineSpans && getText() instanceof Spanned) {
      Spanned spanned = (Spanned) getText();
      AttachableDrawableSpan[] spans = spanned.getSpans(0, spanned.length(), AttachableDrawableSpan.class);
      for (AttachableDrawableSpan span : spans) {
        if (span.getDrawable() == who) {
          return true;
        }
      }
    }
    return super.verifyDrawable(who);
  }

  /**
   * A change in any span drawable redraws the whole view; super is still called for drawables the
   * view owns itself.
   */
  @Override
  public void invalidateDrawable(Drawable drawable) {
    if (hasInlineSpans && getText() instanceof Spanned) {
      Spanned spanned = (Spanned) getText();
      AttachableDrawableSpan[] spans = spanned.getSpans(0, spanned.length(), AttachableDrawableSpan.class);
      for (AttachableDrawableSpan span : spans) {
        if (span.getDrawable() == drawable) {
          this.invalidate();
        }
      }
    }
    super.invalidateDrawable(drawable);
  }

  @Override public void onStartTemporaryDetach() {
    super.onStartTemporaryDetach();
    if (hasInlineSpans && getText() instanceof Spanned) {
      Spanned spanned = (Spanned) getText();
      AttachableDrawableSpan[] spans = spanned.getSpans(0, spanned.length(), AttachableDrawableSpan.class);
      for (AttachableDrawableSpan span : spans) {
        span.onStartTemporaryDetach();
      }
    }
  }

  @Override public void onFinishTemporaryDetach() {
    super.onFinishTemporaryDetach();
    if (hasInlineSpans && getText() instanceof Spanned) {
      Spanned spanned = (Spanned) getText();
      AttachableDrawableSpan[] spans = spanned.getSpans(0, spanned.length(), AttachableDrawableSpan.class);
      for (AttachableDrawableSpan span : spans) {
        span.onFinishTemporaryDetach();
      }
    }
  }

  public void updateView() {
    // Ellipsizing needs a finite line limit and must not be disabled; otherwise null turns it off.
    setEllipsize(numberOfLines != Integer.MAX_VALUE && !ellipsizeDisabled ? ellipsizeMode : null);
  }

  public int getNumberOfLines() {
    return numberOfLines;
  }

  public boolean isNotifyOnInlineViewLayout() {
    return notifyOnInlineViewLayout;
  }

  /**
   * Returning false tells Android that alpha can be applied without an offscreen buffer.
   */
  @Override
  public boolean hasOverlappingRendering() {
    return false;
  }

  public void setLinkifyMask(int linkifyMask) {
    this.linkifyMask = linkifyMask;
  }

  public void setNotifyOnInlineViewLayout(boolean notifyOnInlineViewLayout) {
    this.notifyOnInlineViewLayout = notifyOnInlineViewLayout;
  }

  public void setEnableInlineView(boolean enabled) {
    this.enableInlineView = enabled;
  }

  /**
   * When standard style is on, the text is rebuilt from spannableText using the current layout,
   * width and max lines; when it is off, the stored text is put back unchanged.
   */
  public void truncateTextToWidth(int viewWidth) {
    if (!standardStyleEnabled) {
      return;
    }
    if (useStandardStyle && spannableText != null) {
      int lineNum = getMaxLines();
      setText(SymbolStandardizationHelper.standardizeText(spannableText, getLayout(), viewWidth, lineNum, textChanged));
    } else if(spannableText != null){
      setText(spannableText);
    }
  }

  /**
   * Both absolute and relative horizontal bits are cleared before OR-ing, so a previous start or
   * left alignment cannot linger; 0 selects the default captured in the constructor.
   */
  public void setGravityHorizontal(int gravityHorizontal) {
    if (gravityHorizontal == 0) {
      gravityHorizontal = defaultHorizontalGravity;
    }
    setGravity((getGravity() &
      ~Gravity.HORIZONTAL_GRAVITY_MASK &
      ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | gravityHorizontal);
  }

  public void setGravityVertical(int gravityVertical) {
    if (gravityVertical == 0) {
      gravityVertical = defaultVerticalGravity;
    }
    // Only the vertical bits are replaced, so horizontal alignment is preserved; 0 selects the
    // default vertical gravity.
    setGravity((getGravity() &
      ~Gravity.VERTICAL_GRAVITY_MASK) | gravityVertical);
  }

  public void setTextUpdate(TextUpdateData updateData) {
    if (spannableText != null) {
      textChanged = true;
    }
    hasInlineSpans = updateData.containsImages();
    spannableText = updateData.getText();
    Spannable spannable = updateData.getText();
    // CustomLineHeightSpan instances are removed from the stored text itself, so later truncation
    // also works on text without them.
    if (disableLineHeight && spannableText != null) {
      ParagraphStyle[] spans = spannableText.getSpans(0, spannableText.length(), ParagraphStyle.class);
      for (int i = 0; i < spans.length; i++) {
        ParagraphStyle span = spans[i];
        if (span instanceof CustomLineHeightSpan) {
          spannableText.removeSpan(span);
        }
      }
      spannable = spannableText;
    }

    // Links are added in place to the text about to be shown; the movement method that makes them
    // clickable is only set when the mask is positive.
    if (linkifyMask > 0) {
      Linkify.addLinks(
          spannable,
          linkifyMask);
      setMovementMethod(LinkMovementMethod.getInstance());
    }

    int gravityHorizontal = updateData.getTextAlign();
    if (this.horizontalGravity != gravityHorizontal) {
      this.horizontalGravity = gravityHorizontal;
    }
    setGravityHorizontal(this.horizontalGravity);

    // Break strategy needs API 23 and justification mode API 26, so both are skipped on older
    // releases.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
      this.getBreakStrategy() != updateData.getTextBreakStrategy()) {
      this.setBreakStrategy(updateData.getTextBreakStrategy());
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
      this.getJustificationMode() != updateData.getJustificationMode()) {
      this.setJustificationMode(updateData.getJustificationMode());
    }

    if (textShadowEnabled) {
      if (updateData.hasTextShadow()) {
        // Android removes the shadow layer when the radius is 0, so the radius is raised to at
        // least 0.1 to keep a zero-blur shadow visible; with no shadow in the update, all zeros
        // clear it.
        setShadowLayer(Math.max(updateData.getTextShadowRadius(), MIN_SHADOW_RADIUS), updateData.getTextShadowOffsetX(), updateData.getTextShadowOffsetY(),
          updateData.getTextShadowColor());
      } else {
        setShadowLayer(0, 0, 0, 0);
      }
    }
    this.setText(spannable);
  }

  /**
   * Ignored unless standard style is enabled; applied at once only when the view already has a
   * width, otherwise the next onLayout applies it.
   */
  public void setUseStandardStyle(boolean useStandardStyle) {
    if (!standardStyleEnabled) {
      return;
    }
    this.useStandardStyle = useStandardStyle;
    int width = getWidth();
    if (width > 0) {
      truncateTextToWidth(width);
    }
  }

  public void setSpace(Dynamic mpDynamic) {
  }

  @Override
  public ShellStyleHelper getDelegate() {
    return delegate;
  }

  /**
   * Initialised before the constructor body runs and handed out by getDelegate.
   */
  public ShellStyleHelper delegate = new ShellStyleHelper(this);
}
