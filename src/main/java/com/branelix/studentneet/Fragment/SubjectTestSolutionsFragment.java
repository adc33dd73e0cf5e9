/*
 * Shows a subject test's answer sheet as swipeable pages, with a tab strip that follows the pager.
 */
package com.branelix.studentneet.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branelix.studentneet.Adapter.SubjectTestAnswerSheetAdapter;
import com.branelix.studentneet.R;

public class SubjectTestSolutionsFragment extends Fragment {
    ViewPager viewPager;
    TabLayout tab;
    SubjectTestAnswerSheetAdapter viewPagerAdapter;
    View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_solutions, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tab = (TabLayout) view.findViewById(R.id.tabLayout);
        // The child fragment manager is used because the page fragments belong to this fragment
        // and not to the activity.
        viewPagerAdapter = new SubjectTestAnswerSheetAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // The tabs are built from the adapter's pages, and tab selection and swipe position stay
        // in step both ways.
        tab.setupWithViewPager(viewPager);
        return view;
    }
}
