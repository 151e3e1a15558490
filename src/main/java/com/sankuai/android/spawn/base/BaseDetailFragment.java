/*
 * Builds a detail screen as one FrameLayout that stacks four children: a loading layout, an empty
 * view, an error view and the subclass's content view. setState then switches among them.
 * onCreateView calls the create* factory methods in that order, tags the first three with the
 * fixed ids declared below, and keeps the content view in contentView. setState later finds the
 * three tagged views through getView() and shows at most one of the four. Subclasses override the
 * factories, getEmptyMessage and onRetry to customize each state. Each method first asks
 * PatchProxy whether a redirect is registered on changeQuickRedirect for its key and, if so,
 * returns the dispatched result instead of running its own body.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.StyleIds;

public abstract class BaseDetailFragment extends BaseFragment {
    /**
     * onCreateView sets these ids after each factory returns, so they replace any id a factory
     * gave its view; setState finds the three views only by these values.
     */
    public static final int EMPTY_VIEW_ID = 16711684;
    public static final int ERROR_VIEW_ID = 16711685;
    public static final int LOADING_VIEW_ID = 16711682;
    /** State value that shows the loading view. */
    public int stateIdle;
    /** State value that shows the content view. */
    public int stateLoading;
    /** State value that shows the empty view. */
    public int stateError;
    /** State value that shows the error view. */
    public int stateContent;
    /** The customized content view of the detail page. */
    public View contentView;
    /**
     * Consulted by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseDetailFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2672483)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2672483);
            return;
        }
        // These values must stay in step with the case labels in setState, which switches on the
        // literals 0 to 3 rather than on these fields.
        stateIdle = 0;
        stateLoading = 1;
        stateError = 2;
        stateContent = 3;
    }

    /**
     * The default content is just another TextView from createEmptyView, with no id; subclasses
     * override this to supply the real page, which onCreateView stores in contentView.
     */
    public View createContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5533733)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5533733);
        } else {
            return createEmptyView();
        }
    }

    /**
     * Use this to build your own empty view (if needed) including any standard text
     * you'd like to have. By default, this just creates a TextView
     * and sets its text to getEmptyMessage().
     *
     * @return a {@link View} to show when there is no content.
     */
    public View createEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3701757)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3701757);
        } else {
            // Built with getActivity(), so the fragment must be attached; the text comes from
            // getEmptyMessage, which reads a string resource.
            TextView text = new TextView(getActivity());
            text.setText(getEmptyMessage());
            return text;
        }
    }

    public View createErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14117084)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14117084);
        } else {
            // Inflated with a null root, so the layout's own root layout params are dropped and
            // onCreateView supplies wrap-content, centered params instead.
            View errorView =
                LayoutInflater.from(getActivity()).inflate(StyleIds.LayoutRes2.error, null);
            // A tap anywhere on the error view calls onRetry, which does nothing unless a subclass
            // overrides it.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRetry();
                }
            });
            return errorView;
        }
    }

    /**
     * @return a {@link View} to show when the content is loading.
     */
    public View createLoadingLayout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12098504)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12098504);
        } else {
            // A vertical LinearLayout with centered gravity keeps the wrap-content progress view
            // in the middle of the full-size area that onCreateView gives this layout.
            LinearLayout loadingLayout = new LinearLayout(context);
            loadingLayout.setOrientation(LinearLayout.VERTICAL);
            loadingLayout.setGravity(Gravity.CENTER);
            loadingLayout.addView(createProgressView(context),
                new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
            return loadingLayout;
        }
    }

    /**
     * Kept separate from createLoadingLayout so a subclass can swap only the progress view and
     * keep the centering wrapper.
     */
    public View createProgressView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8837412)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8837412);
        } else {
            return LayoutInflater.from(context).inflate(StyleIds.LayoutRes2.progress_layout, null);
        }
    }

    public CharSequence getEmptyMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10407852)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10407852);
        } else {
            // getString needs the fragment to be attached to a context.
            return getString(StyleIds.StringRes2.empty_info);
        }
    }

    /**
     * Called from the error view's click listener; empty here.
     */
    public void onRetry() {
    }

    /**
     * 调整当前显示的
     *
     * @param state the state to show
     */
    public void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, 14104577)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, 14104577);
            return;
        }
        // Every view starts hidden and the switch turns at most one on; a state outside 0 to 3
        // matches no case and hides all four. For example, setState(2) leaves loading, error and
        // content GONE and makes the empty view VISIBLE.
        boolean loadingVisible = false;
        int errorVisible = View.GONE;
        int emptyVisible = View.GONE;
        int contentVisible = View.GONE;

        switch (state) {
            case 0:
                loadingVisible = true;
                break;
            case 1:
                contentVisible = View.VISIBLE;
                break;
            case 2:
                emptyVisible = View.VISIBLE;
                break;
            case 3:
                errorVisible = View.VISIBLE;
                break;
        }

        // getView() is null before onCreateView returns and after the view is destroyed, so
        // setState must be called only while the view exists.
        getView().findViewById(LOADING_VIEW_ID).setVisibility(loadingVisible ? View.VISIBLE :
            View.GONE);
        getView().findViewById(ERROR_VIEW_ID).setVisibility(errorVisible);
        getView().findViewById(EMPTY_VIEW_ID).setVisibility(emptyVisible);
        // contentView is null until onCreateView has assigned it.
        if (contentView != null) {
            contentView.setVisibility(contentVisible);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this,
            changeQuickRedirect, 342880)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container,
                savedInstanceState}, this, changeQuickRedirect, 342880);
        } else {
            // Children are added in z-order, so later ones draw on top and the content view, added
            // last, covers the others. No visibility is set here; all four start visible until
            // setState picks one.
            FragmentActivity activity = getActivity();
            FrameLayout parent = new FrameLayout(activity);

            // Loading view, shown while data is being fetched.
            View loading = createLoadingLayout(activity);
            loading.setId(LOADING_VIEW_ID);
            parent.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

            View empty = createEmptyView();
            empty.setId(EMPTY_VIEW_ID);
            parent.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            View error = createErrorView();
            error.setId(ERROR_VIEW_ID);
            parent.addView(error, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            // Kept in a field so setState can toggle it without an id lookup.
            contentView = createContentView();
            parent.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            // The container argument is not used for attachment; the root is returned unattached
            // with full-size params.
            parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            return parent;
        }
    }
}
