/*
 * Declares the view and presenter pair for a menu operation entry. The presenter is attached to a
 * MenuView, drives its visibility and title, and receives lifecycle and tab-visibility callbacks
 * from its host.
 */
package com.meituan.android.qcsc.business.operation.unit.menu;

import android.view.View;

import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.robust.ChangeQuickRedirect;

public class MenuContract {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface MenuView extends PresenterView<MenuPresenter> {

        /**
         * 显示View
         */
        void show();

        /**
         * 隐藏View
         */
        void hide();

        /**
         * 是否显示
         */
        boolean isShown();

        /**
         * 设置title
         */
        void setTitle(String tip);

        /**
         * 设置事件监听器
         */
        void setClickListener(View.OnClickListener listener);
    }

    public interface MenuPresenter extends Presenter<MenuView> {

        /**
         * 是否可见
         */
        boolean isVisible();

        /**
         * Called by the host when the menu tab becomes visible or hidden; an implementation may
         * defer exposure reporting.
         */
        void onVisibleChange(boolean visible);

        void onResume();

        void init();

        void onPause();
    }

}
