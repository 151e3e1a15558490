/*
 * Supplies ViewPager pages from a list of DebugParser objects, one page per parser.
 * instantiateItem has the parser build a DebugView, tags the view with its index and parser,
 * pushes data to it and adds it to the container. After setParsers swaps the list, getItemPosition
 * reads those tags so that pages whose parser is unchanged are kept and the rest are rebuilt.
 */
package com.meituan.android.paydebugkit.library.view.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.android.paydebugkit.library.init.parser.DebugParser;
import com.meituan.android.paydebugkit.library.view.base.DebugView;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends android.support.v4.view.PagerAdapter {

    public Context context;
    public List<DebugParser> parsers;

    public PagerAdapter(Context context) {
        this.context = context;
        parsers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return parsers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DebugParser parser = getParser(position);
        DebugView view = parser.createView(context);
        //将记录的 position 放到 view 的 tag 里，在 getItemPosition 方法中需要
        view.setTag(DebugKitResources.id.view_position, position);
        // The parser instance is stored so getItemPosition can compare it by identity later.
        view.setTag(DebugKitResources.id.view_key, parser);
        //初始化 view 后主动下发数据
        parser.onDataRefresh();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof DebugView) {
            container.removeView((DebugView) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof View) {
            View view = (View) object;
            int position = (int) view.getTag(DebugKitResources.id.view_position);
            // The size check comes first so getParser cannot go out of range after the list
            // shrinks. For example, going from [A, B] to [A, C] keeps A's page at 0, while the
            // page tagged B no longer matches C and is recreated.
            if (position < parsers.size()
                    && view.getTag(DebugKitResources.id.view_key) == getParser(position)) {
                //view 在数据重新设置后不变，直接通过缓存取
                return super.getItemPosition(object);
            }
        }
        // Returning POSITION_NONE makes the ViewPager destroy the page and instantiate a new one.
        return POSITION_NONE;
    }

    /**
     * 设置新的解析配置
     */
    public final void setParsers(List<DebugParser> parsers) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not affect the pages.
        this.parsers.clear();
        this.parsers.addAll(parsers);
        // This makes the ViewPager call getItemPosition for each live page.
        notifyDataSetChanged();
    }

    /**
     * 根据当前 position 获取调试解析器
     */
    private DebugParser getParser(int position) {
        return parsers.get(position);
    }
}
