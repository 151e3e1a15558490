/*
 * Page container view that registers itself with its helper on construction so the helper can
 * reach it; a null helper is stored and skipped.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import android.content.Context;

import com.meituan.msc.mmpviews.shell.ShellViewGroup;

public class PageContainerView extends ShellViewGroup {

    public PageContainerHelper helper;

    public PageContainerView(Context context, PageContainerHelper helper) {
        super(context);
        this.helper = helper;
        if (helper != null) {
            helper.setPageContainerView(this);
        }
    }

    public PageContainerHelper getHelper() {
        return helper;
    }
}
