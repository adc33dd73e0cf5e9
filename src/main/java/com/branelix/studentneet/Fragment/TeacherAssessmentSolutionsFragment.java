/*
 * Hosts the assessment answer-sheet pages in a ViewPager and links a TabLayout to it, so the tabs
 * and the swiped pages stay in step.
 */
package com.branelix.studentneet.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branelix.studentneet.Adapter.TeacherAssessmentAnswerSheetAdapter;
import com.branelix.studentneet.R;

public class TeacherAssessmentSolutionsFragment extends Fragment {

    ViewPager viewPager;
    TeacherAssessmentAnswerSheetAdapter viewPagerAdapter;
    View view;
    TabLayout tab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_solutions, container, false);
        viewPager = (ViewPager)view.findViewById(R.id.viewPager);
        tab=(TabLayout)view.findViewById(R.id.tabLayout);
        // The child fragment manager ties the pager's page fragments to this fragment's lifecycle
        // rather than to the activity's.
        viewPagerAdapter = new TeacherAssessmentAnswerSheetAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // This builds one tab per adapter page, using the page titles, and keeps tab selection in
        // step with swiping.
        tab.setupWithViewPager(viewPager);
        return view;
    }
}
