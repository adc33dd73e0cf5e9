/*
 * Provides a two-tab results pager, with exam statistics first and exam comparisons second, and
 * titles in the same order. Each fragment is created on first request, and FragmentPagerAdapter
 * then keeps it in the FragmentManager for reuse. getCount's value of 2 keeps the pager from
 * asking for other indexes.
 */
package com.branelix.studentneet.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branelix.studentneet.Fragment.ExamsComparisonFragment;
import com.branelix.studentneet.Fragment.ExamsStatisticsFragment;

public class ViewMenuResultsAdapter extends FragmentPagerAdapter {
    public ViewMenuResultsAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment f=null;
        if(position==0){
            f=new ExamsStatisticsFragment();
        }if(position==1) {
            f = new ExamsComparisonFragment();
        }
        return f;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title=null;
        if(position==0){
            title="Exams Statistics";
        }if(position==1){
            title="Exam Comparisons";
        }

        return title;
    }
}
