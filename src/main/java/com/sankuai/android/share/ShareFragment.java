package com.sankuai.android.share;

import android.support.v4.app.DialogFragment;

/**
 * The share panel, shown as a dialog; its listener hears how the share ended.
 */
public class ShareFragment extends DialogFragment {

    /** Listener of a share: f gets the share's status. */
    public interface e {
        void f(int status);
    }

    public e shareListener;

    public void setShareListener(e listener) {
        this.shareListener = listener;
    }
}
