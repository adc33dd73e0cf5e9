/*
 * Shows a results summary for subject 46 from the local SQLite database. On view creation it opens
 * the database, counts distinct exams and sums correct, wrong and total questions. It writes these
 * into the summary labels and turns the correct count into a percentage that drives the circular
 * progress bar. It then loads one row per exam into a list handed to SubjectReportAdapter and sets
 * up the RecyclerView layout. Each database step sits in its own try block that swallows errors,
 * so a failed step leaves its fields as they were, which is 0 on first creation.
 */
package com.branelix.studentneet.Fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.branelix.studentneet.Adapter.SubjectReportAdapter;
import com.branelix.studentneet.Models.SubjectReportModel;
import com.branelix.studentneet.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SubjectZooFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    CircleProgressBar custom_progress_overview;
    TextView overallTest,TotalTest,overall_correct_ans,overall_wrong,overall_skipped;

    ArrayList<SubjectReportModel> modelvalue;
    public static SubjectReportModel subjectReportModel;

    SQLiteDatabase sql;

    View view;

    int TotalExam=0;

    long wrongMarks = 0 , correctMarks = 0 , skipMarks = 0;

    DecimalFormat format_2Places = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    int overallpercentage=0;

    int srno = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.fragment_subject_zoo, container, false);
        recyclerView=(RecyclerView)view.findViewById(R.id.recycler_view);
        custom_progress_overview=(CircleProgressBar)view.findViewById(R.id.custom_progress_overview);
        TotalTest=(TextView)view.findViewById(R.id.TotalTest);
        overall_correct_ans=(TextView)view.findViewById(R.id.overall_correct_ans);
        overall_wrong=(TextView)view.findViewById(R.id.overall_wrong);
        overall_skipped=(TextView)view.findViewById(R.id.overall_skipped);
        overallTest=(TextView)view.findViewById(R.id.overallTest);

        try{
            // If opening fails, sql stays null and each later rawQuery throws inside its own try
            // block, so the labels show zeros and the adapter gets an empty list.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception ex) { }

        //Total number of tests
        try {
            Cursor cTest = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History Where subject_id=46" , null);
            // The number of distinct Exam_Id rows is the number of tests taken; it feeds both test
            // labels and is the divisor of the percentage below.
            TotalExam = cTest.getCount();
            cTest.close();
        } catch (Exception ex) { }

        //Overall correct and wrong answer counts
        try {
            // An aggregate without GROUP BY always returns one row, with NULL sums when nothing
            // matches. Skipped is the stored question count less the answered ones.
            Cursor c = sql.rawQuery("SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion),sum(NoOfQuestion) FROM Subjectwise_Result_History where subject_id=46", null);
            if (c.getCount() > 0)   {
                if (c.moveToFirst())    {
                    correctMarks = c.getLong(0);
                    wrongMarks = c.getLong(1);
                    // Example: 45 questions with 30 correct and 10 wrong gives 5 skipped; the
                    // stored skip sum in column 2 is read by the query but not used here.
                    skipMarks = c.getLong(3) - (correctMarks + wrongMarks);
                }
                c.close();
            } else  {
                c.close();
                correctMarks = 0;
                wrongMarks = 0;
                skipMarks = 0;
            }
        } catch (Exception ex) { }

        try {
            TotalTest.setText("Total Test " + TotalExam);
            overallTest.setText("Total Test "+TotalExam);
            overall_correct_ans.setText("# Correct " + correctMarks);
            overall_wrong.setText("# Wrong " + wrongMarks);
            overall_skipped.setText("# Skipped " + skipMarks);

            // Each exam is scored out of 180 at 4 marks per correct answer, so this averages
            // correct*4 over TotalExam exams and scales to a percentage. Example: 81 correct over
            // 2 tests gives 324 / 2 / 180 * 100 = 90.
            Double Percentage = (Double.parseDouble(String.valueOf((correctMarks*4))) / Double.parseDouble(String.valueOf(TotalExam)) / 180) * 100;
            // Formatting with Locale.US symbols keeps '.' as the decimal separator, so
            // Double.valueOf can parse the string back; intValue then drops the fraction, so 87.65
            // becomes 87.
            overallpercentage = Double.valueOf(format_2Places.format(Percentage)).intValue();
        } catch (Exception ex) { }

        // Runs from 0 to 100 over 4 seconds. Each update redraws the bar at overallpercentage,
        // which is already computed before the animator starts.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()  {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)  {
                int process = (int) animation.getAnimatedValue();
                custom_progress_overview.setProgress(overallpercentage);
            }
        });

        valueAnimator.setDuration(4000);
        valueAnimator.start();
        // The centre label shows the bar's progress value followed by " %".
        custom_progress_overview.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
            @Override
            public CharSequence format(int progress, int max) {
                return progress+" %";
            }
        });

        modelvalue = new ArrayList<SubjectReportModel>();
        srno = 0;
        try {

            // Gives one row per exam with that exam's summed correct answers, ordered by ExamDate
            // ascending, then by Exam_Id descending for exams on the same date.
            Cursor c = sql.rawQuery("Select sum(NoOfCorrectQuestion),Exam_Id,ExamDate,subject_id from Subjectwise_Result_History Where " +
                    "subject_id=46 group by Exam_Id order by ExamDate,Exam_Id desc" , null);

            if(c.moveToFirst()) {
                do {
                    
                    // Uses 4 marks per correct answer against the fixed total of 180 set below; 40
                    // correct gives 160.
                    int SecuredMark = c.getInt(0)*4; 

                    srno = srno + 1;
                    // The static field is replaced by a new instance on every row, so after the
                    // loop it holds the model of the last exam read.
                    subjectReportModel = new SubjectReportModel();
                    subjectReportModel.setExamId(c.getString(1));
                    subjectReportModel.setSubjectId("46");
                    subjectReportModel.setExamname("Exam Date : "+c.getString(2));
                    subjectReportModel.setObmarks("Secured Mark : " + SecuredMark);
                    subjectReportModel.setTotalmarks("Total Mark : " + "180");
                    modelvalue.add(subjectReportModel);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) { }

        adapter = new SubjectReportAdapter(getActivity(), modelvalue);
        recyclerView.setAdapter(adapter);
        // The layout manager is attached after the adapter; RecyclerView lays out its items once
        // both are set.
        populateList();
        return view;
    }

    public void populateList() {
        // A GridLayoutManager with a span count of 1 places the items in a single vertical column.
        GridLayoutManager llm = new GridLayoutManager(getActivity(), 1);
        LinearLayoutManager llms = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Returns true only when an active network exists and reports itself as connected.
     */
    public boolean isConnected()    {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null
                && activeNetworkInfo.isConnected())
            return true;
        else
            return false;
    }
}
