package com.sankuai.xm.imui.base;

import android.support.v4.app.Fragment;

/**
 * Base of the chat UI's fragments.
 */
public class BaseFragment extends Fragment {
}
