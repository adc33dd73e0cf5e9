/*
 * Shows a fixed score-menu layout for one page. The page position goes in through the addfrag
 * factory as the "position" argument and is read back into val when the view is created.
 */
package com.branelix.studentneet.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;

public class ScoreMenuFragment extends Fragment {
    View view;
    WebView Web_Notes_Contents;
    String noteContent="";
    int val;
    int PageNumber;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_score_menu,container,false);
        // Arguments must be set, so the fragment has to be created through addfrag; a missing key
        // falls back to 0.
        val = getArguments().getInt("position", 0);
        return view;

    }

    /**
     * Stores i under "position" in a new argument bundle attached to the fragment.
     */
    public static ScoreMenuFragment addfrag(int i)
    {
        ScoreMenuFragment f = new ScoreMenuFragment();
        Bundle b = new Bundle();
        b.putInt("position", i);
        f.setArguments(b);

        return f;
    }
}
