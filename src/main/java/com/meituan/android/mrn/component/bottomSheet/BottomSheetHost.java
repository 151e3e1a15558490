package com.meituan.android.mrn.component.bottomSheet;

/**
 * A view that hosts a page of its own and lets it go when the view is dropped.
 */
public interface BottomSheetHost {
    void onDestroy();
}
