/*
 * Shows a draggable overlay panel above other apps while a client is bound, listing match results
 * from the shared helper's adapter with buttons to add or remove watches, clear results or close.
 * onBind calls initViews, which gets the WindowManager, builds layout params through
 * createLayoutParams, inflates the layout, wires the buttons and adds the view to the window.
 * Touches on the tool bar go to DragTouchListener, which moves the window by shifting layoutParams
 * x and y. The view is removed either by the close button or in onDestroy, and a null rootView
 * marks it as already removed.
 */
package com.meituan.android.common.aidata.devtool.ui.view;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.ui.activity.MonitorManagerActivity;
import com.meituan.android.common.aidata.devtool.ui.helper.FloatMonitorPanelHelper;

public class FloatMonitorPanelService extends Service implements View.OnClickListener {

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View rootView;
    public RelativeLayout toolLayout;
    public RecyclerView resultList;

    /**
     * Set on release when the finger moved relative to the tool bar, then returned from onTouch so
     * a drag is consumed and not also treated as a click.
     */
    public boolean dragging;
    /**
     * Screen coordinates of the previous touch event, used to compute each move's delta.
     */
    public int lastRawX;
    public int lastRawY;
    /**
     * Press position relative to the tool bar, compared on release to tell a drag from a tap.
     */
    public int downX;
    public int downY;
    public int rawX;
    public int rawY;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds and attaches a new panel window before handing out the binder.
        initViews();
        return new LocalBinder();
    }


    @Override
    public void onClick(View v) {
        // The option passed on is 1 for adding a watch and 2 for removing one, sent as the
        // "cep_option" extra.
        if (v.getId() == ResourceIds.ResourceId.tv_add_watch) {
            showMonitorManager(1);

        } else if (v.getId() == ResourceIds.ResourceId.tv_remove_watch) {
            showMonitorManager(2);

        } else if (v.getId() == ResourceIds.ResourceId.tv_clear) {
            // The list is shared through the helper, so the adapter must be told of the change for
            // the RecyclerView to redraw empty.
            FloatMonitorPanelHelper.getInstance().getMatchDataList().clear();
            FloatMonitorPanelHelper.getInstance().getAdapter().notifyDataSetChanged();

        } else if (v.getId() == ResourceIds.ResourceId.tv_close) {
            // Unbinds first; the view is then removed here and rootView cleared, so onDestroy does
            // not remove it again.
            FloatMonitorPanelHelper.getInstance().unbindPanelService(AIData.getContext());
            if (rootView != null) {
                windowManager.removeView(rootView);
                rootView = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null) {
            windowManager.removeView(rootView);
        }
    }

    /**
     * opens the monitor manager with the given option
     */
    public void showMonitorManager(int option) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getBaseContext(), MonitorManagerActivity.class));
        intent.putExtra("cep_option", option);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    /**
     * generate LayoutParams
     */
    public final WindowManager.LayoutParams createLayoutParams() {

        layoutParams = new WindowManager.LayoutParams();
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY, while older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches outside the panel reach the app
        // underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // The panel is 90 percent of screen width, e.g. 1080 px wide gives 972 px.
        layoutParams.width = (int) (screenWidth * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }


    /**
     * load the tools bar
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {

        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // windowManager must already be set, since createLayoutParams reads display metrics
        // through it.
        layoutParams = createLayoutParams();
        layoutParams.x = 0;
        layoutParams.y = 800;
        layoutParams.format = PixelFormat.RGBA_8888;

        rootView = LayoutInflater.from(getApplicationContext()).inflate(ResourceIds.LayoutRes2.blue_layout_monitor_float_panel, null);

        TextView tvAddWatch = rootView.findViewById(ResourceIds.ResourceId.tv_add_watch);
        TextView tvRemoveWatch = rootView.findViewById(ResourceIds.ResourceId.tv_remove_watch);
        TextView tvClear = rootView.findViewById(ResourceIds.ResourceId.tv_clear);
        TextView tvClose = rootView.findViewById(ResourceIds.ResourceId.tv_close);

        resultList = rootView.findViewById(ResourceIds.ResourceId.rc_match_result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        resultList.setLayoutManager(layoutManager);

        tvAddWatch.setOnClickListener(this);
        tvRemoveWatch.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvClose.setOnClickListener(this);

        windowManager.addView(rootView, layoutParams);

        toolLayout = rootView.findViewById(ResourceIds.ResourceId.rl_tool);
        // The empty click listener makes the tool bar clickable, so it accepts ACTION_DOWN and
        // keeps receiving the MOVE and UP events that the drag listener needs.
        toolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        toolLayout.setOnTouchListener(new DragTouchListener());
        // The adapter comes from the helper singleton, so results survive when the panel is closed
        // and rebuilt.
        resultList.setAdapter(FloatMonitorPanelHelper.getInstance().getAdapter());
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Lets a client in the same process reach the service instance directly through getService.
     */
    public class LocalBinder extends Binder {
        public FloatMonitorPanelService getService() {
            return FloatMonitorPanelService.this;
        }
    }


    /**
     * dragging listener
     */
    public class DragTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new press starts as a possible tap, and onTouch returns false for it so
                    // the view still sees the gesture.
                    dragging = false;
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    int downXSpace = Math.abs(downX - (int) event.getX());
                    int downYSpace = Math.abs(downY - (int) event.getY());
                    // Pressed at (10, 20) and released at (10, 21) gives a y distance of 1, which
                    // counts as a drag.
                    if (downXSpace >= 1 || downYSpace >= 1) {
                        dragging = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    // The window moves by the screen delta since the last event, e.g. lastRawX 300
                    // and rawX 320 shifts x by 20.
                    layoutParams.x += rawX - lastRawX;
                    layoutParams.y += rawY - lastRawY;
                    try {
                        windowManager.updateViewLayout(rootView, layoutParams);
                    } catch (Exception e) {
                        // a failed layout update is ignored
                    }
                    // The last position advances even if the update failed, so the next move uses
                    // only its own delta.
                    lastRawX = rawX;
                    lastRawY = rawY;
                    break;
                default:
                    break;
            }
            return dragging;
        }
    }
}
