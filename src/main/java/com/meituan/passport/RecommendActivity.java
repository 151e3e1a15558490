package com.meituan.passport;

import android.support.v4.app.FragmentActivity;

/**
 * The screen of the recommend sign-in, which closes itself after a sign-in on one of its pages.
 * The recommend pages of this build are hosted by {@link LoginActivity}, so nothing starts it;
 * the pages only ask whether they are on it.
 */
public class RecommendActivity extends FragmentActivity {
}
