/*
 * Shows a setting as a row of buttons and marks the chosen one: the matching button is drawn at
 * full opacity and every other button at 0.3. Each button gets its opacity as it is built. Later
 * changes arrive through a SelectionObserver, which onSettingInit registers with the Neo debugger
 * under the setting's key. Every method first asks PatchProxy whether a redirect is installed and,
 * if one is, runs the dispatched code and skips its own body.
 */
package com.meituan.android.paydebugkit.library.view.base.setting.button;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Button;

import com.google.android.flexbox.FlexboxLayout;
import com.meituan.android.neohybrid.Neo;
import com.meituan.android.paydebugkit.library.view.base.bean.Setting;
import com.meituan.android.paydebugkit.library.widget.neo.NeoObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class SelectButtonView extends MultiButtonView {
    /**
     * Static and shared by all instances; each method passes it to PatchProxy.isSupport before
     * doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per view in the constructor and handed to the observe call, so this one
     * observer holds the link back to this view.
     */
    public SelectionObserver observer;

    public SelectButtonView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect applies, the dispatched code replaces this body, so the observer is not
        // created here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3c9974d2bb5f5a68eafd341d625639f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3c9974d2bb5f5a68eafd341d625639f");
            return;
        }
        this.observer = new SelectionObserver(this);
    }

    @Override // com.meituan.android.paydebugkit.library.view.base.setting.button.MultiButtonView, com.meituan.android.paydebugkit.library.view.base.setting.SettingItemView
    public void onSettingInit(Setting setting) {
        Object[] objArr = {setting};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab898c83fce99ab81ecd11dc2894c57a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab898c83fce99ab81ecd11dc2894c57a");
            return;
        }
        super.onSettingInit(setting);
        // The setting's key picks which debugger value drives the highlighting of these buttons.
        Neo.debugger().observe(setting.getKey(), this.observer);
    }

    @Override // com.meituan.android.paydebugkit.library.view.base.setting.button.MultiButtonView
    public Button initButton(int i, String str, String str2, Object obj) {
        Object[] objArr = {Integer.valueOf(i), str, str2, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6018f7c97699975d1b3fe947404b404e", 4611686018427387904L)) {
            return (Button) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6018f7c97699975d1b3fe947404b404e");
        }
        // The base class builds the button; this override only sets its starting opacity.
        Button initButton = super.initButton(i, str, str2, obj);
        // Compares through getButtonValue, so a button without a tag is matched on its label,
        // as the observer does.
        initButton.setAlpha(TextUtils.equals(str, getButtonValue(initButton)) ? 1.0f : 0.3f);
        return initButton;
    }

    /**
     * Holds its view through NeoObserver and applies the highlight again to every button in the
     * view's flex box on each change.
     */
    static final class SelectionObserver extends NeoObserver<SelectButtonView, Object> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SelectionObserver(SelectButtonView selectButtonView) {
            super(selectButtonView);
        }

        @Override
        public final void onChanged(Object obj) {
            Object[] objArr = {obj};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00df8e9084319b11a2de6de7823e112d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00df8e9084319b11a2de6de7823e112d");
            } else if (getView() != null) {
                FlexboxLayout flexboxLayout = getView().mFlexBox;
                // The loop visits every child, so exactly the buttons whose value equals the new
                // value end up at full opacity and all others at 0.3.
                for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
                    // Every child of the flex box is taken to be a Button, and any other child
                    // type would fail this cast. String.valueOf turns a null value into the text
                    // "null", so a null change highlights only a button whose value is that text.
                    Button button = (Button) flexboxLayout.getChildAt(i);
                    // Uses getButtonValue, so buttons without a tag are matched on their label,
                    // as in initButton.
                    button.setAlpha(TextUtils.equals(getView().getButtonValue(button), String.valueOf(obj)) ? 1.0f : 0.3f);
                }
            }
        }
    }
}
