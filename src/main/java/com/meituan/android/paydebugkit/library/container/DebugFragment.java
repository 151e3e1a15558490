/*
 * Hosts a DebugContainerView whose parsers come from DebugParserLoader, chosen by the business_key
 * string in the fragment arguments. onCreateView builds the view and hands it the parser list,
 * onHiddenChanged clears focus when the fragment is hidden, and handleBackPressed forwards back
 * presses to that view.
 */
package com.meituan.android.paydebugkit.library.container;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paydebugkit.library.init.DebugParserLoader;
import com.meituan.android.paydebugkit.library.init.parser.DebugParser;
import com.meituan.android.paydebugkit.library.view.DebugContainerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DebugFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument key read by loadParsers; its String value is what DebugParserLoader uses to pick
     * the parsers.
     */
    public static final String businessKey = "business_key";

    /**
     * Assigned only in onCreateView, so it is null until the view exists; handleBackPressed checks
     * for that.
     */
    public DebugContainerView debugView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "");
        }
        // A new view is built on each onCreateView call, replacing any earlier debugView.
        debugView = new DebugContainerView(getActivity());
        debugView.setParsers(loadParsers());
        return debugView;
    }

    /**
     * Returns null when the fragment has no arguments, so setParsers then receives null; with
     * arguments but no business_key entry, getString yields null and that null key goes to
     * DebugParserLoader.
     */
    private List<DebugParser> loadParsers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (List<DebugParser>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        return DebugParserLoader.getParsers(arguments.getString(businessKey));
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (hidden ? 1 : 0))}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (hidden ? 1 : 0))}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onHiddenChanged(hidden);
        // Only the hide transition clears focus; showing the fragment again leaves focus as it is.
        if (hidden) {
            getView().clearFocus();
        }
    }

    /**
     * Returns true only when the view exists and reports that it handled the back press; before
     * onCreateView it returns false.
     */
    public final boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return debugView != null && debugView.handleBackPressed();
    }

}
