package com.meituan.android.wallet.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The wallet's home page. It keeps what the wallet screen hands it: whether the device can pay by
 * fingerprint ("1"/"0"), whether the wallet is in its emergency mode ("1"/"0") and the scene that
 * opened the wallet. What the page shows is given nowhere in the program, so it shows nothing.
 */
public class WalletIndexFragment extends Fragment {

    public static final String ARG_SUPPORT_FINGERPRINT = "support_fingerprint";
    public static final String ARG_EMERGENCY = "emergency";
    public static final String ARG_SCENE = "scene";

    public static WalletIndexFragment newInstance(String supportFingerprint, String emergency, String scene) {
        WalletIndexFragment fragment = new WalletIndexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SUPPORT_FINGERPRINT, supportFingerprint);
        args.putString(ARG_EMERGENCY, emergency);
        args.putString(ARG_SCENE, scene);
        fragment.setArguments(args);
        return fragment;
    }
}
