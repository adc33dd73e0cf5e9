/*
 * Supplies a four-page answer-sheet pager with pages for all, correct, incorrect and unattempted
 * answers, each page paired with a title by position. Every getItem call creates a new fragment
 * instance.
 */
package com.branelix.studentneet.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branelix.studentneet.Fragment.AllAnswerFragment;
import com.branelix.studentneet.Fragment.CorrectFragment;
import com.branelix.studentneet.Fragment.InCorrectFragment;
import com.branelix.studentneet.Fragment.UnattemptedFragment;

public class AnswerSheetAdapter extends FragmentStatePagerAdapter {


    public AnswerSheetAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return new AllAnswerFragment();
        } else if (i == 1) {
            return new CorrectFragment();
        } else if (i == 2) {
            return new InCorrectFragment();
        } else if (i == 3) {
            return new UnattemptedFragment();
        }
        // Positions outside 0–3 yield null. getCount returning 4 keeps the pager from requesting
        // them.
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "All";
        } else if (position == 1) {
            return "Correct";
        } else if (position == 2) {
            return "Incorrect";
        } else if (position == 3) {
            return "Unattended";
        }
        // Titles, like the pages, are chosen only for positions 0–3.
        return null;
    }
}
