/*
 * Draws a full-screen overlay with two vertical guide lines, one inset from each side edge, and a
 * thick bar labelled with the inset value at the top outside each line. dispatchTouchEvent first
 * sees every touch and passes those outside the bar band to a touch helper and, when a feature
 * flag is off, to the current activity. onTouchEvent then treats a tap on a bar as a request to
 * open an edit dialog. Confirming the dialog calls setOffsets, which stores the new insets and
 * redraws, so leftOffset and rightOffset are shared by drawing, hit-testing and the dialog.
 */
package com.meituan.android.uitool.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.android.uitool.dialog.EditDialog;
import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.FeatureUtils;
import com.meituan.android.uitool.utils.TouchEventUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PxeGriddingLayout extends View {

    public static final int MARGIN_DP = DisplayUtils.dp2px(5.0f);
    public static final int DEFAULT_GRID_SIZE = 5;

    /**
     * Static hook checked at the start of setOffsets, showDialog and the confirm callback; when it
     * claims a call, it handles that call and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Screen size is read once at construction, and drawing and hit-testing use it instead of the
     * view's measured size.
     */
    public final int screenWidth = DisplayUtils.getScreenWidth();
    public final int screenHeight = DisplayUtils.getScreenHeight();

    public Paint linePaint = new Paint();
    public Paint framePaint = new Paint();
    public Paint textPaint = new Paint();

    /**
     * These insets are in dp and go through dp2px each time they are used, while the labels show
     * the raw numbers.
     */
    public int leftOffset = 15, rightOffset = 15;
    /**
     * Unlike the side insets, this value is already in pixels and is used as is for drawing and
     * hit-testing.
     */
    public int topOffset = DisplayUtils.dp2px(50);

    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept so ACTION_UP can tell a tap from a
     * drag.
     */
    public float downX, downY;
    public final int touchSlop;

    public EditDialog dialog;

    public PxeGriddingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(ResourceIds.ColorIds.pxe_theme_color));
        linePaint.setStrokeWidth(1.0f);

        framePaint.setAntiAlias(true);
        framePaint.setColor(getResources().getColor(ResourceIds.ColorIds.pxe_theme_color_alpha));
        // This stroke width matches the 12 dp band height that the touch tests use for the top
        // bars.
        framePaint.setStrokeWidth(DisplayUtils.dp2px(12));

        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(ResourceIds.ColorIds.pxe_theme_color));
        textPaint.setTextSize(30);
        textPaint.setStrokeWidth(1.0f);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public PxeGriddingLayout(Context context) {
        this(context, null);
    }

    public PxeGriddingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, if dp2px(15) returned 45 on a 1080-wide screen, the lines fall at x 45 and
        // x 1035.
        float startX = DisplayUtils.dp2px(leftOffset);
        canvas.drawLine(startX, 0, startX, screenHeight, linePaint);
        float endX = screenWidth - DisplayUtils.dp2px(rightOffset);
        canvas.drawLine(endX, 0, endX, screenHeight, linePaint);

        // draw top bars
        canvas.drawLine(0, topOffset, startX, topOffset, framePaint);
        canvas.drawLine(endX, topOffset, screenWidth, topOffset, framePaint);

        // draw text
        canvas.drawText("" + leftOffset, 0, topOffset, textPaint);
        canvas.drawText("" + rightOffset, endX, topOffset, textPaint);
    }

    public void setOffsets(String left, String right) {
        if (PatchProxy.isSupport(new Object[]{left, right}, this, changeQuickRedirect, false, "0e26c270eb9b1c56cf413e8f55df7928", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{left, right}, this, changeQuickRedirect, false, "0e26c270eb9b1c56cf413e8f55df7928");
            return;
        }
        // A null or empty string keeps the current value, so each side can be updated on its own.
        if (!TextUtils.isEmpty(left)) {
            leftOffset = Integer.parseInt(left);
        }
        if (!TextUtils.isEmpty(right)) {
            rightOffset = Integer.parseInt(right);
        }

        // The redraw is requested here so that onDraw repaints the lines and labels at their new
        // positions.
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // touch outside the top bars is also forwarded to the current activity
        final int rightX = screenWidth - DisplayUtils.dp2px(rightOffset);
        // The negated test matches any touch that is not both outside the two lines and inside the
        // band just below topOffset. Such touches go to the helper and may also go to the
        // activity.
        if (!((event.getRawX() < DisplayUtils.dp2px(leftOffset) || event.getRawX() > rightX)
                && (event.getRawY() < topOffset + DisplayUtils.dp2px(12) && event.getRawY() > topOffset))) {
            TouchEventUtils.handle(event);

            // Touches reach the current activity only while the feature is disabled and the
            // activity is not finishing.
            if (!FeatureUtils.isEnabled()) {
                Activity curActivity = ActivityUtils.getCurrentActivity();
                if (curActivity != null && !ActivityUtils.isFinishing(curActivity)) {
                    curActivity.dispatchTouchEvent(event);
                }
            }

            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                // This uses && and absolute differences, so a tap counts only when both axes moved
                // less than the slop, in any direction.
                if (Math.abs(event.getRawX() - downX) < touchSlop && Math.abs(event.getRawY() - downY) < touchSlop) {
                    int rightX = screenWidth - DisplayUtils.dp2px(rightOffset);
                    // tap on a top bar opens the edit dialog
                    if ((event.getRawX() < DisplayUtils.dp2px(leftOffset) || event.getRawX() > rightX)
                            && (event.getRawY() < topOffset + DisplayUtils.dp2px(12) && event.getRawY() > topOffset)) {

                        showDialog();
                    }
                }

                break;
        }

        // Returning true for every action keeps this view in the gesture, so it receives the
        // ACTION_UP that follows an ACTION_DOWN.
        return true;
    }

    public void showDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6d2ff086e14c0abfdf87d25c1b21a83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6d2ff086e14c0abfdf87d25c1b21a83");
            return;
        }
        // The dialog is created lazily on first use and then reused, so its confirm listener is
        // attached only once.
        if (dialog == null) {
            dialog = new EditDialog(getContext());
            dialog.setOnConfirmListener(new EditDialog.OnConfirmListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(String left, String right) {
                    if (PatchProxy.isSupport(new Object[]{left, right}, this, changeQuickRedirect, false, "1c13d2dba0f9fb19c7c8b47003df23bd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{left, right}, this, changeQuickRedirect, false, "1c13d2dba0f9fb19c7c8b47003df23bd");
                        return;
                    }
                    setOffsets(left, right);
                }
            });
        }

        // Values are set after show on every call, so a reopened dialog shows the current insets
        // and not the ones from its last use.
        dialog.show();
        dialog.setValues(leftOffset, rightOffset);
    }
}
