/*
 * Declares a chainable configuration API for an action bar. Every setter returns an
 * ActionBarBuilder, so calls can be strung together, and ActionBarFactory.create hands out a
 * CustomActionBar through this type. The setters cover title and subtitle text, icons, logo and
 * background drawables, home and up display flags, custom views, size and padding. There are also
 * click, touch and long-click listeners on the title, each taking an int type. Menu actions reach
 * the nested MenuActionListener as an int id, and the nested ActionBarConstants class holds the
 * integer codes 1, 101 and 102.
 */
package com.meituan.android.common.ui.actionbar;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public interface ActionBarBuilder {
    ActionBarBuilder setHomeButtonEnabled(boolean b);

    ActionBarBuilder setIconRes(int resId);

    ActionBarBuilder setCustomViewRes(int view);

    ActionBarBuilder setTitleAndSubtitle(CharSequence title, CharSequence subTitle);

    ActionBarBuilder setThemeRes(int themeId);

    ActionBarBuilder setHomeAsUpVisible(boolean needBack);

    ActionBarBuilder setHomeButtonVisible(boolean needHome);

    ActionBarBuilder setTitleText(CharSequence text);

    ActionBarBuilder setSize(int width, int height);

    ActionBarBuilder setTitleRes(int text);

    ActionBarBuilder setSubtitle(CharSequence charSequence);

    ActionBarBuilder setBackgroundDrawable(Drawable drawable);

    ActionBarBuilder setActionBarIcon(Drawable drawable);

    ActionBarBuilder setLogoDrawable(Drawable drawable);

    ActionBarBuilder setTitleClickListener(View.OnClickListener listener, final int type);

    ActionBarBuilder setCollapsible(boolean isShown);

    ActionBarBuilder setLogo(Drawable drawable);

    ActionBarBuilder setIcon(Drawable drawable);

    ActionBarBuilder setDisplayHomeAsUp(boolean t);

    ActionBarBuilder setDisplayShowHomeEnabled(boolean t);

    ActionBarBuilder setTitleTouchListener(View.OnTouchListener listener, final int type);

    ActionBarBuilder setDisplayShowCustomEnabled(boolean bShow);

    ActionBarBuilder setTitle(CharSequence title);

    ActionBarBuilder setDisplayShowLogo(boolean v);

    ActionBarBuilder setDisplayShowTitle(boolean isShow);

    ActionBarBuilder setDescription(CharSequence title);

    ActionBarBuilder setTitleLongClickListener(View.OnLongClickListener listener, final int type);

    ActionBarBuilder setPadding(int toolPadding,int bottomPadding);

    ActionBarBuilder setSplitBackground(Drawable drawable);

    ActionBarBuilder setOnMenuActionListener(MenuActionListener menuActionListener);

    ActionBarBuilder setHomeAsUpIndicator(Drawable drawable);

    ActionBarBuilder setDisplayShowHome(boolean isVisible);

    ActionBarBuilder setShowCustomView(boolean isVisible);

    ActionBarBuilder setVisibleFlag(boolean isVisible);

    ActionBarBuilder setSearchBoxBackground(Drawable drawable);

    /**
     * Marked as needing API level 21, so callers running on older platforms have to guard this
     * call themselves.
     */
    @TargetApi(21)
    @RequiresApi(api = 21)
    ActionBarBuilder setBackButtonVisible(boolean isShow);


    class ActionBarConstants {
        public final static int TYPE_DEFAULT = 1;
        public final static int TYPE_BACK = 101;
        public final static int TYPE_HOME = 102;
        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Callback that receives one int id per menu action; it is registered through
     * setOnMenuActionListener.
     */
    interface MenuActionListener {
        void onMenuAction(int id);
    }
}
