/*
 * Contract for building a View from a LayoutInflater, a parent container and the saved state
 * bundle.
 */
package com.meituan.android.pay.base.utils.observable.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewCreator {

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
