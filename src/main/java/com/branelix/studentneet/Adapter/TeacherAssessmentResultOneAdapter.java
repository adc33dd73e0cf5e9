/*
 * Sets up a teacher assessment result pager with the score card at position 0 and the answer sheet
 * at position 1. getCount returns 2, and the pager asks only for indexes below the count. Titles
 * and fragments share one index order. FragmentPagerAdapter keeps each created fragment in the
 * FragmentManager and reuses it.
 */
package com.branelix.studentneet.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branelix.studentneet.Fragment.TeacherAssessmentScoreCardFragment;
import com.branelix.studentneet.Fragment.TeacherAssessmentSolutionsFragment;
import com.branelix.studentneet.TeacherAssessmentFragment;

public class TeacherAssessmentResultOneAdapter extends FragmentPagerAdapter
{

    public TeacherAssessmentResultOneAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        if (position == 0) {
            f = new TeacherAssessmentScoreCardFragment();
        }
        if (position == 1) {
            f= new TeacherAssessmentSolutionsFragment();
        }
        if (position == 2) {
            f= new TeacherAssessmentFragment();
        }
        return f;
    }

    @Override
    public int getCount() {
        // The pager asks getItem and getPageTitle only for positions below this value.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        if (position == 0) {
            title = "SCORECARD";
        }
        if (position == 1) {
            title = "ANSWER SHEET";
        }
        if (position == 2) {
            title = "CATEGORY REPORT";
        }

            return title;

    }
}
