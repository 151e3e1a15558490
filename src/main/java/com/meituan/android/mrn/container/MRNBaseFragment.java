package com.meituan.android.mrn.container;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.mrn.config.MRNErrorInfo;
import com.meituan.android.mrn.config.MRNExceptionCallback;
import com.meituan.android.mrn.config.MRNExceptionCallbackManager;
import com.meituan.android.mrn.utils.RouteParams;

/**
 * Fragment that shows the MRN page of q5(): a loading view (l5) while the page bundle loads,
 * then the page, or the error view (k5) when it cannot be shown. The page engine is not part of
 * this build, so every load fails: the page instance can not be created. The error goes first to
 * the exception callback registered for the page's bundle ("rn_biz_entry" of the uri, "" for a uri
 * that names none); when that takes it over, its host degrades and the fragment shows nothing.
 */
public class MRNBaseFragment extends Fragment implements MRNContainer {

    public static final String KEY_URI = "mrn_uri";

    public FrameLayout rootView;

    /** The page to show; by default the uri in the arguments under KEY_URI. */
    public Uri q5() {
        Bundle arguments = getArguments();
        Object uri = arguments == null ? null : arguments.get(KEY_URI);
        if (uri instanceof Uri) {
            return (Uri) uri;
        }
        return uri instanceof String ? Uri.parse((String) uri) : null;
    }

    /** The view shown while the page loads. */
    public View l5(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return progressBar;
    }

    /** The view shown when the page cannot be shown. */
    public View k5(Context context) {
        TextView textView = new TextView(context);
        textView.setText("页面加载失败");
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /** Called when the page asks to be closed; a host that shows the fragment as a dialog closes it here. */
    public void o() {
    }

    /** Whether the page took the back press; with no page engine it never does, and the host handles it. */
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        showView(l5(inflater.getContext()));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage();
    }

    /** Shows the page again, as when it is resumed; the page loads anew. */
    public void refreshPage() {
        loadPage();
    }

    /** Loads the page of q5(); with no page engine it fails to create the page instance. */
    public void loadPage() {
        if (rootView == null) {
            return;
        }
        String bundleName = RouteParams.getSafeBizEntryKey(q5());
        MRNExceptionCallback callback = MRNExceptionCallbackManager.getCallback(bundleName == null ? "" : bundleName);
        MRNErrorInfo errorInfo = new MRNErrorInfo(MRNErrorInfo.ErrorType.INSTANCE_CREATION.getCode(),
                MRNErrorInfo.ErrorType.INSTANCE_CREATION);
        boolean intercepted = callback != null && callback.onInterceptMRNError(this, errorInfo);
        showView(intercepted ? null : k5(rootView.getContext()));
    }

    private void showView(View view) {
        rootView.removeAllViews();
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            rootView.addView(view, params != null ? params : new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
