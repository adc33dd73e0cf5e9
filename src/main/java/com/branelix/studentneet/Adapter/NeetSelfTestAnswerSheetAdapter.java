/*
 * Supplies the four tabs of the self-test answer sheet: all answers, correct, incorrect and
 * unattempted. Each tab is a new fragment with a matching title. getItem and getPageTitle share
 * the same position order, and getCount fixes the pager at four pages, so the pager never asks for
 * the null branches.
 */
package com.branelix.studentneet.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branelix.studentneet.Fragment.NeetSelfTestAllAnswerFragment;
import com.branelix.studentneet.Fragment.NeetSelfTestCorrectFragment;
import com.branelix.studentneet.Fragment.NeetSelfTestInCorrectFragment;
import com.branelix.studentneet.Fragment.NeetSelfTestUnattemptedFragment;

public class NeetSelfTestAnswerSheetAdapter extends FragmentStatePagerAdapter {

    public NeetSelfTestAnswerSheetAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new NeetSelfTestAllAnswerFragment();
        } else if (position == 1) {
            return new NeetSelfTestCorrectFragment();
        } else if (position == 2) {
            return new NeetSelfTestInCorrectFragment();
        }else if (position == 3) {
            return new NeetSelfTestUnattemptedFragment();
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the getItem order; position 3, the unattempted list, is titled
        // "Unattended".
        if (position == 0) {
            return "All";
        } else if (position == 1) {
            return "Correct";
        } else if (position == 2) {
            return "Incorrect";
        }else if (position == 3) {
            return "Unattended";
        } else {
            return null;
        }
    }
}
