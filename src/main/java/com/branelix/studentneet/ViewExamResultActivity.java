/*
 * Shows a summary menu of the five kinds of stored exam results, each with how many distinct exams
 * of that kind have history rows. onCreate counts the distinct exam ids in each history table. It
 * adds a DataModel per kind with a label, the count and a fixed code from 1 to 5, then hands the
 * list to ViewExamResultDetailsAdapter.
 */
package com.branelix.studentneet;

import android.content.Context;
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

public class ViewExamResultActivity extends AppCompatActivity {

    ListView listView;
    ArrayList<DataModel> dataModels=new ArrayList<>();
    SQLiteDatabase sql;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_exam_result);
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
        // Installed for all threads of the process, replacing any handler an earlier screen set.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        try {
            sql=openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch(Exception ps) {
        }
        listView = (ListView) findViewById(R.id.lv_languages);
        // Clearing makes the list hold exactly the rows added below, in the fixed order of codes 1
        // to 5.
        dataModels.clear();
        // Here, we use try-catch system for get the number
        // of subject wise exam result history
        try {
            // Distinct with group by returns one row per exam id, so getCount is the number of
            // exams; history rows for exams 4, 4 and 9 give 2. If the table is missing, the query
            // throws, this kind is left out, and the later rows move up.
            Cursor cursor = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History group by Exam_Id", null);
            int count=cursor.getCount();
            cursor.close();
            dataModels.add(new DataModel("Subject wise SelfTest", count,1));
        } catch (Exception er) {
        }
        // Here, we use try-catch system for get the number
        // of NEET exam result history
        try {
            Cursor cursor = sql.rawQuery("Select distinct(Exam_Id) from Result_History group by Exam_Id", null);
            int count=cursor.getCount();
            cursor.close();
            dataModels.add(new DataModel("NEET SelfTest", count,2));
        } catch (Exception er) {
        }
        // Here, we use try-catch system for get the number
        // of teachers assessment result history
        try {
            // Counts assignment ids in Assignment_Result_History, the table
            // TeachersAssessmentViewResultExamList builds its rows from.
            Cursor cursor = sql.rawQuery("Select distinct(Assignment_Id) from Assignment_Result_History group by Assignment_Id", null);
            int count=cursor.getCount();
            cursor.close();
            dataModels.add(new DataModel("Teachers Assessment", count,3));
        } catch (Exception er) {
        }
        // Here, we use try-catch system for get the number
        // of chapter wise exam result history
        try {
            Cursor cursor = sql.rawQuery("Select distinct(Exam_Id) from Chapterwise_Result_History group by Exam_Id", null);
            int count=cursor.getCount();
            cursor.close();
            dataModels.add(new DataModel("Chapter Wise SelfTest", count,4));
        } catch (Exception er) {
        }
        // Here, we use try-catch system for get the number
        // of NEET previous exam result history
        try {
            Cursor cursor = sql.rawQuery("Select distinct(Exam_Id) from Previous_Year_Result_History group by Exam_Id", null);
            int count=cursor.getCount();
            cursor.close();
            dataModels.add(new DataModel("Previous Year SelfTest", count,5));
        } catch (Exception er) {
        }

        ViewExamResultDetailsAdapter adapter = new ViewExamResultDetailsAdapter(dataModels, this);

        listView.setAdapter(adapter);
        ImageView btnHome=(ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewExamResultActivity.this.finish();
            }
        });
        ImageView btnBack=(ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both Home and Back only finish, returning to whatever screen started this one.
                ViewExamResultActivity.this.finish();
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
        // finish() runs before super.onKeyDown, which still receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Back or Home key closes the screen
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
