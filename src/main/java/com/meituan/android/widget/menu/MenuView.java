/*
 * Lays out and draws a vertical menu from a list of items: separators add a fixed gap, content
 * items draw wrapped text with the title paint, and title/price items draw a wrapped title on the
 * left with a price right-aligned on the first line. The constructor sets spacing and two paints
 * from resource defaults, which styled attributes may override. setMenuItems stores the list and
 * requests layout. onMeasure and onDraw then walk the same list with matching spacing rules, both
 * using wrapText, so the measured height matches the drawn content. Every public method first
 * checks PatchProxy and runs the dispatched replacement instead when one is supported.
 */
package com.meituan.android.widget.menu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.common.ui.ResourceIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a menu of separators, title lines and title/price rows directly on the canvas.
 */
public class MenuView extends View {

    /**
     * Shared by all instances; when PatchProxy reports support for a method through this redirect,
     * that method's body is replaced by the dispatched call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Spacing fields are read on every measure and draw pass, so changing them takes effect only
     * after the next layout or redraw.
     */
    public float titlePadding;
    public float contentPadding;
    public float sepPadding;
    public float pricePadding;
    public float lineSpacing;

    /**
     * Stays null until setMenuItems is called; while null, onMeasure reports 0x0 and onDraw draws
     * nothing.
     */
    public List<MenuItem2> items;
    public Paint titlePaint;
    public Paint contentPaint;

