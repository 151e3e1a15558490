/*
 * Builds one setting row where a value can be typed into a text field or picked from a dropdown,
 * and passes the chosen string on through notifyValueChanged from SettingItemView. The constructor
 * inflates the layout and wires up the confirm button and the spinner. onSettingInit then fills in
 * the title and option list from a Setting and registers an OptionObserver under the setting's key
 * with Neo.debugger(). When the value for that key changes, the observer writes it into the text
 * field, so the field follows the stored value. The options and the observer registration exist
 * only once onSettingInit has run with a non-null Setting.
 */
package com.meituan.android.paydebugkit.library.view.base.setting.option;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meituan.android.neohybrid.Neo;
import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.android.paydebugkit.library.view.base.bean.Setting;
import com.meituan.android.paydebugkit.library.view.base.setting.SettingItemView;
import com.meituan.android.paydebugkit.library.view.fixed.FixedSpinner;
import com.meituan.android.paydebugkit.library.widget.neo.NeoObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 选项类型的 UI
 */
@Keep
public class OptionView extends SettingItemView {

    /**
     * Patch hook checked at the start of each method: when PatchProxy.isSupport accepts the call,
     * it goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TEXT_BUTTON_CONFIRM = "✔";

    public TextView mTitle;
    /**
     * Holds the text that the confirm button submits, and is overwritten by the observer whenever
     * the watched key's value changes.
     */
    public EditText mEditor;
    /**
     * Cleared and refilled on each onSettingInit, so a second call with another Setting replaces
     * the options instead of appending to them.
     */
    public ArrayAdapter<String> adapter;
    /**
     * Created once per view; the same instance is handed to addObserver on each onSettingInit.
     */
    public OptionObserver observer;

    public OptionView(Context context) {
        super(context);
        // If a patch takes over this constructor, none of the fields or listeners below are set
        // up.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3597a433ca09cabcfc81699013a1cbc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3597a433ca09cabcfc81699013a1cbc8");
            return;
        }

        // The observer keeps this view as its target, which lets value changes reach mEditor
        // later.
        observer = new OptionObserver(this);

        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        // Inflates into this layout, so the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(DebugKitResources.layout.debugkit__assist_option_view, this);

        mTitle = (TextView) findViewById(DebugKitResources.id.title);

        mEditor = (EditText) findViewById(DebugKitResources.id.option_view_edit);

        final Button confirmBtn = (Button) findViewById(DebugKitResources.id.option_view_confirm);
        confirmBtn.setText(TEXT_BUTTON_CONFIRM);
        // Submits the editor text exactly as typed, including an empty string.
        confirmBtn.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{this, v}, null, changeQuickRedirect, true, "d098e6409a1bb0a210e06cf1cc369313", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{this, v}, null, changeQuickRedirect, true, "d098e6409a1bb0a210e06cf1cc369313");
                return;
            }
            notifyValueChanged(mEditor.getText().toString());
        });

        // Starts empty; the items are added in onSettingInit.
        adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_dropdown_item_1line);
        Spinner optionSpinner = (Spinner) findViewById(DebugKitResources.id.option_view_spinner);
        optionSpinner.setAdapter(adapter);
        // The first onItemSelected callback, such as the one a Spinner reports for its initial
        // item, is dropped, so showing the options does not submit the first option as a new
        // value.
        optionSpinner.setOnItemSelectedListener(new FixedSpinner.SkipFirstItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "67ad48c604d6fc202a2eb1437bf98512", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "67ad48c604d6fc202a2eb1437bf98512");
                    return;
                }
                // Reads the item from the adapter at the chosen position; with options ["a", "b"],
                // picking position 1 submits "b".
                Object item = parent.getAdapter().getItem(position);
                notifyValueChanged((String) item);
            }
        });
    }

    @Override
    public void onSettingInit(Setting setting) {
        if (PatchProxy.isSupport(new Object[]{setting}, this, changeQuickRedirect, false, "93fc94a55359bc0c3d5caac99b975cb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{setting}, this, changeQuickRedirect, false, "93fc94a55359bc0c3d5caac99b975cb6");
            return;
        }

        // A null setting leaves the title, the options and the observer registration unchanged.
        if (setting == null) {
            return;
        }
        setTitle(mTitle, setting.getTitle(), setting.getTitleColor());
        adapter.clear();
        adapter.addAll(setting.getOptions());
        // The registration is keyed by setting.getKey(); from then on, changes to that key reach
        // OptionObserver.onChanged.
        Neo.debugger().addObserver(setting.getKey(), observer);
    }

    /**
     * Carries Neo value changes back into the view's text field.
     */
    static final class OptionObserver extends NeoObserver<OptionView, Object> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OptionObserver(OptionView view) {
            super(view);
        }

        @Override
        public final void onChanged(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "a552511d9031ed4c8b4ac27af417c4a2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "a552511d9031ed4c8b4ac27af417c4a2");
                return;
            }

            // Skips the update when getTarget() yields no view.
            if (getTarget() != null) {
                // String.valueOf turns a null value into the text "null" and any other value into
                // its toString(), so a number like 5 appears as "5".
                getTarget().mEditor.setText(String.valueOf(object));
            }
        }
    }
}
