package com.sankuai.xm.imui.session;

import android.support.v4.app.FragmentActivity;

/**
 * The chat screen of one IM session.
 */
public class SessionActivity extends FragmentActivity {
}
