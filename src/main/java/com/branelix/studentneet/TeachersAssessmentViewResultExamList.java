/*
 * Builds the list of teacher assessments the student has results for, newest first, and hands it
 * to TeachersAssessmentResultDetailsAdapter, whose rows open each assessment's scores. onCreate
 * reads Assignment_Result_History grouped per assignment and adds a subject and a question count
 * from two lookup queries. When nothing is found it shows a dialog that closes the screen. Each
 * lookup sits in its own try, so a failing lookup leaves defaults for that row instead of dropping
 * it.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Activity.ViewResultMenuActivity;

import java.util.ArrayList;

public class TeachersAssessmentViewResultExamList extends AppCompatActivity {

    ListView listView;
    ArrayList<TeachersAvailableAssessmentDetailsModel> dataModels=new ArrayList<>();
    SQLiteDatabase sql;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_assessment_view_result_exam_list);
        try {
            getSupportActionBar().hide();
        }catch (Exception ytr){}
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getActionBar().hide();
        } catch (Exception e) {
        }
        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        // Replaces the uncaught-exception handler for every thread of the process, not just this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        try {
            sql=openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch(Exception ps) {
        }
        listView = (ListView) findViewById(R.id.lv_languages);

        try {
            // Gives one row per assignment: NoOfCorrectQuestion is summed over all history rows of
            // that assignment, and rows are ordered by the date text, descending.
            Cursor cursor = sql.rawQuery("Select sum(NoOfCorrectQuestion),Assignment_Id,Assignment_Name,Assignment_Date from Assignment_Result_History group by Assignment_Id,Assignment_Name order by Assignment_Date desc", null);
            if (cursor.moveToFirst()) {
                do {
                    String sub="";
                    String ToalMArk="";
                    try {
                        // Takes the first subject row found for this assignment; if there is none,
                        // the subject stays empty.
                        Cursor cursor2 = sql.rawQuery("select Assignment_Marks,Subject_Name from Assignment_Master where Assign_Id='" + cursor.getInt(1)+"' group by Subject_Name", null);
                        if (cursor2.moveToFirst()) {
                            ToalMArk=String.valueOf(cursor2.getInt(0));
                            sub=cursor2.getString(1);
                        }
                        try {
                            cursor2.close() ;
                        }catch (Exception e3) {
                        }
                    }catch (Exception e2){

                    }
                    int TotalQuestions=0;
                    try {
                        // Every question row of the assignment is fetched only to count them; the
                        // count becomes the model's totalQuestions.
                        Cursor q = sql.rawQuery("select * from Assignment_Question_Master where Assignment_Id="+cursor.getInt(1), null);
                        TotalQuestions= q.getCount();
                        try {
                            String String1=String.valueOf(TotalQuestions*4);
                            q.close();
                        }catch (Exception e3) {
                        }
                    }catch (Exception w){

                    }
                    // Arguments follow the model's order of name, id, subject, questions, date,
                    // totalQuestions. The questions text is the summed correct count times 4:
                    // history rows with 3 and 5 correct give 8, stored as "32" and shown as
                    // "Mark:32".
                    dataModels.add(new TeachersAvailableAssessmentDetailsModel(cursor.getString(2),cursor.getInt(1),sub,String.valueOf(cursor.getInt(0)*4),cursor.getString(3),TotalQuestions));

                } while (cursor.moveToNext());
            }
            // If the outer query fails, the list stays empty and the dialog below appears.
            cursor.close();
        } catch (Exception e22) {
        }
        TeachersAssessmentResultDetailsAdapter adapter = new TeachersAssessmentResultDetailsAdapter(dataModels, this);

        listView.setAdapter(adapter);
        try {
            // With no assessments the dialog can only be left through Close, which finishes the
            // activity, so the user never stays on an empty list.
            if(listView.getAdapter().getCount()==0) {
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(TeachersAssessmentViewResultExamList.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                alertDialog.setMessage("No Exam List!!");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        TeachersAssessmentViewResultExamList.this.finish();
                    }
                });
                android.app.AlertDialog alert = alertDialog.create();
                alert.show();
            }
        }catch (Exception jr){}
        ImageView btnHome=(ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeachersAssessmentViewResultExamList.this.finish();
            }
        });
        // Back returns explicitly to ViewResultMenuActivity, while Home only finishes and leaves
        // whatever screen was beneath.
        ImageView btnBack=(ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeachersAssessmentViewResultExamList.this.finish();
                startActivity(new Intent(getApplicationContext(),ViewResultMenuActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used on entry.
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is still passed to super.onKeyDown after finish() runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Back or Home key closes the screen
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