    public MenuView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6203455)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6203455);
        }
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, ResourceIds.attr.mtMenuViewStyle);
        if (PatchProxy.isSupport(new Object[]{context,attrs}, this, changeQuickRedirect, 3041319)) {
            PatchProxy.accessDispatch(new Object[]{context,attrs}, this, changeQuickRedirect, 3041319);
        }
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context,attrs,new Integer(defStyleAttr)}, this, changeQuickRedirect, 8152465)) {
            PatchProxy.accessDispatch(new Object[]{context,attrs,new Integer(defStyleAttr)}, this, changeQuickRedirect, 8152465);
            return;
        }
        // Resource values give the defaults, and the styled attributes read below override them
        // one by one.
        Resources resources = context.getResources();

        float textSize = resources.getDimension(ResourceIds.dimen.commonui_menu_view_text_size);
        int titleColor = resources.getColor(ResourceIds.color.commonui_menu_view_title_color);
        int contentColor = resources.getColor(ResourceIds.color.commonui_menu_view_content_color);
        float sepPadding = resources.getDimension(ResourceIds.dimen.commonui_menu_view_sep_padding);
        float titlePadding = resources.getDimension(ResourceIds.dimen.commonui_menu_view_title_padding);
        float contentPadding = resources.getDimension(ResourceIds.dimen.commonui_menu_view_content_padding);
        float pricePadding = resources.getDimension(ResourceIds.dimen.commonui_menu_view_price_padding);
        float lineSpacing = resources.getDimension(ResourceIds.dimen.commonui_menu_view_line_spacing);

        final TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.styleable.MenuView, defStyleAttr, 0);
        this.sepPadding = ta.getDimension(ResourceIds.styleable.MenuView_sepPadding, sepPadding);
        this.titlePadding = ta.getDimension(ResourceIds.styleable.MenuView_menuTitlePadding, titlePadding);
        this.contentPadding = ta.getDimension(ResourceIds.styleable.MenuView_contentPaddingMenuView, contentPadding);
        this.pricePadding = ta.getDimension(ResourceIds.styleable.MenuView_pricePadding, pricePadding);
        this.lineSpacing = ta.getDimension(ResourceIds.styleable.MenuView_lineSpacing, lineSpacing);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        // Both paints fall back to the same text size, so titles and content match unless
        // titleSize or contentSize is set.
        titlePaint.setTextSize(ta.getDimension(ResourceIds.styleable.MenuView_titleSize, textSize));
        titlePaint.setColor(ta.getColor(ResourceIds.styleable.MenuView_titleColor, titleColor));

        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setTextSize(ta.getDimension(ResourceIds.styleable.MenuView_contentSize, textSize));
        contentPaint.setColor(ta.getColor(ResourceIds.styleable.MenuView_contentColor, contentColor));
        // Every attribute is read before this point, because the TypedArray must not be used after
        // recycle.
        ta.recycle();
    }

    /**
     * Splits text into lines that each fit maxWidth under the given paint. It breaks early at a
     * newline and returns an empty list for an empty string.
     */
    public final List<String> wrapText(String original, float maxWidth, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{original, new Float(maxWidth), paint}, this, changeQuickRedirect, 14337774)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{original, new Float(maxWidth), paint}, this, changeQuickRedirect, 14337774);
        }
        List<String> ret = new ArrayList<>();
        int start = 0;
        int len = original.length();
        float widths[] = new float[]{0};
        while (start < len) {
            // breakText measures forward from start and returns how many characters fit within
            // maxWidth.
            int count = paint.breakText(original, start, len, true, maxWidth, widths);
            if (count <= 0) {
                // Forcing at least one character keeps the loop advancing even when a single glyph
                // is wider than maxWidth.
                count = 1;
            }
            // The newline is searched only inside the chunk that fits. For example, "ab\ncd" on a
            // wide line gives count 5 and newLine 2, so "ab" is added, start moves past the
            // newline to 3, and "cd" follows.
            int newLine = original.substring(start, start + count).indexOf('\n');
            // Only a newline after the first character splits the chunk; a newline at index 0
            // stays inside the chunk.
            if (newLine > 0) {
                ret.add(original.substring(start, start + newLine));
                start += newLine + 1;
            } else {
                ret.add(original.substring(start, start + count));
                start += count;
            }
        }
        // keep a lone closing parenthesis on the previous line
        if (ret.size() > 1) {
            String line = ret.get(ret.size() - 1);
            if ("）".equals(line) || ")".equals(line)) {
                ret.remove(ret.size() - 1);
                // The merged line may be wider than maxWidth, because the bracket is appended
                // without measuring it again.
                String previous = ret.remove(ret.size() - 1) + line;
                ret.add(previous);
            }
        }
        return ret;
    }

    /**
     * Returns the total height of the wrapped text: each line takes descent minus ascent, and
     * lineSpacing goes between lines. With 3 lines of height 20 and spacing 4, this gives 3*20 +
     * 2*4 = 68.
     */
    public final float measureTextHeight(String original, float maxWidth, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{original, new Float(maxWidth), paint}, this, changeQuickRedirect, 5309293)) {
            return (float) PatchProxy.accessDispatch(new Object[]{original, new Float(maxWidth), paint}, this, changeQuickRedirect, 5309293);
        }
        List<String> text = wrapText(original, maxWidth, paint);
        int size = text.size();
        return size * (paint.descent() - paint.ascent()) + (size - 1) * lineSpacing;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 1291237)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 1291237);
            return;
        }
        super.onDraw(canvas);
        if (items == null) {
            return;
        }
        // y is the running top of the next item; each branch advances it by the item's height plus
        // its gaps.
        float y = getPaddingTop();
        // Uses the width chosen in onMeasure, which is the full size from the width MeasureSpec.
        int width = getMeasuredWidth();
        int left = getPaddingLeft();
        int right = getPaddingRight();

        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = items.get(i);
            // Item types not matched below are skipped and add no height.
            if (item instanceof SeparatorItem) {
                y += sepPadding;
            } else if (item instanceof ContentItem) {
                String text = ((ContentItem) item).getContent();
                List<String> lines = wrapText(text, width - left - right, titlePaint);
                float padding = 0;
                if (i > 0) {
                    // The gap is added before every item except the first and after every item
                    // except the last. Interior items therefore get 2*titlePadding, the same rule
                    // onMeasure uses.
                    padding += titlePadding;
                }
                int s = lines.size();
                for (int j = 0; j < s; j++) {
                    // ascent is negative, so y - ascent puts the baseline one ascent below the
                    // current top.
                    canvas.drawText(lines.get(j), left, y - titlePaint.ascent() + padding, titlePaint);
                    padding += titlePaint.descent() - titlePaint.ascent();
                    if (j < s - 1) {
                        padding += lineSpacing;
                    }
                }
                y += padding;
                if (i < items.size() - 1) {
                    y += titlePadding;
                }
            } else if (item instanceof TitlePriceItem) {
                TitlePriceItem pair = (TitlePriceItem) item;
                String title = pair.getTitle();
                String price = pair.getPrice();
                float priceWidth = contentPaint.measureText(price);
                // The title wraps in the space left after the price and its gap. For example,
                // width 400 with side paddings 16 and 16, pricePadding 8 and a price 60 wide
                // leaves 300 for the title.
                List<String> lines = wrapText(title, width - left - pricePadding - priceWidth - right, contentPaint);
                float padding = 0;
                if (i > 0) {
                    padding += contentPadding;
                }
                // The price is right-aligned against the right padding and shares its baseline
                // with the first title line.
                canvas.drawText(price, width - right - priceWidth, y - contentPaint.ascent() + padding, contentPaint);
                int s = lines.size();
                for (int j = 0; j < s; j++) {
                    canvas.drawText(lines.get(j), left, y - contentPaint.ascent() + padding, contentPaint);
                    padding += contentPaint.descent() - contentPaint.ascent();
                    if (j < s - 1) {
                        padding += lineSpacing;
                    }
                }
                y += padding;
                if (i < items.size() - 1) {
                    y += contentPadding;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 15116276)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 15116276);
            return;
        }
        // Without items the view takes no space, whatever the measure specs ask for.
        if (items == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Takes the spec size whatever the mode, so the view fills the offered width even under
        // AT_MOST.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        float y = paddingTop;
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = items.get(i);
            if (item instanceof SeparatorItem) {
                y += sepPadding;
            } else if (item instanceof ContentItem) {
                String text = ((ContentItem) item).getContent();
                // The wrap width here must match the one used in onDraw, or the measured height
                // would differ from the drawn lines.
                y += measureTextHeight(text, width - left - right, titlePaint);
                // The first and last items get one padding and interior items two, matching the
                // before and after gaps in onDraw. A single item therefore gets one titlePadding
                // even though onDraw adds none.
                if (i == 0 || i == items.size() - 1) {
                    y += titlePadding;
                } else {
                    y += 2 * titlePadding;
                }
            } else if (item instanceof TitlePriceItem) {
                TitlePriceItem pair = (TitlePriceItem) item;
                float priceWidth = contentPaint.measureText(pair.getPrice());
                y += measureTextHeight(pair.getTitle(), width - left - pricePadding - priceWidth - right, contentPaint);
                if (i == 0 || i == items.size() - 1) {
                    y += contentPadding;
                } else {
                    y += 2 * contentPadding;
                }
            }
        }
        // The float height is truncated to an int, so up to one pixel of fractional height is
        // dropped.
        setMeasuredDimension(width, (int) (y + paddingBottom));
    }

    public void setMenuItems(List<MenuItem2> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 7825635)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 7825635);
            return;
        }
        // A null list is ignored, so any previously set items stay in place.
        if (items == null) {
            return;
        }
        // The list is stored by reference; changes made to it later show up only after the next
        // measure or draw.
        this.items = items;
        // requestLayout triggers onMeasure, which computes the new height before the items are
        // drawn again.
        requestLayout();
    }
}
