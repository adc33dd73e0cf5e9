/*
 * Provides the two pages of the self-test result screen: a score card, and the solutions view
 * titled "ANSWER SHEET". getItem and getPageTitle are matched by position, and getCount is fixed
 * at two.
 */
package com.branelix.studentneet.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branelix.studentneet.Fragment.NeetSelfTestScoreCardFragment;
import com.branelix.studentneet.Fragment.NeetSelfTestSolutionsFragment;

public class NeetSelfTestResultsAdapter extends FragmentPagerAdapter {

    public NeetSelfTestResultsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new NeetSelfTestScoreCardFragment();
        } else if (position == 1) {
            return new NeetSelfTestSolutionsFragment();
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "SCORECARD";
        } else if (position == 1) {
            return "ANSWER SHEET";
        } else {
            return null;
        }
    }
}
