/*
 * Lists past subject-wise exam results read from the local SQLite database. onCreate sums the
 * correct answers per exam and turns the sum into a mark. It looks up each exam's subject name and
 * builds the model list, which the adapter then displays. An empty result shows a dialog that
 * cannot be dismissed except through its button, which leads back to ViewExamResultActivity. Both
 * the back button and the Home button close this screen. The back button also opens
 * ViewExamResultActivity.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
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

import java.util.ArrayList;

public class SubjectwiseViewResultExamList extends AppCompatActivity {
    /**
     * Filled once in onCreate; the adapter wraps this same list object.
     */
    ArrayList<SubjectwiseAssessmentViewResultExamListModel> dataModels = new ArrayList<SubjectwiseAssessmentViewResultExamListModel>();
    ListView listView;
    SubjectwiseAssessmentViewResultExamListDetailsAdapter adapter;
    /**
     * Stays null if opening fails; the query below then throws, the surrounding catch ignores it,
     * and the list stays empty.
     */
    SQLiteDatabase sql;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectwise_view_result_exam_list);
        // getSupportActionBar can return null; the resulting exception is ignored.
        try {
            this.getSupportActionBar().hide();
        } catch (Exception e) {
        }
        try {
            // Any exception in this block is ignored, and the remaining statements in it are then
            // skipped.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getActionBar().hide();
        } catch (Exception e) {
        }

        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        // Replaces the default handler for every thread in the process, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception exex) {
        }

        listView=(ListView)findViewById(R.id.lv_languages);

        try {

            String subject_name="";

            // Rows are grouped per Exam_Id with their correct answers summed. ExamDate and
            // subject_id come from one row of each group, and the newest ExamDate, as stored,
            // comes first.
            Cursor cursor=sql.rawQuery("Select sum(NoOfCorrectQuestion),Exam_Id,ExamDate,subject_id from Subjectwise_Result_History group by Exam_Id order by ExamDate desc", null);
            if (cursor.moveToFirst())
            {
                do
                {
                    // Reset per exam so a failed lookup leaves the subject empty instead of
                    // carrying over the previous exam's name. For example, 30 correct answers give
                    // a mark of 120.
                    subject_name="";
                    // Four marks per correct answer
                    int mark= cursor.getInt(0)*4;
                    try {
                        int subject_id=cursor .getInt(3);
                        // Takes the first matching subject name; if none matches, the subject
                        // stays empty.
                        Cursor cur = sql.rawQuery("select distinct(Subject_Name) from subject_master where subject_Id='" + subject_id + "' group by Subject_Name", null);
                        if (cur.moveToFirst()) {
                            subject_name=cur.getString(0);
                        }
                        cur.close();
                    } catch(Exception xx){ }

                    // The Exam_Id column becomes the model's name, which the adapter later
                    // displays and stores on tap.
                    dataModels.add(new SubjectwiseAssessmentViewResultExamListModel(cursor.getString(1),subject_name,cursor.getString(2), mark,cursor .getInt(3)));
                }
                while (cursor.moveToNext());
            }
            cursor.close();

        } catch(Exception e1){ }
        // Created even when the query failed, so an empty list still reaches the check below.
        adapter = new SubjectwiseAssessmentViewResultExamListDetailsAdapter(dataModels, this);
        listView.setAdapter(adapter);
        try
        {
            if (listView.getAdapter().getCount()==0)
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage("No Exam List!!");
                dialog.setCancelable(false);
                dialog.setPositiveButton("Close", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        SubjectwiseViewResultExamList.this.finish();
                        // Leaving through the dialog closes this screen and opens the result menu
                        // screen.
                        SubjectwiseViewResultExamList.this.startActivity(new Intent(getApplicationContext(), ViewExamResultActivity.class));
                    }
                });
                dialog.show();
            }
        }
        catch (Exception e){}

        ImageView btnHome=(ImageView)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Home only closes this screen, while Back also opens ViewExamResultActivity.
                SubjectwiseViewResultExamList.this.finish();
            }
        });

        ImageView btnBack=(ImageView)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SubjectwiseViewResultExamList.this.finish();
                SubjectwiseViewResultExamList.this.startActivity(new Intent(getApplicationContext(), ViewExamResultActivity.class));
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-hand transition, the reverse of the one set in onCreate.
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Closes the screen here, then lets the superclass handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
