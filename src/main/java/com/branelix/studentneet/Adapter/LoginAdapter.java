/*
 * Provides a two-page login pager, with the new-user form at position 0 and the existing-user form
 * at position 1, each titled to match. FragmentPagerAdapter keeps created fragments in memory once
 * they have been added.
 */
package com.branelix.studentneet.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branelix.studentneet.Fragment.ExistingUserLoginFragment;
import com.branelix.studentneet.Fragment.NewUserLoginFragment;

public class LoginAdapter extends FragmentPagerAdapter {
    public LoginAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return new NewUserLoginFragment();
        } else if (i == 1) {
            return new ExistingUserLoginFragment();
        }
        // Positions other than 0 and 1 give null, and getCount of 2 keeps the pager from asking
        // for them.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "New User";
        } else if (position == 1) {
            return "Existing User";
        }
        return null;
    }
}
