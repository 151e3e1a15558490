/*
 * Feeds a ViewPager from two parallel lists held by reference: fragments supplies the pages and
 * their count, and titles supplies the tab label at the same index. Callers must keep titles at
 * least as long as fragments, since getPageTitle indexes it by page position.
 */
package com.sankuai.meituan.dev.horn;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
     /**
      * Each method first asks PatchProxy whether a redirect exists; if so, accessDispatch handles
      * the call and the rest of the method is skipped.
      */
     public static ChangeQuickRedirect changeQuickRedirect;
     public FragmentManager fragmentManager;
     public List<Fragment> fragments;
     public List<String> titles;
     public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
         super(fm);
         if (PatchProxy.isSupport(new Object[]{fm, fragments, titles}, this, changeQuickRedirect, 12466886)) {
             PatchProxy.accessDispatch(new Object[]{fm, fragments, titles}, this, changeQuickRedirect, 12466886);
             return;
         }
         this.fragments = fragments;
         this.titles = titles;
         fragmentManager = fm;
     }
 
     @Override
     public void destroyItem(ViewGroup container, int position, Object object) {
         if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, 1957552)) {
             PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, 1957552);
             return;
         }
         // super is not called, so the base adapter's own handling for the item is skipped and
         // only the fragment's view is taken out of the container.
         container.removeView(fragments.get(position).getView());
     }
 
     @Override
     public int getCount() {
         if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8144520)) {
             return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8144520)).intValue();
         }
         // The count follows the list's current size, so changes to the shared list show up the
         // next time the pager asks.
         return fragments.size();
     }
 
     @Override
     public Fragment getItem(int position) {
         if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 7591705)) {
             return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 7591705);
         }
         return fragments.get(position);
     }
 
     @Override
     public CharSequence getPageTitle(int position) {
         if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 11784598)) {
             return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 11784598);
         }
         return titles.get(position);
     }
 }
