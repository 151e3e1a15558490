package com.meituan.android.paydebugkit.library.view.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.widget.FrameLayout;

import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.init.parser.DebugParser;
import com.meituan.android.paydebugkit.library.view.base.DebugView;
import com.meituan.android.paydebugkit.service.base.DebugHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Each page is built by its parser (view class read from the parser's type arguments), gets the
 * handler's data at once, and is rebuilt only when its parser changes.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerAdapterTest {

    public static class TextView extends DebugView<String> {
        public String shown;

        public TextView(Context context) {
            super(context);
        }

        @Override
        public void refresh(String bean) {
            shown = bean;
        }
    }

    static class TextHandler extends DebugHandler<Integer> {
        @Override
        public void attach(Context context) {
            notifyDataChanged(7);
        }
    }

    static class TextParser extends DebugParser<String, TextView, Integer, TextHandler> {
        TextParser() {
            super(new TextHandler());
        }

        @Override
        public String transformData(Integer data) {
            return "value " + data;
        }
    }

    @After
    public void unbind() {
        DebugSDK.getInstance().application = null;
    }

    @Test
    public void pagesFollowTheirParsers() {
        Context context = RuntimeEnvironment.getApplication();
        DebugSDK.getInstance().application = RuntimeEnvironment.getApplication();
        com.meituan.android.paydebugkit.library.view.pager.PagerAdapter adapter =
                new com.meituan.android.paydebugkit.library.view.pager.PagerAdapter(context);
        FrameLayout container = new FrameLayout(context);
        TextParser parser = new TextParser();
        adapter.setParsers(Collections.singletonList(parser));

        Object page = adapter.instantiateItem(container, 0);
        assertTrue(page instanceof TextView);
        assertEquals("value 7", ((TextView) page).shown);
        assertSame(page, container.getChildAt(0));
        assertEquals(PagerAdapter.POSITION_UNCHANGED, adapter.getItemPosition(page));

        adapter.setParsers(Collections.singletonList(new TextParser()));
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(page));
        adapter.destroyItem(container, 0, page);
        assertEquals(0, container.getChildCount());
    }
}
