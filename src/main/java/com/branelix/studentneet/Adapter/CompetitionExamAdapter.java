/*
 * Feeds a swipe pager of exam questions, building one question fragment per page from the question
 * model at that index. The page count comes from the constructor, not from the list, and the state
 * pager recreates fragments from the models when pages come back into view.
 */
package com.branelix.studentneet.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branelix.studentneet.Fragment.CompetitionExamFragment;
import com.branelix.studentneet.Models.CompetitionExamQuestionsModel;

import java.util.ArrayList;

public class CompetitionExamAdapter extends FragmentStatePagerAdapter {
    /**
     * Must not exceed the list size, because getItem indexes the list directly and would throw
     * IndexOutOfBoundsException for a page past its end.
     */
    int mNumOfTabs;
    /**
     * The empty initial list is replaced by the constructor's argument.
     */
    ArrayList<CompetitionExamQuestionsModel> competitionExamQuestionsModelArrayList = new ArrayList<CompetitionExamQuestionsModel>();

    public CompetitionExamAdapter(FragmentManager fm, int NumOfTabs, ArrayList<CompetitionExamQuestionsModel> competitionExamQuestionsModelArrayList) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.competitionExamQuestionsModelArrayList = competitionExamQuestionsModelArrayList;
    }

    @Override
    public Fragment getItem(int position) {
        // Passes the page position along with every field of that question, including the
        // currently selected answer, so a recreated page reflects whatever the model holds at that
        // moment.
        return CompetitionExamFragment.addfrag(position,
                competitionExamQuestionsModelArrayList.get(position).getQuestionMasterID(),
                competitionExamQuestionsModelArrayList.get(position).getQuestionName(),
                competitionExamQuestionsModelArrayList.get(position).getAns_Option_1(),
                competitionExamQuestionsModelArrayList.get(position).getAns_Option_2(),
                competitionExamQuestionsModelArrayList.get(position).getAns_Option_3(),
                competitionExamQuestionsModelArrayList.get(position).getAns_Option_4(),
                competitionExamQuestionsModelArrayList.get(position).getCorrectAnswerOption(),
                competitionExamQuestionsModelArrayList.get(position).getSolutionText(),
                competitionExamQuestionsModelArrayList.get(position).getContextfromBook(),
                competitionExamQuestionsModelArrayList.get(position).getExamId(),
                competitionExamQuestionsModelArrayList.get(position).getSrNo(),
                competitionExamQuestionsModelArrayList.get(position).getSubject_ID(),
                competitionExamQuestionsModelArrayList.get(position).getSelectedAns(),
                competitionExamQuestionsModelArrayList.get(position).getCate_id(),
                competitionExamQuestionsModelArrayList.get(position).getSubCate_id());

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
