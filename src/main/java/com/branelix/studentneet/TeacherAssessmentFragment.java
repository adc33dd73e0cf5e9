/*
 * Builds the category list for the current assignment. It reads the assignment id from the "aid"
 * preference, then gets the distinct category ids in Assignment_Question_master. It looks up each
 * category's name in subject_master and upper-cases it. Each name and id is wrapped in a
 * PhysicsModel, and AssessmentExpandableAdapter is attached only when at least one category is
 * found.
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

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TeacherAssessmentFragment extends Fragment {
    SQLiteDatabase sql;
    ArrayList<PhysicsModel> dataModels;

    public TeacherAssessmentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_selfassessment_subject_category_layout, container, false);
        try {
            // If opening fails, sql stays null; the query then throws, the catch ignores it, and
            // the list stays empty.
            sql = this.getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {
        }
        ListView lv=(ListView)view.findViewById(R.id.list);
        // Defaults to an empty string when nothing is stored.
        String AssignID =  getContext().getSharedPreferences("aid", Context.MODE_PRIVATE).getString("aid","");
        dataModels= new ArrayList<>();
        dataModels.clear();
        try {
            // The id is placed unquoted into the SQL, so it must be numeric. An empty id makes
            // invalid SQL, which is caught and leaves the list empty.
            String query = "SELECT Category_Id FROM Assignment_Question_master where Assignment_Id="+AssignID+" group by Category_Id";
            Cursor cursor = sql.rawQuery(query, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    try {
                        // One row per distinct id and name pair, so a category with two names adds
                        // two entries.
                        String query3 = "SELECT Category_Id,Category_Name FROM subject_master where Category_Id=" + cursor.getInt(0) + " group by Category_Id,Category_Name";
                        Cursor cursor3 = sql.rawQuery(query3, null);
                        if (cursor3.moveToFirst()) {
                            do {
                                // For example, "botany" is shown as "BOTANY"; a null name throws,
                                // and the inner catch skips the rest of that category.
                                dataModels.add(new PhysicsModel(cursor3.getString(1).toUpperCase(),cursor3.getInt(0)));
                            } while (cursor3.moveToNext());
                        }
                        cursor3.close();
                    }catch (Exception ee){}
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){}
        // With no categories, no adapter is set and the list stays blank.
        if(dataModels.size()>0) {
            AssessmentExpandableAdapter a =new AssessmentExpandableAdapter(dataModels, this.getActivity().getApplicationContext());

            lv.setAdapter(a);
        }
        return view;
    }
}
