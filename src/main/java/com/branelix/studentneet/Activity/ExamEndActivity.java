/*
 * Shows the end-of-exam summary and, on Quit, turns the answers stored in the local database into
 * per-subject totals. onCreate opens the app database and reads the exam title and selected year
 * from preferences. It then counts the result rows for that exam and shows answered against
 * unanswered out of a fixed 180. Quit tallies each subject, writes one history row per subject,
 * raises a preference flag and restarts the task at the score menu; Continue only closes this
 * screen. Back is caught by a confirm dialog that can close the whole task.
 */
package com.branelix.studentneet.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ExamEndActivity extends AppCompatActivity {

    /**
     * Opened in onCreate; if opening fails it stays null, and every later query sits in its own
     * try block, so the counts stay at zero.
     */
    SQLiteDatabase sql;
    Button btnQuit, btnContinue;
    TextView txtTotalUnAnswered,txtTotalAnswered,txtTotalQuestions;
    /**
     * Exam title from preferences; the result and history tables are keyed by this string in their
     * ExamId and Exam_Id columns.
     */
    String ExamName="";
    int totalanswered=0,totalunanswered=0;
    String selectedYearId;


    int SubjectId=0;
    String SubjectName;
    /**
     * Calendar and formatter are set on each Quit click, so ExamDate is the date of the click,
     * formatted dd-MM-yyyy.
     */
    Calendar c;
    SimpleDateFormat sdf;
    /**
     * Reset to 0 at the top of each subject pass in the Quit loop.
     */
    int wrongmarks=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_end);
        btnQuit=(Button)findViewById(R.id.btnQuit);
        btnContinue=(Button)findViewById(R.id.btnContinue);
        txtTotalUnAnswered=(TextView)findViewById(R.id.txtTotalUnAnswered);
        txtTotalAnswered=(TextView)findViewById(R.id.txtTotalAnswered);
        txtTotalQuestions=(TextView)findViewById(R.id.txtTotalQuestions);
        try {
            AppSharedPreferences spf=new AppSharedPreferences(getApplicationContext());
            // When the flag is "1", FLAG_SECURE blocks screenshots of this window; any error while
            // reading the flag is ignored.
            if (spf.getScreenshotFlag().equals("1")){
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception ex){

        }

        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception ex){

        }
        // Final so the Quit listener can set the result flag through this same instance.
        final AppSharedPreferences spf =new AppSharedPreferences(this);
        ExamName=spf.getExamTitle();
        selectedYearId=spf.getSelectedYearId();
        try{
            // Each stored row for this exam counts as one answered question; the local Cursor
            // named c here hides the Calendar field.
            String q="SELECT count(qid) FROM PREVIOUSYEARRESULTTABLE where ExamId=?";
            Cursor c=sql.rawQuery(q,new String[]{String.valueOf(ExamName)});
            if (c.moveToFirst()){
                try{
                    totalanswered=c.getInt(0);
                }catch (Exception ex){

                }
            }
            c.close();
        }catch (Exception ex){

        }
        // 180 is the sum of the per-subject sizes used on Quit (45 + 45 + 90); for example, 120
        // stored rows show 120 answered and 60 unanswered.
        totalunanswered=180-totalanswered;
        txtTotalAnswered.setText(String.valueOf(totalanswered));
        txtTotalUnAnswered.setText(String.valueOf(totalunanswered));
        txtTotalQuestions.setText(String.valueOf(180));
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c = Calendar.getInstance();
                sdf = new SimpleDateFormat("dd-MM-yyyy");


                // Three passes, one per subject; the id, name and question count chosen here feed
                // both count queries and the history write below.
                for (int i=0;i<3;i++){
                    int NoOfQuestion=45;
                    if (i==0){
                        SubjectId =123;
                        SubjectName="PHYSICS";
                        NoOfQuestion=45;
                    } else if (i==1){
                        SubjectId =124;
                        SubjectName="CHEMISTRY";
                        NoOfQuestion=45;
                    } else if (i==2){
                        SubjectId =125;
                        SubjectName="BIOLOGY";
                        NoOfQuestion=90;
                    }

                    int TotalCorrentQuestion=0;
                    // Reset so a failed query for this subject cannot carry over the previous
                    // subject's wrong count.
                    wrongmarks=0;
                    try{
                        // Counts this subject's rows with Answerstatus 1 as correct; the next
                        // query counts status 0 as wrong.
                        String q="SELECT (COUNT(ifnull(Answerstatus,0))) FROM PREVIOUSYEARRESULTTABLE where Answerstatus=1 and  ExamId=? and subjectid="+SubjectId+" ";
                        Cursor c=sql.rawQuery(q,new String[]{String.valueOf(ExamName)});
                        if (c.moveToFirst()){
                            TotalCorrentQuestion=c.getInt(0);
                        }else{
                            TotalCorrentQuestion=0;
                        }
                        c.close();

                        String q1="SELECT (COUNT(ifnull(Answerstatus,0))) FROM PREVIOUSYEARRESULTTABLE where Answerstatus=0 and  ExamId=? and subjectid="+SubjectId+" ";
                        Cursor c1=sql.rawQuery(q1,new String[]{String.valueOf(ExamName)});
                        if (c1.moveToFirst()){
                            wrongmarks=c1.getInt(0);
                        }
                        c1.close();
                    }catch (Exception ex){

                    }

                  // Skipped is whatever is neither correct nor wrong: physics with 45 questions,
                  // 30 correct and 10 wrong gives 5 skipped.
                  long skipquestion=NoOfQuestion-(wrongmarks+TotalCorrentQuestion);

                    try {
                        // Looks for the subject's summary row with category and sub-category 0, so
                        // pressing Quit again for the same exam updates that row instead of adding
                        // another.
                        String q = "select * from Previous_Year_Result_History where Exam_Id=? and Subject_Id=" + SubjectId + " and Category_Id=0 and Sub_Category_Id=0";
                        Cursor c3 = sql.rawQuery(q, new String[]{String.valueOf(ExamName)});
                        int Recordcount = c3.getCount();
                        c3.close();
                        if (Recordcount == 0) {

                            String sql_Insert_Previous_Year_Result_History = "insert into Previous_Year_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate,YearId) values(?," + SubjectId + ",0,0,"+NoOfQuestion+"," + TotalCorrentQuestion + "," + wrongmarks + "," + skipquestion + ",?,?)";

                            // c here is the Calendar field set at the start of the click, since
                            // the Cursor named c belongs to the earlier try block.
                            sql.execSQL(sql_Insert_Previous_Year_Result_History, new Object[]{String.valueOf(ExamName), sdf.format(c.getTime()), String.valueOf(selectedYearId)});

                        } else {

                            // The update rewrites the counts and the date but leaves YearId as it
                            // was first inserted.
                            String sql_Insert_Previous_Year_Result_History = "update Previous_Year_Result_History set NoOfQuestion="+NoOfQuestion+",NoOfCorrectQuestion=" + TotalCorrentQuestion + ",NoOfWrongQuestion=" + wrongmarks + ",NoOfSkipQuestion=" + skipquestion + ",ExamDate=? where Exam_Id=? and Subject_Id=" + SubjectId + " and Category_Id=0 and Sub_Category_Id=0";

                            sql.execSQL(sql_Insert_Previous_Year_Result_History, new Object[]{sdf.format(c.getTime()), String.valueOf(ExamName)});
                        }
                    }catch (Exception ex){
                        // A failed write is only logged, and the loop goes on to the next subject.
                        Log.i("ER","Exception: "+ex.toString());
                    }
                }


                spf.setPreviousResultFlag("1");
                // Finishing first removes this screen from the back stack, so Back from the score
                // menu does not return here. Clearing the task also closes the exam and its timer.
                finish();
                Intent i=new Intent(ExamEndActivity.this, ScoreMenuActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this summary and shows the screen beneath it in the back stack.
                finish();
            }
        });

    }

    /**
     * Back never leaves directly; it asks first.
     */
    @Override
    public void onBackPressed(){

    appExitDialog();
}
    private void appExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ExamEndActivity.this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage("Do you want to exit App ?");
        dialog.setCancelable(true);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, then the default back handling runs.
                finishAffinity();
                ExamEndActivity.super.onBackPressed();
            }
        });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No only dismisses the dialog; because it is cancelable, tapping outside also
                // dismisses it.
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }
}
