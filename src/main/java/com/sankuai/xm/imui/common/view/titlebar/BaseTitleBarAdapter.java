/*
 * Extension point for a custom title bar: the implementer builds its view in createView and
 * receives attach, detach and theme-change calls.
 */
package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.theme.Theme;

/**
 * description： 对外扩展能力的抽象层，子类需要实现 createView 及对应生命周期方法
 */
public interface BaseTitleBarAdapter {
    View createView(Context context, ViewGroup viewGroup);

    void onAttach(Activity activity);

    void onDetach();

    void onThemeChanged(Theme theme);
}
