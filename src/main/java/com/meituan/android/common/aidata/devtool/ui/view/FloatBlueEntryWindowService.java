/*
 * Shows a draggable 150-pixel floating overlay window that opens DebugActivity when tapped, and
 * removes that window when the service is destroyed. Starting the service runs addEntryView, which
 * gets the window manager, builds the window parameters in createLayoutParams, inflates the entry
 * layout, adds it as a window and attaches both a click listener and a DragTouchListener. The drag
 * listener and the service share the layoutParams, entryView and touch-tracking fields. Each
 * method first asks PatchProxy whether it handles that method's id and, if so, returns its result
 * without running the body.
 */
package com.meituan.android.common.aidata.devtool.ui.view;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.ui.activity.DebugActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FloatBlueEntryWindowService extends Service implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LayoutInflater layoutInflater;
    // 窗口管理器
    public WindowManager windowManager;
    // 参数
    public static final int ENTRY_SIZE = 150;
    /**
     * Created in createLayoutParams. The drag listener changes its x and y in place and applies
     * them with updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;
    public View entryView;
    public ImageView entryImage;
    /**
     * Screen position of the last touch event handled, so each move applies only the distance
     * since the previous event.
     */
    public int previousRawX, previousRawY;
    /**
     * Screen position at the press, compared with the release position to decide whether the
     * gesture was a drag.
     */
    public int downX, downY;
    public int currentRawX, currentRawY;
    /**
     * Reset on each press and set only on release. It is also the value onTouch returns.
     */
    public boolean moved;
    /**
     * Stays true after the first successful addEntryView, so later start commands add no second
     * window.
     */
    public boolean initialized;
    public long downTime;

    public FloatBlueEntryWindowService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15500079)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15500079);
            return;
        }
        // These assignments run only when PatchProxy does not take the constructor.
        initialized = false;
        downTime = 0;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8629474)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8629474);
        } else if (v.getId() == ResourceIds.ResourceId.iv_blue_entry) {
            Intent intent = new Intent(FloatBlueEntryWindowService.this, DebugActivity.class);
            // A Service has no activity task of its own, so the activity must be started in a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    // 绑定器
    public class LocalBinder extends Binder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns this running instance, so a client bound in the same process can call its
         * methods directly.
         */
        public FloatBlueEntryWindowService getService() {
            return FloatBlueEntryWindowService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4811449)) {
            return (IBinder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4811449);
        }
        // Each bind gets a new binder object, but every one leads to the same service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14352265)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14352265);
            return;
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13824625)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13824625);
            return;
        }
        super.onDestroy();
        // Takes the overlay window down so it does not outlive the service. It expects
        // addEntryView to have set entryView.
        windowManager.removeView(entryView);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object[] objArr = {intent, Integer.valueOf(flags), Integer.valueOf(startId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10818088)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10818088)).intValue();
        }
        // The service can receive many start commands. The initialized flag in addEntryView keeps
        // this to one window.
        addEntryView();
        return super.onStartCommand(intent, flags, startId);
    }

    public final WindowManager.LayoutParams createLayoutParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1785479)) {
            return (WindowManager.LayoutParams) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1785479);
        }
        // Stores the new parameters in the field and also returns them. addEntryView assigns the
        // same object back.
        layoutParams = new WindowManager.LayoutParams();

        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows. Older
        // releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // The window never takes input focus. Because it is not touch-modal, touches outside the
        // 150 by 150 area go to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        DisplayMetrics metrics = new DisplayMetrics();
        // Needs windowManager to be set already, which addEntryView does before calling this
        // method.
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Layout params sizes are in pixels, so the entry is 150 by 150 physical pixels on every
        // screen density.
        layoutParams.width = ENTRY_SIZE;
        layoutParams.height = ENTRY_SIZE;
        return layoutParams;
    }

    public final void addEntryView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14522661)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14522661);
        } else if (!initialized) {
            // Must come first, because createLayoutParams reads windowManager.
            windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
            layoutParams = createLayoutParams();
            // Starting position of the window. Drag offsets are added to these values.
            layoutParams.x = 0;
            layoutParams.y = 800;
            layoutParams.format = 1;
            layoutInflater = LayoutInflater.from(getApplicationContext());
            // Inflated with no parent, because the window manager becomes its container once
            // addView runs.
            entryView = layoutInflater.inflate(ResourceIds.LayoutRes2.blue_layout_quick_entry, null);
            entryImage = (ImageView) entryView.findViewById(ResourceIds.ResourceId.iv_blue_entry);
            windowManager.addView(entryView, layoutParams);
            entryImage.setOnClickListener(this);
            // The touch listener runs before the view's own click handling and can consume the
            // release itself.
            entryImage.setOnTouchListener(new DragTouchListener());
            initialized = true;
        }
    }

    // 拖动悬浮入口，短按时触发点击
    public class DragTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DragTouchListener() {
            Object[] objArr = {FloatBlueEntryWindowService.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2797495)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2797495);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Object[] objArr = {view, event};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14989662)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14989662)).booleanValue();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    previousRawX = (int) event.getRawX();
                    previousRawY = (int) event.getRawY();
                    // Screen coordinates are kept for the movement check on release.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    downTime = System.currentTimeMillis();

                    break;
                case MotionEvent.ACTION_MOVE:
                    currentRawX = (int) event.getRawX();
                    currentRawY = (int) event.getRawY();
                    // Example: the window is at (0, 800), the finger is pressed at (100, 900) and
                    // moves to (130, 880). The window moves to (30, 780), and the next move is
                    // measured from (130, 880).
                    layoutParams.x += currentRawX - previousRawX;
                    layoutParams.y += currentRawY - previousRawY;
                    try {
                        // If the layout update fails, the exception is swallowed. The previous
                        // position still advances, so the next drag step is measured from the new
                        // point.
                        windowManager.updateViewLayout(entryView, layoutParams);
                    } catch (Exception e) {
                    }
                    previousRawX = currentRawX;
                    previousRawY = currentRawY;
                    break;
                case MotionEvent.ACTION_UP:
                    // The release position is compared with downX and downY, not with the last
                    // move position. A drag that returns to its starting pixel therefore does not
                    // count as moved.
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();

                    // Any change of one pixel or more in screen position between press and
                    // release counts as a move.
                    if (Math.abs(downX - currentX) >= 1 || Math.abs(downY - currentY) >= 1) {
                        moved = true;
                    }
                    // A press shorter than 150 ms fires the click if the finger did not move.
                    if (!moved && System.currentTimeMillis() - downTime < 150) {
                        // Example: press at (100, 900), released at the same point after 90 ms.
                        // Nothing moved and 90 is below 150, so the click runs here and the event
                        // is consumed.
                        entryImage.performClick();
                        return true;
                    }
                    // Reached when the release was a drag, or a press of 150 ms or more that did
                    // not move. In the second case moved is false, so the release goes on to the
                    // view's own touch handling.
                    break;
            }

            // Returns true after a release that counted as a move or fired the click; for down and move events
            // it returns the value from the current gesture.
            return moved;
        }
    }
}
