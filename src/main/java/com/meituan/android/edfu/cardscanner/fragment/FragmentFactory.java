/*
 * Returns AlbumFragment when chooseCardByPhotoImpl is 2, otherwise CardFragment; pageMode does not
 * affect the choice.
 */
package com.meituan.android.edfu.cardscanner.fragment;

import android.support.v4.app.Fragment;

public class FragmentFactory {
    public static Fragment createFragment(int pageMode, int chooseCardByPhotoImpl) {
        return chooseCardByPhotoImpl == 2 ? new AlbumFragment() : new CardFragment();
    }
}
