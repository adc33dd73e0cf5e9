/*
 * Shows a pie chart of correct, incorrect and skipped answers for one subject-wise exam, summed
 * from the Subjectwise_Result_History rows of the exam id in the "eflag" preference and titled
 * with the subject from the "flag" preference. Before drawing, it counts questions in
 * SUBJECTWISEEXAMQUESTIONMASTER still marked flag=1; if any remain, it asks the user to upload
 * them instead of drawing. On OK, the insertStudentHistory task posts each pending answer to a web
 * service and marks it flag=2. It then builds the per-subcategory history rows if the exam has
 * none and restarts this activity, so onCreate runs again and draws the chart. The database
 * handle, exam and subject ids, student details and the date formatter are fields shared by
 * onCreate and the task.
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
 * Implements OnChartValueSelectedListener so that taps on pie slices come back to onValueSelected.
 */
public class SubjectwiseAssessmentSubjectPerformance extends AppCompatActivity implements OnChartValueSelectedListener {
    SQLiteDatabase sql;
    /**
     * Static, so it is shared by every instance in the process. The dialog sets it to "1", the
     * upload loop overwrites it with the running upload count or an exception message, and the
     * task returns it as its result.
     */
    static String Qid = "";
    private PieChart chart;
    ArrayList<Entry> yvalues = new ArrayList<>();
    ArrayList<String> xVals = new ArrayList<String>();
    /**
     * Slice sizes read with getLong from the SQL sums; they are clamped to zero before the chart
     * is built.
     */
    long wrongMarks = 0, correctMarks = 0, skipMarks = 0;
    /**
     * Subject id from the "flag" preference; filters Subject_Master for the header text and for
     * the rows the history is built from.
     */
    String subject_id = "";
    TextView TXT_MARK_HEAD;
    /**
     * Filled from the first Registration_Details row; stays "" when that table is empty. It is
     * sent with every upload.
     */
    String Student_Id = "";
    String SchoolCode = "";
    /**
     * Exam id from the "eflag" preference, used as Exam_Id/ExamId in every query and sent as
     * Exam_Mobile_Id in uploads.
     */
    String ExamName = "";
    /**
     * Captured once in onCreate, so every date written while this screen lives is that moment,
     * formatted by sdf as dd-MM-yyyy.
     */
    Calendar calendar;
    SimpleDateFormat sdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectwise_assessment_subject_performance);
        try {
            // Each bar call is in its own try, so a missing bar or a null result does not stop the
            // screen from loading.
            this.getSupportActionBar().hide();
        } catch (Exception ex) {
        }
        try {
            this.getActionBar().hide();
        } catch (Exception ex) {
        }
        try {
            // Failures here are swallowed, so the layout set above stays in place whatever these
            // window calls do.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ex) {
        }
        chart = (PieChart) findViewById(R.id.piechart);

        TXT_MARK_HEAD = (TextView) findViewById(R.id.TXT_MARK_HEAD);
        try {
            // If opening fails, sql stays null, and each later query throws into its own catch,
            // leaving defaults in place.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ex) {
        }
        //Student Id Fetching from local databse Registration_Details
        try {
            // Only the first registration row is read; the integer Student_Id is turned into text
            // for the upload body.
            Cursor cur = sql.rawQuery("select Student_Id,PromoCode from Registration_Details", null);
            if (cur.moveToFirst()) {
                Student_Id = String.valueOf(cur.getInt(0));
                SchoolCode = cur.getString(1);
            }
            cur.close();
        } catch (Exception ex) {
        }

        //Current Date Calendar() variable
        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        //subwise Exam name
        SharedPreferences pref2 = getSharedPreferences("eflag", Context.MODE_PRIVATE);
        ExamName = pref2.getString("eflag", "");

        SharedPreferences pref = getSharedPreferences("flag", Context.MODE_PRIVATE);
        subject_id = pref.getString("flag", "");
        try {
            // flag=1 marks a question whose answer has not been uploaded yet; the task sets it to
            // 2 after a successful post.
            String selectQuery = "select * from SUBJECTWISEEXAMQUESTIONMASTER where flag=" + "1";
            Cursor cursor2 = sql.rawQuery(selectQuery, null);
            int ansrecord = cursor2.getCount();
            cursor2.close();
            // With pending uploads the chart is not drawn on this pass; it is drawn only after the
            // task restarts the activity and no flag=1 rows remain.
            if (ansrecord > 0) {
                final AlertDialog.Builder altrt = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                // The pending count is placed at the front of the message.
                altrt.setMessage(ansrecord + " These Questions are not uploaded into our server. Please upload pening questions");
                altrt.setCancelable(false);
                altrt.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        try {
                            // Resets the shared value before the task starts overwriting it.
                            Qid = "1";
                            insertStudentHistory resutl_history = new insertStudentHistory();
                            resutl_history.execute();
                        } catch (Exception ex) {

                        }
                    }
                });
                // Later only closes the dialog, so the screen stays open without a chart.
                altrt.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                altrt.show();
            } else {
                //exam id checking
                if (ExamName != null) {
                    try {
                        // Only the first subject name found is used as the header text.
                        String selectQuery4 = "select distinct(Subject_Name) from Subject_Master where subject_id=?  group by Subject_Name";
                        Cursor cursor4 = sql.rawQuery(selectQuery4, new String[]{subject_id});
                        if (cursor4.moveToFirst()) {
                            TXT_MARK_HEAD.setText(cursor4.getString(0));
                        }
                        cursor4.close();
                    } catch (Exception ex) {
                    }
                    try {
                        // Sums the counts across every subcategory row stored for this exam. The
                        // skip value is derived from the total rather than read directly: a total
                        // of 45 with 20 correct and 15 wrong gives 10 skipped.
                        String s = "SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion),sum(NoOfQuestion) FROM Subjectwise_Result_History where Exam_Id=?";
                        Cursor response = sql.rawQuery(s, new String[]{ExamName});
                        // On a read error the catch leaves whatever values the fields already
                        // held.
                        if (response.getCount() > 0) {
                            if (response.moveToFirst()) {
                                correctMarks = response.getLong(0);
                                wrongMarks = response.getLong(1);
                                skipMarks = response.getLong(3) - (correctMarks + wrongMarks);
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
                    // unanswered questions: the exam's stored question count less the answered ones

                    if (correctMarks <= 0)
                        correctMarks = 0;
                    // Negative values, such as a stored total smaller than the answered count,
                    // would give a negative slice, so they become 0.
                    if (wrongMarks <= 0)
                        wrongMarks = 0;
                    if (skipMarks <= 0)
                        skipMarks = 0;

                    // The second setExtraOffsets call below replaces the offsets set by the first.
                    chart.getDescription().setEnabled(false);
                    chart.setExtraOffsets(5, 10, 5, 5);
                    chart.setDragDecelerationFrictionCoef(0.95f);
                    chart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
                    chart.setDrawHoleEnabled(true);
                    chart.setHoleColor(Color.WHITE);
                    chart.setTransparentCircleColor(Color.WHITE);
                    chart.setTransparentCircleAlpha(110);
                    // The translucent ring at 61% sits just outside the 58% hole, leaving a thin
                    // band around the centre.
                    chart.setHoleRadius(58f);
                    chart.setTransparentCircleRadius(61f);
                    chart.setDrawCenterText(true);
                    chart.setRotationAngle(0);
                    // enable rotation of the chart by touch
                    chart.setRotationEnabled(true);
                    chart.setHighlightPerTapEnabled(true);
                    // Routes slice taps to onValueSelected on this activity.
                    chart.setOnChartValueSelectedListener(this);
                    // The slices grow in over 1400 ms with an ease-in-out curve.
                    chart.animateY(1400, Easing.EaseInOutQuad);
                    Legend l = chart.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.VERTICAL);
                    l.setDrawInside(false);
                    // The legend is set up and then hidden, so the slice labels are the only key.
                    l.setEnabled(false);
                    ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

                    // Entry order pairs with the colour list below: Correct gets darker_blue,
                    // Incorrect gets holo_baby_pink and Skipped gets green.
                    entries.add(new PieEntry(correctMarks, "Correct"));
                    entries.add(new PieEntry(wrongMarks, "Incorrect"));
                    entries.add(new PieEntry(skipMarks, "Skipped"));

                    PieDataSet dataSet = new PieDataSet(entries, "Exam Result");
                    dataSet.setSliceSpace(3f);
                    dataSet.setSelectionShift(5f);
                    // Colours are given to the entries in list order.
                    final List<Integer> colors = new ArrayList<Integer>();
                    colors.add(getResources().getColor(R.color.darker_blue));
                    colors.add(getResources().getColor(R.color.holo_baby_pink));
                    colors.add(getResources().getColor(R.color.green));
                    colors.add(ColorTemplate.getHoloBlue());

                    dataSet.setColors(colors);
                    dataSet.setValueLinePart1OffsetPercentage(80.f);
                    dataSet.setValueLinePart1Length(0.2f);
                    dataSet.setValueLinePart2Length(0.4f);
                    // Values are drawn outside their slices on two-part leader lines whose lengths
                    // are set just above.
                    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    PieData data = new PieData(dataSet);
                    // Slices are shown as shares of the sum: 20, 15 and 10 appear as 44.4%, 33.3%
                    // and 22.2%, and PercentFormatter adds the % sign.
                    chart.setUsePercentValues(true);
                    data.setValueFormatter(new PercentFormatter());
                    data.setValueTextSize(11f);
                    data.setValueTextColor(Color.BLACK);
                    chart.setData(data);
                    // undo all highlights
                    chart.highlightValues(null);

                    // Forces a redraw with the new data.
                    chart.invalidate();
                } else {
                    // With no exam id, the screen closes and the exam list opens in its place.
                    finish();
                    startActivity(new Intent(getApplicationContext(), SubjectwiseViewResultExamList.class));
                }
            }
        } catch (Exception ex) {
        }

        //btnHome activity
        ImageView btnMainMenu = (ImageView) findViewById(R.id.btnHome);
        // Finishes first so this screen is not left under the menu.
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
        // Closes this screen and opens the category-wise report for the same stored exam and
        // subject preferences.
        btnMarkView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentCategoryReport.class));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home close the screen, and the event is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // A null entry carries no slice, so it is ignored.
        if (e == null)
            return;
        // Any slice opens the same final result view, whichever slice was tapped; the log line
        // runs after the new screen is requested.
        finish();
        startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentFinalResultView.class));
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", xIndex: " + e.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Runs the upload off the main thread. A blocking progress dialog is shown in onPreExecute and
     * dismissed in onPostExecute, which also rebuilds the history rows on the main thread.
     */
    class insertStudentHistory extends AsyncTask<String, String, String> {
        ProgressDialog mProgressDialog;
        private volatile boolean finished = false;

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the running count of uploaded questions published by doInBackground.
            mProgressDialog.setMessage(progress[0] + " Records Updated");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable and indeterminate, so the user waits until onPostExecute dismisses
            // it.
            mProgressDialog = new ProgressDialog(SubjectwiseAssessmentSubjectPerformance.this, AlertDialog.THEME_HOLO_LIGHT);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Please wait Synchronizing...");
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Column 0 is the question id; column 1, Category_Id, is sent as Exams_Id.
                String selectQuery = "select Qid,Category_Id from SUBJECTWISEEXAMQUESTIONMASTER where flag=" + "1";
                Cursor cursor = sql.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    int r = 0;
                    do {
                        // Defaults apply when the question has no stored result row: blank answers
                        // and status 0, which awards 0 marks.
                        String Student_Ans = "", Correct_Ans = "";
                        int status = 0;
                        try {
                            // Looks up the stored answer for this exam and question; only the
                            // first matching row is read.
                            String selectQuery1 = "select StudentAns,AnswerStatus,CorrectAns from SUBJECTWISEEXAMRESULTMASTER where ExamId=? and Qid=" + cursor.getInt(0);
                            Cursor cursor1 = sql.rawQuery(selectQuery1, new String[]{ExamName});
                            if (cursor1.moveToFirst()) {
                                Student_Ans = cursor1.getString(0);
                                status = cursor1.getInt(1);
                                Correct_Ans = cursor1.getString(2);
                            }
                            cursor1.close();
                        } catch (Exception ex) {
                            // A failed lookup only records its message; the upload still goes
                            // ahead with the default values.
                            Qid = ex.getMessage();
                        }
                        //  StudentOnlineMobileResult
                        try {
                            URL url = new URL("https://api.example/NEETModelExams.asmx/StudentOnlineMobileResult?");
                            URLConnection conn = url.openConnection();
                            // Waits up to 15 s to connect and 30 s for the reply.
                            conn.setConnectTimeout(15000);
                            conn.setReadTimeout(30000);
                            // Enables a request body; on an HTTP connection this makes the request
                            // a POST.
                            conn.setDoOutput(true);
                            int markAward = 0;
                            // A correct answer (status 1) earns 4 marks, anything else 0, against
                            // the fixed Question_Marks of 4 sent below.
                            if (status == 1) {
                                markAward = 4;
                            }

                            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                            // Form-style body carrying the student, school, exam, question, both
                            // answers, marks, the date from sdf and a fixed Result_Type of 3.
                            wr.write("&StudentId=" + Student_Id + "&Exam_Mobile_Id=" + ExamName + "&Exams_Id=" + cursor.getInt(1) + "&Schoolcode=" + SchoolCode + "&Question_Id=" + cursor.getInt(0) + "&Correct_Ans=" + Correct_Ans + "&Student_Ans=" + Student_Ans + "&Marks=" + markAward + "&AssignementDate=" + sdf.format(calendar.getTime()) + "&Question_Marks=" + 4 + "&Result_Type=" + 3);
                            wr.flush();
                            wr.close();
                            // The reply is read to the end; reaching the flag update without an
                            // exception is what counts as success, whatever the reply says.
                            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line = null;

                            while ((line = rd.readLine()) != null) {
                                sb.append(line);
                            }
                            rd.close();
                            //update now questino history update
                            try {
                                // flag=2 takes the question out of the flag=1 queries, so it is
                                // neither sent again nor counted as pending.
                                sql.execSQL("update SUBJECTWISEEXAMQUESTIONMASTER set flag=2 where Qid=" + cursor.getInt(0));
                            } catch (Exception ex) {

                            }

                            // r counts only successful posts; each new value is shown through
                            // publishProgress and kept in Qid.
                            r++;
                            Qid = String.valueOf(r);
                            publishProgress(Qid);
                        } catch (Exception ex) {
                            // A failed post leaves the question at flag=1, so the next visit
                            // offers it again.
                            Qid = ex.getMessage();
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();

            } catch (Exception ex) {
                Qid = ex.getMessage();
            }
            // Returns the upload count, or an error message if the last step that failed came
            // after it.
            return Qid;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //record checking
            try {


                // History rows are built only when this exam has none yet; otherwise the stored
                // rows are kept unchanged.
                String selectQuery = "select * from Subjectwise_Result_History where Exam_Id=?";
                Cursor cursor2 = sql.rawQuery(selectQuery, new String[]{ExamName});
                int ansrecord = cursor2.getCount();
                cursor2.close();
                if (ansrecord == 0) {

                    try {

                        // One row per distinct subject, category and subcategory combination with
                        // its question count, each handled in turn below.
                        String selectQuery3 = "select Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion from Subject_Master where subject_id=? group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion";

                        Cursor cursor3 = sql.rawQuery(selectQuery3, new String[]{subject_id});
                        if (cursor3.moveToFirst()) {
                            // keeps the previous row's count if the lookup fails
                            long totalQuestion = 0;
                            do {
                                long correctQuestion = 0, wrongQuestion = 0, skipQuestion = 0;
                                try {
                                    //get Total Question
                                    try {

                                        // Opens and closes the helper for each row to fetch the
                                        // subcategory's total question count.
                                        DBController dbh = new DBController(SubjectwiseAssessmentSubjectPerformance.this);
                                        dbh.open();
                                        totalQuestion = dbh.recordCountSubSubjectWise(cursor3.getInt(0), cursor3.getInt(1), cursor3.getInt(2));
                                        dbh.close();
                                    } catch (Exception e) {
                                    }

                                    //Get correct Questions
                                    try {
                                        // GROUP BY returns a row only when matching answers exist,
                                        // so a subcategory with none keeps correctQuestion at 0.
                                        String quesry = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId=? and AnswerStatus=1 and SubjectId=" + cursor3.getInt(0) + " and CateId=" + cursor3.getInt(1) + " and SubCateId=" + cursor3.getInt(2) + " group by SubCateId";
                                        Cursor cursor5 = sql.rawQuery(quesry, new String[]{ExamName});
                                        if (cursor5.moveToFirst()) {
                                            correctQuestion = cursor5.getLong(0);
                                        }
                                        cursor5.close();
                                    } catch (Exception ex) {
                                    }
                                    //get Wrong Questions
                                    try {
                                        // Same pattern as the correct count, but AnswerStatus=0
                                        // counts wrong answers.
                                        String quesry = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId=? and AnswerStatus=0 and SubjectId=" + cursor3.getInt(0) + " and CateId=" + cursor3.getInt(1) + " and SubCateId=" + cursor3.getInt(2) + " group by SubCateId";
                                        Cursor cursor5 = sql.rawQuery(quesry, new String[]{ExamName});
                                        if (cursor5.moveToFirst()) {
                                            wrongQuestion = cursor5.getLong(0);
                                        }
                                        cursor5.close();
                                    } catch (Exception ex) {
                                    }
                                    //get Skip Questions
                                    skipQuestion = totalQuestion - (correctQuestion + wrongQuestion);
                                    //record checking
                                    Cursor c = sql.rawQuery("select * from Subjectwise_Result_History where Exam_Id=? and Subject_Id=" + cursor3.getInt(0) + " and Category_Id=" + cursor3.getInt(1) + " and Sub_Category_Id=" + cursor3.getInt(2) + "", new String[]{ExamName});
                                    // A matching row for this exam and subcategory means an
                                    // update, and none means an insert, so each combination ends
                                    // up with a single row.
                                    int ansrecord2 = c.getCount();
                                    c.close();
                                    //insert
                                    if (ansrecord2 == 0) {
                                        // The exam id and date are bound as parameters, and the
                                        // counts are placed directly in the text. For example, a
                                        // total of 10 with 4 correct and 3 wrong stores 3 skipped.
                                        sql.execSQL("insert into Subjectwise_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values(?," + cursor3.getInt(0) + "," + cursor3.getInt(1) + "," + cursor3.getInt(2) + "," + totalQuestion + "," + correctQuestion + "," + wrongQuestion + "," + skipQuestion + ",?)", new Object[]{ExamName, sdf.format(calendar.getTime())});
                                    } else {
                                        // Refreshes every count and the date on the existing row
                                        // for this exam and subcategory.
                                        sql.execSQL("update Subjectwise_Result_History set NoOfQuestion=" + totalQuestion + ",NoOfCorrectQuestion=" + correctQuestion + ",NoOfWrongQuestion=" + wrongQuestion + ",NoOfSkipQuestion=" + skipQuestion + ",ExamDate=? where Exam_Id=? and Subject_Id=" + cursor3.getInt(0) + " and Category_Id=" + cursor3.getInt(1) + " and Sub_Category_Id=" + cursor3.getInt(2), new Object[]{sdf.format(calendar.getTime()), ExamName});

                                    }
                                } catch (Exception ex) {

                                }
                            } while (cursor3.moveToNext());
                        }

                        cursor3.close();
                    } catch (Exception ex) {

                    }

                    // Close restarts the activity, so onCreate rechecks the pending flags and, if
                    // none remain, draws the chart from these rows.
                    mProgressDialog.dismiss();
                    final AlertDialog.Builder altrt = new AlertDialog.Builder(SubjectwiseAssessmentSubjectPerformance.this, AlertDialog.THEME_HOLO_LIGHT);
                    altrt.setMessage("Done!!");
                    altrt.setCancelable(false);
                    altrt.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                            startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentSubjectPerformance.class));
                        }
                    });
                    altrt.show();

                } else {
                    // History already exists, so nothing is rebuilt and the restarted screen shows
                    // the previously stored counts.
                    mProgressDialog.dismiss();
                    final AlertDialog.Builder altrt = new AlertDialog.Builder(SubjectwiseAssessmentSubjectPerformance.this, AlertDialog.THEME_HOLO_LIGHT);
                    altrt.setMessage("Done!!");
                    altrt.setCancelable(false);
                    altrt.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                            startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentSubjectPerformance.class));

                        }
                    });
                    altrt.show();
                }
            } catch (Exception ex) {

            }
        }

    }

}
