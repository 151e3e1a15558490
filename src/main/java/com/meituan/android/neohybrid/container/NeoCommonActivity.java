/*
 * Hosts one NeoBaseFragment under FRAGMENT_TAG and passes back presses to it while it has a core.
 */
package com.meituan.android.neohybrid.container;

import android.meituan.com.neohybrid.R;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;

/**
 * The first-generation container screen, opened by the url that NeoRouter routes to
 * (".../neo?url=...&neo_scene=..."): it shows the fragment registered for the scene in
 * NeoFragmentRegister, else a NeoBaseFragmentImpl, with the url and scene as its arguments.
 */
public class NeoCommonActivity extends FragmentActivity {
    public static final String FRAGMENT_TAG = "neo_common_fragment";

    public NeoBaseFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_neo_activity);
        // After a recreation the fragment manager has already restored the fragment under this
        // tag, so it is reused as it is and no new one is built from the intent.
        Fragment cached = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (cached instanceof NeoBaseFragment) {
            fragment = (NeoBaseFragment) cached;
            return;
        }
        Uri uri = getIntent().getData();
        // With no data uri, both url and scene are null, and they still go into the arguments.
        String url = uri != null ? uri.getQueryParameter(NeoConfig.KEY_URL) : null;
        String scene = uri != null ? uri.getQueryParameter(NeoConfig.KEY_SCENE) : null;
        fragment = NeoFragmentRegister.createFragment(scene);
        if (fragment == null) {
            fragment = new NeoBaseFragmentImpl();
        }
        Bundle arguments = new Bundle();
        arguments.putString(NeoConfig.KEY_URL, url);
        arguments.putString(NeoConfig.KEY_SCENE, scene);
        fragment.setArguments(arguments);
        // commitAllowingStateLoss lets the transaction run even after the state has been saved,
        // where commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.neo_container, fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Until the fragment has a core, the activity's default back handling runs.
        if (fragment == null || fragment.getNeoCore() == null) {
            super.onBackPressed();
            return;
        }
        fragment.onBackPressed();
    }

    /**
     * null before onCreate has set the fragment, or while the fragment's core is absent.
     */
    public NeoHost getNeoHost() {
        return fragment != null ? fragment.getNeoCore() : null;
    }
}
