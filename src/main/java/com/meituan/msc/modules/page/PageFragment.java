package com.meituan.msc.modules.page;

import android.support.v4.app.Fragment;

/**
 * A page of the container shown as a fragment.
 */
public abstract class PageFragment extends Fragment implements Page {
}
