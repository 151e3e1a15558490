/*
 * Serves a caller-supplied list of PxeMockFragment pages to a ViewPager through
 * FragmentStatePagerAdapter, with page order and count taken directly from that list.
 */
package com.meituan.android.uitool.biz.mock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meituan.android.uitool.biz.mock.PxeMockFragment;

import java.util.List;

public class PxePageAdapter extends FragmentStatePagerAdapter {
    public List<PxeMockFragment> fragments;

    public PxePageAdapter(FragmentManager fm, List<PxeMockFragment> fragments) {
        super(fm);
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
