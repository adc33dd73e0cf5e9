/*
 * Pages through notes with one NotesFragment per entry, handing each fragment its position, the
 * entry's content and the total page count.
 */
package com.branelix.studentneet.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branelix.studentneet.Fragment.NotesFragment;
import com.branelix.studentneet.Models.NotesModel;

import java.util.ArrayList;

public class NotesAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    ArrayList<NotesModel> notesModelArrayList = new ArrayList<>();

    /**
     * NumOfTabs sets the page count and getItem indexes the list by position, so the list must
     * hold at least NumOfTabs entries or getItem throws IndexOutOfBoundsException.
     */
    public NotesAdapter(FragmentManager fm, int NumOfTabs, ArrayList<NotesModel> notesModelArrayList) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.notesModelArrayList = notesModelArrayList;
    }

    @Override
    public Fragment getItem(int position) {

        return NotesFragment.addfrag(position,notesModelArrayList.get(position).getNotesContents(),mNumOfTabs);


    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
