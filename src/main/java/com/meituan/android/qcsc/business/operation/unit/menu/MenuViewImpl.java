/*
 * Implements the menu view with views supplied by a MenuViewProvider: the constructor lets the
 * provider initialize, then keeps its root and title views. Showing and hiding switch the root
 * between VISIBLE and GONE, and isShown reads the same state, which the presenter's show and hide
 * decisions depend on. A null provider leaves both views null, so every method then does nothing
 * or returns false.
 */
package com.meituan.android.qcsc.business.operation.unit.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MenuViewImpl implements MenuContract.MenuView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MenuViewProvider provider;

    public View rootView;
    public TextView titleView;

    public MenuViewImpl(Context context, MenuViewProvider provider) {

        if (PatchProxy.isSupport(new Object[]{context, provider}, this, changeQuickRedirect, 7876396)) {
            PatchProxy.accessDispatch(new Object[]{context, provider}, this, changeQuickRedirect, 7876396);
            return;
        }

        // The provider must be stored before initViews, which reads it.
        this.provider = provider;
        initViews();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6419296)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6419296);
            return;
        }

        // Only a root that is GONE or INVISIBLE is switched to VISIBLE.
        if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4040504)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4040504);
            return;
        }

        // GONE also frees the root's layout space; an INVISIBLE root is left as it is.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4186968)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4186968);
            return;
        }

        if (provider == null) {
            return;
        }
        // The views are read once, after provider.init, and later changes in the provider are not
        // picked up.
        provider.init();
        rootView = provider.getRootView();
        titleView = provider.getTitleView();
    }

    @Override
    public void setTitle(final String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, 905529)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, 905529);
            return;
        }

        // Null or empty text keeps the current title.
        if (titleView != null && !TextUtils.isEmpty(tip)) {
            titleView.setText(tip);
        }
    }

    @Override
    public void setClickListener(final View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 16446282)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 16446282);
            return;
        }

        if (rootView == null) {
            return;
        }
        // The listener is set on the whole root view, not only on the title.
        rootView.setOnClickListener(listener);
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13004289)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13004289);
        }

        return super.hashCode();
    }

    @Override
    public boolean isShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2726137)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2726137);
        }
        // INVISIBLE counts as not shown, which matches show, since show would switch it to
        // VISIBLE.
        return rootView != null && (rootView.getVisibility() == View.VISIBLE);
    }
}
