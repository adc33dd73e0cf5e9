/*
 * Lists previous-year test attempts with a computed score. onCreate opens the local database and
 * groups Previous_Year_Result_History by Exam_Id, summing correct and wrong answers per exam. It
 * turns those sums into a score and feeds SubjectwiseAssessmentViewResultExamListModel items to
 * PreviousYearResultAdapter. When no rows load, a dialog that cannot be dismissed except through
 * its Close button ends the screen. The home and back buttons and the back and home keys all
 * finish the activity.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class PreviousYearResultExamList extends AppCompatActivity {

    ListView listView;
    ArrayList<SubjectwiseAssessmentViewResultExamListModel> dataModels;
    SQLiteDatabase sql;

    TextView headerName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectwise_view_result_exam_list);
        try {
            getSupportActionBar().hide();
        } catch (Exception a) {
        }
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getActionBar().hide();
        } catch (Exception f) {
        }


        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);

        // Sets the default handler for uncaught exceptions on every thread in the process, not
        // just this screen, passing this activity to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(PreviousYearResultExamList.this));

        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception a) {
        }

        listView=(ListView)findViewById(R.id.lv_languages);
        dataModels=new ArrayList<>();
        headerName=(TextView)findViewById(R.id.headerName);

        headerName.setText("PREVIOUS YEAR TEST REPORT");
        try
        {
            int NoOfCorrectQuestion=0;
            int NoOfWrongQuestion=0;
            int ActualScore=0;
            String ExamId;
            int YearId;
            String ExamDate;
            // One row per exam: column 0 is summed correct answers, 1 Exam_Id, 2 ExamDate, 3
            // YearId, 4 summed wrong answers. ExamDate and YearId come from one row of each group,
            // and rows sort by ascending date, then descending id.
            Cursor allrows = sql.rawQuery("Select sum(NoOfCorrectQuestion),Exam_Id,ExamDate,YearId,sum(NoOfWrongQuestion) from Previous_Year_Result_History group by Exam_Id order by ExamDate,Exam_Id desc", null);
            if (allrows.moveToFirst()) {
                do {

                    // Four marks per correct answer and one taken off per wrong one; e.g. 50
                    // correct and 10 wrong give 200 - 10 = 190.
                    NoOfCorrectQuestion = (allrows.getInt(0))*4;
                    NoOfWrongQuestion = (allrows.getInt(4))*1;
                    ActualScore=NoOfCorrectQuestion - NoOfWrongQuestion;

                    ExamId = allrows.getString(1);
                    ExamDate = allrows.getString(2);
                    YearId = allrows.getInt(3);

                    // Exam_Id is passed as both the first and second argument, and the computed
                    // score as the fourth.
                    dataModels.add(new SubjectwiseAssessmentViewResultExamListModel(allrows.getString(1),ExamId,ExamDate,ActualScore,YearId));

                }
                while (allrows.moveToNext());
            }
            allrows.close();
        }
        catch (Exception e){}


        PreviousYearResultAdapter adapter=new PreviousYearResultAdapter(dataModels,PreviousYearResultExamList.this);
        listView.setAdapter(adapter);


        try
        {
            // A zero count covers both an empty table and a failed query, since dataModels starts
            // empty either way.
            if(listView.getAdapter().getCount()==0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

                builder.setMessage("No Exam List!!");
                // Non-cancelable, so back presses and outside taps do not dismiss it; only Close
                // does, and that also finishes the activity.
                builder.setCancelable(false);

                builder.setPositiveButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });

                builder.show();

            }
        }
        catch (Exception e)
        {

        }
        ImageView btnHome=(ImageView)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView btnBack=(ImageView)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Finishes directly without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home keys finish the activity and are still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
