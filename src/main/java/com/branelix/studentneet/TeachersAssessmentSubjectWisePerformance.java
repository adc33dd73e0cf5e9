/*
 * Shows the score view of a teacher assessment as a full screen. onCreate loads the student id,
 * school code, assessment id and assessment name into fields. It then either prompts to upload
 * questions still flagged 1, or draws a three-slice doughnut of correct, incorrect and skipped
 * counts summed from Assignment_Result_History. The upload task reads the same fields and database
 * handle from the activity, posts each pending answer and builds the history table if it is empty.
 * It then restarts this activity, so a second onCreate runs the same checks against the updated
 * tables. Every way out of the screen finishes it before starting the next one, and a static Qid
 * string carries progress counts or error text.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.branelix.studentneet.Activity.MenuActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Score page of one teacher assessment (pref aid): correct, incorrect and skipped questions of
 * Assignment_Result_History in a pie. A slice opens the answer sheet, the link the category report.
 * Answers not yet uploaded are sent first (insertStudentHistory).
 */
public class TeachersAssessmentSubjectWisePerformance extends AppCompatActivity implements OnChartValueSelectedListener {
    SQLiteDatabase sql;
    /**
     * Static and separate from the fragment's Qid: shared by all instances of this activity and by
     * its task, holding "1" before an upload, then the count of successful posts or the latest
     * exception message.
     */
    static String Qid = "";
    private PieChart chart;
    /**
     * Sums over all history rows of the assessment, one pie slice each, floored at zero before
     * use.
     */
    long wrongMarks = 0, correctMarks = 0, skipMarks = 0;
    /**
     * Set in onCreate and read by insertStudentHistory on its worker thread, as are Student_Id,
     * SchoolCode, ExamName, calendar and sdf.
     */
    String assignment_id = "";
    TextView TXT_MARK_HEAD;
    String Student_Id = "";
    String SchoolCode = "";
    String ExamName = "";
    Calendar calendar;
    SimpleDateFormat sdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectwise_assessment_subject_performance);
        // Each header or window tweak sits in its own try, so a failure in one, such as a missing
        // action bar, does not stop the rest of onCreate.
        try {
            this.getSupportActionBar().hide();
        } catch (Exception ex) {
        }
        try {
            this.getActionBar().hide();
        } catch (Exception ex) {
        }
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ex) {
        }
        chart = (PieChart) findViewById(R.id.piechart);

        TXT_MARK_HEAD = (TextView) findViewById(R.id.TXT_MARK_HEAD);
        try {
            // If the private database cannot be opened, sql stays null and every later query
            // throws inside its try; the catch around the chart logic then leaves the chart
            // unconfigured, while the buttons below are still wired.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ex) {
        }
        //Student Id Fetching from local databse Registration_Details
        try {
            // Only the first Registration_Details row is used; the integer Student_Id is kept as
            // text (1042 becomes "1042"), and PromoCode becomes the school code.
            Cursor cur = sql.rawQuery("select Student_Id,PromoCode from Registration_Details", null);
            if (cur.moveToFirst()) {
                Student_Id = String.valueOf(cur.getInt(0));
                SchoolCode = cur.getString(1);
            }
            cur.close();
        } catch (Exception ex) {
        }

        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        SharedPreferences pref = getSharedPreferences("aid", Context.MODE_PRIVATE);
        // When the "aid" preference is absent the id is "", and the queries below look for that
        // empty id.
        assignment_id = pref.getString("aid", "");
        //assessment name
        try {
            // ExamName is written into each history row that the task builds, so it must be loaded
            // before the upload can start.
            Cursor cur = sql.rawQuery("select AssignmentName from Assignment_Master where Assign_Id=?", new String[]{assignment_id});
            if (cur.moveToFirst()) {
                ExamName = cur.getString(0);
            }
            cur.close();
        } catch (Exception ex) {
        }
        try {
            // Questions with flag 1 still await upload; the task moves each one to flag 2 once its
            // post succeeds.
            Cursor cursor2 = sql.rawQuery("select * from Assignment_Question_Master where Assignment_Id=? and flag=1", new String[]{assignment_id});
            int ansrecord = cursor2.getCount();
            cursor2.close();
            // Pending uploads take priority: the chart is left undrawn on this pass and is only
            // drawn by a later onCreate that finds nothing pending.
            if (ansrecord > 0) {
                final AlertDialog.Builder altrt = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                // The count leads the message, so 2 pending questions read as "2 These Questions
                // are not uploaded...".
                altrt.setMessage(ansrecord + " These Questions are not uploaded into our server. Please upload pening questions");
                altrt.setCancelable(false);
                altrt.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        try {
                            // Resets the shared progress text before a new sync.
                            Qid = "1";
                            // The task holds this activity and uses it as dialog context and data
                            // source in every phase, so the activity has to stay alive until the
                            // task finishes.
                            insertStudentHistory resutl_history = new insertStudentHistory(TeachersAssessmentSubjectWisePerformance.this);
                            resutl_history.execute();
                        } catch (Exception ex) {

                        }
                    }
                });
                // Later leaves the flag-1 questions untouched, so the same prompt returns on the
                // next onCreate.
                altrt.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                altrt.show();
            } else {
                //assessment id checking
                if (assignment_id != null) {
                    try {
                        // The heading comes from the first history row's Assignment_Name; with no
                        // history it keeps the layout's text.
                        Cursor cursor4 = sql.rawQuery("select distinct(Assignment_Name) from Assignment_Result_History where Assignment_Id=? group by Assignment_Name", new String[]{assignment_id});
                        if (cursor4.moveToFirst()) {
                            TXT_MARK_HEAD.setText(cursor4.getString(0));
                        }
                        cursor4.close();
                    } catch (Exception ex) {
                    }
                    try {
                        // An aggregate with no GROUP BY returns one row covering every subject and
                        // category row of the assessment; rows of 4/1/0 and 2/2/1
                        // (correct/wrong/skipped) give 6 correct, 3 wrong and 1 skipped.
                        String s = "SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion) FROM Assignment_Result_History where Assignment_Id=?";
                        Cursor response = sql.rawQuery(s, new String[]{assignment_id});
                        if (response.getCount() > 0) {
                            if (response.moveToFirst()) {
                                correctMarks = response.getLong(0);
                                wrongMarks = response.getLong(1);
                                skipMarks = response.getLong(2);
                            }
                            response.close();
                        } else {
                            response.close();
                            correctMarks = 0;
                            wrongMarks = 0;
                            skipMarks = 0;
                        }
                    } catch (Exception ex) {
                    }

                    // Flooring keeps every slice non-negative; a stored skip count is below zero
                    // whenever its question total was smaller than correct plus wrong.
                    if (correctMarks <= 0)
                        correctMarks = 0;
                    if (wrongMarks <= 0)
                        wrongMarks = 0;
                    if (skipMarks <= 0)
                        skipMarks = 0;

                    chart.getDescription().setEnabled(false);
                    chart.setExtraOffsets(5, 10, 5, 5);
                    chart.setDragDecelerationFrictionCoef(0.95f);
                    // Replaces the offsets set two lines above: 20 units at each side and none at
                    // top or bottom.
                    chart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
                    chart.setDrawHoleEnabled(true);
                    chart.setHoleColor(Color.WHITE);
                    chart.setTransparentCircleColor(Color.WHITE);
                    chart.setTransparentCircleAlpha(110);
                    // The hole reaches 58% of the radius and the translucent ring 61%, leaving a
                    // narrow lighter band.
                    chart.setHoleRadius(58f);
                    chart.setTransparentCircleRadius(61f);
                    chart.setDrawCenterText(true);
                    chart.setRotationAngle(0);
                    // enable rotation of the chart by touch
                    chart.setRotationEnabled(true);
                    chart.setHighlightPerTapEnabled(true);
                    // Registers onValueSelected, so tapping any of the three slices leaves this
                    // screen.
                    chart.setOnChartValueSelectedListener(this);
                    chart.animateY(1400, Easing.EaseInOutQuad);
                    Legend l = chart.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.VERTICAL);
                    l.setDrawInside(false);
                    // The legend placement above has no visible effect, because the legend is then
                    // disabled.
                    l.setEnabled(false);
                    ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

                    // Slice order follows entry order and takes colours in turn: darker_blue for
                    // Correct, holo_baby_pink for Incorrect and green for Skipped.
                    entries.add(new PieEntry(correctMarks, "Correct"));
                    entries.add(new PieEntry(wrongMarks, "Incorrect"));
                    entries.add(new PieEntry(skipMarks, "Skipped"));

                    PieDataSet dataSet = new PieDataSet(entries, "Exam Result");
                    dataSet.setSliceSpace(3f);
                    dataSet.setSelectionShift(5f);
                    final List<Integer> colors = new ArrayList<Integer>();
                    colors.add(getResources().getColor(R.color.darker_blue));
                    colors.add(getResources().getColor(R.color.holo_baby_pink));
                    colors.add(getResources().getColor(R.color.green));
                    colors.add(ColorTemplate.getHoloBlue());

                    dataSet.setColors(colors);
                    dataSet.setValueLinePart1OffsetPercentage(80.f);
                    dataSet.setValueLinePart1Length(0.2f);
                    dataSet.setValueLinePart2Length(0.4f);
                    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    PieData data = new PieData(dataSet);
                    // Percent mode shows each slice as its share of the total, so counts of 6, 3
                    // and 1 appear as 60, 30 and 10 percent.
                    chart.setUsePercentValues(true);
                    data.setValueFormatter(new PercentFormatter());
                    data.setValueTextSize(11f);
                    data.setValueTextColor(Color.BLACK);
                    chart.setData(data);
                    // undo all highlights
                    chart.highlightValues(null);

                    chart.invalidate();
                } else {
                    // Falls back to the exam list screen, closing this one first.
                    finish();
                    startActivity(new Intent(getApplicationContext(), TeachersAssessmentViewResultExamList.class));
                }
            }
        } catch (Exception ex) {
        }

        //btnHome activity
        ImageView btnMainMenu = (ImageView) findViewById(R.id.btnHome);
        // Home closes this screen and opens the main menu.
        btnMainMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            }
        });

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        //category report link
        TextView btnMarkView = (TextView) findViewById(R.id.txtCategoryReport);
        //Undarline textview
        btnMarkView.setPaintFlags(btnMarkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The category report link, like every exit here, finishes this activity before starting
        // the next one, so this screen is not kept behind it.
        btnMarkView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(), TeacherAssessmentCategorywiseReport.class));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or Home key presses finish the screen, and the key is then passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // A null entry means no slice was hit, so nothing happens.
        if (e == null)
            return;
        // Which slice was tapped does not matter: Correct, Incorrect and Skipped all open the same
        // result view.
        finish();
        startActivity(new Intent(getApplicationContext(), TeachersAssessmentFinalResultView.class));
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", xIndex: " + e.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Sends each answer of the assessment not yet uploaded (NEETStudentResult, one request per
     * question), builds Assignment_Result_History when it has no rows for the assessment, and
     * shows "Done!!"; its Close buttons (ReopenOnClose) reopen this screen.
     */
    static class insertStudentHistory extends AsyncTask<String, String, String> {
        /**
         * Strong reference to the launching activity, used for context, database and field values
         * in every phase.
         */
        TeachersAssessmentSubjectWisePerformance activity;
        ProgressDialog mProgressDialog;

        insertStudentHistory(TeachersAssessmentSubjectWisePerformance activity) {
            this.activity = activity;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // After each successful post the message shows the running count, so the third reads
            // "3 Records Updated".
            mProgressDialog.setMessage(progress[0] + " Records Updated");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            mProgressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Please wait Synchronizing...");
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Worker-thread code that shares the activity's single database handle.
            SQLiteDatabase sql = activity.sql;
            try {
                // Only flag-1 questions are sent; Total_Mark is the mark for a right answer.
                Cursor cursor = sql.rawQuery("select Qid,Total_Mark from Assignment_Question_Master where Assignment_Id=? and flag=1", new String[]{activity.assignment_id});
                if (cursor.moveToFirst()) {
                    int r = 0;
                    do {
                        // Declared inside the loop, so each question starts from blank answers and
                        // status 0 when its result row is missing or the lookup fails.
                        String Student_Ans = "", Correct_Ans = "";
                        int status = 0;
                        try {
                            Cursor cursor1 = sql.rawQuery("select StudentAns,AnswerStatus,CorrectAns from Assignment_Result_Master where Assignment_Id=? and Qid=?", new String[]{activity.assignment_id, String.valueOf(cursor.getInt(0))});
                            if (cursor1.moveToFirst()) {
                                Student_Ans = cursor1.getString(0);
                                status = cursor1.getInt(1);
                                Correct_Ans = cursor1.getString(2);
                            }
                            cursor1.close();
                        } catch (Exception ex) {
                            // A lookup failure stores its message but still lets the post below
                            // send blank answers.
                            Qid = ex.getMessage();
                        }
                        //  NEETStudentResult
                        try {
                            // A new connection is made for each question; with doOutput set,
                            // writing the body makes this an HTTP POST.
                            URL url = new URL("https://exam-api.example/NEETModelExams.asmx/NEETStudentResult?");
                            URLConnection conn = url.openConnection();
                            conn.setConnectTimeout(15000);
                            conn.setReadTimeout(30000);
                            conn.setDoOutput(true);
                            // Full mark only for status 1 and zero otherwise: Total_Mark 4 gives 4
                            // when the answer is right and 0 when it is wrong or skipped.
                            int markAward = 0;
                            if (status == 1) {
                                markAward = cursor.getInt(1);
                            }

                            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                            // Form-style body with each pair led by "&"; the exam date is the date
                            // captured in onCreate, in dd-MM-yyyy form.
                            wr.write("&StudentId=" + activity.Student_Id + "&NEETExam_Id=" + activity.assignment_id + "&Schoolcode=" + activity.SchoolCode + "&Question_Id=" + cursor.getInt(0) + "&Correct_Ans=" + Correct_Ans + "&Student_Ans=" + Student_Ans + "&Marks=" + markAward + "&NEETExamDate=" + activity.sdf.format(activity.calendar.getTime()) + "&Question_Marks=" + cursor.getInt(1));
                            wr.flush();
                            wr.close();
                            // The response is read to the end, but its content is not checked;
                            // finishing without an exception is what marks the question as sent.
                            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line = null;

                            while ((line = rd.readLine()) != null) {
                                sb.append(line);
                            }
                            rd.close();
                            //update now questino history update
                            try {
                                // Reached only after a complete response, so questions whose post
                                // threw keep flag 1 for the next sync.
                                sql.execSQL("update Assignment_Question_Master set flag=2 where Qid=? and Assignment_Id=?", new Object[]{cursor.getInt(0), activity.assignment_id});
                            } catch (Exception ex) {

                            }

                            // Counts successful posts only.
                            r++;
                            Qid = String.valueOf(r);
                            publishProgress(Qid);
                        } catch (Exception ex) {
                            // A failure records its message, and the loop moves on to the next
                            // question.
                            Qid = ex.getMessage();
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();

            } catch (Exception ex) {
                Qid = ex.getMessage();
            }
            return Qid;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            SQLiteDatabase sql = activity.sql;
            String assignmentid = activity.assignment_id;
            // Every history row written below gets the date captured in onCreate.
            String date = activity.sdf.format(activity.calendar.getTime());
            //record checking
            try {
                Cursor cursor2 = sql.rawQuery("select * from Assignment_Result_History where Assignment_Id=?", new String[]{assignmentid});
                int ansrecord = cursor2.getCount();
                cursor2.close();
                // The table is built only when the assessment has no history rows; if any exist,
                // nothing is recalculated and the dialog shows at once.
                if (ansrecord == 0) {

                    try {
                        // One pass is made for each distinct subject, category and subcategory
                        // combination among the assessment's questions.
                        Cursor cursor3 = sql.rawQuery("select Subject_Id,Category_Id,SubCategory_Id from Assignment_Question_Master where Assignment_Id=? group by Subject_Id,Category_Id,SubCategory_Id", new String[]{assignmentid});
                        if (cursor3.moveToFirst()) {
                            do {
                                long totalQuestion = 0, correctQuestion = 0, wrongQuestion = 0, skipQuestion = 0;
                                try {
                                    //get Total Question
                                    try {
                                        DBController dbh = new DBController(activity);
                                        dbh.open();
                                        // The question total for the combination comes from
                                        // DBController and stays 0 if the call throws.
                                        totalQuestion = dbh.recordCountAssessment(cursor3.getInt(0), cursor3.getInt(1), cursor3.getInt(2), assignmentid);
                                        dbh.close();
                                    } catch (Exception e) {
                                    }

                                    // Both counting queries bind the assessment and this
                                    // combination's three ids; grouping by SubCateId under these
                                    // filters yields at most one row, and an empty cursor leaves
                                    // the count at 0.
                                    String[] args = new String[]{assignmentid, String.valueOf(cursor3.getInt(0)), String.valueOf(cursor3.getInt(1)), String.valueOf(cursor3.getInt(2))};
                                    //Get correct Questions
                                    try {
                                        Cursor cursor5 = sql.rawQuery("SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id=? and AnswerStatus=1 and SubjectId=? and CateId=? and SubCateId=? group by SubCateId", args);
                                        if (cursor5.moveToFirst()) {
                                            correctQuestion = cursor5.getLong(0);
                                        }
                                        cursor5.close();
                                    } catch (Exception ex) {
                                    }
                                    //get Wrong Questions
                                    try {
                                        // Wrong answers are those with AnswerStatus 0, and skipped
                                        // is the remainder: 10 total, 6 right and 3 wrong give 1
                                        // skipped.
                                        Cursor cursor5 = sql.rawQuery("SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id=? and AnswerStatus=0 and SubjectId=? and CateId=? and SubCateId=? group by SubCateId", args);
                                        if (cursor5.moveToFirst()) {
                                            wrongQuestion = cursor5.getLong(0);
                                        }
                                        cursor5.close();
                                    } catch (Exception ex) {
                                    }
                                    //get Skip Questions
                                    skipQuestion = totalQuestion - (correctQuestion + wrongQuestion);
                                    //record checking
                                    Cursor c = sql.rawQuery("select * from Assignment_Result_History where Assignment_Id=? and Subject_Id=? and Category_Id=? and Sub_Category_Id=?", args);
                                    // Inserts a row when this combination has none and updates it
                                    // otherwise, so each combination is left with a single history
                                    // row.
                                    int ansrecord2 = c.getCount();
                                    c.close();
                                    //insert
                                    if (ansrecord2 == 0) {
                                        sql.execSQL("insert into Assignment_Result_History(Assignment_Id,Assignment_Name,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,Assignment_Date) values(?,?,?,?,?,?,?,?,?,?)",
                                                new Object[]{assignmentid, activity.ExamName, cursor3.getInt(0), cursor3.getInt(1), cursor3.getInt(2), totalQuestion, correctQuestion, wrongQuestion, skipQuestion, date});
                                    } else {
                                        sql.execSQL("update Assignment_Result_History set Assignment_Name=?,NoOfQuestion=?,NoOfCorrectQuestion=?,NoOfWrongQuestion=?,NoOfSkipQuestion=?,Assignment_Date=? where Assignment_Id=? and Subject_Id=? and Category_Id=? and Sub_Category_Id=?",
                                                new Object[]{activity.ExamName, totalQuestion, correctQuestion, wrongQuestion, skipQuestion, date, assignmentid, cursor3.getInt(0), cursor3.getInt(1), cursor3.getInt(2)});
                                    }
                                } catch (Exception ex) {

                                }
                            } while (cursor3.moveToNext());
                        }

                        cursor3.close();
                    } catch (Exception ex) {

                    }

                    // Dismissed only after the history work has run, even when a step above threw
                    // and was caught.
                    mProgressDialog.dismiss();
                    final AlertDialog.Builder altrt = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                    altrt.setMessage("Done!!");
                    altrt.setCancelable(false);
                    // Close restarts this activity; the new onCreate prompts again if any question
                    // is still flagged 1 and otherwise charts the new history.
                    altrt.setPositiveButton("Close", new ReopenOnClose(this));
                    altrt.show();

                } else {
                    mProgressDialog.dismiss();
                    final AlertDialog.Builder altrt = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                    altrt.setMessage("Done!!");
                    altrt.setCancelable(false);
                    altrt.setPositiveButton("Close", new ReopenOnClose(this));
                    altrt.show();
                }
            } catch (Exception ex) {

            }
        }

        /** Closes this screen and opens it again. */
        static class ReopenOnClose implements DialogInterface.OnClickListener {
            /**
             * Holds the task only to reach its activity when Close is pressed.
             */
            final insertStudentHistory history;

            ReopenOnClose(insertStudentHistory history) {
                this.history = history;
            }

            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                this.history.activity.finish();
                this.history.activity.startActivity(new Intent(this.history.activity.getApplicationContext(), TeachersAssessmentSubjectWisePerformance.class));
            }
        }
    }

}
