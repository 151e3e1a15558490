package com.meituan.android.yoda.fragment.voiceprint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;

import java.util.HashMap;

/**
 * The voiceprint check's recording step: the user reads the tip aloud and "done" sends the
 * recording to the verification server through the page. The microphone recording is a device
 * and has a plain stand-in here: nothing is recorded, so an empty sample is sent, which the
 * server (absent here) can't pass.
 */
public class VoicePrintSubFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voice_print_sub_fragment2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_finish_record).setOnClickListener(v -> send());
    }

    private void send() {
        VoicePrintVerifyFragment page = (VoicePrintVerifyFragment) getParentFragment();
        HashMap<String, String> data = new HashMap<>();
        data.put("voice", "");
        page.showProgress();
        page.verify(data, page.verifyListener);
    }
}
