/*
 * Builds a results report for the rows of the local SQLite table Subjectwise_Result_History that
 * carry subject_id 45. onCreateView does all the work in order. It opens the app database, counts
 * the distinct exams, sums the correct, wrong and total question counts, writes them into summary
 * labels, and turns them into a percentage for a circular progress bar. It then loads one list row
 * per exam through SubjectReportAdapter. Each step has its own try block, so a failed query leaves
 * the fields at their defaults and the screen still renders, possibly with zeros or an empty list.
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

import androidx.annotation.Nullable;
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

public class SubjectBotFragment extends Fragment {

    /**
     * Static, so every instance shares it. The exam loop overwrites it for each row, so it ends
     * holding the last exam's model, and it keeps its old value when no row is read.
     */
    public static SubjectReportModel subjectReportModel;

    View view;
    RecyclerView recyclerView;

    ArrayList<SubjectReportModel> modelvalue;

    SQLiteDatabase sql;
    RecyclerView.Adapter adapter;

    TextView overallTest, TotalTest, overall_correct_ans, overall_wrong, overall_skipped;
    CircleProgressBar custom_progress_overview;

    /**
     * These totals are filled by the queries in onCreateView and keep their zero defaults when a
     * query throws.
     */
    int TotalExam = 0;
    long wrongMarks = 0;
    long correctMarks = 0;
    long skipMarks = 0;

    /**
     * Locale.US forces a '.' separator, so Double.valueOf can parse the formatted text back; a
     * locale that uses ',' would produce text such as 60,00.
     */
    DecimalFormat format_2Places = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * The animator listener reads this on every frame, so it is computed before the animation
     * starts.
     */
    int overallpercentage = 0;
    int srno = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_subject_bot, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        custom_progress_overview = view.findViewById(R.id.custom_progress_overview);
        TotalTest = view.findViewById(R.id.TotalTest);
        overall_correct_ans = view.findViewById(R.id.overall_correct_ans);
        overall_wrong = view.findViewById(R.id.overall_wrong);
        overall_skipped = view.findViewById(R.id.overall_skipped);
        overallTest = view.findViewById(R.id.overallTest);

        try {
            // If this throws, sql stays null, and each later query then fails inside its own try.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ignored) {
        }

        try {
            // Counts distinct exams for this subject. TotalExam feeds the average below.
            Cursor cur = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History Where subject_id=45", null);
            TotalExam = cur.getCount();
            cur.close();
        } catch (Exception ignored) {
        }

        try {
            Cursor cur;
            // Skipped is the stored question count less the answered ones.
            cur = sql.rawQuery("SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion),sum(NoOfQuestion) FROM Subjectwise_Result_History where subject_id=45", null);
            // An aggregate query without GROUP BY returns one row even when no rows match this
            // subject; in that case the sums are NULL.
            if (cur.getCount()>0)
            {
                if (cur.moveToFirst())
                {
                    correctMarks = cur.getLong(0);
                    wrongMarks = cur.getLong(1);
                    // For example, 50 stored questions with 30 correct and 12 wrong give 50 - 42 =
                    // 8 skipped.
                    skipMarks = cur.getLong(3) - (correctMarks + wrongMarks);
                }
                cur.close();
            }
            else{
                cur.close();
                correctMarks = 0;
                wrongMarks = 0;
                skipMarks = 0;
            }
        }catch (Exception ignored)
        {

        }

        try {
            TotalTest.setText("Total Test " + String.valueOf(TotalExam));
            overallTest.setText("Total Test " + String.valueOf(TotalExam));
            overall_correct_ans.setText("# Correct " + correctMarks);
            overall_wrong.setText("# Wrong " + wrongMarks);
            overall_skipped.setText("# Skipped " + skipMarks);

            // This is the average mark per exam as a share of 180, at four marks per correct
            // answer, the same rate the per-exam rows use. For 27 correct over 1 exam: 108 / 1 =
            // 108, and 108 / 180 * 100 = 60.0. With TotalExam 0 the division gives NaN or
            // Infinity, and if the parse below then fails, the catch leaves overallpercentage
            // unchanged.
            Double min = Double.parseDouble(String.valueOf(correctMarks * 4));
            Double max = Double.parseDouble(String.valueOf(TotalExam));
            Double totalValue = (min / max);
            Double percentageValue = (totalValue / 180) * 100;

            // Rounding to two places before truncating turns 59.996 into "60.00" and then 60,
            // where a plain cast would give 59.
            overallpercentage = Double.valueOf(format_2Places.format(percentageValue)).intValue();

        } catch (Exception ignored) {
        }
        // Over the 4000 ms run, each update sets the bar to overallpercentage as computed above.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (Integer) valueAnimator.getAnimatedValue();
                custom_progress_overview.setProgress(overallpercentage);
            }
        });
        valueAnimator.setDuration(4000);
        valueAnimator.start();

        custom_progress_overview.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
            @Override
            public CharSequence format(int progress, int max) {
                // Shows the integer progress followed by " %", so 60 becomes "60 %".
                return progress + " %";
            }
        });

        modelvalue = new ArrayList<>();

        Cursor cursor;
        srno = 0;

        try {
            // Returns one row per exam, with correct answers summed over that exam's rows, ordered
            // by ExamDate ascending and then by Exam_Id descending within a date.
            String sql_temp = "Select sum(NoOfCorrectQuestion),Exam_Id,ExamDate,subject_id from Subjectwise_Result_History Where subject_id=45 group by Exam_Id order by ExamDate,Exam_Id desc";
            cursor = sql.rawQuery(sql_temp, null);
            if (cursor.moveToFirst()) {
                do {
                    // Four marks per correct answer, so 30 correct gives a secured mark of 120
                    // against the fixed 180 total.
                    int NoOfCorrectAns = cursor.getInt(0) * 4;

                    srno++;

                    subjectReportModel = new SubjectReportModel();
                    subjectReportModel.setExamId(cursor.getString(1));
                    subjectReportModel.setSubjectId("45");
                    subjectReportModel.setExamname("Exam Date : " + cursor.getString(2));

                    subjectReportModel.setObmarks("Secured Mark : " + NoOfCorrectAns);
                    subjectReportModel.setTotalmarks("Total Mark : 180");
                    modelvalue.add(subjectReportModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ignored) {
        }

        // The adapter is built after the loop so it receives the filled list; if the query failed,
        // it gets an empty list.
        adapter = new SubjectReportAdapter(getActivity(), modelvalue);
        recyclerView.setAdapter(adapter);
        populateList();


        return view;
    }


    /**
     * Sets a one-column GridLayoutManager, which lays the rows out as a vertical list, and tunes
     * caching. It runs after the adapter is attached, because RecyclerView lays out nothing until
     * it has a layout manager.
     */
    public void populateList() {

        GridLayoutManager lm = new GridLayoutManager(getActivity(), 1);

        LinearLayoutManager managerHistory = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(lm);
        recyclerView.setHasFixedSize(true);
        // Up to 20 off-screen row views are kept ready before they fall back to the shared pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }


    // Check Internet connection available or not
    public boolean isConnected() {
        // Needs the fragment to be attached, because getActivity() is dereferenced. Returns true
        // only when an active network exists and reports that it is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected == false) {
            return false;
        } else {
            return true;
        }
    }
}
