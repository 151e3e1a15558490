package com.sankuai.xm.imui.session;

import android.support.v4.app.FragmentActivity;

/**
 * The chat screen of one IM session. Push banners for chat messages are not shown over it.
 */
public class SessionActivity extends FragmentActivity {
}
