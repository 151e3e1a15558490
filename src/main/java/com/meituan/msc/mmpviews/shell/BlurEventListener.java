/*
 * Blurs what lies behind the helper's view whenever an image-load event is dispatched on the UI
 * thread, and installs the blurred bitmap as the background's only backdrop layer. The helper's
 * filter is created on first use and then reused. When page render is on and the view has no size
 * yet, the work is posted as a BlurRunnable instead of being done now.
 */
package com.meituan.msc.mmpviews.shell;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.image.ImageLoadEvent;
import com.meituan.msc.mmpviews.shell.backdropfilter.BackdropBlurFilter;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventListener;

public class BlurEventListener implements EventListener {
    public final ShellStyleHelper helper;
    public final float blurRadius;

    public BlurEventListener(ShellStyleHelper owner, float blurRadius) {
        helper = owner;
        this.blurRadius = blurRadius;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onEventDispatch(Event event) {
        // 只在图片事件到来时做blur处理
        if (event instanceof ImageLoadEvent) {
            // 不在UI线程时不处理
            if (!UiThreadUtil.isOnUiThread()) {
                return;
            }

            if (ShellStyleHelper.getBackdropFilter(helper) == null) {
                ShellStyleHelper.setBackdropFilter(helper, new BackdropBlurFilter());
            }

            // The work is deferred only when page render is on and both width and height are
            // non-positive. A view with only one of them still zero is blurred at once.
            if (ShellStyleHelper.isPageRenderEnabled(helper) && helper.view.getWidth() <= 0 && helper.view.getHeight() <= 0) {
                // 视图宽高还为0时，延后到UI线程的下一个任务再处理
                UiThreadUtil.runOnUiThread(new BlurRunnable(this));
                return;
            }


            // The order of steps matters: setupBlur gives the filter its radius and view, then
            // captureBackdrop takes the backdrop, and getBlurredBitmap is read only after both.
            ShellStyleHelper.getBackdropFilter(helper)
                    .setupBlur(blurRadius, helper.view);
            ShellStyleHelper.getBackdropFilter(helper)
                    .captureBackdrop(helper.view);
            Drawable backgroundDrawable = new BitmapDrawable(
                    ShellStyleHelper.getBackdropFilter(helper)
                            .getBlurredBitmap());

            ShellStyleHelper.getBackgroundHelper(helper).setBackdropLayers(new Drawable[]{backgroundDrawable});
        }
    }
}
