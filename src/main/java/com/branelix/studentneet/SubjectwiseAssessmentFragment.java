/*
 * Builds the category list for the result report from the local database. It takes each distinct
 * category id found in SUBJECTWISEEXAMQUESTIONMASTER, looks up its name in subject_master, and
 * stores it upper-cased in a PhysicsModel. A non-empty list goes to
 * SubjectwiseAssessmentExpandableAdapter. An empty list instead shows a dialog asking the user to
 * sync chapters.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SubjectwiseAssessmentFragment extends Fragment {


    ArrayList<PhysicsModel> dataModels;
    SQLiteDatabase sql;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.activity_selfassessment_subject_category_layout,container, false);
        try{
            // Opened again on every view creation; if opening fails, the query below throws, the
            // list stays empty and the sync dialog appears.
            sql=getActivity().openOrCreateDatabase("BraneLixStudentNeet",Context.MODE_PRIVATE,null);}catch (Exception e){}

        ListView lsvPhysics = (ListView) view.findViewById(R.id.list);

        dataModels= new ArrayList<>();


        dataModels.clear();

        try {
            // Grouping by Category_Id lists only categories that have at least one question.
            Cursor cur=sql.rawQuery("SELECT Category_Id FROM SUBJECTWISEEXAMQUESTIONMASTER group by Category_Id",null);
            if(cur.moveToFirst()){

                do{
                    try {
                        // Grouping by both columns gives one entry per distinct id and name pair,
                        // so an id stored with two names adds two entries.
                        String Query="SELECT Category_Id,Category_Name FROM subject_master "
                                 +" where Category_Id="+cur.getInt(0)+" group by Category_Id,Category_Name";
                        Cursor cursor1 = sql.rawQuery(Query, null);
                        if (cursor1.moveToFirst()) {
                            do {
                                dataModels.add(new PhysicsModel(cursor1.getString(1).toUpperCase(), cursor1.getInt(0)));
                            } while (cursor1.moveToNext());
                        }
                        try{
                            cursor1.close();}catch (Exception e){}
                    }catch (Exception e){}
                }while(cur.moveToNext());
            }
            try{
                cur.close();}catch (Exception e){}
        }catch (Exception e){}


        if(dataModels.size()>0) {
            // The adapter gets the application context, which it uses to open the database and
            // read the "eflag" preference.
            lsvPhysics.setAdapter(new SubjectwiseAssessmentExpandableAdapter(dataModels, getActivity().getApplicationContext()));
        }else{
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("No Chapters!! Please Sync Chapters");
            // Not cancelable, so only the Close button dismisses the dialog.
            dialog.setCancelable(false);
            dialog.setPositiveButton("Close",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    dialog.cancel();
                }
            });
            dialog.show();


        }

        return view;
    }
}
