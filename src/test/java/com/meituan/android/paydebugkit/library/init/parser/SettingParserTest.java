/*
 * Feeds a fixed settings array through a recording handler into the parser the loader maps to
 * SettingHandler, then checks the rows of the SettingView it builds. The check row reports changes
 * to the handler. The option and select rows redraw when the debugger's value of their key
 * changes, and a tap on a select button also reports. The debugger keys of the option and select
 * rows are cleared first, so their starting values come from the JSON.
 */
package com.meituan.android.paydebugkit.library.init.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import com.meituan.android.neohybrid.Neo;
import com.meituan.android.paydebugkit.library.init.DebugParserLoader;
import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.util.ReflectUtils;
import com.meituan.android.paydebugkit.library.view.base.SettingView;
import com.meituan.android.paydebugkit.library.view.base.setting.CheckView;
import com.meituan.android.paydebugkit.library.view.base.setting.button.SelectButtonView;
import com.meituan.android.paydebugkit.library.view.base.setting.option.OptionView;
import com.meituan.android.paydebugkit.service.base.SettingHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A settings handler's JSON becomes the page's rows, one of each known type (an unknown or typeless
 * one is dropped); a tap on a row sends the key, new and old value to the handler; the option and
 * select rows follow the debugger's value of their key.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingParserTest {

    /**
     * Five entries: three of known types, one of an unknown type and one with no type. Only the
     * first three become rows.
     */
    static final String SETTINGS = "["
            + "{\"type\":\"CheckView\",\"title\":\"Horn\",\"key\":\"t_horn\",\"value\":\"false\"},"
            + "{\"type\":\"OptionView\",\"title\":\"Host\",\"key\":\"t_host\",\"options\":[\"a\",\"b\"]},"
            + "{\"type\":\"SelectButtonView\",\"title\":\"Env\",\"key\":\"t_env\",\"value\":\"st\","
            + "\"buttons\":{\"Test\":\"test\",\"ST\":\"st\"}},"
            + "{\"type\":\"NoSuchView\",\"key\":\"x\"},{\"title\":\"no type\"}]";

    /**
     * Hands over the settings on attach and keeps the last change it is told of, written as
     * key=value was old.
     */
    static class RecordingHandler extends SettingHandler {
        String changed;

        @Override
        public void attach(Context context) {
            notifyDataChanged(SETTINGS);
        }

        @Override
        public void onValueChanged(Context context, String key, String value, String oldValue) {
            changed = key + "=" + value + " was " + oldValue;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DebugSDK.getInstance().application = app;
        Neo.debugger().setValue("t_host", null);
        Neo.debugger().setValue("t_env", null);
    }

    @After
    public void tearDown() {
        DebugSDK.getInstance().application = null;
    }

    @Test
    public void settingsBecomeRowsThatReportAndFollowTheirValues() {
        RecordingHandler handler = new RecordingHandler();
        // The parser class is looked up by handler type and built by reflection, with the handler
        // as its constructor argument.
        DebugParser parser = ReflectUtils.newInstance(DebugParserLoader.PARSERS.get(SettingHandler.class),
                SettingHandler.class, handler);
        SettingView view = (SettingView) parser.createView(app);
        parser.onDataRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        // Three rows, in the array's order.
        assertEquals(3, view.mScrollInnerView.getChildCount());
        CheckView check = (CheckView) view.mScrollInnerView.getChildAt(0);
        assertEquals("Horn", check.mTitle.getText().toString());
        check.mCheckBox.performClick();
        // The check row reports the new and old values as strings, true against the JSON's false.
        assertEquals("t_horn=true was false", handler.changed);

        OptionView option = (OptionView) view.mScrollInnerView.getChildAt(1);
        // Two entries, from the options array.
        assertEquals(2, option.adapter.getCount());
        // Setting the debugger value alone updates the editor, with no tap.
        Neo.debugger().setValue("t_host", "https://host.set");
        assertEquals("https://host.set", option.mEditor.getText().toString());

        SelectButtonView select = (SelectButtonView) view.mScrollInnerView.getChildAt(2);
        Button test = (Button) select.mFlexBox.getChildAt(0);
        Button st = (Button) select.mFlexBox.getChildAt(1);
        // The selected button is drawn more opaque. With t_env cleared, it starts on the JSON
        // value st.
        assertTrue(st.getAlpha() > test.getAlpha());
        Neo.debugger().setValue("t_env", "test");
        assertTrue(test.getAlpha() > st.getAlpha());
        // The change reports test as the new value and st as the old one, even though the debugger
        // already holds test.
        test.performClick();
        assertEquals("t_env=test was st", handler.changed);
    }
}
