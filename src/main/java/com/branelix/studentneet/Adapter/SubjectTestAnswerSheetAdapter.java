/*
 * Supplies four answer-sheet tabs for a subject test: all answers, correct, incorrect and
 * unattempted, each a separate fragment. Titles and fragments share one index order, so reordering
 * the tabs means editing both methods. As a FragmentStatePagerAdapter, it destroys fragments that
 * leave the pager's range, keeps only their saved state, and rebuilds them through getItem.
 */
package com.branelix.studentneet.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branelix.studentneet.Fragment.SubjectTestAllAnswerFragment;
import com.branelix.studentneet.Fragment.SubjectTestCorrectAnswerFragment;
import com.branelix.studentneet.Fragment.SubjectTestIncorrectAnswerFragment;
import com.branelix.studentneet.Fragment.SubjectTestUnattemptedFragment;

public class SubjectTestAnswerSheetAdapter extends FragmentStatePagerAdapter
{

    public SubjectTestAnswerSheetAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment f=null;
        // Exactly one branch matches for each position from 0 to 3, which is the range getCount
        // allows.
        if(position==0){
            f=new SubjectTestAllAnswerFragment();
        }if(position==1) {
            f = new SubjectTestCorrectAnswerFragment();
        }
        if(position==2) {
            f = new SubjectTestIncorrectAnswerFragment();
        }if(position==3) {
            f=new SubjectTestUnattemptedFragment();
        }
        return f;
    }

    @Override
    public int getCount() {
        // This count must match the number of branches in getItem and getPageTitle.
        return 4;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title=null;
        if(position==0){
            title="All";
        }if(position==1){
            title="Correct";
        }if(position==2){
            title="Incorrect";
        }if(position==3){
            title="Unattended";
        }
        return title;
    }


}
