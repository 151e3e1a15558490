/*
 * Shows a dialog with one message and a left and a right button. newInstance puts the three texts
 * into the arguments Bundle and stores the two click listeners directly in fields. onViewCreated
 * reads the texts back through getArgumentText and attaches each listener that is present.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.yoda.YodaR.StyleRes;
import com.meituan.android.yoda.YodaR.YodaLayoutIds;
import com.meituan.android.yoda.YodaR.YodaViewIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InfoErrorDialogFragment extends DialogFragment {
    /**
     * newInstance and onViewCreated use these same key strings as literals, so the values must
     * stay equal.
     */
    public static final String LEFT_CONTENT_KEY = "left_content";
    public static final String MAIN_CONTENT_KEY = "main_content";
    public static final String RIGHT_CONTENT_KEY = "right_content";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Listeners are plain fields, not arguments, so only the instance built by newInstance has
     * them. A fragment recreated by the system starts with both null, and its buttons get no
     * listener.
     */
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;

    /**
     * Parameter order is main text, left text, left listener, right text, right listener. Any of
     * them may be null: getArgumentText turns a null text into an empty string, and onViewCreated
     * skips null listeners.
     */
    public static InfoErrorDialogFragment newInstance(String str, String str2, View.OnClickListener onClickListener, String str3, View.OnClickListener onClickListener2) {
        Object[] objArr = {str, str2, onClickListener, str3, onClickListener2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5a39e40c11cdff5f7c0bccd344352079", 4611686018427387904L)) {
            return (InfoErrorDialogFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5a39e40c11cdff5f7c0bccd344352079");
        }
        InfoErrorDialogFragment infoErrorDialogFragment = new InfoErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("main_content", str);
        bundle.putString("left_content", str2);
        bundle.putString("right_content", str3);
        infoErrorDialogFragment.leftClickListener = onClickListener;
        infoErrorDialogFragment.rightClickListener = onClickListener2;
        infoErrorDialogFragment.setArguments(bundle);
        return infoErrorDialogFragment;
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL, used here with the YodaAlertDialogStyle theme.
        setStyle(0, StyleRes.YodaAlertDialogStyle);
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false; the dialog machinery places the returned view itself.
        return layoutInflater.inflate(YodaLayoutIds.yoda_fragment_infoerrordialog, viewGroup, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(YodaViewIds.yoda_infoerror_content)).setText(getArgumentText("main_content"));
        Button button = (Button) view.findViewById(YodaViewIds.yoda_infoerror_button_left);
        button.setText(getArgumentText("left_content"));
        // Without a listener the button still shows its text, but this code attaches nothing to
        // its clicks.
        if (this.leftClickListener != null) {
            button.setOnClickListener(this.leftClickListener);
        }
        Button button2 = (Button) view.findViewById(YodaViewIds.yoda_infoerror_button_right);
        button2.setText(getArgumentText("right_content"));
        if (this.rightClickListener != null) {
            button2.setOnClickListener(this.rightClickListener);
        }
    }

    /**
     * Returns the argument under the given key, or an empty string when the fragment has no
     * arguments or the key holds no string. Because of this, setText never receives null.
     */
    private String getArgumentText(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, false, "782e892f48baf0ac3418754145d43721", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, false, "782e892f48baf0ac3418754145d43721");
        }
        if (getArguments() != null) {
            String string = getArguments().getString(str);
            if (string == null) {
                return "";
            }
            return string;
        }
        return "";
    }
}
