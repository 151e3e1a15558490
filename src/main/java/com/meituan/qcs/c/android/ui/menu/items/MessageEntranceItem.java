/*
 * A message menu entry whose visibility is decided by an EntrancePresenter. initViews creates the
 * presenter and attaches the item as its view, the presenter then drives show and hide through
 * setEntranceVisible, and onDestroy stops it. Refreshing only shows the divider, and pausing does
 * nothing.
 */
package com.meituan.qcs.c.android.ui.menu.items;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.client.android.ui.menu.MenuItem2;
import com.meituan.qcs.client.android.ui.menu.MenuItemViewFactory;
import com.meituan.qcs.c.android.ui.msg.entrance.EntranceContract;
import com.meituan.qcs.c.android.ui.msg.entrance.EntrancePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageEntranceItem extends MenuItem2 implements EntranceContract.View2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initViews; onDestroy dereferences it, so initViews must have run first.
     */
    public EntranceContract.Presenter presenter;

    public MessageEntranceItem(@NonNull Context context,
                               @NonNull MenuItem2.MenuItemData menuItemData,
                               MenuItemViewFactory menuItemViewFactory) {
        super(context, menuItemData, menuItemViewFactory);
        Object[] objArr = { context, menuItemData, menuItemViewFactory };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The parent constructor has already run, so a supporting redirect adds to it and does not
        // replace it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4676487)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4676487);
        }
    }

    @Override
    public void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9818490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9818490);
            return;
        }
        super.initViews();
        this.presenter = new EntrancePresenter();
        // Attached after super.initViews, so any setEntranceVisible call from the presenter comes
        // after the parent's view setup.
        this.presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 370444)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 370444);
            return;
        }
        super.onDestroy();
        this.presenter.stop();
    }

    /**
     * The body is empty and has no super call, so the parent's onPause is not run for this item.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10131162)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10131162);
        } else {
            showDivider();
        }
    }

    @Override
    public void setEntranceVisible(boolean visible) {
        // The flag is boxed as a Byte in the patch argument array: 1 for true, 0 for false.
        Object[] objArr = { new Byte(visible ? (byte) 1 : 0) };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2546245)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2546245);
        } else if (visible) {
            show();
        } else {
            hide();
        }
    }
}
