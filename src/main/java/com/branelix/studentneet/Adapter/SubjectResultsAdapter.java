/*
 * Feeds a ViewPager with four subject tabs, Physics, Chemistry, Botany and Zoology, each backed by
 * its own fragment. getItem and getPageTitle use the same position order, so a tab's title and its
 * fragment must be changed together. FragmentPagerAdapter keeps created fragments in the
 * FragmentManager, so each tab's fragment is built once and then reused.
 */
package com.branelix.studentneet.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branelix.studentneet.Fragment.SubjectBotFragment;
import com.branelix.studentneet.Fragment.SubjectCheFragment;
import com.branelix.studentneet.Fragment.SubjectPhyFragment;
import com.branelix.studentneet.Fragment.SubjectZooFragment;

public class SubjectResultsAdapter extends FragmentPagerAdapter {
    public SubjectResultsAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment f=null;
        // The positions are mutually exclusive, so only one of these separate ifs assigns.
        // getCount limits the pager to positions 0 through 3.
        if(position==0){
            f=new SubjectPhyFragment();
        }if(position==1) {
            f = new SubjectCheFragment();
        }
        if(position==2) {
            f = new SubjectBotFragment();
        }if(position==3) {
            f=new SubjectZooFragment();
        }
        return f;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title=null;
        if(position==0){
            title="Physics";
        }if(position==1){
            title="Chemistry";
        }if(position==2){
            title="Botany";
        }if(position==3){
            title="Zoology";
        }
        return title;
    }
}
