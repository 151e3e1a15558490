/*
 * Declares the fragment type for event messages. It reports viewType as its item type, creates an
 * emotion parser in onCreate, and forwards onStart and onDetach to MessageFragment unchanged
 * unless PatchProxy takes over the call.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.emotion.EmotionParser;

public class EventMessageFragment extends MessageFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to 12 in the static block, and only when PatchProxy does not redirect class
     * initialisation.
     */
    public static int viewType;
    /**
     * Public and null until onCreate runs, so any code that reads it must wait until the fragment
     * has been created.
     */
    public EmotionParser emotionParser;//表情解析器

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "179626fe8b7b9382df2232e01fb1e5b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "179626fe8b7b9382df2232e01fb1e5b0", new Class[0], Void.TYPE);
        } else {
            viewType = 12;
        }
    }

    public EventMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52778d8e17cfd6242d25a67764ffc59b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52778d8e17cfd6242d25a67764ffc59b", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed5a8063dab2a1ba8181383a287bdcaf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed5a8063dab2a1ba8181383a287bdcaf", new Class[0], Void.TYPE);
            return;
        }
        // Apart from the PatchProxy check, this override only defers to MessageFragment, and
        // onStart below does the same.
        super.onDetach();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6173bd13dec8aa23aed2bc877533ac9f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6173bd13dec8aa23aed2bc877533ac9f", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "cd2ae0211fa788e4cd163af11703937c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "cd2ae0211fa788e4cd163af11703937c", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Uses the same per-activity parser lookup as CustomMessageFragment.onCreate, done after
        // super.onCreate so the activity is available.
        this.emotionParser = EmotionParser.getInstance(getActivity());
    }

    @Override
    public final int getItemType() {
        return viewType;
    }
}
