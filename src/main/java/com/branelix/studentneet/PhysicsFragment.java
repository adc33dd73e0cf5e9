/*
 * Shows the Physics subject's categories as a list. When the view is built it opens the app's
 * private SQLite database and looks up the subject_id of the first subject whose name contains
 * "Physics". It then reads that subject's categories, one per name, into PhysicsModel items and
 * hands them to PhysicsExpandableAdapter. The second query depends on the id found by the first;
 * if none is found, it runs with 0.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class PhysicsFragment extends Fragment {

    SQLiteDatabase sql;
    ArrayList<PhysicsModel> dataModels;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_selfassessment_subject_category_layout, container, false);

        try {
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception a) {
        }

        // Starting at 0 gives the category query a value even when the lookup finds no row or
        // throws.
        int subject_id=0;
        ListView listView=(ListView)view.findViewById(R.id.list);


        dataModels=new ArrayList<>();
        dataModels.clear();


        // Only the first matching row is read, so if several subject names contain "Physics" the
        // earliest returned wins.
        try {
            Cursor allrows = sql.rawQuery("SELECT subject_id FROM subject_master where subject_name like '%Physics%'", null);
            if (allrows.moveToFirst()) {

                    subject_id = allrows.getInt(0);
            }
            allrows.close();
        }
        catch (Exception e)
        {

        }

        try {
            // Grouping by Category_Name gives one row per name; Category_Id is a bare column, so
            // SQLite takes it from one row of each group.
            String query="SELECT Category_Id,Category_Name FROM subject_master where subject_id="+subject_id+" group by Category_Name";
            Cursor allrows = sql.rawQuery(query, null);
            if (allrows.moveToFirst()) {
                do {
                    // Column 1 is the name, upper-cased for display, and column 0 is the id; e.g.
                    // a category "optics" with id 5 becomes PhysicsModel("OPTICS", 5).
                    dataModels.add(new PhysicsModel(allrows.getString(1).toUpperCase(),allrows.getInt(0)));
                } while (allrows.moveToNext());
            }
            allrows.close();
        }
        catch (Exception e)
        {

        }



        // The adapter is set even if both queries failed, in which case it receives an empty list.
        listView.setAdapter(new PhysicsExpandableAdapter(dataModels,getActivity().getApplicationContext()));
        return view;
    }





}
