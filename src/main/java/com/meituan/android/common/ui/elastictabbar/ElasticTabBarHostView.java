/*
 * View that shows another view without adding it as a child. Once setContent supplies a non-null
 * view, onMeasure reports that view's current measured size and onDraw paints it onto this view's
 * canvas. This class never measures or lays out the content itself, so the result reflects the
 * content's last measure and layout.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ElasticTabBarHostView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    public View content;

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 15166579)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 15166579);
            return;
        }

        super.onDraw(canvas);
        if (content != null) {
            // The content draws in its own coordinates onto this canvas, with no translation
            // applied here.
            content.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 261516)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 261516);
            return;
        }

        // The super call gives a default size when there is no content; when content exists, its
        // size overrides that default.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (content != null) {
            setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    public ElasticTabBarHostView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6297622)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6297622);
            return;
        }

    }

    public void setContent(View content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 5378700)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 5378700);
            return;
        }

        // A null argument is ignored, so this method cannot clear content once it is set.
        if (content != null) {
            this.content = content;
        }
    }

}
