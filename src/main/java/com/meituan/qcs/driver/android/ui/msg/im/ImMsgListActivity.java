package com.meituan.qcs.driver.android.ui.msg.im;

import android.app.Activity;

/**
 * The list of IM sessions. Push banners for chat messages are not shown over it.
 */
public class ImMsgListActivity extends Activity {
}
