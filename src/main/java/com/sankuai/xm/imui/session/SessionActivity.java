package com.sankuai.xm.imui.session;

import android.app.Activity;

/**
 * The chat screen of one IM session. Push banners for chat messages are not shown over it.
 */
public class SessionActivity extends Activity {
}
