/*
 * Gives a teacher assessment's answer sheet four tabs, all, correct, incorrect and unattempted,
 * each mapped to an assessment fragment. It follows the subject-test answer sheet adapter but uses
 * the assessment fragment classes, with the same titles and index order. As a
 * FragmentStatePagerAdapter, it lets off-screen pages be destroyed with their state saved and
 * rebuilt through getItem when the user swipes back.
 */
package com.branelix.studentneet.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branelix.studentneet.Fragment.AssessmentTestAllAnswerFragment;
import com.branelix.studentneet.Fragment.AssessmentTestCorrectAnswerFragment;
import com.branelix.studentneet.Fragment.AssessmentTestIncorrectAnswerFragment;
import com.branelix.studentneet.Fragment.AssessmentTestUnattemptedFragment;

public class TeacherAssessmentAnswerSheetAdapter extends FragmentStatePagerAdapter
{
    public TeacherAssessmentAnswerSheetAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment f=null;
        if(position==0){
            f=new AssessmentTestAllAnswerFragment();
        }if(position==1) {
            f = new AssessmentTestCorrectAnswerFragment();
        }
        if(position==2) {
            f = new AssessmentTestIncorrectAnswerFragment();
        }if(position==3) {
            f=new AssessmentTestUnattemptedFragment();
        }
        return f;
    }

    @Override
    public int getCount() {

        // This is the number of tabs; getItem and getPageTitle each handle indexes 0 to 3.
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
