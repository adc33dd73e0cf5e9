/*
 * Pages through previous-year questions, building one PreviousYearFragment per question from the
 * PreviousYearQuestionsModel entry at the same index.
 */
package com.branelix.studentneet.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branelix.studentneet.Fragment.PreviousYearFragment;
import com.branelix.studentneet.Models.PreviousYearQuestionsModel;

import java.util.ArrayList;

public class PreviouseYearAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    ArrayList<PreviousYearQuestionsModel> previousYearQuestionsList = new ArrayList<>();

    /**
     * NumOfTabs sets the page count and getItem indexes the list by position, so the list needs at
     * least NumOfTabs entries.
     */
    public PreviouseYearAdapter(FragmentManager fm, int NumOfTabs, ArrayList<PreviousYearQuestionsModel> previousYearQuestionsList) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.previousYearQuestionsList = previousYearQuestionsList;
    }

    @Override
    public Fragment getItem(int position) {

        // Every field of the question is passed, including the stored selected answer, so a page
        // rebuilt by FragmentStatePagerAdapter after being destroyed starts from whatever
        // selection the model holds at that moment.
        return PreviousYearFragment.addfrag(position,previousYearQuestionsList.get(position).getQuestionMasterID(),previousYearQuestionsList.get(position).getQuestionName(),
                previousYearQuestionsList.get(position).getAns_Option_1(),previousYearQuestionsList.get(position).getAns_Option_2(),
                previousYearQuestionsList.get(position).getAns_Option_3(),previousYearQuestionsList.get(position).getAns_Option_4(),
                previousYearQuestionsList.get(position).getCorrectAnswerOption(),previousYearQuestionsList.get(position).getSolutionText(),previousYearQuestionsList.get(position).getContextfromBook(),
                previousYearQuestionsList.get(position).getYearId(),previousYearQuestionsList.get(position).getSrNo(),previousYearQuestionsList.get(position).getSubject_ID(),
                previousYearQuestionsList.get(position).getSelectedAns());


    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
