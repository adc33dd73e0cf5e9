/*
 * Hosts a tabbed pager of subject results. onCreateView inflates the layout, sets a
 * SubjectResultsAdapter built on the child fragment manager as the ViewPager's adapter, and links
 * the TabLayout to that pager so that switching tabs switches pages.
 */
package com.branelix.studentneet.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branelix.studentneet.Adapter.SubjectResultsAdapter;
import com.branelix.studentneet.R;

public class SubjectReportFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tab;
    SubjectResultsAdapter viewPagerAdapter;
    View view;

    public SubjectReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_subject_results, container,false);
        viewPager = view.findViewById(R.id.viewPager);
        tab = view.findViewById(R.id.tabLayout);
        // Because the adapter uses the child fragment manager, its page fragments live and die
        // with this fragment rather than with the activity.
        viewPagerAdapter = new SubjectResultsAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // The tabs are created from the adapter already attached to the pager above.
        tab.setupWithViewPager(viewPager);

        return view;
    }




}
