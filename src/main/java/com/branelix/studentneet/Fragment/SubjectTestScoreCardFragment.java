/*
 * Shows a donut chart of correct, wrong and skipped counts for one subject exam, read from a local
 * SQLite database, and uploads locally stored answers to a web service when questions are still
 * pending. onCreateView opens the database, loads the student id and code from
 * Registration_Details, reads the exam id and subject id from two SharedPreferences files, then
 * counts rows in SUBJECTWISEEXAMQUESTIONMASTER with flag=1. If any exist it offers an upload.
 * Otherwise it draws the chart, or, when the exam id is null, closes the activity and opens the
 * exam list. The inner AsyncTask posts each pending answer and sets flag=2 on success. It then
 * rebuilds per-subcategory totals in Subjectwise_Result_History and moves to the performance
 * screen, sharing the fragment's database handle, ids and date formatter.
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.branelix.studentneet.DBController;
import com.branelix.studentneet.R;
import com.branelix.studentneet.SubjectwiseAssessmentSubjectPerformance;
import com.branelix.studentneet.SubjectwiseViewResultExamList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SubjectTestScoreCardFragment extends Fragment {
    View view;
    private PieChart chart;
    ArrayList<Entry> yvalues = new ArrayList<Entry>();
    ArrayList<String> xVals = new ArrayList<String>();
    /**
     * Slice values for the chart, filled from the summed history rows and clamped to at least zero
     * before use.
     */
    long wrongMarks=0,correctMarks=0,skipMarks=0;
    TextView TXT_MARK_HEAD;
    /**
     * Filled in onCreateView and read later by the upload task; subject_id and ExamName are
     * spliced directly into SQL text.
     */
    String subject_id="",Student_Id="",SchoolCode="",ExamName="";
    /**
     * Opened in onCreateView; if opening fails it stays null and each later query throws into its
     * surrounding empty catch.
     */
    SQLiteDatabase sql;
    /**
     * Read once when the view is created, so every uploaded answer and history row written
     * afterwards carries that day's date in dd-MM-yyyy form.
     */
    Calendar calendar;
    SimpleDateFormat sdf;
    /**
     * Static, so it is shared by every instance of the fragment. It holds either the count of
     * uploaded questions as text or the message of the most recent exception, and doInBackground
     * returns it.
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
            // Opens the app database in private mode, creating it if it does not exist yet.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }
        catch (Exception ex)
        {}
        try {
            // Only the first registration row is used; the student id is kept as the text of its
            // integer value.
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
        // The "eflag" preference file holds the exam id and the "flag" file holds the subject id;
        // both default to empty strings.
        SharedPreferences result = getActivity().getSharedPreferences("eflag", Context.MODE_PRIVATE);
        ExamName=(result.getString ("eflag", ""));
        SharedPreferences sh1 = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        subject_id = sh1.getString("flag", "");
        try {
            // flag=1 marks questions whose answers have not been sent yet; a successful upload
            // changes them to 2.
            Cursor cur=sql.rawQuery("select * from SUBJECTWISEEXAMQUESTIONMASTER where flag=1",null);
            int noofquestion = cur.getCount();
            cur.close();
            if(noofquestion>0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage(noofquestion+" These Questions are not uploaded into our server. Please upload pending questions");
                builder.setCancelable(false);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                try {
                                    Qid="1";
                                    insertStudentHistory insertStudentHistory = new insertStudentHistory();
                                    insertStudentHistory.execute();
                                }
                                catch (Exception ex)
                                {}
                            }
                        });
                // Choosing Later only closes the dialog; the chart is built only in the else
                // branch below, so it stays empty for this view.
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
                // An empty exam id still passes this check; only null sends the user back to the
                // exam list.
                if(ExamName!=null) {
                    try {
                        // The first subject name found becomes the heading; if none is found, the
                        // heading keeps its layout text.
                        Cursor curh = sql.rawQuery("select distinct(Subject_Name) from Subject_Master where subject_id=" + subject_id + "  group by Subject_Name", null);
                        if (curh.moveToFirst()) {
                            String MarkHead=curh.getString(0);
                            TXT_MARK_HEAD.setText(MarkHead);
                        }
                        curh.close();
                    } catch (Exception ex) {
                    }
                    try {
                        // Sums every history row of this exam across all subcategories. The summed
                        // skip column is not read; skip is derived instead, e.g. 40 questions with
                        // 25 correct and 10 wrong gives 5 skipped.
                        String query="SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion),sum(NoOfQuestion) FROM Subjectwise_Result_History where Exam_Id='"+ExamName+"'";
                        Cursor c = sql.rawQuery(query, null);
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                correctMarks=c.getLong(0);
                                wrongMarks=c.getLong(1);
                                skipMarks=c.getLong(3)-(correctMarks+wrongMarks);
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
                    // Skipped is the exam's stored question count less the answered ones
                    if(correctMarks<=0)
                        correctMarks=0;
                    // A stored total smaller than correct plus wrong would make skip negative,
                    // e.g. 30 − (20 + 15) = −5. These clamps, together with the one above for
                    // correct, draw such a slice as 0.
                    if(wrongMarks<=0)
                        wrongMarks=0;
                    if(skipMarks<=0)
                        skipMarks=0;
                    chart.getDescription().setEnabled(false);
                    // This offset is overridden by the setExtraOffsets call three lines below,
                    // which sets the values the chart actually uses.
                    chart.setExtraOffsets(5, 10, 5, 5);

                    chart.setDragDecelerationFrictionCoef(0.95f);
                    chart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
                    chart.setDrawHoleEnabled(true);
                    chart.setHoleColor(Color.WHITE);
                    chart.setTransparentCircleColor(Color.WHITE);
                    chart.setTransparentCircleAlpha(110);
                    chart.setHoleRadius(58f);
                    chart.setTransparentCircleRadius(61f);
                    chart.setDrawCenterText(true);
                    chart.setRotationAngle(0);
                    chart.setRotationEnabled(true);
                    chart.setHighlightPerTapEnabled(true);
                    // Slices grow vertically over 1400 ms with ease-in-out timing.
                    chart.animateY(1400, Easing.EaseInOutQuad);
                    Legend l = chart.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.VERTICAL);
                    l.setDrawInside(false);
                    // The legend is positioned and then hidden, so slice labels and values carry
                    // the meaning.
                    l.setEnabled(false);
                    ArrayList<PieEntry> entries = new ArrayList<>();
                    // Entry order pairs with color order: Correct gets darker_blue, Incorrect
                    // holo_baby_pink and Skipped green.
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
                    // Values are shown as shares of the total, e.g. 25/10/5 displays 62.5%, 25%
                    // and 12.5%.
                    chart.setUsePercentValues(true);
                    data.setValueFormatter(new PercentFormatter());
                    data.setValueTextSize(11f);
                    data.setValueTextColor(Color.BLACK);
                    chart.setData(data);
                    // Clears any tapped-slice highlight before redrawing with the new data.
                    chart.highlightValues(null);
                    chart.invalidate();
                }
                else
                {
                    // Finishes the host activity first, then starts the exam list from the same
                    // context.
                    getActivity().finish();
                    startActivity(new Intent(getContext(), SubjectwiseViewResultExamList.class));
                }
            }
        }
        catch (Exception ece)
        {

        }
        return view;
    }

    /**
     * Posts every pending answer on a background thread, then updates local history and navigates
     * on the main thread. The fragment must still be attached, since getContext and getActivity
     * are used in onPreExecute and onPostExecute.
     */
    class insertStudentHistory extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute on either branch.
         */
        ProgressDialog pd;
        private volatile boolean finished = false;
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Shows the running count of successful uploads, e.g. "3 Records Updated" after the
            // third.
            pd.setMessage(values[0]+" Records Updated");
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable and indeterminate, so the user waits until onPostExecute dismisses
            // it.
            pd = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Each pending question supplies its Qid and Category_Id; the category is sent
                // below as Exams_Id.
                Cursor curQ = sql.rawQuery("select Qid,Category_Id from SUBJECTWISEEXAMQUESTIONMASTER where flag=1", null);
                if (curQ.moveToFirst()) {
                    String Student_Ans = "", Correct_Ans="";
                    int AnswerStatus = 0, Marks = 0, i = 0;
                    do {
                        try {
                            // Reset per question so that a missing result row sends empty answers
                            // and status 0, instead of the previous question's values.
                            Student_Ans = "";
                            Correct_Ans="";
                            AnswerStatus = 0;
                            Cursor cur = sql.rawQuery("select StudentAns,AnswerStatus,CorrectAns from SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ExamName+"' and Qid=" + curQ.getInt(0), null);
                            if (cur.moveToFirst()) {
                                Student_Ans = cur.getString(0);
                                AnswerStatus = cur.getInt(1);
                                Correct_Ans = cur.getString(2);
                            }
                            cur.close();
                        } catch (Exception ex) {
                            // A failed lookup records its message but the upload for this question
                            // still proceeds with the reset values.
                            Qid = ex.getMessage();
                        }
                        // Upload the answer, then mark the question as synced
                        try {
                            URL url = new URL("https://api.example/NEETModelExams.asmx/StudentOnlineMobileResult?");
                            URLConnection conn  = url.openConnection();
                            // Waits up to 15 s to connect and 30 s for each read before throwing,
                            // which skips this question.
                            conn.setConnectTimeout(15000);
                            conn.setReadTimeout(30000);
                            conn.setDoOutput(true);
                            // Status 1 earns 4 marks and anything else earns 0; the question's
                            // full value is sent as a fixed 4 below.
                            Marks= AnswerStatus==1?4:0;
                            // Values are appended as they are, without URL encoding, into a
                            // form-style request body.
                            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                            StringBuilder params = new StringBuilder();
                            params.append("&StudentId=").append(Student_Id)
                                    .append("&Exam_Mobile_Id=").append(ExamName)
                                    .append("&Exams_Id=").append(curQ.getInt(1))
                                    .append("&Schoolcode=").append(SchoolCode)
                                    .append("&Question_Id=").append(curQ.getInt(0))
                                    .append("&Correct_Ans=").append(Correct_Ans)
                                    .append("&Student_Ans=").append(Student_Ans)
                                    .append("&Marks=").append(String.valueOf(Marks))
                                    .append("&AssignementDate=").append(sdf.format(calendar.getTime()))
                                    .append("&Question_Marks=").append(4)
                                    .append("&Result_Type=").append(3);
                            wr.write(params.toString());
                            wr.flush();
                            // The body must be fully written and closed before getInputStream is
                            // called, which sends the request and waits for the reply.
                            wr.close();


                            // The reply is read to the end into sb; the flag update below depends
                            // only on the request completing without an exception.
                            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            while ((line = rd.readLine()) != null) {
                                sb.append(line);
                            }
                            rd.close();
                            try {
                                // Marking the question as 2 keeps it out of the flag=1 count next
                                // time. If this update fails the error is swallowed, the question
                                // stays pending, and it is still counted as uploaded.
                                sql.execSQL("update SUBJECTWISEEXAMQUESTIONMASTER set flag=2 where Qid=" + curQ.getInt(0));
                            } catch (Exception e) {
                            }
                            // i counts only uploads that reached this point, so the final value of
                            // Qid equals the number sent unless a later exception overwrote it.
                            i = i + 1;
                            Qid = String.valueOf(i);
                            publishProgress(Qid);

                        } catch (Exception ex) {
                            // A failed request leaves the question at flag=1, so it is offered for
                            // upload again the next time the fragment opens.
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
            try {
                // History is rebuilt only when no row exists for this exam; otherwise only the
                // Done dialog is shown.
                Cursor curh = sql.rawQuery("select * from Subjectwise_Result_History where Exam_Id='" + ExamName + "'", null);
                int totalexams = curh.getCount();
                curh.close();
                if (totalexams == 0) {
                    try {
                        // This local String shadows the database field, which is why the queries
                        // below reach the handle through SubjectTestScoreCardFragment.this.sql.
                        String sql = "select Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion from Subject_Master where subject_id=" + subject_id+" group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion";
                        Cursor curs = SubjectTestScoreCardFragment.this.sql.rawQuery(sql, null);
                        if(curs.moveToFirst())
                        {
                            // Declared outside the loop, so if DBController throws, c falls back
                            // to the count from the previous subcategory, or 0 for the first one.
                            long rc=0;
                            do
                            {
                                try {
                                    long c = 0, n = 0, s = 0, a = 0;
                                    try
                                    {
                                        DBController controller = new DBController(getContext());
                                        controller.open();
                                        // Number of questions stored for this subject, category
                                        // and subcategory triple; this becomes NoOfQuestion.
                                        rc= controller.recordCountSubSubjectWise(curs.getInt(0), curs.getInt(1), curs.getInt(2));
                                        controller.close();
                                        c = rc;
                                        a = 0;
                                    }
                                    catch (Exception ecd)
                                    {
                                        c = rc;
                                    }
                                    try
                                    {
                                        // Counts answers with status 1 for this exam and triple.
                                        // With GROUP BY, no matching answers yields no row, so the
                                        // else branch sets a to 0.
                                        String sqlcorrect = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ExamName+"' and AnswerStatus=1 and SubjectId=" + curs.getInt(0) + " and CateId=" + curs.getInt(1) + " and SubCateId=" + curs.getInt(2)+" group by SubCateId";
                                        Cursor cursor= SubjectTestScoreCardFragment.this.sql.rawQuery(sqlcorrect,null);
                                        if(cursor.moveToFirst())
                                        {
                                            a=cursor.getLong(0);
                                        }
                                        else
                                        {
                                            a=0;
                                        }
                                        cursor.close();
                                    }
                                    catch (Exception ecd)
                                    {}
                                    try
                                    {
                                        // Answers with status 0 are counted as wrong, using the
                                        // same grouping and the same zero fallback as the correct
                                        // count.
                                        String sqlcorrect = "SELECT count(qid) FROM SUBJECTWISEEXAMRESULTMASTER where ExamId='"+ExamName+"' and AnswerStatus=0 and SubjectId=" + curs.getInt(0) + " and CateId=" + curs.getInt(1) + " and SubCateId=" + curs.getInt(2)+" group by SubCateId";
                                        Cursor cursor= SubjectTestScoreCardFragment.this.sql.rawQuery(sqlcorrect,null);
                                        if(cursor.moveToFirst())
                                        {
                                            n=cursor.getLong(0);
                                        }
                                        else
                                        {
                                            n=0;
                                        }
                                        cursor.close();
                                    }
                                    catch (Exception ecd)
                                    {}
                                    // Skipped is whatever is neither correct nor wrong, e.g. c=20,
                                    // a=12, n=5 gives s=3.
                                    s = (c - (a + n));
                                    // Checks for an existing row for this triple to decide between
                                    // insert and update, so each triple has at most one history
                                    // row per exam.
                                    Cursor cr = SubjectTestScoreCardFragment.this.sql.rawQuery("select * from Subjectwise_Result_History where Exam_Id='" + ExamName + "' and Subject_Id=" + curs.getInt(0) + " and Category_Id=" + curs.getInt(1) + " and Sub_Category_Id=" + curs.getInt(2) + "" , null);
                                    int totr = cr.getCount();
                                    cr.close();
                                    if (totr == 0) {
                                        SubjectTestScoreCardFragment.this.sql.execSQL("insert into Subjectwise_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('" + ExamName + "'," + curs.getInt(0) + "," + curs.getInt(1) + "," + curs.getInt(2) + "," + c + "," + a + "," + n + "," + s + ",'" + sdf.format(calendar.getTime()) + "')");
                                    } else {
                                        SubjectTestScoreCardFragment.this.sql.execSQL("update Subjectwise_Result_History set NoOfQuestion=" + c + ",NoOfCorrectQuestion=" + a + ",NoOfWrongQuestion=" + n + ",NoOfSkipQuestion=" + s + ",ExamDate='" + sdf.format(calendar.getTime())+"' where Exam_Id='" + ExamName + "' and Subject_Id=" + curs.getInt(0) + " and Category_Id=" + curs.getInt(1) + " and Sub_Category_Id=" + curs.getInt(2));
                                    }

                                } catch (Exception eer) {
                                }
                            }while(curs.moveToNext());
                        }
                        curs.close();
                    }
                    catch(Exception ecdde)
                    {}
                    // Runs after all subcategories are processed, even when some failed. Close
                    // finishes the activity and opens the subject performance screen.
                    pd.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("Done!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Close",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getActivity().finish();
                                    startActivity(new Intent(getContext(), SubjectwiseAssessmentSubjectPerformance.class));
                                }
                            });
                    builder.show();
                } else {
                    // The same Done dialog and navigation are used when history for this exam
                    // already existed and nothing was rebuilt.
                    pd.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("Done!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Close",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getActivity().finish();
                                    startActivity(new Intent(getContext(), SubjectwiseAssessmentSubjectPerformance.class));
                                }
                            });
                    builder.show();
                }

            }
            catch (Exception e)
            {

            }
        }
    }
}
