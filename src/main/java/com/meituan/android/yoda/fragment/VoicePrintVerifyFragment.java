package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.data.VerifyTypes;
import com.meituan.android.yoda.fragment.voiceprint.VoicePrintSubFragment1;
import com.meituan.android.yoda.retrofit.Error;

/**
 * The voiceprint check's page (type 106): it shows its steps one at a time in its own area, the
 * tip and microphone permission first ({@link VoicePrintSubFragment1}), then the recording; a step
 * goes on to the next through {@link #fragmentSwitcher}.
 */
public class VoicePrintVerifyFragment extends BaseFragment {

    public FragmentSwitcher fragmentSwitcher;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_voiceprint, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentSwitcher = new FragmentSwitcher(getChildFragmentManager(), R.id.yoda_voiceprint_container);
        if (savedInstanceState == null) {
            fragmentSwitcher.switchFragment(VoicePrintSubFragment1.newInstance(null, null), VoicePrintSubFragment1.TAG);
        }
    }

    /**
     * The entry of a step to another way of verifying (see {@link #bindOtherTypeEntry}).
     */
    public View initChooseOtherTypeView(View root, int entryId, @Nullable String bid, @Nullable Runnable beforeSwitch) {
        return bindOtherTypeEntry(root, entryId, bid, beforeSwitch);
    }

    @Override
    public void onSuccess(String requestCode, String response) {
        hideProgress();
    }

    /** A failed recording: a retry error keeps the page for another try, any other ends the check. */
    @Override
    public void onError(String requestCode, Error error) {
        hideProgress();
        handleError(requestCode, error, true);
    }

    @Override
    public int getPageType() {
        return VerifyTypes.VOICE_VERIFY;
    }

    @Override
    public String getCid() {
        return "c_yoda_voiceprint";
    }

    /**
     * Shows one step at a time in the page's area.
     */
    public static class FragmentSwitcher {
        private final FragmentManager manager;
        private final int containerId;

        public FragmentSwitcher(FragmentManager manager, int containerId) {
            this.manager = manager;
            this.containerId = containerId;
        }

        public void switchFragment(Fragment step, String tag) {
            manager.beginTransaction().replace(containerId, step, tag).commitAllowingStateLoss();
        }
    }
}
