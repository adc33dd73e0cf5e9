/*
 * Shows the chemistry chapter categories. It finds the subject id whose name contains "Chemistry",
 * then collects that subject's category names with their ids and upper-cases them. The list goes
 * to ChemistryExpandableAdapter, which builds a per-category result table for each entry.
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

public class ChemistryFragment  extends Fragment
{
    SQLiteDatabase sql;
    ArrayList<ChemistryModel> dataModels;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_selfassessment_subject_category_layout, container, false);

        try
        {
            // Opens the database for this fragment's two queries; the adapter opens its own
            // handle.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch(Exception aa){}

        ListView ll=(ListView)rootView.findViewById(R.id.list);
        dataModels=new ArrayList<>();
        dataModels.clear();

        // Stays 0 if no subject matches or the query fails, and the category query then runs with
        // subject_id=0.
        int subjectid=0;
        try
        {
            // In SQLite, LIKE ignores ASCII case, so "chemistry" also matches. If several subjects
            // match, the first row wins.
            Cursor c= sql.rawQuery("SELECT subject_id FROM subject_master where subject_name like '%Chemistry%'", null);
            if (c.moveToFirst()){
                subjectid=c.getInt(0);
            }
            c.close();
        }catch (Exception e){}
        try{
            // Grouping by Category_Name gives one row per name, and Category_Id comes from one row
            // of that group.
            String str="SELECT Category_Id,Category_Name FROM subject_master where subject_id="+subjectid+" group by Category_Name";
            Cursor c= sql.rawQuery(str, null);
            if (c.moveToFirst()){

                do {


                    dataModels.add(new ChemistryModel(c.getString(1).toUpperCase(),c.getInt(0)));

                }while (c.moveToNext());
            }
            c.close();

        }catch(Exception dd){}
        // The application context is passed, and the adapter uses it to inflate rows and open its
        // database.
        ChemistryExpandableAdapter adapter=new ChemistryExpandableAdapter(dataModels,getActivity().getApplicationContext());
        ll.setAdapter(adapter);


        return rootView;

    }


}
