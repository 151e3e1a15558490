/*
 * A camera view that supplies its own previewer. It overrides r from EdfuCameraView to return one
 * lazily created i object, which it keeps in a public field.
 */
package com.meituan.android.edfu.cardscanner.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.edfupreviewer.api.b;
import com.meituan.android.edfu.edfupreviewer.surface.i;

public class PandaCameraView extends EdfuCameraView {

    public b previewer;

    public PandaCameraView(Context context) {
        this(context, null);
    }

    public PandaCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PandaCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the previewer on the first call with the given context. Every later call returns
     * that same object, even if it is passed a different context.
     */
    @Override
    public b r(Context context) {
        if (previewer == null) {
            previewer = new i(context);
        }
        return previewer;
    }

}
