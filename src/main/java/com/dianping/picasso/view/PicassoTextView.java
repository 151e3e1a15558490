/*
 * Rich text view for Picasso that drops font padding, and from Android P on also fallback line
 * spacing, keeping text metrics tight. Once getClipper has created a clipper, drawing is clipped
 * by it and its shadow is drawn afterwards.
 */
package com.dianping.picasso.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.dianping.picasso.PicassoCanvasClipper;
import com.dianping.richtext.BaseRichTextView;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * picasso 内部自定义控件
 * 维护兼容 picasso 内部逻辑的控件
 * <p/>
 */


public class PicassoTextView extends BaseRichTextView implements PicassoCanvasClipper.Clippable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PicassoTextView(Context context) {
        this(context, null);
    }

    public PicassoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            setFallbackLineSpacing(false);
        }
    }

    public PicassoCanvasClipper clipper;

    @Override
    public void onDraw(Canvas canvas) {
        // The clip applies only between save and restore, so the shadow drawn after restore is not
        // clipped.
        if (clipper != null) {
            canvas.save();
            clipper.clip(canvas, this);
            super.onDraw(canvas);
            canvas.restore();
            clipper.drawShadow(canvas, this);
        } else {
            super.onDraw(canvas);
        }
    }

    @NonNull
    @Override
    public PicassoCanvasClipper getClipper() {
        // Created lazily; after the first call, every onDraw takes the clipping path.
        if (clipper == null) {
            clipper = new PicassoCanvasClipper();
        }
        return clipper;
    }
}
