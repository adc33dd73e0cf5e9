/*
 * Supplies the two pages of the result screen, ScoreCardFragment and SolutionsFragment, titled
 * "SCORECARD" and "ANSWER SHEET" in the same position order. getCount is fixed at two, so the null
 * branches fall outside the pager's range.
 */
package com.branelix.studentneet.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branelix.studentneet.Fragment.ScoreCardFragment;
import com.branelix.studentneet.Fragment.SolutionsFragment;

public class ResultsAdapter extends FragmentPagerAdapter {

    public ResultsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ScoreCardFragment();
        } else if (position == 1) {
            return new SolutionsFragment();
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
