/*
 * Shows a setting as a title over a wrapping row of buttons, one for each entry of the setting's
 * button map; a tap stores that entry's value into the setting. onSettingInit picks one text size
 * from the number of entries and builds each button through initButton, which subclasses may
 * override. The map key becomes the label and the map value is kept as the view's tag. The view
 * itself is the shared click listener, and getButtonValue turns a tapped button back into the
 * string passed to notifyValueChanged.
 */
package com.meituan.android.paydebugkit.library.view.base.setting.button;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.meituan.android.paydebugkit.DebugKitResources;
import com.meituan.android.paydebugkit.library.util.CollectionUtils;
import com.meituan.android.paydebugkit.library.util.DimensionUtils;
import com.meituan.android.paydebugkit.library.view.base.bean.Setting;
import com.meituan.android.paydebugkit.library.view.base.setting.SettingItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class MultiButtonView extends SettingItemView implements View.OnClickListener {
    /**
     * Sizes in sp, matching the values getTextSize picks from the button count.
     */
    public static final int TEXT_SIZE_LEVEL_1 = 10;
    public static final int TEXT_SIZE_LEVEL_2 = 12;
    public static final int TEXT_SIZE_LEVEL_3 = 14;
    public static final int TEXT_SIZE_LEVEL_4 = 16;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only the Buttons made by initButton, which SelectButtonView relies on when it casts
     * each child.
     */
    public FlexboxLayout mFlexBox;
    public TextView mTitle;

    public MultiButtonView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2a24469351b4f9691f5d77fe4f73a7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2a24469351b4f9691f5d77fe4f73a7a");
            return;
        }
        setOrientation(0);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        LayoutInflater.from(context).inflate(DebugKitResources.layout.debugkit__layout_base_flex, this);
        this.mTitle = (TextView) findViewById(DebugKitResources.id.title);
        this.mFlexBox = (FlexboxLayout) findViewById(DebugKitResources.id.flex_box);
    }

    @Override // com.meituan.android.paydebugkit.library.view.base.setting.SettingItemView
    public void onSettingInit(Setting setting) {
        Object[] objArr = {setting};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb364eea2d3a9df967add1344358ad92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb364eea2d3a9df967add1344358ad92");
        } else if (setting != null) {
            setTitle(this.mTitle, setting.getTitle(), setting.getTitleColor());
            Map<String, Object> buttons = setting.getButtons();
            // When CollectionUtils.isEmpty reports the map empty, no buttons are added and only
            // the title shows.
            if (!CollectionUtils.isEmpty(buttons)) {
                // All buttons share one size; for example, 3 entries give 12sp.
                int textSize = getTextSize(buttons.size());
                for (Map.Entry<String, Object> entry : buttons.entrySet()) {
                    // Buttons follow the map's iteration order, each with wrap-content width and a
                    // fixed 50dp height converted to pixels. The setting's current value is passed
                    // along for subclasses; this class's initButton does not use it.
                    this.mFlexBox.addView(initButton(textSize, setting.getValue(), entry.getKey(), entry.getValue()), new FlexboxLayout.LayoutParams(-2, DimensionUtils.dpToPx(50.0f)));
                }
            }
        }
    }

    public Button initButton(int i, String str, String str2, Object obj) {
        Object[] objArr = {Integer.valueOf(i), str, str2, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b3e28ad73ad1f137a36de6ae489b043", 4611686018427387904L)) {
            return (Button) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b3e28ad73ad1f137a36de6ae489b043");
        }
        // Inflated without a parent, so the layout's own root params are dropped; the
        // FlexboxLayout params given in onSettingInit take their place.
        Button button = (Button) LayoutInflater.from(getContext()).inflate(DebugKitResources.layout.debugkit__widget_base_button, (ViewGroup) null);
        button.setTextSize((float) i);
        button.setText(str2);
        button.setOnClickListener(this);
        // The tag carries the map value: key "Test" with value 2 labels the button "Test", and a
        // tap stores "2".
        button.setTag(obj);
        return button;
    }

    public String getButtonValue(Button button) {
        Object[] objArr = {button};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42cd45bab3346d0ea2245e79c7dbc29c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42cd45bab3346d0ea2245e79c7dbc29c");
        } else if (button == null) {
            return null;
        } else {
            // Falls back to the label when the tag is null, so an entry with a null value stores
            // its key text.
            return button.getTag() != null ? String.valueOf(button.getTag()) : button.getText().toString();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "037e0ca9502db73bf78c02fe49003cbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "037e0ca9502db73bf78c02fe49003cbb");
        } else if (view instanceof Button) {
            notifyValueChanged(getButtonValue((Button) view));
        }
    }

    private int getTextSize(int i) {
        // 1 or 2 buttons get 14, 3 or 4 get 12, and anything larger gets 10, so more buttons each
        // take less width.
        if (i == 1 || i == 2) {
            return 14;
        }
        if (i == 3 || i == 4) {
            return 12;
        }
        return 10;
    }
}
