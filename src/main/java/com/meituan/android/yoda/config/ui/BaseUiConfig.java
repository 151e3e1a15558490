/*
 * Declares the base look a check screen reads: animation, layout and theme choices, title,
 * description, extra JSON and an optional ViewParams. ViewParams bundles a view with its layout
 * params and a status int that starts at -1.
 */
package com.meituan.android.yoda.config.ui;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public interface BaseUiConfig {
    int getAnimationType();

    String getDescription();

    JSONObject getExtraJson();

    int getLayoutType();

    ViewParams getViewParams();

    int getThemeResId();

    String getTitle();

    class ViewParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ViewGroup.LayoutParams layoutParams;
        public int status;
        public View view;

        /**
         * If PatchProxy has a redirect for this constructor, the call goes there and status keeps
         * its field default 0 rather than -1.
         */
        public ViewParams() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14609541)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14609541);
                return;
            }
            this.status = -1;
        }
    }
}
