package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;

/**
 * The picture of the outer display's one-tap page: the picture of the SIM's operator that the
 * host's operator plugin gives.
 */
public class OuterMopImageView extends AppCompatImageView {

    public OuterMopImageView(Context context) {
        super(context);
    }

    public OuterMopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the operator's picture; without a plugin or a picture the view stays empty.
     */
    public void loadImage() {
        OperatorPlugin plugin = PluginManager.getInstance().getOperatorPlugin();
        int resId = plugin == null ? 0 : plugin.getImageResId();
        if (resId != 0) {
            setImageResource(resId);
        }
    }
}
