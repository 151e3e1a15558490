/*
 * Drives the first parser of the hybrid cashier business through the ConfigView it creates. The
 * data is a debugger horn string with one number and one object. Rows are built by binding the
 * adapter by hand, edited with a done action, and opened. The document is then saved back to the
 * same debugger key, first from the rows and then from the JSON editor. The kit's application is
 * set before each test and cleared after, together with pending messages.
 */
package com.meituan.android.paydebugkit.library.init.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import com.meituan.android.neohybrid.Neo;
import com.meituan.android.paydebugkit.impl.hybrid.HybridConfigHandler;
import com.meituan.android.paydebugkit.library.init.DebugParserLoader;
import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.view.base.ConfigView;
import com.meituan.android.paydebugkit.library.view.base.config.ConfigAdapter;
import com.meituan.android.paydebugkit.library.view.base.config.ConfigItemView;
import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The hybrid cashier's config entry: the debugger's horn string shown as rows, a plain value edited
 * in its own kind, an object opened and left, and the whole document saved back, from the rows or
 * from the text editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DebugSDK.getInstance().application = app;
        // Two top-level keys give two rows. inner holds one key, so opening it shows one row.
        Neo.debugger().setValue(HybridConfigHandler.HORN_STRING_KEY, "{\"n\":1,\"inner\":{\"s\":\"x\"}}");
    }

    @After
    public void tearDown() {
        DebugSDK.getInstance().application = null;
        DebugMessage.pending.clear();
    }

    /**
     * Creates a holder off-screen and binds it to the given position, so a row can be used without
     * laying out the list.
     */
    private ConfigItemView row(ConfigView view, int position) {
        ConfigAdapter adapter = view.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(view.mListView, 0);
        adapter.onBindViewHolder(holder, position);
        return (ConfigItemView) holder.itemView;
    }

    @Test
    public void configRowsAreEditedOpenedAndSaved() {
        List<DebugParser> parsers = DebugParserLoader.getParsers("hybrid_cashier");
        ConfigParser parser = (ConfigParser) parsers.get(0);
        ConfigView view = parser.createView(app);
        parser.onDataRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.getAdapter().getItemCount());

        ConfigItemView number = row(view, 0);
        // A non-number is entered first, then 2. The save below stores n as the number 2, not a
        // string, so the row keeps its value's kind.
        number.mValue.setText("two");
        number.mValue.onEditorAction(EditorInfo.IME_ACTION_DONE);
        number.mValue.setText("2");
        number.mValue.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Tapping the object row's value opens inner as its own level, with one row.
        row(view, 1).mValue.performClick();
        assertEquals(1, view.getAdapter().getItemCount());
        // onBack returns true while it can step up a level and false at the top level.
        assertTrue(view.onBack());
        assertEquals(2, view.getAdapter().getItemCount());
        assertFalse(view.onBack());

        // Saving from the rows writes the whole document, so inner is kept next to the edited n.
        ConfigView.onSaveClick(view, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"n\":2,\"inner\":{\"s\":\"x\"}}", Neo.debugger().getValue(HybridConfigHandler.HORN_STRING_KEY));

        // Switches to the text editor. A save from there replaces the document with the typed
        // text.
        ConfigView.onSwitchClick(view, null);
        view.mJsonEditor.setText("{\"n\":3}");
        ConfigView.onSaveClick(view, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"n\":3}", Neo.debugger().getValue(HybridConfigHandler.HORN_STRING_KEY));
        // The rows are rebuilt from the saved text: one key, one row.
        assertEquals(1, view.getAdapter().getItemCount());
    }
}
