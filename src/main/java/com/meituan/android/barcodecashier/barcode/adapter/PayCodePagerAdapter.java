package com.meituan.android.barcodecashier.barcode.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meituan.android.barcodecashier.barcode.BarCodePayCodeFragment;
import com.meituan.android.barcodecashier.barcode.entity.PayInfo;

import java.util.ArrayList;

/**
 * The pages of the bar-code screen: one pay-code page per pay type, titled with its name; the page
 * on screen is kept in {@link #fragmentHolder}.
 */
public class PayCodePagerAdapter extends FragmentPagerAdapter {

    /** Holds the page on screen. */
    public static final class FragmentHolder {
        public Fragment currentFragment;
    }

    public final FragmentHolder fragmentHolder = new FragmentHolder();
    private final ArrayList<PayInfo> payInfos;

    public PayCodePagerAdapter(FragmentManager fm, Context context, ArrayList<PayInfo> payInfos) {
        super(fm);
        this.payInfos = payInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return BarCodePayCodeFragment.newInstance(payInfos.get(position).getName());
    }

    @Override
    public int getCount() {
        return payInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return payInfos.get(position).getName();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        fragmentHolder.currentFragment = (Fragment) object;
    }
}
