/*
 * Hosts the mark screen in a single fragment inside a plain FrameLayout container. It hides the
 * tool's floating entry while in front and shows it again on pause. Back presses are passed to the
 * fragment first.
 */
package com.meituan.android.uitool.biz.mark;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.library.R;

/**
 * The mark screen: a design over the page, marks with descriptions on it, uploaded to the design
 * platform. The tool's floating entry is hidden while it shows.
 */
public class PxeMarkActivity extends FragmentActivity {

    public PxeMarkFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container needs an id for the fragment transaction to place the fragment into it.
        content.setId(R.id.pxe_mark_container);
        setContentView(content);
        // After the activity is recreated, the fragment manager already holds the fragment under
        // its tag. Reusing it avoids stacking a second copy.
        fragment = (PxeMarkFragment) getSupportFragmentManager().findFragmentByTag(PxeMarkFragment.TAG);
        if (fragment == null) {
            fragment = PxeMarkFragment.newInstance(getIntent().getExtras());
            // commitNow attaches the fragment before onCreate returns, so the fragment field and
            // the fragment's view are ready for the later callbacks.
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment, PxeMarkFragment.TAG).commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UEToolController.getEntryView().setVisible(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UEToolController.getEntryView().setVisible(true);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the fragment returns true; otherwise the screen
        // stays and the fragment has handled the press.
        if (fragment.consumeBackPress()) {
            super.onBackPressed();
        }
    }
}
