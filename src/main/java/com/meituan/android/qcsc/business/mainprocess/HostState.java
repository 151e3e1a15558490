package com.meituan.android.qcsc.business.mainprocess;

import android.os.Bundle;

/**
 * State that a host activity keeps for its layers: the bottom sheet, whether home is visible and
 * the saved layer arguments.
 */
public class HostState {
    public BottomSheet bottomSheet;
    public boolean homeVisible;
    public SavedState savedState;

    /**
     * The bottom sheet the layers are shown in.
     */
    public interface BottomSheet {
        void setPeekHeight(int height);

        void setBottomPadding(int bottomPadding);

        void setBackgroundColor(int color);
    }

    /**
     * Arguments the layers keep across page changes.
     */
    public static class SavedState {
        public Bundle bundle;
    }
}
