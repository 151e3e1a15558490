/*
 * Draws a filled circle sized to the shorter side of the view and centres up to two short strings
 * on it. Text comes in through setTexts (one line, or two lines stacked) or setTwoTexts (two
 * strings on one row). Both go through updateTexts, which drops empty strings and resets the
 * sideBySide flag that onDraw reads to pick a layout. onDraw recomputes width, height and radius
 * on every pass and shares them with the three draw helpers through fields, so the helpers only
 * give correct results when called from onDraw. The circle starts black and setHighlighted changes
 * it; the text is white.
 */
package com.meituan.android.qcsc.widget.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BadgeView extends View {

	/**
	 * Each method first asks PatchProxy whether this redirect handles the call; when it does, the
	 * call is dispatched there and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public int radius;
	public Paint circlePaint;
	/**
	 * Pixel sizes for the single and stacked layouts: index 0 (11sp) for the main line, index 1
	 * (7sp) for the lower line.
	 */
	public float[] textSizes;
	// text sizes for the side-by-side layout
	public float[] altTextSizes;
	/**
	 * Horizontal spacing for the side-by-side layout. It holds 2 as a dp value until init converts
	 * it to pixels in place, so init must run only once.
	 */
	public float gap;
	public List<String> texts;
	public int width;
	public int height;
	public int circleColor;
	public int textColor;
	public TextPaint textPaint;
	public float lineSpacing;
	/**
	 * True selects the side-by-side layout when exactly two texts are held; only setTwoTexts sets
	 * it, and every updateTexts call clears it.
	 */
	public boolean sideBySide;

	public BadgeView(Context context) {
		this(context, null);
		// The delegated constructor has already run init by this point, so a redirected call here
		// runs in addition to the normal setup, not instead of it.
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7788093)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7788093);
		}
	}

	public BadgeView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
		if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 7191077)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 7191077);
		}
	}

	public BadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 5281751)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 5281751);
			return;
		}
		// Assigned before init because init reads this dp value and converts it to pixels.
		gap = 2.0f;
		init(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BadgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 7264114)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 7264114);
			return;
		}
		gap = 2.0f;
		init(context, attrs, defStyleAttr);
	}

	public void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 2303493)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 2303493);
			return;
		}
		texts = new ArrayList<>(2);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circleColor = Color.BLACK;
		textColor = Color.WHITE;
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		textSizes = new float[2];
		textSizes[0] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, dm);
		textSizes[1] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, dm);
		altTextSizes = new float[2];
		altTextSizes[0] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
		altTextSizes[1] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, dm);
		gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gap, dm);
		// Vertical gap between stacked lines; drawStackedText puts half of it above the centre
		// line and half below.
		lineSpacing = ScreenUtils.dp2px(context, 2);
	}

	public void setTexts(String... texts) {
		if (PatchProxy.isSupport(new Object[]{texts}, this, changeQuickRedirect, 7138774)) {
			PatchProxy.accessDispatch(new Object[]{texts}, this, changeQuickRedirect, 7138774);
			return;
		}
		// Redraws at once. One argument gives the single layout and two give the stacked layout;
		// more than two are kept, but only the circle is drawn.
		updateTexts(true, texts);
	}

	public void setTwoTexts(String largeText, String smallText) {
		if (PatchProxy.isSupport(new Object[]{largeText, smallText}, this, changeQuickRedirect, 721956)) {
			PatchProxy.accessDispatch(new Object[]{largeText, smallText}, this, changeQuickRedirect, 721956);
			return;
		}
		// updateTexts clears sideBySide, so the flag must be set after this call and before
		// invalidate. If either string is empty it is dropped, and onDraw falls back to the
		// single-line layout.
		updateTexts(false, largeText, smallText);
		sideBySide = true;
		invalidate();
	}

	public void updateTexts(boolean checkTexts, String... texts) {
		if (PatchProxy.isSupport(new Object[]{new Byte(checkTexts ? (byte) 1 : (byte) 0), texts}, this, changeQuickRedirect, 15774292)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(checkTexts ? (byte) 1 : (byte) 0), texts}, this, changeQuickRedirect, 15774292);
			return;
		}
		sideBySide = false;
		this.texts.clear();
		if (texts != null && texts.length > 0) {
			for (String text : texts) {
				// Null and empty entries are skipped, so the stored list can be shorter than the
				// input; for example ("3", "") stores only "3".
				if (!TextUtils.isEmpty(text)) {
					this.texts.add(text);
				}
			}
		}
		if (checkTexts) {
			invalidate();
		}
	}

	public void setHighlighted(boolean highlighted) {
		if (PatchProxy.isSupport(new Object[]{new Byte(highlighted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12518339)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(highlighted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12518339);
			return;
		}
		if (highlighted) {
			// The highlighted state uses the parsed hex colour and the other state uses Color.RED.
			// Until either call, the circle keeps the black set in init.
			circleColor = Color.parseColor("#DB0000");
		} else {
			circleColor = Color.RED;
		}

		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 11006913)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 11006913);
			return;
		}
		// Stored in fields because getBackgroundRadius and the text helpers read width and height
		// from them.
		width = getWidth();
		height = getHeight();

		// save/restore keeps the translation to the centre from leaking into the text helpers,
		// which apply their own.
		canvas.save();
		radius = getBackgroundRadius();
		canvas.translate(width / 2, height / 2);
		circlePaint.setColor(circleColor);
		canvas.drawCircle(0, 0, radius, circlePaint);
		canvas.restore();

		if (texts == null || texts.size() <= 0) {
			return;
		}
		int textLines = texts.size();
		// Lists of three or more texts match neither branch, so only the circle is drawn.
		if (textLines == 1) {
			drawSingleText(canvas);
		} else if (textLines == 2) {
			if (sideBySide) {
				drawSideBySideText(canvas);
			} else {
				drawStackedText(canvas);
			}
		}
	}

	private int getBackgroundRadius() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11261117)) {
			return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11261117);
		}
		// Integer halves of the view's sides: a 40x30 view gives min(20, 15) = 15 px, so the
		// circle touches the two longer edges.
		return Math.min(width / 2, height / 2);
	}

	public final void drawSingleText(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 3039710)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 3039710);
			return;
		}
		Rect bounds = new Rect();
		String text = texts.get(0);
		if (!TextUtils.isEmpty(text)) {
			canvas.save();
			canvas.translate(width / 2, height / 2);
			textPaint.setTextSize(textSizes[0]);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(textColor);
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			// Moving down by half the glyph bounds height puts the baseline below the centre, so
			// the ink looks vertically centred; a bounds height of 20 puts the baseline 10 px
			// below the centre.
			canvas.translate(0, bounds.height() / 2);
			canvas.drawText(text, 0, 0, textPaint);
			canvas.restore();
		}
	}

	public final void drawSideBySideText(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 6393698)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 6393698);
			return;
		}
		Rect bounds = new Rect();

		String largeText = texts.get(0);
		if (!TextUtils.isEmpty(largeText)) {
			canvas.save();
			canvas.translate(width / 2, height / 2);

			textPaint.setTextSize(altTextSizes[0]);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(textColor);
			textPaint.getTextBounds(largeText, 0, largeText.length(), bounds);

			canvas.save();
			// With centre alignment, moving left by half its width makes the large text end at the
			// vertical centre line.
			canvas.translate(-bounds.width() / 2, bounds.height() / 2);
			canvas.drawText(largeText, 0, 0, textPaint);
			canvas.restore();

			// onDraw only reaches this helper with exactly two non-empty texts, so index 1 exists.
			String smallText = texts.get(1);
			textPaint.setTextSize(altTextSizes[1]);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(textColor);
			textPaint.getTextBounds(smallText, 0, smallText.length(), bounds);

			canvas.save();
			// Moving right by half its own width plus gap/2 makes the small text start gap/2 right
			// of the centre line. Each string is centred vertically on its own bounds height.
			canvas.translate(bounds.width() / 2 + gap / 2f, bounds.height() / 2);
			canvas.drawText(smallText, 0, 0, textPaint);
			canvas.restore();

			canvas.restore();
		}
	}

	public final void drawStackedText(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 10107596)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 10107596);
			return;
		}
		Rect bounds = new Rect();
		String text = texts.get(0);
		if (!TextUtils.isEmpty(text)) {
			canvas.save();
			canvas.translate(width / 2, height / 2);
			textPaint.setTextSize(textSizes[0]);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(textColor);
			canvas.save();
			// The first line is not measured; its baseline sits lineSpacing/2 above the centre, so
			// its glyphs stay above the centre line except for descenders.
			canvas.translate(0, -lineSpacing / 2);
			canvas.drawText(text, 0, 0, textPaint);
			canvas.restore();

			String smallText = texts.get(1);
			textPaint.setTextSize(textSizes[1]);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(textColor);
			textPaint.getTextBounds(smallText, 0, smallText.length(), bounds);

			canvas.save();
			// Baseline goes one glyph height plus lineSpacing/2 below the centre. With lineSpacing
			// 4 px and a bounds height of 14, the baselines fall at -2 and 16, leaving about 4 px
			// between the lines.
			canvas.translate(0, bounds.height() + lineSpacing / 2);
			canvas.drawText(smallText, 0, 0, textPaint);
			canvas.restore();
			canvas.restore();
		}
	}
}
