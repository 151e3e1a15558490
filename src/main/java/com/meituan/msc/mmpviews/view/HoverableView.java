/*
 * Gives a touched view a temporary "hover" CSS class: after the finger has been down for a start
 * delay it sends the hover class list to the shadow tree, and after release it restores the base
 * class list once a stay delay has passed. Touch events reach handleTouch either from the view's
 * own onInterceptTouchEvent/onTouchEvent or through dispatchHoverTouch, which collects the
 * HoverableView ancestors of a touched view and feeds the event up that chain. handleTouch posts
 * one reusable enter HoverTask and one reusable exit HoverTask on the view's handler. A bit set in
 * HoverState records which task is pending and whether the hover class is shown. startHover and
 * stopHover change that set and call sendHoverClass, which updates the view's shadow node on the
 * native modules thread.
 */
package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.list.ListUIImplementation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

/**
 * Subclasses inherit the hover machinery; the class list, prefix, delays and hover class arrive
 * through the setters below.
 */
public abstract class HoverableView extends ShellViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Default delays in milliseconds; the constructor applies them through setHoverStartTime and
     * setHoverStayTime.
     */
    public static final int DEFAULT_START_TIME = 50;
    public static final int DEFAULT_STAY_TIME = 400;
    public static final String HOVER_NONE = "none";
    /**
     * Distance in dp from the down point at which a MOVE cancels hover; isMovedBeyondSlop compares
     * against the literal 3.0.
     */
    public static final int MOVE_SLOP = 3;
    /**
     * Down position, already converted from raw pixels to dp so that isMovedBeyondSlop can compare
     * in dp.
     */
    public float downX;
    public float downY;
    /**
     * Wall-clock time of the last DOWN, used on UP/CANCEL to stretch the exit delay for short
     * presses.
     */
    public long downTime;
    public HoverTask enterTask;
    public HoverTask exitTask;
    public int hoverStartDelay;
    public int hoverStayDelay;
    public long lastTime;
    /**
     * Set once in the constructor. When true, UP/CANCEL only schedules an exit if something is
     * pending or shown, and a waiting exit task retries every 10 ms instead of 0 ms.
     */
    public boolean renderConfigEnabled;
    public String cssPrefix = "";
    public String cssClassNames = "";
    public String hoverClass = "";
    /**
     * Base classes followed by the prefixed hover classes; sent by startHover, while stopHover
     * sends cssClassNames alone.
     */
    public String hoverClassWithPrefix = "";
    public boolean hoverEnabled = false;
    /**
     * When true, dispatchTouchInChain stops after this view and does not pass the event to outer
     * HoverableViews.
     */
    public boolean stopPropagation = false;
    public HoverState state = new HoverState();

    /**
     * Bit set guarded by its own monitor, so the UI thread and posted tasks read and write flags
     * one at a time. Bit 1 means hovering, bit 2 enter pending, bit 4 exit pending.
     */
    public static class HoverState {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        public static final int FLAG_ENTER_PENDING = 2;
        public static final int FLAG_EXIT_PENDING = 4;
        public static final int FLAG_HOVERING = 1;
        public int flags = 0;

        public HoverState() {
        }

        public boolean isEnterPending() {
            boolean z;
            synchronized (this) {
                z = (this.flags & 2) > 0;
            }
            return z;
        }

        public boolean isExitPending() {
            boolean z;
            synchronized (this) {
                z = (this.flags & 4) > 0;
            }
            return z;
        }

        public boolean isHovering() {
            boolean z;
            synchronized (this) {
                z = (this.flags & 1) > 0;
            }
            return z;
        }

        // true while either the enter task is pending or the hover class is shown
        public boolean isEnterOrHoverPending() {
            boolean z;
            synchronized (this) {
                z = (this.flags & 3) > 0;
            }
            return z;
        }

        public void setEnterPending(boolean value) {
            Object[] objArr = {new Byte(value ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8411841)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8411841);
                return;
            }
            synchronized (this) {
                if (value) {
                    this.flags |= 2;
                } else {
                    // -3 is the complement of 2, so only the enter-pending bit is cleared; the
                    // same holds for -5 with bit 4 and -2 with bit 1.
                    this.flags &= -3;
                }
            }
        }

        public void setExitPending(boolean value) {
            Object[] objArr = {new Byte(value ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2772279)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2772279);
                return;
            }
            synchronized (this) {
                if (value) {
                    this.flags |= 4;
                } else {
                    this.flags &= -5;
                }
            }
        }

        public void setHovering(boolean value) {
            Object[] objArr = {new Byte(value ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4442540)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4442540);
                return;
            }
            synchronized (this) {
                if (value) {
                    this.flags |= 1;
                } else {
                    this.flags &= -2;
                }
            }
        }
    }

    /**
     * Synchronized on the view, so calls from the dispatch chain and from the view's own touch
     * callbacks run one at a time. fromDispatch is true only from dispatchTouchInChain, and only
     * that path can schedule an enter on DOWN.
     */
    public synchronized void handleTouch(MotionEvent event, boolean fromDispatch) {
        Object[] objArr = {event, new Byte(fromDispatch ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13159504)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13159504);
            return;
        }
        if (!this.hoverEnabled) {
            return;
        }
        // A second pointer ends hover at once: both tasks are removed and any shown hover class is
        // taken away.
        if (isMultiTouchOrPointerChange(event)) {
            cancelEnterTask();
            cancelExitTask();
            stopHover();
            return;
        }
        int actionMasked = event.getActionMasked();
        // ACTION_DOWN. An enter is scheduled only when neither an enter is pending nor the hover
        // class is shown, so a repeated DOWN does not restart the start delay.
        if (actionMasked == 0) {
            this.downX = PixelUtil.pxToDp(event.getRawX());
            this.downY = PixelUtil.pxToDp(event.getRawY());
            this.downTime = System.currentTimeMillis();
            if (!this.state.isEnterOrHoverPending() && fromDispatch) {
                scheduleEnterTask(this.hoverStartDelay);
            }
            // A new press while an exit is waiting keeps the hover class shown instead of removing
            // it.
            if (this.state.isExitPending()) {
                cancelExitTask();
            }
        } else if (actionMasked == 2) {
            if (isMovedBeyondSlop(event.getRawX(), event.getRawY())) {
                cancelEnterTask();
                cancelExitTask();
                stopHover();
                return;
            }
            if (this.state.isExitPending()) {
                cancelExitTask();
            }
        } else if (actionMasked == 1 || actionMasked == 3) {
            long delay = this.hoverStayDelay;
            long now = System.currentTimeMillis();
            this.lastTime = now;
            // a short press still waits for the start delay before the stay time counts
            if (now - this.downTime < this.hoverStartDelay) {
                delay += this.hoverStartDelay - (now - this.downTime);
            }
            // Without the render config, every release schedules an exit. With it, a release
            // schedules one only if an enter is pending or the hover class is shown.
            if (!this.renderConfigEnabled || this.state.isEnterOrHoverPending()) {
                scheduleExitTask(delay);
            }
        }
    }

    /**
     * One runnable type for both directions; enter chooses whether run shows or hides the hover
     * class. Each instance is reused and reposted, so removeCallbacks on it drops every queued
     * copy.
     */
    public class HoverTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enter;

        public HoverTask() {
            Object[] objArr = {HoverableView.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12281837)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12281837);
            }
        }

        public void setEnter(boolean enter) {
            this.enter = enter;
        }

        @Override // java.lang.Runnable
        public void run() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 10523534)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 10523534);
            } else if (HoverableView.this.getParent() != null) {
                if (this.enter) {
                    HoverableView.startHoverOf(HoverableView.this);
                    HoverableView.getState(HoverableView.this).setEnterPending(false);
                } else {
                    // Both branches reduce to "enter pending and not yet hovering", because with
                    // hovering false the check of bits 1 or 2 is the check of bit 2. The exit
                    // reposts itself until the enter has run, so the hover class is shown before
                    // it is removed. Only the retry delay differs: 10 ms here, 0 ms below.
                    if (HoverableView.isRenderConfigEnabled(HoverableView.this)) {
                        // wait until a pending enter has shown the hover class
                        if (HoverableView.getState(HoverableView.this).isEnterOrHoverPending() && !HoverableView.getState(HoverableView.this).isHovering()) {
                            HoverableView.this.postDelayed(this, 10L);
                            return;
                        }
                    } else if (HoverableView.getState(HoverableView.this).isEnterPending() && !HoverableView.getState(HoverableView.this).isHovering()) {
                        HoverableView.this.postDelayed(this, 0L);
                        return;
                    }
                    // The exit-pending flag stays set while the task is retrying, so a DOWN or
                    // MOVE in that window can still cancel it through cancelExitTask.
                    HoverableView.stopHoverOf(HoverableView.this);
                    HoverableView.getState(HoverableView.this).setExitPending(false);
                }
            }
        }
    }

    public HoverableView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12787087)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12787087);
            return;
        }
        setHoverStartTime(50);
        setHoverStayTime(DEFAULT_STAY_TIME);
        if (context instanceof ReactContext) {
            // Requires a ReactContext; any other context turns the exit wait behaviour off.
            this.renderConfigEnabled = MSCRenderPageConfig.isHoverExitWaitEnabled((ReactContext) context, ArenaAbTestConfig.getConfig());
        } else {
            this.renderConfigEnabled = false;
        }
    }

    /**
     * True for more than one pointer, ACTION_POINTER_DOWN (5) or ACTION_POINTER_UP (6).
     */
    public final boolean isMultiTouchOrPointerChange(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4041052)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4041052)).booleanValue();
        }
        if (event.getPointerCount() <= 1 && event.getActionMasked() != 5) {
            return event.getActionMasked() == 6;
        }
        return true;
    }

    public final boolean isMovedBeyondSlop(float ex, float ey) {
        Object[] objArr = {new Float(ex), new Float(ey)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4840601)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4840601)).booleanValue();
        }
        // Euclidean distance in dp from the down point. A move of 2 dp on each axis gives about
        // 2.83 and stays inside the slop; 3 dp on one axis gives exactly 3.0 and counts as beyond.
        return Math.sqrt(Math.pow((double) Math.abs(PixelUtil.pxToDp(ex) - this.downX), 2.0d) + Math.pow((double) Math.abs(PixelUtil.pxToDp(ey) - this.downY), 2.0d)) >= 3.0d;
    }

    /**
     * The task is created lazily. Any queued copy is removed first, so at most one enter is posted
     * at a time, and the pending flag is set before posting so that handleTouch sees it at once.
     */
    public final void scheduleEnterTask(long delay) {
        Object[] objArr = {new Long(delay)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15949922)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15949922);
            return;
        }
        if (this.enterTask == null) {
            this.enterTask = new HoverTask();
        }
        if (this.state.isEnterPending()) {
            cancelEnterTask();
        }
        this.state.setEnterPending(true);
        this.enterTask.setEnter(true);
        postDelayed(this.enterTask, delay);
    }

    /**
     * Safe to call before any enter was scheduled; with no task it does nothing.
     */
    public final void cancelEnterTask() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15787061)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15787061);
        } else if (this.enterTask != null) {
            removeCallbacks(this.enterTask);
            this.state.setEnterPending(false);
        }
    }

    /**
     * Mirrors scheduleEnterTask with the exit task: a new release replaces a waiting exit and
     * restarts its delay.
     */
    public final void scheduleExitTask(long delay) {
        Object[] objArr = {new Long(delay)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2622785)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2622785);
            return;
        }
        if (this.exitTask == null) {
            this.exitTask = new HoverTask();
        }
        if (this.state.isExitPending()) {
            cancelExitTask();
        }
        this.state.setExitPending(true);
        this.exitTask.setEnter(false);
        postDelayed(this.exitTask, delay);
    }

    public final void cancelExitTask() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 16222890)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 16222890);
        } else if (this.exitTask != null) {
            removeCallbacks(this.exitTask);
            this.state.setExitPending(false);
        }
    }

    /**
     * Guarded by the hovering bit, so repeated calls send the hover class list only once.
     */
    public final void startHover() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 36562)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 36562);
        } else if (!this.state.isHovering()) {
            this.state.setHovering(true);
            sendHoverClass(this.hoverClassWithPrefix);
        }
    }

    /**
     * Only when the hover class is shown does it restore the base list, so abort paths can call it
     * freely.
     */
    public final void stopHover() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7938902)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7938902);
        } else if (this.state.isHovering()) {
            this.state.setHovering(false);
            sendHoverClass(this.cssClassNames);
        }
    }

    /**
     * Builds a props map with a single "class" entry. It does nothing unless the context is a
     * ReactContext whose UI implementation is not a ListUIImplementation.
     */
    public final synchronized void sendHoverClass(final String hoverClass) {
        Object[] objArr = {hoverClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10766569)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10766569);
        } else if (getContext() instanceof ReactContext) {
            final ReactContext context = (ReactContext) getContext();
            final WritableMap map = Arguments.createMap();
            map.putString("class", hoverClass);
            if (!(context.getUIManagerModule().getImplementation() instanceof ListUIImplementation)) {
                context.runOnNativeModulesQueueThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // The shadow node is looked up on the native modules thread by the view
                        // id; a view with no node gets no update.
                        ShadowNode node = context.getUIImplementation().resolveShadowNode(HoverableView.this.getId());
                        if (node == null) {
                            return;
                        }
                        context.getUIManagerModule().updateView(HoverableView.this.getId(), node.getViewClass(), map);
                        // updateView only queues the change; completeBatch(-1) makes the queued
                        // update take effect.
                        context.getUIManagerModule().completeBatch(-1);
                    }
                });
            }
        }
    }

    /**
     * DOWN is skipped here and in onTouchEvent, so these paths only deliver MOVE, UP, CANCEL and
     * pointer changes, with fromDispatch false. The return value of the superclass is passed
     * through unchanged.
     */
    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1398318)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1398318)).booleanValue();
        }
        boolean flag = super.onInterceptTouchEvent(event);
        if (!this.hoverEnabled) {
            return flag;
        }
        if (event.getActionMasked() == 0) {
            return flag;
        }
        handleTouch(event, false);
        return flag;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10308730)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10308730)).booleanValue();
        }
        boolean flag = super.onTouchEvent(event);
        if (!this.hoverEnabled) {
            return flag;
        }
        if (event.getActionMasked() == 0) {
            return flag;
        }
        handleTouch(event, false);
        return flag;
    }

    public void setHoverStartTime(int time) {
        Object[] objArr = {new Integer(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7674708)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7674708);
            return;
        }
        // Negative times are clamped to 0; the same rule applies to the stay time.
        this.hoverStartDelay = time < 0 ? 0 : time;
    }

    public void setHoverStayTime(int time) {
        Object[] objArr = {new Integer(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14130452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14130452);
            return;
        }
        this.hoverStayDelay = time < 0 ? 0 : time;
    }

    /**
     * A null hover class or "none" turns hover off. Any other value turns it on only when the page
     * config allows hover classes. If the config refuses, hoverEnabled and hoverClass keep their
     * previous values.
     */
    public void setHoverClass(String hoverClass) {
        Object[] objArr = {hoverClass};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4968602)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4968602);
        } else if (hoverClass == null || HOVER_NONE.equals(hoverClass)) {
            this.hoverEnabled = false;
        } else if ((getContext() instanceof ReactContext) && MSCRenderPageConfig.isHoverClassEnabled(((ReactContext) getContext()).getRuntimeDelegate().getPageId())) {
            this.hoverEnabled = true;
            this.hoverClass = hoverClass;
            updateHoverClassWithPrefix();
        }
    }

    public void setHoverStopPropagation(boolean hoverStopPropagation) {
        this.stopPropagation = hoverStopPropagation;
    }

    /**
     * Ignored while an enter is pending or the hover class is shown, and when the value equals the
     * combined hover string. A class list that the view itself sent out therefore never becomes
     * the new base list.
     */
    public void setCssClassNames(String classes) {
        Object[] objArr = {classes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13500133)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13500133);
        } else if (classes == null) {
        } else {
            if (this.state.isEnterOrHoverPending()) {
                return;
            }
            if (!TextUtils.isEmpty(this.hoverClassWithPrefix) && TextUtils.equals(classes, this.hoverClassWithPrefix)) {
                return;
            }
            this.cssClassNames = classes;
            updateHoverClassWithPrefix();
        }
    }

    public void setCssPrefix(String prefix) {
        Object[] objArr = {prefix};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4669566)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4669566);
        } else if (prefix == null) {
        } else {
            this.cssPrefix = prefix;
            updateHoverClassWithPrefix();
        }
    }

    /**
     * Recomputed whenever the base classes, prefix or hover class change. An empty hover class
     * leaves the previous combined value in place. Example: base "card", prefix "p-", hover "a b"
     * gives "card p-a p-b".
     */
    public void updateHoverClassWithPrefix() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 3534296)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 3534296);
        } else if (this.hoverClass != null && !this.hoverClass.isEmpty()) {
            if (this.cssClassNames == null || this.cssClassNames.isEmpty()) {
                this.hoverClassWithPrefix = getHoverClassWithPrefix();
            } else {
                this.hoverClassWithPrefix = this.cssClassNames + " " + getHoverClassWithPrefix();
            }
        }
    }

    public String getHoverClassWithPrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8422419)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8422419);
        } else if (this.hoverClass == null || this.cssPrefix == null) {
            return "";
        } else {
            // Splitting on single whitespace characters can yield empty entries, which are
            // skipped. Example: " a  b " with prefix "p-" trims to "a  b", splits to ["a", "",
            // "b"] and yields "p-a p-b". Trimming keeps the last entry non-empty, so no trailing
            // space is added.
            String[] classSet = this.hoverClass.trim().split("\\s");
            StringBuilder prefixBuffer = new StringBuilder();
            for (int i = 0; i < classSet.length; i++) {
                if (!TextUtils.isEmpty(classSet[i])) {
                    prefixBuffer.append(this.cssPrefix).append(classSet[i]);
                    if (i != classSet.length - 1) {
                        prefixBuffer.append(' ');
                    }
                }
            }
            return prefixBuffer.toString();
        }
    }

    /**
     * Static entry point for touches aimed at a view. Null arguments or a non-React context make
     * it return without doing anything.
     */
    public static void dispatchHoverTouch(final View view, MotionEvent event) {
        Object[] objArr = {view, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4525429)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4525429);
        } else if (view == null || event == null) {
        } else {
            if (!(view.getContext() instanceof ReactContext)) {
                return;
            }
            final ReactContext reactContext = (ReactContext) view.getContext();
            // The copy stays valid after the caller's event is reused by Android, and it is
            // recycled once the chain has handled it.
            final MotionEvent copiedEvent = MotionEvent.obtain(event);
            // collect the chain on the native modules thread, then dispatch on the UI thread
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    final LinkedList viewChain = getViewChain(view);
                    reactContext.runOnUiQueueThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            dispatchTouchToChain(viewChain, copiedEvent);
                            copiedEvent.recycle();
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns the innermost HoverableView first, then the HoverableView ancestors found by walking
     * up the shadow tree and resolving each tag to a view. Views in between that are not
     * HoverableView are skipped without stopping the walk.
     */
    public static LinkedList<HoverableView> collectViewChain(View childToBeDispatched) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{childToBeDispatched}, null, changeQuickRedirect2, 7943503)) {
            return (LinkedList) PatchProxy.accessDispatch(new Object[]{childToBeDispatched}, null, changeQuickRedirect2, 7943503);
        }
        LinkedList<HoverableView> chain = new LinkedList<>();
        if (childToBeDispatched == null) {
            return chain;
        }
        if (childToBeDispatched instanceof HoverableView) {
            chain.add((HoverableView) childToBeDispatched);
        }
        if (!(childToBeDispatched.getContext() instanceof ReactContext)) {
            return chain;
        }
        ReactContext reactContext = (ReactContext) childToBeDispatched.getContext();
        ShadowNode child = reactContext.getUIImplementation().resolveShadowNode(childToBeDispatched.getId());
        if (child == null) {
            return chain;
        }
        View view = childToBeDispatched;
        // The walk ends at the shadow root, or at the step after an ancestor tag that resolves to
        // no view.
        for (ShadowNode parent = child.getParent(); parent != null && view != null; parent = parent.getParent()) {
            view = reactContext.getUIImplementation().resolveView(parent.getReactTag());
            if (view instanceof HoverableView) {
                chain.add((HoverableView) view);
            }
        }
        return chain;
    }

    /**
     * Consumes the queue from the front. Each view handles the event with fromDispatch true, and
     * the walk stops after the first view whose stopPropagation is set. An empty queue does
     * nothing.
     */
    public static void dispatchTouchInChain(LinkedList<HoverableView> queue, MotionEvent event) {
        Object[] objArr = {queue, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5447411)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5447411);
        } else if (queue == null || queue.isEmpty()) {
        } else {
            HoverableView view = queue.poll();
            if (view == null) {
                return;
            }
            view.handleTouch(event, true);
            HoverableView parent = queue.poll();
            boolean stopPropagation = view.stopPropagation;
            while (!stopPropagation && parent != null) {
                parent.handleTouch(event, true);
                boolean stopPropagation2 = parent.stopPropagation;
                if (stopPropagation2) {
                    return;
                }
                parent = queue.poll();
                stopPropagation = stopPropagation2;
            }
        }
    }

    /**
     * Static helpers used by the anonymous runnables and HoverTask to reach the chain logic and
     * view state.
     */
    public static LinkedList getViewChain(View view) {
        return collectViewChain(view);
    }

    public static void dispatchTouchToChain(LinkedList linkedList, MotionEvent event) {
        dispatchTouchInChain(linkedList, event);
    }

    public static void startHoverOf(HoverableView view) {
        view.startHover();
    }

    public static HoverState getState(HoverableView view) {
        return view.state;
    }

    public static boolean isRenderConfigEnabled(HoverableView view) {
        return view.renderConfigEnabled;
    }

    public static void stopHoverOf(HoverableView view) {
        view.stopHover();
    }
}
