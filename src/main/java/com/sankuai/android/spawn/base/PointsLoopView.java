/*
 * Shows its text followed by one, two, then three dots and then the plain text, advancing every
 * interval milliseconds on a Handler. Each constructor calls init, which captures the current
 * text, fixes the width and builds the repeating task. start begins the loop from the current
 * text, stop cancels it and restores the base text, and restart does both, so new text set
 * beforehand becomes the base. The idle flag keeps at most one loop scheduled at a time.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 在文本后循环显示点，最多显示3个点
 */
public class PointsLoopView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delay between dot steps, in milliseconds; four steps make one 2400 ms cycle.
     */
    public static int interval = 600;
    /**
     * Text without dots; it is captured in init and again in start.
     */
    public String baseText;
    /**
     * Current step from 0 to 3: steps 0 to 2 add one to three dots, step 3 shows the plain text.
     */
    public int dotPhase;
    /**
     * True when no loop should run; it starts true so the first start call schedules the task.
     */
    public boolean idle;
    public Handler handler;
    public Runnable task;

    /**
     * 初始化
     */
    public final void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2033805)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2033805);
            return;
        }
        baseText = getText().toString();

        // Width is fixed at the base text width plus padding plus 150 px, so adding dots does not
        // resize the view.
        setWidth((int) Math.ceil(getPaint().measureText(baseText)) + getCompoundPaddingLeft() + getCompoundPaddingRight() + 150);

        handler = new Handler();
        task = new Runnable() {

            @Override
            public void run() {
                // A run that arrives after stop does nothing and does not reschedule, which ends
                // the loop.
                if (!idle) {
                    // Wraps the step so the sequence repeats: 0, 1, 2, 3, 0 and so on.
                    dotPhase %= 4;
                    updateDots();
                    dotPhase++;
                    if (handler != null) {
                        handler.postDelayed(task, interval);
                    }
                }
            }
        };
    }

    /**
     * 更新当前文本
     */
    public final void updateDots() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10896124)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10896124);
            return;
        }
        switch (dotPhase) {
            case 0:
                setText(baseText + "" + ".");
                break;
            case 1:
                setText(baseText + "" + "..");
                break;
            case 2:
                setText(baseText + "" + "...");
                break;
            // Step 3 and any unexpected value show the plain text.
            default:
                setText(baseText);
        }
    }

    /**
     * 复位
     */
    public void restart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5630275)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5630275);
            return;
        }
        stop();
        start();
    }

    /**
     * 开始
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2776148)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2776148);
            return;
        }
        // Only starts from idle, so calling start twice does not post a second callback chain.
        if (idle) {
            idle = false;
            if (handler != null) {
                // The current text becomes the base, so a caller sets the label before starting.
                baseText = getText().toString();
                handler.postDelayed(task, interval);
            }
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10710532)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10710532);
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(task);
        }
        // The text is restored only if the loop was running, since an idle view already shows its
        // base text.
        if (!idle) {
            setText(baseText);
        }
        idle = true;
        // Resetting the step makes the next start begin with one dot.
        dotPhase = 0;
    }

    public PointsLoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, 11006892)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, 11006892);
            return;
        }
        dotPhase = 0;
        idle = true;
        // idle is set before init so the view starts stopped; init reads whatever text the
        // attributes gave.
        init();
    }

    public PointsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 6162117)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 6162117);
            return;
        }
        dotPhase = 0;
        idle = true;
        init();
    }

    public PointsLoopView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6372364)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6372364);
            return;
        }
        dotPhase = 0;
        idle = true;
        init();
    }
}
