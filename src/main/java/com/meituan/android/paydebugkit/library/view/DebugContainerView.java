package com.meituan.android.paydebugkit.library.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.meituan.android.paydebugkit.library.init.parser.DebugParser;
import com.meituan.android.paydebugkit.library.util.CollectionUtils;
import com.meituan.android.paydebugkit.library.view.pager.PagerAdapter;
import com.meituan.android.paydebugkit.library.view.pager.PagerView;

import java.util.List;

/**
 * The debug page's view: one pager page per parser, the main parser's page first.
 */
public class DebugContainerView extends FrameLayout {

    public PagerView pagerView;
    public PagerAdapter pagerAdapter;

    public DebugContainerView(Context context) {
        super(context);
        pagerView = new PagerView(context);
        pagerAdapter = new PagerAdapter(context);
        pagerView.setAdapter(pagerAdapter);
        addView(pagerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the parsers' pages; no parsers leave the pager empty.
     */
    public void setParsers(List<DebugParser> parsers) {
        if (CollectionUtils.isEmpty(parsers)) {
            return;
        }
        pagerAdapter.setParsers(parsers);
    }

    /**
     * A back press on a later page goes back to the first page; on the first page it is not
     * handled here.
     */
    public boolean handleBackPressed() {
        if (pagerView.getCurrentItem() > 0) {
            pagerView.setCurrentItem(0);
            return true;
        }
        return false;
    }
}
