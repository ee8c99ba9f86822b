/*
 * Supplies the pager's pages: a UserFragment at position 0 and an EmployeeFragment at position 1,
 * with the page count set by the constructor argument.
 */
package com.veltanor.carshow.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veltanor.carshow.Fragment.EmployeeFragment;
import com.veltanor.carshow.Fragment.UserFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public ViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Builds a new fragment on each call, which FragmentStatePagerAdapter makes whenever it
        // needs a page and then restores that page's saved state. Positions other than 0 and 1
        // return null.
        switch (position) {
            case 0:
                return new UserFragment();
            case 1:
                return new EmployeeFragment();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
