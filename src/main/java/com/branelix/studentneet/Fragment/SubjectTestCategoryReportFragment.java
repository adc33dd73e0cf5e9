/*
 * Shows a report screen by inflating fragment_subject_test_category_report without attaching it to
 * the container, which the fragment framework does itself. It reads no data and keeps no state
 * beyond the inflated view.
 */
package com.branelix.studentneet.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;

public class SubjectTestCategoryReportFragment extends Fragment {


    View view;

    public SubjectTestCategoryReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_subject_test_category_report, container,false);
        return view;
    }
}
