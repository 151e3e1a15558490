/*
 * Draws the view's text itself, up to maxLines lines, rather than calling TextView's own drawing.
 * computeLines splits the text with Paint.breakText into cumulative character offsets and per-line
 * start x positions, and caches them in lineOffsets and lineStartX. onDraw fills that cache when
 * it is empty, then draws each line, ending the last line with an ellipsis when text remains and
 * ellipsize is END. clearLayout empties the cache; the text watcher and setMYTextSize both call
 * it, so the next draw recomputes. Most methods first let PatchProxy dispatch the call and skip
 * their own body when it reports support.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiLineTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String androidNamespace;
    public float extraLeftPadding;
    public float extraRightPadding;
    public float lineSpacingMultiplier;
    /**
     * Cumulative character offsets: entry 0 stays 0 and entry n is where line n ends in the full
     * text. Entries after the last computed line stay 0, and null means not yet computed.
     */
    public int[] lineOffsets;
    public float[] lineStartX;
    public int maxLines;
    public float paddingLeft;
    public float paddingRight;
    public Paint paint;
    public float textSize;
    public TextWatcher textWatcher;
    public int textColor;

    public MultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = MultiLineTextView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5413579)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5413579);
            return;
        }
        this.androidNamespace = "http://schemas.android.com/apk/res/android";
        this.lineSpacingMultiplier = 1.3f;
        this.paint = new Paint();
        this.textWatcher = new TextWatcher() {

            public void afterTextChanged(Editable editable) {
                MultiLineTextView.invalidateLayout(MultiLineTextView.this);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        };
        // Reads android:lines from the XML attributes and falls back to 2; attrs must not be null
        // here.
        this.maxLines = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "lines", 2);
        this.textSize = getTextSize();
        this.textColor = getTextColors().getDefaultColor();
        this.paddingLeft = (float) getTotalPaddingLeft();
        this.paddingRight = (float) getTotalPaddingRight();
        this.extraLeftPadding = 0.0f;
        this.extraRightPadding = 0.0f;
        this.paint.setTextSize(this.textSize);
        this.paint.setColor(this.textColor);
        this.paint.setAntiAlias(true);
        // The height fits maxLines lines plus 10px, using the truncated text size: 30px text and 2
        // lines give 30*2*1.3+10 = 88.
        setHeight((int) ((((float) (((int) this.textSize) * this.maxLines)) * this.lineSpacingMultiplier) + 10.0f));
        addTextChangedListener(this.textWatcher);
    }

    public void setMYTextSize(float px) {
        Object[] objArr = {Float.valueOf(px)};
        ChangeQuickRedirect changeQuickRedirect = MultiLineTextView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6843967)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6843967);
            return;
        }
        this.textSize = px;
        this.paint.setTextSize(px);
        // Dropping the cached breaks makes the next onDraw re-measure the text with the new size.
        clearLayout();
    }

    public float getMYTextSize() {
        return this.textSize;
    }

    public float getMYmLineSpacing() {
        return this.lineSpacingMultiplier;
    }

    public void setMYmLineSpacing(float add) {
        this.lineSpacingMultiplier = add;
    }

    public final float computeLineOffset(int lineNum, String line) {
        Object[] objArr = {new Integer(lineNum), line};
        ChangeQuickRedirect changeQuickRedirect = MultiLineTextView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14366545)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14366545)).floatValue();
        }
        boolean alignFirstLine = lineNum == 1 && !TextUtils.isEmpty(line) && "".equals(line.substring(0, 1));
        float lineOffset = this.paddingLeft;
        if (alignFirstLine) {
            return lineOffset - (this.textSize / 3.0f);
        }
        return lineOffset;
    }

    public final void computeLines() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MultiLineTextView.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3390041)) {
            // Lines are computed once and reused until clearLayout sets the cache back to null.
            if (this.lineOffsets == null) {
                String text = getText().toString();
                // Empty or whitespace-only text leaves the cache null, so onDraw draws nothing.
                if (text.length() != 0 && !text.trim().equals("")) {
                    if (this.maxLines > 0) {
                        // The usable width subtracts both paddings and both extra paddings: a
                        // 300px view with 10px on each side leaves 280px.
                        float lineWidth = ((float) (getWidth() - this.paddingLeft)) - this.paddingRight;
                        float lineWidth2 = lineWidth - this.extraLeftPadding;
                        float lineWidth3 = lineWidth2 - this.extraRightPadding;
                        if (lineWidth3 > 0.0f) {
                            // This first probe leaves the cache null when not even one character
                            // fits.
                            int length = this.paint.breakText(text, 0, text.length(), true, lineWidth3, null);
                            if (length > 0) {
                                this.lineOffsets = new int[(this.maxLines + 1)];
                                this.lineStartX = new float[this.maxLines];
                                for (int lineNum = 1; lineNum <= this.maxLines; lineNum++) {
                                    int lineChars = this.paint.breakText(text, 0, text.length(), true, lineWidth3, null);
                                    if (lineChars > text.length()) {
                                        lineChars = text.length();
                                    }
                                    // Each breakText result counts from the start of the remaining
                                    // text, so offsets accumulate. With 25 chars, 10 fitting per
                                    // line and 2 lines, offsets become 0, 10, 20.
                                    this.lineOffsets[lineNum] = this.lineOffsets[lineNum - 1] + lineChars;
                                    this.lineStartX[lineNum - 1] = computeLineOffset(lineNum, text);
                                    // Stops once the rest of the text fits, leaving any later
                                    // offsets at 0.
                                    if (lineChars == text.length()) {
                                        break;
                                    }
                                    text = text.substring(lineChars);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3390041);
        }
    }

    public final void clearLayout() {
        this.lineOffsets = null;
        this.lineStartX = null;
    }

    @Override
    public void drawableStateChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MultiLineTextView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15099691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15099691);
            return;
        }
        super.drawableStateChanged();
        // Picks the text color for the current drawable state, with 0 when the state list has no
        // match.
        this.paint.setColor(getTextColors().getColorForState(getDrawableState(), 0));
        invalidate();
    }

    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect = MultiLineTextView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2324997)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2324997);
            return;
        }
        computeLines();
        if (this.lineOffsets != null) {
            String text = getText().toString();
            int lineNum = 1;
            // Walks consecutive offset pairs; after the first line, a zero offset means no more
            // lines were computed, and drawing stops there.
            for (int i = 0; i < this.lineOffsets.length - 1; i++) {
                int startOffset = this.lineOffsets[i];
                int endOffset = this.lineOffsets[i + 1];
                if (i == 0 || (startOffset != 0 && endOffset != 0)) {
                    // Ellipsis applies only on the last allowed line, and only when text remains
                    // past that line.
                    if (lineNum == this.maxLines && endOffset > 0 && getEllipsize() == TextUtils.TruncateAt.END && endOffset < text.length()) {
                        if (startOffset < endOffset) {
                            // Drops the line's last character and appends three dots. For offsets
                            // 10 to 20, nine characters plus "..." give a 12-character string, so
                            // the range becomes 0 to 12.
                            text = text.substring(startOffset, endOffset - 1) + "...";
                            endOffset = (endOffset - startOffset) + 2;
                            startOffset = 0;
                        } else {
                            startOffset = 0;
                            text = "";
                            endOffset = 3;
                        }
                    }
                    canvas.drawText(text, startOffset, endOffset, this.lineStartX[i], ((float) lineNum) * this.textSize * this.lineSpacingMultiplier, this.paint);
                    lineNum++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Used by the text watcher after each edit to drop the cached lines.
     */
    public static void invalidateLayout(MultiLineTextView v) {
        v.clearLayout();
    }
}
