/*
 * Builds the three tabs of a subject test result screen: score card, answer sheet and category
 * report, in that order. getCount returns 3, so the pager asks only for positions 0, 1 and 2, and
 * each of these has a fragment and an upper-case title. The category report fragment comes from
 * the app's root package, while the other two come from its Fragment package.
 */
package com.branelix.studentneet.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branelix.studentneet.Fragment.SubjectTestScoreCardFragment;
import com.branelix.studentneet.Fragment.SubjectTestSolutionsFragment;
import com.branelix.studentneet.SubjectwiseAssessmentFragment;

public class SubjectTestResultsAdapter extends FragmentPagerAdapter {
    public SubjectTestResultsAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment f=null;
        if(position==0){
            f=new SubjectTestScoreCardFragment();
        }if(position==1) {
            f = new SubjectTestSolutionsFragment();
        }
        if(position==2) {
            f=new SubjectwiseAssessmentFragment();
        }
        return f;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title=null;
        if(position==0){
            title="SCORECARD";
        }if(position==1){
            title="ANSWER SHEET";
        }
        if(position==2){
            title="CATEGORY REPORT";
        }

        return title;
    }
}
