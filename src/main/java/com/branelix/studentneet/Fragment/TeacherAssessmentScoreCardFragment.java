/*
 * Draws, inside a fragment, a three-slice doughnut of the correct, incorrect and skipped question
 * counts for the current teacher assessment, summed from the local Assignment_Result_History
 * table. onCreateView first loads the student id, school code, assessment id and assessment name
 * into fields. If any question of the assessment still has flag 1, it asks the user to upload and,
 * on OK, starts insertStudentHistory instead of drawing the chart. That task reads the same fields
 * and the shared database handle from the fragment, posts each answer and sets its flag to 2. It
 * then fills the history table and moves on to the subject performance screen. A static Qid string
 * carries progress counts or error text between these steps.
 */
package com.branelix.studentneet.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.branelix.studentneet.DBController;
import com.branelix.studentneet.R;
import com.branelix.studentneet.TeachersAssessmentSubjectWisePerformance;
import com.branelix.studentneet.TeachersAssessmentViewResultExamList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * SCORECARD tab of a teacher assessment (pref aid): correct, incorrect and skipped questions of
 * Assignment_Result_History in a pie, headed by the assessment's name. Answers not yet uploaded
 * are sent first (insertStudentHistory).
 */
public class TeacherAssessmentScoreCardFragment extends Fragment {
    View view;
    private PieChart chart;
    /**
     * Question counts summed over every history row of the assessment; each becomes one slice, and
     * each is clamped to zero before charting.
     */
    long wrongMarks=0,correctMarks=0,skipMarks=0;
    TextView TXT_MARK_HEAD;
    /**
     * Filled in onCreateView and read later by insertStudentHistory on its worker thread, so they
     * are set before the upload dialog's OK can be pressed; an empty string remains when a lookup
     * finds no row.
     */
    String assignment_id="",Student_Id="",SchoolCode="",ExamName="";
    SQLiteDatabase sql;
    Calendar calendar;
    SimpleDateFormat sdf;
    /**
     * Static, so it is shared by every instance of this fragment and by the task: set to "1"
     * before an upload starts, then overwritten with the running upload count or the message of
     * the latest exception, and returned from doInBackground.
     */
    static String Qid = "";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subject_test_score_card, container, false);
        chart = view.findViewById(R.id.piechart);
        TXT_MARK_HEAD=view.findViewById(R.id.TXT_MARK_HEAD);
        try
        {
            // Opens the app's private database, creating it if needed; if this throws, sql stays
            // null and each later query throws inside its own try block, so the inflated view is
            // still returned.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }
        catch (Exception ex)
        {}
        try {
            // Only the first Registration_Details row is used; Student_Id is read as an integer
            // and kept as its decimal text, for example 1042 becomes "1042".
            Cursor cursor=sql.rawQuery("select Student_Id,PromoCode from Registration_Details",null);
            if(cursor.moveToFirst())
            {
                Student_Id=String.valueOf(cursor.getInt(0));
                SchoolCode=cursor.getString(1);
            }
            cursor.close();
        }
        catch (Exception ex)
        {}
        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        SharedPreferences sh1 = getActivity().getSharedPreferences("aid", Context.MODE_PRIVATE);
        // The assessment id comes from the "aid" preference file; getString returns "" when the
        // key is absent, and the queries below then look for rows with that empty id.
        assignment_id = sh1.getString("aid", "");
        try {
            // ExamName is stored into each history row that insertStudentHistory creates or
            // updates, so it is loaded here before the task can run.
            Cursor cur=sql.rawQuery("select AssignmentName from Assignment_Master where Assign_Id=?",new String[]{assignment_id});
            if(cur.moveToFirst())
            {
                ExamName=cur.getString(0);
            }
            cur.close();
        }
        catch (Exception ex)
        {}
        try {
            // Flag 1 marks a question whose answer has not yet been posted; the task sets it to 2
            // after a successful post, so this count shrinks as uploads succeed.
            Cursor cur=sql.rawQuery("select * from Assignment_Question_Master where Assignment_Id=? and flag=1",new String[]{assignment_id});
            int noofquestion = cur.getCount();
            cur.close();
            // With pending questions the chart is not drawn on this pass; it appears only on a
            // later creation of this view that finds nothing pending.
            if(noofquestion>0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
                // The count is prefixed to the message, so 3 pending questions read as "3 These
                // Questions are not uploaded...".
                builder.setMessage(noofquestion+" These Questions are not uploaded into our server. Please upload pending questions");
                builder.setCancelable(false);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                try {
                                    // Resets the shared progress text before the task starts
                                    // counting uploads from zero.
                                    Qid="1";
                                    // The task keeps a reference to this fragment and reads its
                                    // fields, context and database handle in every phase, so the
                                    // fragment must still be attached when onPreExecute and
                                    // onPostExecute run.
                                    insertStudentHistory insertStudentHistory = new insertStudentHistory(TeacherAssessmentScoreCardFragment.this);
                                    insertStudentHistory.execute();
                                }
                                catch (Exception ex)
                                {}
                            }
                        });
                // Later only dismisses; the flag-1 rows stay, and the same prompt appears the next
                // time this view is created.
                builder.setNegativeButton("Later",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
            else
            {
                if(assignment_id!=null) {
                    try {
                        // Takes the heading from the history rows rather than from
                        // Assignment_Master; when no history row exists, the heading keeps its
                        // layout text.
                        Cursor curh = sql.rawQuery("select distinct(Assignment_Name) from Assignment_Result_History where Assignment_Id=? group by Assignment_Name", new String[]{assignment_id});
                        if (curh.moveToFirst()) {
                            String MarkHead=curh.getString(0);
                            TXT_MARK_HEAD.setText(MarkHead);
                        }
                        curh.close();
                    } catch (Exception ex) {
                    }
                    try {
                        // Without GROUP BY this aggregate returns a single row, so the sums cover
                        // all subject and category rows of the assessment together; rows of 4/1/0
                        // and 2/2/1 (correct/wrong/skipped) give 6 correct, 3 wrong and 1 skipped.
                        Cursor c = sql.rawQuery("SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion) FROM Assignment_Result_History where Assignment_Id=?", new String[]{assignment_id});
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                correctMarks=c.getLong(0);
                                wrongMarks=c.getLong(1);
                                skipMarks=c.getLong(2);
                            }
                            c.close();

                        } else {
                            c.close();
                            correctMarks = 0;
                            wrongMarks = 0;
                            skipMarks = 0;
                        }
                    } catch (Exception e) {
                    }
                    // Each count is floored at zero before charting; a stored skip count is
                    // negative whenever its question total was below correct plus wrong, because
                    // NoOfSkipQuestion is computed by subtraction.
                    if(correctMarks<=0)
                        correctMarks=0;
                    if(wrongMarks<=0)
                        wrongMarks=0;
                    if(skipMarks<=0)
                        skipMarks=0;
                    chart.getDescription().setEnabled(false);
                    chart.setExtraOffsets(5, 10, 5, 5);

                    chart.setDragDecelerationFrictionCoef(0.95f);
                    // This second call replaces the offsets set three lines above, so the chart
                    // keeps 20 units of padding at left and right and none at top or bottom.
                    chart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
                    chart.setDrawHoleEnabled(true);
                    chart.setHoleColor(Color.WHITE);
                    chart.setTransparentCircleColor(Color.WHITE);
                    chart.setTransparentCircleAlpha(110);
                    // The hole covers 58% of the radius and the translucent ring reaches 61%,
                    // leaving a thin lighter band around the hole.
                    chart.setHoleRadius(58f);
                    chart.setTransparentCircleRadius(61f);
                    chart.setDrawCenterText(true);
                    chart.setRotationAngle(0);
                    chart.setRotationEnabled(true);
                    chart.setHighlightPerTapEnabled(true);
                    chart.animateY(1400, Easing.EaseInOutQuad);
                    Legend l = chart.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.VERTICAL);
                    l.setDrawInside(false);
                    // The legend is positioned but then disabled, so none of these placement
                    // settings show.
                    l.setEnabled(false);
                    // Entry order fixes slice order and colour: Correct takes the first colour in
                    // the list below, Incorrect the second and Skipped the third.
                    ArrayList<PieEntry> entries = new ArrayList<>();
                    entries.add(new PieEntry(correctMarks, "Correct"));
                    entries.add(new PieEntry(wrongMarks, "Incorrect"));
                    entries.add(new PieEntry(skipMarks, "Skipped"));
                    PieDataSet dataSet = new PieDataSet(entries, "Exam Result");
                    dataSet.setSliceSpace(3f);
                    dataSet.setSelectionShift(5f);
                    ArrayList<Integer> colors = new ArrayList<>();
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
                    // With percent values on, each slice shows its share of the three counts, so
                    // 6, 3 and 1 display as 60%, 30% and 10%.
                    chart.setUsePercentValues(true);
                    data.setValueFormatter(new PercentFormatter());
                    data.setValueTextSize(11f);
                    data.setValueTextColor(Color.BLACK);
                    chart.setData(data);
                    // Passing null clears any highlighted slice before the redraw.
                    chart.highlightValues(null);
                    chart.invalidate();
                }
                else
                {
                    // Closes the host activity and opens the exam list in place of this score
                    // view.
                    getActivity().finish();
                    startActivity(new Intent(getContext(), TeachersAssessmentViewResultExamList.class));
                }
            }
        }
        catch (Exception ece)
        {

        }
        return view;
    }

    /**
     * Sends each answer of the assessment not yet uploaded (NEETStudentResult, one request per
     * question), builds Assignment_Result_History when it has no rows for the assessment, and
     * shows "Done!!"; its Close buttons (OpenSubjectPerformanceOnClose) open
     * TeachersAssessmentSubjectWisePerformance.
     */
    static class insertStudentHistory extends AsyncTask<String, String, String> {
        /**
         * Strong reference to the launching fragment; every phase of the task reads its fields,
         * context and database through it.
         */
        TeacherAssessmentScoreCardFragment fragment;
        ProgressDialog pd;

        insertStudentHistory(TeacherAssessmentScoreCardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each successful upload publishes the running count, so after the third post the
            // dialog reads "3 Records Updated".
            pd.setMessage(values[0]+" Records Updated");
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pd = new ProgressDialog(fragment.getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread but uses the fragment's database handle and the field values
            // loaded in onCreateView.
            SQLiteDatabase sql = fragment.sql;
            String assignmentid = fragment.assignment_id;
            try {
                // Only questions still flagged 1 are sent; Total_Mark is the mark awarded when the
                // answer was right.
                Cursor curQ = sql.rawQuery("select Qid,Total_Mark from Assignment_Question_Master where Assignment_Id=? and flag=1", new String[]{assignmentid});
                if (curQ.moveToFirst()) {
                    String Student_Ans = "", Correct_Ans="";
                    int AnswerStatus = 0, Marks = 0, i = 0;
                    do {
                        try {
                            // Reset for each question, so a failed or empty lookup sends blank
                            // answers and a zero mark instead of the previous question's values.
                            Student_Ans = "";
                            Correct_Ans="";
                            AnswerStatus = 0;
                            Cursor cur = sql.rawQuery("select StudentAns,AnswerStatus,CorrectAns from Assignment_Result_Master where Assignment_Id=? and Qid=?", new String[]{assignmentid, String.valueOf(curQ.getInt(0))});
                            if (cur.moveToFirst()) {
                                Student_Ans = cur.getString(0);
                                AnswerStatus = cur.getInt(1);
                                Correct_Ans = cur.getString(2);
                            }
                            cur.close();
                        } catch (Exception ex) {
                            // A failed lookup records its error text and still leads to the post
                            // below, with blank answers.
                            Qid = ex.getMessage();
                        }
                        // Upload the answer, then mark the question as synced
                        try {
                            // Opens a new connection for each question; setDoOutput makes it send
                            // the parameters as a request body, which for an HTTP URL turns the
                            // request into a POST.
                            URL url = new URL("https://exam-api.example/NEETModelExams.asmx/NEETStudentResult?");
                            URLConnection conn  = url.openConnection();
                            conn.setConnectTimeout(15000);
                            conn.setReadTimeout(30000);
                            conn.setDoOutput(true);
                            // Marks is the question's full Total_Mark when AnswerStatus is 1 and
                            // zero otherwise; Total_Mark 4 gives 4 for a right answer and 0 for a
                            // wrong or skipped one.
                            Marks= AnswerStatus==1?curQ.getInt(1):0;
                            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                            StringBuilder params = new StringBuilder();
                            // The parameters form a form-style body with each pair prefixed by
                            // "&"; NEETExamDate is the date captured when the view was created,
                            // formatted as dd-MM-yyyy.
                            params.append("&StudentId=").append(fragment.Student_Id)
                                    .append("&NEETExam_Id=").append(assignmentid)
                                    .append("&Schoolcode=").append(fragment.SchoolCode)
                                    .append("&Question_Id=").append(curQ.getInt(0))
                                    .append("&Correct_Ans=").append(Correct_Ans)
                                    .append("&Student_Ans=").append(Student_Ans)
                                    .append("&Marks=").append(String.valueOf(Marks))
                                    .append("&NEETExamDate=").append(fragment.sdf.format(fragment.calendar.getTime()))
                                    .append("&Question_Marks=").append(curQ.getInt(1));
                            wr.write(params.toString());
                            wr.flush();
                            wr.close();


                            // The response is read to the end, but its content is never inspected,
                            // so any response that reads without an exception counts as success.
                            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            while ((line = rd.readLine()) != null) {
                                sb.append(line);
                            }
                            rd.close();
                            try {
                                // Reached only after the post and the response succeed, so a
                                // question whose upload threw keeps flag 1 and is sent again on
                                // the next sync.
                                sql.execSQL("update Assignment_Question_Master set flag=2 where Qid=? and Assignment_Id=?", new Object[]{curQ.getInt(0), assignmentid});
                            } catch (Exception e) {
                            }
                            // Counts successful uploads only; questions that failed are not
                            // counted.
                            i = i + 1;
                            Qid = String.valueOf(i);
                            publishProgress(Qid);

                        } catch (Exception ex) {
                            // Any network or I/O failure replaces the progress text with the
                            // exception message, and the loop continues with the next question.
                            Qid = ex.getMessage();
                        }
                    } while (curQ.moveToNext());
                }
                curQ.close();
            } catch (Exception se) {
                Qid = se.getMessage();
            }
            return Qid;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            SQLiteDatabase sql = fragment.sql;
            String assignmentid = fragment.assignment_id;
            // Every history row built here carries the date taken from the calendar created in
            // onCreateView.
            String date = fragment.sdf.format(fragment.calendar.getTime());
            try {
                Cursor curh = sql.rawQuery("select * from Assignment_Result_History where Assignment_Id=?", new String[]{assignmentid});
                int totalexams = curh.getCount();
                curh.close();
                // History is built only when the assessment has no rows yet; otherwise the
                // existing rows are kept unchanged and the dialog is shown straight away.
                if (totalexams == 0) {
                    try {
                        // One pass is made for each distinct subject, category and subcategory
                        // combination among the assessment's questions.
                        Cursor curs = sql.rawQuery("select Subject_Id,Category_Id,SubCategory_Id from Assignment_Question_Master where Assignment_Id=? group by Subject_Id,Category_Id,SubCategory_Id", new String[]{assignmentid});
                        if(curs.moveToFirst())
                        {
                            do
                            {
                                try {
                                    long c = 0, n = 0, s = 0, a = 0;
                                    try
                                    {
                                        // c, the question total for this combination, comes from
                                        // DBController; if that call throws, c stays 0.
                                        DBController controller = new DBController(fragment.getContext());
                                        controller.open();
                                        c = controller.recordCountAssessment(curs.getInt(0), curs.getInt(1), curs.getInt(2), assignmentid);
                                        controller.close();
                                    }
                                    catch (Exception ecd)
                                    {}
                                    String[] args = new String[]{assignmentid, String.valueOf(curs.getInt(0)), String.valueOf(curs.getInt(1)), String.valueOf(curs.getInt(2))};
                                    try
                                    {
                                        // Counts right answers (AnswerStatus 1) for this
                                        // combination; the next query counts wrong ones
                                        // (AnswerStatus 0). With no matching rows the cursor is
                                        // empty and the count stays 0.
                                        Cursor cursor= sql.rawQuery("SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id=? and AnswerStatus=1 and SubjectId=? and CateId=? and SubCateId=? group by SubCateId", args);
                                        if(cursor.moveToFirst())
                                        {
                                            a=cursor.getLong(0);
                                        }
                                        cursor.close();
                                    }
                                    catch (Exception ecd)
                                    {}
                                    try
                                    {
                                        Cursor cursor= sql.rawQuery("SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id=? and AnswerStatus=0 and SubjectId=? and CateId=? and SubCateId=? group by SubCateId", args);
                                        if(cursor.moveToFirst())
                                        {
                                            n=cursor.getLong(0);
                                        }
                                        cursor.close();
                                    }
                                    catch (Exception ecd)
                                    {}
                                    // Skipped is whatever remains of the total: 10 questions with
                                    // 6 right and 3 wrong give 1 skipped.
                                    s = (c - (a + n));
                                    // Inserts a row when the combination has none and updates it
                                    // otherwise, so each combination ends up with one history row
                                    // for this assessment.
                                    Cursor cr = sql.rawQuery("select * from Assignment_Result_History where Assignment_Id=? and Subject_Id=? and Category_Id=? and Sub_Category_Id=?", args);
                                    int totr = cr.getCount();
                                    cr.close();
                                    if (totr == 0) {
                                        sql.execSQL("insert into Assignment_Result_History(Assignment_Id,Assignment_Name,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,Assignment_Date) values(?,?,?,?,?,?,?,?,?,?)",
                                                new Object[]{assignmentid, fragment.ExamName, curs.getInt(0), curs.getInt(1), curs.getInt(2), c, a, n, s, date});
                                    } else {
                                        sql.execSQL("update Assignment_Result_History set Assignment_Name=?,NoOfQuestion=?,NoOfCorrectQuestion=?,NoOfWrongQuestion=?,NoOfSkipQuestion=?,Assignment_Date=? where Assignment_Id=? and Subject_Id=? and Category_Id=? and Sub_Category_Id=?",
                                                new Object[]{fragment.ExamName, c, a, n, s, date, assignmentid, curs.getInt(0), curs.getInt(1), curs.getInt(2)});
                                    }

                                } catch (Exception eer) {
                                }
                            }while(curs.moveToNext());
                        }
                        curs.close();
                    }
                    catch(Exception ecdde)
                    {}
                    // The progress dialog is dismissed only here, after the history work, even
                    // when a step above threw and was caught.
                    pd.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("Done!!");
                    builder.setCancelable(false);
                    // The dialog cannot be cancelled, so leaving it goes through Close and on to
                    // the subject performance screen.
                    builder.setPositiveButton("Close", new OpenSubjectPerformanceOnClose(this));
                    builder.show();
                } else {
                    pd.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("Done!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Close", new OpenSubjectPerformanceOnClose(this));
                    builder.show();
                }

            }
            catch (Exception e)
            {

            }
        }

        /**
         * Holds the task only to reach its fragment when Close is pressed.
         */
        static class OpenSubjectPerformanceOnClose implements DialogInterface.OnClickListener  {
            final insertStudentHistory history;

            OpenSubjectPerformanceOnClose(insertStudentHistory insertstudenthistory)    {
                history = insertstudenthistory;
            }

            @Override
            public void onClick(DialogInterface dialog, int i)  {
                dialog.cancel();
                // finish only marks the host activity to close, so this fragment can still start the next
                // activity on the line below.
                history.fragment.getActivity().finish();
                history.fragment.startActivity(new Intent(history.fragment.getContext(), TeachersAssessmentSubjectWisePerformance.class));
            }
        }
    }
}
