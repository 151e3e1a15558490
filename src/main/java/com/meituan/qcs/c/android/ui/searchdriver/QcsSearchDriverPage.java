/*
 * Search-driver page that keeps all behaviour from the common search-driver page and only replaces
 * the view it creates with its own layout.
 */
package com.meituan.qcs.c.android.ui.searchdriver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.transaction.searchrider.a.CommonSearchDriverPage;
import com.meituan.qcs.c.android.R;

public class QcsSearchDriverPage extends CommonSearchDriverPage {

    public QcsSearchDriverPage() {
        // required
    }

    /**
     * Creates a new page on every call, so callers never share state through it.
     */
    public static QcsSearchDriverPage getInstance() {
        return new QcsSearchDriverPage();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the caller; the container only provides
        // layout parameters for the inflated root.
        View rootView = inflater.inflate(R.layout.qcsc_fragment_search_driver, container, false);
        return rootView;
    }
}
