/*
 * Lists past self-assessment exams with a score for each, read from Result_History. onCreate opens
 * the local database and sums correct and wrong answers per exam. It turns each exam into a model
 * for the list adapter, and shows a blocking dialog that leads to the result menu when there are
 * none. The home and back icons and the back key close the screen.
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

import com.branelix.studentneet.Activity.ViewResultMenuActivity;

import java.util.ArrayList;

public class SelfAssessmentViewResultExamList extends AppCompatActivity {
    ListView listView;
    SQLiteDatabase sql;

    /**
     * One model per exam id, in query order; the adapter reads this list.
     */
    ArrayList<SubjectwiseAssessmentViewResultExamListModel> dataModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_assessment_view_result_exam_list);
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {

        }
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getActionBar().hide();
        } catch (Exception e) {

        }
        // Slide-in animation on open; onBackPressed plays the matching slide-out.
        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(SelfAssessmentViewResultExamList.this));
        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception e)
        {

        }
        listView = (ListView) findViewById(R.id.lv_languages);

        try {
            // Groups all result rows by Exam_Id and sorts by ExamDate ascending, then Exam_Id
            // descending; ExamDate and subject_id are not aggregated, so SQLite takes them from
            // one row of each group.
            Cursor curs = sql.rawQuery("Select sum(NoOfCorrectQuestion),Exam_Id,ExamDate,subject_id,sum(NoOfWrongQuestion) from Result_History group by Exam_Id order by ExamDate,Exam_Id desc", null);

            if (curs.moveToFirst()) {
                do {
                    // 4 marks per correct answer, 1 mark off per wrong answer
                    int corrmarks = curs.getInt(0) * 4;
                    // Example: 10 correct and 3 wrong give 10*4 - 3*1 = 37; the score goes below
                    // zero when wrong answers exceed four times the correct ones, so 1 correct and
                    // 5 wrong give -1.
                    int wrongmarks = curs.getInt(4) * 1;
                    // Model arguments in order: exam id, an empty string, exam date, score,
                    // subject id.
                    dataModels.add(new SubjectwiseAssessmentViewResultExamListModel(curs.getString(1), "",curs.getString(2), corrmarks-wrongmarks,curs.getInt(3)));
                } while (curs.moveToNext());
            }
            curs.close();
        }catch (Exception ex)
        {

        }

        SelfAssessmentViewResultExamListDetailsAdapter adapter= new SelfAssessmentViewResultExamListDetailsAdapter(dataModels,this);
        listView.setAdapter(adapter);

        try {
            int ct = 0;
            ct = listView.getAdapter().getCount();

            // With no exams the dialog cannot be cancelled, so its Close button ends this screen
            // and opens the result menu.
            if (ct == 0) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setMessage("No Exam List!!").setCancelable(false)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                                Intent view_all = new Intent(getApplicationContext(), ViewResultMenuActivity.class);
                                startActivity(view_all);
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();

            }
        }
        catch (Exception ex)
        {

        }
        // Home and back icons both just finish this activity.
        ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SelfAssessmentViewResultExamList.this.finish();
            }
        });
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SelfAssessmentViewResultExamList.this.finish();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation after the superclass has finished the activity.
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key codes finish the screen, and the key still goes to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
