/*
 * Backs a view pager with a list of fragments: the page count is the list size, and each position
 * returns the fragment at that index. As a state pager adapter, it can destroy fragments that
 * leave the page window and restore their saved state later.
 */
package com.meituan.android.uitool.biz.mock2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PxePageAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<Fragment> fragments;

    public PxePageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        if (PatchProxy.isSupport(new Object[]{fm, fragments}, this, changeQuickRedirect, false, "5c81c2f22d93b346632b59af3fc3d911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fm, fragments}, this, changeQuickRedirect, false, "5c81c2f22d93b346632b59af3fc3d911");
            return;
        }
        // The caller's list itself is kept, not copied, so changes to it change what the pager
        // sees.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
