package com.meituan.qcs.driver.android.ui.msg.im;

import android.app.Activity;

/**
 * The screen of the IM message list. Callers only name it, to tell it apart from other screens.
 */
public class ImMsgListActivity extends Activity {
}
