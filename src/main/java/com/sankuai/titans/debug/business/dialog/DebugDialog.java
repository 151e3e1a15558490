/*
 * Main debug menu dialog that shows the user agent and wires caller-supplied click listeners onto
 * the URL, refresh, cookie and hide-debug entries. It also appends extra caller-supplied views to
 * a container. Every value must be given through the chained setters before the dialog is shown,
 * because onCreate reads them once when it builds the views.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.titans.debug.business.R;

import java.util.List;

public class DebugDialog extends TitansDebugBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View.OnClickListener mCookieClickListener;
    /**
     * Extra rows appended below the built-in entries; any of them may already belong to another
     * parent.
     */
    public List<View> mDebugItems;
    public View.OnClickListener mHideDebugListener;
    public View.OnClickListener mRefreshClickListener;
    public String mUA;
    public View.OnClickListener mUrlClickListener;

    public DebugDialog setRefreshClickListener(View.OnClickListener onClickListener) {
        this.mRefreshClickListener = onClickListener;
        return this;
    }

    public DebugDialog setUA(String ua) {
        this.mUA = ua;
        return this;
    }

    public DebugDialog setDebugItems(List<View> debugItems) {
        this.mDebugItems = debugItems;
        return this;
    }

    public DebugDialog setUrlClickListener(View.OnClickListener onClickListener) {
        this.mUrlClickListener = onClickListener;
        return this;
    }

    public DebugDialog setCookieClickListener(View.OnClickListener onClickListener) {
        this.mCookieClickListener = onClickListener;
        return this;
    }

    public DebugDialog setHideDebugListener(View.OnClickListener onClickListener) {
        this.mHideDebugListener = onClickListener;
        return this;
    }

    public DebugDialog(@NonNull Context context) {
        super(context);
    }

    public DebugDialog(@NonNull Context context, int i) {
        super(context, i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.titans_base_debug_dialog);
        LinearLayout containerLayout = (LinearLayout) findViewById(R.id.layout_container);
        TextView uaView = (TextView) findViewById(R.id.txt_ua);
        // A null or empty UA leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(this.mUA)) {
            uaView.setText(this.mUA);
        }
        TextView urlView = (TextView) findViewById(R.id.txt_url);
        // Each listener is attached only when it was set, so an unset entry keeps the layout's
        // default click behaviour.
        if (this.mUrlClickListener != null) {
            urlView.setOnClickListener(this.mUrlClickListener);
        }
        TextView refreshView = (TextView) findViewById(R.id.txt_refresh);
        if (this.mRefreshClickListener != null) {
            refreshView.setOnClickListener(this.mRefreshClickListener);
        }
        TextView cookieView = (TextView) findViewById(R.id.txt_cookie);
        if (this.mCookieClickListener != null) {
            cookieView.setOnClickListener(this.mCookieClickListener);
        }
        TextView hideDebugView = (TextView) findViewById(R.id.txt_hide_debug);
        if (this.mHideDebugListener != null) {
            hideDebugView.setOnClickListener(this.mHideDebugListener);
        }
        // With no extra items there is nothing left to do once the fixed entries are wired.
        if (this.mDebugItems == null || this.mDebugItems.size() == 0) {
            return;
        }
        for (View view : this.mDebugItems) {
            if (view != null) {
                // A view that still has a parent, for example from an earlier showing of the same
                // list, is detached first, because ViewGroup.addView throws IllegalStateException
                // for a child that already has a parent.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The top margin of 20
                // is in pixels and separates each added row from the one above it.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
                params.topMargin = 20;
                view.setLayoutParams(params);
                containerLayout.addView(view);
            }
        }
    }
}
