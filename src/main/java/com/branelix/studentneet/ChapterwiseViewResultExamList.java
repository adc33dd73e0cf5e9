/*
 * Lists chapter-test history with one row per exam from Chapterwise_Result_History. Each exam's
 * correct answers are summed and turned into marks, and its category id is resolved to a chapter
 * name. The rows are shown through ChapterwiseResultAdapter. If no rows result, a dialog that
 * cannot be cancelled appears, and its Close button finishes the activity. The home and back
 * buttons and the back and home keys also finish it. Database errors are swallowed, so a failed
 * query just yields fewer rows or none.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ChapterwiseViewResultExamList extends AppCompatActivity {
    SQLiteDatabase sql;
    TextView headerName;
    ListView listView;
    ArrayList<SubjectwiseAssessmentViewResultExamListModel> dataModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectwise_view_result_exam_list);
        // Both the support and the framework action bar are tried, and each failure is ignored.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {

        }
        try {

            // requestWindowFeature after setContentView is rejected by the framework; when it
            // throws, the two calls after it are skipped.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getActionBar().hide();

        } catch (Exception e) {
        }

        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        // Replaces the default handler for every thread in the process, not only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ChapterwiseViewResultExamList.this));
        try {
            // If opening fails, sql stays null, the query below throws into its empty catch, and
            // the empty-list dialog is shown.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception dd) {
        }
        listView = (ListView) findViewById(R.id.lv_languages);
        headerName = (TextView) (findViewById(R.id.headerName));
        headerName.setText("CHAPTER TEST REPORT");
        try {
            // Grouping by Exam_Id sums correct answers across all rows of one exam; ExamDate and
            // Category_Id come from one row of that group. Rows are sorted by date ascending, then
            // by exam id descending within a date.
            Cursor c = sql.rawQuery("Select sum(NoOfCorrectQuestion),Exam_Id,ExamDate,Category_Id from Chapterwise_Result_History group by Exam_Id order by ExamDate,Exam_Id desc", null);
            if (c.moveToFirst()) {

                do {
                    String category="";
                    int marks = 0;
                    int noofcorrect = c.getInt(0);
                    // Four marks per correct answer
                    marks = noofcorrect * 4;
                    try
                    {
                        // Looks up the chapter name by the group's category id; category stays
                        // empty if there is no match or the query fails.
                        Cursor cc = sql.rawQuery("select distinct(ChapterName) from CHAPTER_MASTER_TABLE where ChapterId='"+c.getInt(3)+"' ", null);
                        if (cc.moveToFirst()) {
                            category = cc.getString(0);
                        }
                        cc.close();
                    }catch (Exception e){}
                    // The arguments are the Exam_Id as the name, the chapter name, the date, the
                    // marks and the category id. For example, 7 correct answers give 28 marks.
                    dataModels.add(new SubjectwiseAssessmentViewResultExamListModel(c.getString(1), category, c.getString(2), marks,c.getInt(3)));
                } while (c.moveToNext());
            }

            c.close();
        } catch (Exception e) {
        }
        ChapterwiseResultAdapter dataFileListAdapter = new ChapterwiseResultAdapter(dataModels, this);
        listView.setAdapter(dataFileListAdapter);
        try {
            // The count is read after setAdapter, so it reflects everything collected into
            // dataModels.
            if (listView.getAdapter().getCount() == 0) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ChapterwiseViewResultExamList.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("No Exam List!!");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Close",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();

                            }
                        });
                builder.show();


            }
        } catch (Exception d) {

        }
        ((ImageView) findViewById(R.id.btnHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Back and home finish the activity, and the key is still passed on to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
