/*
 * Draws a card shadow by handing all drawing and styling to a ShadowDelegate that is created
 * during construction. Every constructor ends in initAttributes, which reads the qcsc_enableShadow
 * attribute, treated as true when absent, and builds a DefaultShadowDelegate bound to this view
 * only when that attribute is true. Each setter and onDraw checks the delegate for null first, so
 * with the shadow disabled they do nothing and the view draws nothing.
 */
package com.meituan.android.qcsc.widget.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.android.qcsc.widget.shadowdelegate.DefaultShadowDelegate;
import com.meituan.android.qcsc.widget.shadowdelegate.ShadowDelegate;

public class QcscBottomExpandCardShadowView extends View implements CallerVerifier {
    private ShadowDelegate shadowDelegate;

    public QcscBottomExpandCardShadowView(Context context) {
        // Chains to the three-argument constructor with a defStyleAttr of 0.
        this(context, null);
    }

    public QcscBottomExpandCardShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QcscBottomExpandCardShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QcscBottomExpandCardShadowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This constructor does not chain to the others, so it must call initAttributes itself.
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetResources.StyleableRes.QcscWidget);
        // The flag is read here, while the delegate's init gets the raw attrs and reads its own
        // attributes.
        boolean enableShadow = typedArray.getBoolean(WidgetResources.StyleableRes.QcscWidget_qcsc_enableShadow, true);
        if (enableShadow) {
            shadowDelegate = new DefaultShadowDelegate();
            shadowDelegate.init(this, context, attrs);
        }
        // The array is recycled only after the flag has been read and the delegate has been set
        // up.
        typedArray.recycle();
    }

    @Override
    public final void setShadowBounds(int left, int top, int right, int bottom) {
        if (shadowDelegate != null) {
            // the bottom edge of this card never gets a shadow
            shadowDelegate.setShadowBounds(left, top, right, 0);
        }
    }

    public void setContentBackgroundColor(int contentBackgroundColor) {
        if (shadowDelegate != null) {
            shadowDelegate.setContentBackgroundColor(contentBackgroundColor);
        }
    }

    public void setShadowColor(int shadowColor) {
        if (shadowDelegate != null) {
            shadowDelegate.setShadowColor(shadowColor);
        }
    }

    public void setBgRadius(float bgRadius) {
        if (shadowDelegate != null) {
            shadowDelegate.setBgRadius(bgRadius);
        }
    }

    public void setShadowRadius(float shadowRadius) {
        if (shadowDelegate != null) {
            shadowDelegate.setShadowRadius(shadowRadius);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (shadowDelegate != null) {
            shadowDelegate.draw(canvas);
        }
    }
}
