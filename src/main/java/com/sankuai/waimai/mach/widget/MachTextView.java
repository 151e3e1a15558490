/*
 * A TextView that takes Mach styling and events from MachLayoutParams. setLayoutParams binds each
 * MachLayoutParams into a ViewEventHandler, which sets the listeners, and a ViewDecorator, which
 * holds the drawing state. draw paints the shadow first, then the text and background, then the
 * border on top. Unlike the frame layout, no clip is applied to the content.
 */
package com.sankuai.waimai.mach.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.widget.decorations.ViewDecorator;

/**
 * Mach TextView.
 */
@SuppressLint("AppCompatCustomView")
public class MachTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewEventHandler gestureHandler;

    @NonNull
    public ViewDecorator decorationHandler;

    public MachTextView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7185820)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7185820);
            return;
        }
        gestureHandler = new ViewEventHandler(this);
        decorationHandler = new ViewDecorator(this);
        // setFallbackLineSpacing exists only from API 28. Turning it off keeps the line height
        // from the primary font instead of growing it for taller fallback glyphs.
        if (Build.VERSION.SDK_INT >= 28) { // Android 9.0 开始支持
            setFallbackLineSpacing(false);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 1353233)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 1353233);
            return;
        }
        decorationHandler.drawShadow(canvas);
        super.draw(canvas);
        // The border is drawn after super.draw so that it covers the text and background.
        decorationHandler.drawBorder(canvas);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 3850280)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 3850280);
            return;
        }
        super.setLayoutParams(params);

        if (params instanceof MachLayoutParams) {
            gestureHandler.bindParams((MachLayoutParams)params);
            decorationHandler.update((MachLayoutParams)params);
        }
    }
}
