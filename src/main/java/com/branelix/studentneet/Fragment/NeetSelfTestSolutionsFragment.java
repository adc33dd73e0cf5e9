/*
 * Shows the self-test solutions as tabbed pages, with the answer-sheet adapter supplying the pages
 * and the TabLayout mirroring them.
 */
package com.branelix.studentneet.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branelix.studentneet.Adapter.NeetSelfTestAnswerSheetAdapter;
import com.branelix.studentneet.R;

public class NeetSelfTestSolutionsFragment extends Fragment {

    TabLayout tab;
    View view;
    ViewPager viewPager;
    NeetSelfTestAnswerSheetAdapter viewPagerAdapter;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.fragment_solutions, container, false);

            viewPager=view.findViewById(R.id.viewPager);
        tab=view.findViewById(R.id.tabLayout);

        // The child fragment manager scopes the page fragments to this fragment's lifecycle.
        viewPagerAdapter=new NeetSelfTestAnswerSheetAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Tabs are created from the adapter's page titles and stay in sync with swipes.
        tab.setupWithViewPager(viewPager);

        return view;
        }
}
