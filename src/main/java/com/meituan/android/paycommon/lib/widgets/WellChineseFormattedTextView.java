/*
 * Draws a text view's text itself, splitting it by measured width into at most a set number of
 * lines, with baselines spaced by a factor of the text size and an optional "..." at the end of
 * the last line. The constructor reads the line count, text size, colour and padding once, sets
 * the view height from them, and adds a watcher that clears the cached line breaks on each edit.
 * onDraw builds that cache on the first draw with a usable width and then draws each line from it.
 * Several methods first ask PatchProxy whether patchRedirect takes the call; if so, they dispatch
 * to it and skip their own body.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WellChineseFormattedTextView extends AppCompatTextView {
    /**
     * When set and PatchProxy.isSupport accepts a call, the guarded methods hand their arguments
     * to accessDispatch instead of running their bodies.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Multiplies line number times text size to give each baseline's y position; it does not
     * affect where lines break, so changing it does not clear the cache.
     */
    private float lineSpacingFactor;
    private Paint textPaint;
    private int lineCount;
    private float textSizePx;
    private int textColor;
    private float leftPadding;
    private float rightPadding;
    private float extraStart;
    private float extraEnd;
    /**
     * Cumulative character offsets into the full text: slot 0 is always 0 and slot i is where line
     * i ends; null means the breaks must be recomputed on the next draw.
     */
    private int[] lineEnds;
    /**
     * Left x position for each line, computed with the breaks.
     */
    private float[] lineXOffsets;
    public TextWatcher textWatcher;

    private void clearLineCache() {
        this.lineEnds = null;
        this.lineXOffsets = null;
    }

    /**
     * Static entry point that the anonymous watcher calls to drop the cached breaks.
     */
    public static void resetLineCache(WellChineseFormattedTextView wellChineseFormattedTextView) {
        wellChineseFormattedTextView.clearLineCache();
    }

    public WellChineseFormattedTextView(final Context context, AttributeSet attr) {
        super(context, attr);
        if (PatchProxy.isSupport(new Object[] { context, attr }, this, patchRedirect, false, "e98cba78b088622ba00b1afd15a774ac",
                4611686018427387904L, new Class[] { Context.class, AttributeSet.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { context, attr }, this, patchRedirect, false,
                    "e98cba78b088622ba00b1afd15a774ac", new Class[] { Context.class, AttributeSet.class }, Void.TYPE);
        } else {
            lineSpacingFactor = 1.3f;
            textPaint = new Paint();
            textWatcher = new TextWatcher() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    if (PatchProxy.isSupport(new Object[] { s }, this, patchRedirect, false, "954d4831c41e183f6b86eb4a2941d173",
                            4611686018427387904L, new Class[] { Editable.class }, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[] { s }, this, patchRedirect, false,
                                "954d4831c41e183f6b86eb4a2941d173", new Class[] { Editable.class }, Void.TYPE);
                    } else {
                        // Any edit changes the breaks, so the cache is cleared and rebuilt on the
                        // next draw.
                        WellChineseFormattedTextView.resetLineCache(WellChineseFormattedTextView.this);
                    }
                }
            };
            // Reads android:lines straight from the attribute set, defaulting to 2; attr is
            // dereferenced, so it must not be null.
            lineCount = attr.getAttributeIntValue("http://schemas.android.com/apk/res/android", "lines", 2);
            textSizePx = this.getTextSize();
            textColor = this.getTextColors().getDefaultColor();
            // Padding is captured once here and not re-read later.
            leftPadding = this.getTotalPaddingLeft();
            rightPadding = this.getTotalPaddingRight();
            extraStart = 0;
            extraEnd = 0;
            textPaint.setTextSize(textSizePx);
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            // For 2 lines at 30px and factor 1.3 the height is 2*30*1.3+10 = 88 pixels.
            setHeight((int)(lineCount * (int)textSizePx * lineSpacingFactor + 10));
            addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base TextView drawing is never called, so only the text drawn below appears.
        if (PatchProxy.isSupport(new Object[] { canvas }, this, patchRedirect, false, "1e88446519c0348e92bcae89cedf5abd",
                4611686018427387904L, new Class[] { Canvas.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { canvas }, this, patchRedirect, false,
                    "1e88446519c0348e92bcae89cedf5abd", new Class[] { Canvas.class }, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "862c51da91d7ffdc080f2c53ee7f9416",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "862c51da91d7ffdc080f2c53ee7f9416",
                    new Class[0], Void.TYPE);
        } else {
            String layoutText;
            // Empty or blank text, a non-positive line count, zero width (before layout) or a
            // width too narrow for one character leaves lineEnds null, so nothing is drawn and the
            // layout is retried on the next draw.
            if (lineEnds == null) {
                layoutText = getText().toString();
                if (layoutText.length() == 0 || layoutText.trim().equals("") || lineCount <= 0) {

                } else {
                    float layoutWidth = getWidth() - leftPadding - rightPadding - extraStart - extraEnd;
                    if (layoutWidth <= 0.0F) {

                    } else {
                        if (textPaint.breakText(layoutText, 0, layoutText.length(), true, layoutWidth, null) <= 0) {

                        } else {
                            lineEnds = new int[lineCount + 1];
                            lineXOffsets = new float[lineCount];
                            int currentLine = 1;
                            while (true) {

                                // Counts how many leading characters of the remaining text fit in
                                // the width.
                                int measuredLength = textPaint.breakText(layoutText, 0, layoutText.length(), true, layoutWidth, null);
                                if (measuredLength > layoutText.length()) {
                                    measuredLength = layoutText.length();
                                }

                                // Example: 25 characters with 10 fitting per line and lineCount 2
                                // gives lineEnds [0, 10, 20]; the second pass finds 10 of the
                                // remaining 15 fit, so the line counter passes lineCount and the
                                // loop stops.
                                this.lineEnds[currentLine] = this.lineEnds[currentLine - 1] + measuredLength;
                                this.lineXOffsets[currentLine - 1] = this.getLineXOffset(currentLine, layoutText);
                                // The rest of the text fitted on this line, so slots after it stay
                                // 0.
                                if (measuredLength == layoutText.length()) {
                                    break;
                                }

                                ++currentLine;
                                if (currentLine > lineCount) {
                                    break;
                                }

                                // Drops the characters already placed so the next measurement
                                // starts at the next line.
                                layoutText = layoutText.substring(measuredLength);
                            }
                        }
                    }
                }
            }

            if (lineEnds != null) {
                layoutText = getText().toString();

                int currentLine = 0, viewLine = 1;
                while (currentLine < lineEnds.length - 1) {
                    String text = layoutText;
                    int startIndex = lineEnds[currentLine];
                    int endIndex = lineEnds[currentLine + 1];
                    // A zero in a later slot marks a line the layout never filled, so drawing
                    // stops there.
                    if (currentLine != 0 && (startIndex == 0 || endIndex == 0)) {
                        break;
                    }

                    // Only the last allowed line, when text remains past it and ellipsizing at the
                    // end is set, is shortened by one character and given "...".
                    if (viewLine == lineCount && endIndex > 0 && getEllipsize() == TextUtils.TruncateAt.END && endIndex < layoutText.length()) {
                        text = layoutText.substring(startIndex, endIndex - 1) + "...";
                        endIndex = endIndex - startIndex + 2;
                        startIndex = 0;
                    }

                    // Baselines sit at factor*line*size, e.g. 1.3*1*30 = 39 for the first line at
                    // 30px.
                    canvas.drawText(text, startIndex, endIndex, lineXOffsets[currentLine],
                            lineSpacingFactor * (viewLine * textSizePx), textPaint);
                    ++currentLine;
                    ++viewLine;
                }
            }
        }
    }

    // The first line is shifted left when it begins with a full-width bracket.
    private float getLineXOffset(int line, String layoutText) {
        if (PatchProxy.isSupport(new Object[] { new Integer(line), layoutText }, this, patchRedirect, false, "966984dc0c379073366d96764c637e91",
                4611686018427387904L, new Class[] { Integer.TYPE, String.class }, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[] { new Integer(line), layoutText }, this, patchRedirect, false,
                    "966984dc0c379073366d96764c637e91", new Class[] { Integer.TYPE, String.class }, Float.TYPE)).floatValue();
        }
        boolean startWithQuote = false;
        if (line == 1) {
            startWithQuote = !TextUtils.isEmpty(layoutText) && "【".equals(layoutText.substring(0, 1));
        }
        if (startWithQuote) {
            // At 30px text with 10px padding the first line starts at 10-10 = 0.
            return leftPadding - textSizePx / 3.0F;
        } else {
            return leftPadding;
        }
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d070a50cc434f2d5f27a35540588e8e9",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d070a50cc434f2d5f27a35540588e8e9",
                    new Class[0], Void.TYPE);
        } else {
            super.drawableStateChanged();
            // Re-picks the paint colour for the current state (pressed, focused, etc.), using 0
            // when no colour matches, and redraws.
            textPaint.setColor(getTextColors().getColorForState(getDrawableState(), 0));
            invalidate();
        }
    }

    public float getMYmLineSpacing() {
        return lineSpacingFactor;
    }

    public void setMYmLineSpacing(float spacingFactor) {
        lineSpacingFactor = spacingFactor;
    }


    public float getMYTextSize() {
        return textSizePx;
    }

    public void setMYTextSize(float value) {
        if (PatchProxy.isSupport(new Object[] { new Float(value) }, this, patchRedirect, false, "6070c4fa7f46de0ca8e763d93671a6cb",
                4611686018427387904L, new Class[] { Float.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Float(value) }, this, patchRedirect, false,
                    "6070c4fa7f46de0ca8e763d93671a6cb", new Class[] { Float.TYPE }, Void.TYPE);
        } else {
            textSizePx = value;
            this.textPaint.setTextSize(textSizePx);
            // A new text size changes how many characters fit per line, so the breaks are
            // recomputed on the next draw.
            this.clearLineCache();
        }
    }
}
