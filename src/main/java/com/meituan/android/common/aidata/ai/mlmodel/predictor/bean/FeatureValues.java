/*
 * Holds a list of feature values of type T together with two integer sizes, featureSize and
 * valueSize, which callers set separately through the setters; neither size is derived from or
 * checked against values.size(). When PatchProxy.isSupport returns true, a constructor or method
 * that begins with that check hands the call to PatchProxy.accessDispatch instead of running its
 * own body.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor.bean;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 特征值列表及其尺寸
 *
 * @param <T> 特征值类型
 */
public class FeatureValues<T> {
    @NonNull
    public List<T> values;

    public int featureSize;

    public int valueSize;


    public FeatureValues() {
        // Delegates to the sized constructor with capacity 0, so values starts as an empty
        // ArrayList.
        this(0);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1990196)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1990196);
        }
    }

    public FeatureValues(int size) {
        if (PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, 14591608)) {
            PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, 14591608);
            return;
        }
        // size is the list's initial capacity, not its length, so the list is still empty here; a
        // negative size makes ArrayList throw IllegalArgumentException.
        values = new ArrayList<>(size);
    }

    public int getFeatureSize() {
        return featureSize;
    }

    public int getValueSize() {
        return valueSize;
    }

    @NonNull
    public List<T> getValues() {
        return values;
    }

    public void setFeatureSize(int featureSize) {
        this.featureSize = featureSize;
    }

    public void setValueSize(int valueSize) {
        this.valueSize = valueSize;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10766593)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10766593);
        }
        return "" + "values: " + values + ", featureSize: " + featureSize + ", valueSize: " + valueSize;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
