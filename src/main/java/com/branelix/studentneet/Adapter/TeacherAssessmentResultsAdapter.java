/*
 * Sets up the three-tab teacher assessment result pager, with the score card, answer sheet and
 * category report at positions 0, 1 and 2. It uses the same fragment classes and titles as the
 * two-tab variant and differs only in its count of 3. Fragments are created on first request and
 * then kept by the FragmentManager.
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

public class TeacherAssessmentResultsAdapter extends FragmentPagerAdapter {
    public TeacherAssessmentResultsAdapter(@NonNull FragmentManager fm) {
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
        // There are three pages, matching the three branches in each of the two methods below.
        return 3;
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
