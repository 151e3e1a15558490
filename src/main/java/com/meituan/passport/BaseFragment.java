package com.meituan.passport;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.state.store.ResultListener;
import com.meituan.passport.state.store.StateStore;

/**
 * passport base fragment unified {@link #bindCallback(Object, FragmentDispatcher.Callback)} mechanism
 *
 * @see FragmentHost
 * @see FragmentDispatcher
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BaseFragment extends Fragment implements ResultListener, FragmentHost {
    private StateStore store;
    private FragmentDispatcher dispatcher;
    private FragmentDispatcher.Callback callback;
    private FragmentHost parentHost;

    /**
     * The callback and state store are created here so they already exist before the first
     * lifecycle call, and each instance starts with an empty arguments bundle.
     */
    public BaseFragment() {
        callback = this::isReadyToShow;
        setArguments(new Bundle());
        store = new StateStore(getClass().getName());
    }

    public final boolean isReady() {
        // dispatcher is assigned only in onViewCreated, so calling this after the fragment is
        // added but before its view exists throws a NullPointerException.
        return isAdded() && (dispatcher.isReady() || isReadyToShow());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            store.restore();
        }

        System.out.println(getClass().getName() + " create " + this.isAdded());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.out.println(getClass().getName() + " createView " + this.isAdded());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        System.out.println(getClass().getName() + " createActivity " + this.isAdded());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println(getClass().getName() + " saveInstance");
        store.save();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A new dispatcher is built on every view creation, so bindings from an earlier view are
        // dropped when the view is recreated.
        dispatcher = new FragmentDispatcher();
        Fragment parent = getParentFragment();
        // A parent fragment that is a host takes precedence; the activity is used only when there
        // is no such parent.
        if (parent != null && parent instanceof FragmentHost) {
            parentHost = (FragmentHost) parent;
        } else if (isAdded() && getActivity() instanceof FragmentHost) {
            parentHost = (FragmentHost) getActivity();
        }
        if (parentHost != null) {
            // Registering with the parent lets the parent's dispatcher count this fragment as not
            // yet ready until it resumes.
            parentHost.bindCallback(this, callback);
        }
        ResultListener resultListener = null;
        if (parent != null && parent instanceof ResultListener) {
            resultListener = (ResultListener) parent;
        } else if (isAdded() && getActivity() instanceof ResultListener) {
            resultListener = (ResultListener) getActivity();
        }
        if (resultListener != null) {
            // Results from the store go to the nearest listener, either the parent fragment or,
            // failing that, the activity.
            store.setParent(resultListener);
        }
        super.onViewCreated(view, savedInstanceState);
        System.out.println(getClass().getName() + " viewCreated " + this.isAdded());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        System.out.println(getClass().getName() + " attach " + this.isAdded());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        System.out.println(getClass().getName() + " detach");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println(getClass().getName() + " pause");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println(getClass().getName() + " start " + this.isAdded());

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println(getClass().getName() + " resume" + this.isAdded());
        if (parentHost != null) {
            // Unbinding on resume marks this fragment as no longer pending in the parent's
            // dispatcher.
            parentHost.release(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        System.out.println(getClass().getName() + " destory");
        store.clear();
        if (isRemoving() || (getActivity() != null && getActivity().isFinishing())) {
            store.drop();
        }
        // The host reference is cleared so a destroyed fragment does not keep its parent
        // reachable.
        parentHost = null;
    }

    /**
     * Override to treat this fragment as ready even while its dispatcher is not.
     *
     * @return is ready to show
     */
    public boolean isReadyToShow() {
        return false;
    }

    /**
     * bind callback for the given target to this fragment's dispatcher
     *
     * @param target   fragment to bind callback
     * @param callback callback
     */
    @Override
    public final void bindCallback(Object target, FragmentDispatcher.Callback callback) {
        // Bindings can be made only after onViewCreated; before that dispatcher is null.
        dispatcher.bind(target, callback);
    }

    @Override
    public final void release(Object target) {
        dispatcher.unbind(target);
    }

    /**
     * get value from the state store of this fragment
     *
     * @param key key
     * @param <T> return type,which you put before
     * @return value
     * @see #putValue(String, Object)
     */
    @Override
    public final <T> T getValue(String key) {
        return store.get(key);
    }

    /**
     * A stored null and a missing key both give defaultValue.
     */
    public final <T> T getValueOrDefault(String key, T defaultValue) {
        T value = store.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * put value to the state store of this fragment
     *
     * @param key   the key of value
     * @param value the value
     */
    @Override
    public final void putValue(String key, Object value) {
        store.put(key, value);
    }

    /**
     * remove value from the state store of this fragment
     *
     * @param key key
     * @see #putValue(String, Object)
     */
    @Override
    public final void removeValue(String key) {
        store.remove(key);
    }

    /**
     * is the state store contains a key with param
     *
     * @param key key
     * @return contains
     * @see #putValue(String, Object)
     */
    @Override
    public final boolean containsKey(String key) {
        return store.contains(key);
    }
}
