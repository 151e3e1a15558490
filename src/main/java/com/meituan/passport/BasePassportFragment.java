package com.meituan.passport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of passport's fragments: the layout comes from getLayoutId, the views are set up in
 * initViews and the data is loaded in onInitData, in that order.
 */
public abstract class BasePassportFragment extends Fragment {

    /**
     * A new fragment of the given class, with empty arguments.
     */
    public static <T extends Fragment> T newInstance(Class<T> clazz) {
        try {
            T fragment = clazz.newInstance();
            fragment.setArguments(new Bundle());
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }

    public abstract int getLayoutId();

    /**
     * Reads the screen's arguments when it is created, before its views.
     */
    public void readArguments(Bundle arguments) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    /**
     * Binds the views; screens override this or {@link #onInitView(View, Bundle)}.
     */
    public void initViews(View view, Bundle savedInstanceState) {
    }

    public void onInitView(View view, Bundle savedInstanceState) {
    }

    /**
     * Loads the screen's data after its views; screens override this or
     * {@link #onInitData(Bundle)}.
     */
    public void initData(Bundle savedInstanceState) {
    }

    public void onInitData(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
        onInitView(view, savedInstanceState);
        initData(savedInstanceState);
        onInitData(savedInstanceState);
    }
}
