/*
 * Builds a list of result summary cards from the app's local SQLite database. When a competition
 * result is due, it also shows the competition's name and date with a button that opens the result
 * screen. onCreateView does all the work in one pass: it reads preference values, checks the
 * competition time window, then runs five query-and-compute sections in a fixed order (full tests,
 * subject-wise, assessment, chapter-wise, previous year). Each section adds at most one
 * ViewResultStatisticsModel to modelvalue. The sections share the TotalExam and mark fields, which
 * are reset before each of the last four, and populateList finally gives the RecyclerView its
 * layout manager.
 */
package com.branelix.studentneet.Fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.CompetitionResultActivity;
import com.branelix.studentneet.Adapter.ViewResultStatisticsAdapter;
import com.branelix.studentneet.Models.ViewResultStatisticsModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ExamsStatisticsFragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    ArrayList<ViewResultStatisticsModel> modelvalue;
    SQLiteDatabase sql;
    /**
     * Public and static, so after onCreateView returns it holds the last card built, normally the
     * previous-year one; each section replaces it with a new instance before adding it to
     * modelvalue.
     */
    public static ViewResultStatisticsModel viewResultStatisticsModel;
    /**
     * Scratch counters reused by every section: TotalExam holds a count of distinct test ids, and
     * the three mark fields below hold summed question counts read from the result tables.
     */
    int TotalExam=0;
    long wrongMarks=0,correctMarks=0,skipMarks=0;
    /**
     * Fixed to US symbols so the two-decimal text always uses a dot and Double.valueOf can parse
     * it back; with a comma-decimal default locale that parse would throw and the card would be
     * skipped.
     */
    DecimalFormat format_2Places=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    int overallpercentage=0;
    int srno=0;
    int Totalassesmentquestion=0;
    Button btn_result_competition;
    TextView tv_competition_name,tv_competition_date;
    LinearLayout competition_exam_info;
    /**
     * 24-hour pattern used to parse END_DATE_TIME; SimpleDateFormat built from it parses in the
     * device's default time zone.
     */
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Competition end time, copied from preferences in onCreateView and parsed again each time the
     * result button is tapped.
     */
    private String END_DATE_TIME="";

    public ExamsStatisticsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exams_statistics, container, false);

        recyclerView=(RecyclerView) view.findViewById(R.id.recycler_view);


        btn_result_competition=view.findViewById(R.id.btn_result_competition);
        tv_competition_name=view.findViewById(R.id.tv_competition_name);
        tv_competition_date=view.findViewById(R.id.tv_competition_date);
        competition_exam_info=view.findViewById(R.id.competition_exam_info);


        try {
            // Opens the app's private database, creating it if absent; if this throws, sql stays
            // null, every later query throws inside its own try, and the view is still returned
            // with no cards.
            sql = (getActivity().openOrCreateDatabase("BraneLixStudentNeet",Context.MODE_PRIVATE, null));
        }
        catch (Exception e)
        {

        }


        AppSharedPreferences appSharedPreferences=new AppSharedPreferences(getActivity());
        String competition_result_show_flag=appSharedPreferences.getCompetition_result_show_flag();
        String selectedExamId=appSharedPreferences.getCompetition_result_exam_id();
        String studentId=appSharedPreferences.getStudentId();
        // Read once here; the click listener below captures studentId and selectedExamId and uses
        // these values rather than rereading preferences.
        END_DATE_TIME=appSharedPreferences.getCompetition_result_time();

        // The info panel is only considered when the flag is exactly "1"; otherwise it keeps the
        // visibility set by the layout.
        if(competition_result_show_flag.equals("1"))
        {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                Date currentDate = new Date();
                Date endDate = dateFormat.parse(END_DATE_TIME);

                // difference is milliseconds until the end time, negative once it has passed;
                // hours and minutes both truncate toward zero, so min is whole minutes remaining,
                // e.g. 9 min 50 s left gives hours 0, minutes 9, min 9.
                long difference = endDate.getTime() - currentDate.getTime();
                int hours = (int) (difference / (1000 * 60 * 60));
                int minutes = (int) (difference / (1000 * 60) % 60);
                int min=(hours*60)+minutes;

                // True when at most ten minutes remain and also at any time after the end, since a
                // past end time makes min negative.
                if(min<=10) {
                    competition_exam_info.setVisibility(View.VISIBLE);
                    String competition_result_name=appSharedPreferences.getCompetition_result_name();
                    String competition_result_date=appSharedPreferences.getCompetition_result_date();

                    tv_competition_name.setText(competition_result_name);
                    tv_competition_date.setText(competition_result_date);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        modelvalue  = new ArrayList<>();
        // Repeats the same window check at tap time, so a tap made more than ten minutes before
        // the end does nothing even if the view is open.
        btn_result_competition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                    Date currentDate = new Date();
                    Date endDate = dateFormat.parse(END_DATE_TIME);

                    long difference = endDate.getTime() - currentDate.getTime();
                    int hours = (int) (difference / (1000 * 60 * 60));
                    int minutes = (int) (difference / (1000 * 60) % 60);
                    int min=(hours*60)+minutes;

                    if(min<=10) {
                        Intent intent = new Intent(getContext(), CompetitionResultActivity.class);
                        intent.putExtra("Com_Student_Id", studentId);
                        intent.putExtra("Com_Exam_Id", selectedExamId);
                        startActivity(intent);
                        // Finishing the host activity removes it from the back stack, so leaving
                        // the result screen does not return to these statistics.
                        getActivity().finish();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        //For Dashboard Result
        try {
            // Each distinct Exam_Id yields one row, so the cursor's row count is the number of
            // full tests taken; if the query throws, TotalExam keeps its earlier value.
            Cursor cr = sql.rawQuery("Select distinct(Exam_Id) from Result_History", null);
            TotalExam = cr.getCount();
            cr.close();
        }
        catch (Exception e)
        {
        }
        try {
            // An aggregate with no GROUP BY always returns one row, so the else branch is not
            // normally taken; on an empty table each sum is NULL, which Android's cursor getLong
            // reads as 0.
            Cursor cra = sql.rawQuery("SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion) FROM Result_History", null);
            if (cra.getCount() > 0) {
                if (cra.moveToFirst()) {
                    correctMarks = cra.getLong(0);
                    wrongMarks = cra.getLong(1);
                }
                cra.close();
            } else {
                cra.close();
                correctMarks = 0;
                wrongMarks = 0;
            }
            }
        catch (Exception e)
        {
        }
        try {
            // Skipped is derived, not read, assuming 180 questions per full test; e.g. 2 tests
            // with 300 correct and 40 wrong gives 360 - 340 = 20.
            skipMarks = (TotalExam * 180) - (correctMarks + wrongMarks);
            // Average score per test at 4 per correct answer, as a percentage of 720: continuing
            // the example, 1200 / 2 = 600, 600 / 720 * 100 = 83.33..., formatted as "83.33" and
            // truncated by intValue to 83. Any exception in this block skips the card.
            Double TotalMarks = Double.parseDouble(String.valueOf(correctMarks * 4)) / Double.parseDouble(String.valueOf(TotalExam));
            Double PercentageNum = (TotalMarks / 720) * 100;
            overallpercentage=Double.valueOf(format_2Places.format(PercentageNum)).intValue();

            viewResultStatisticsModel=new ViewResultStatisticsModel();
            viewResultStatisticsModel.setOverall_correct_ans("# Correct "+ correctMarks);
            viewResultStatisticsModel.setOverall_wrong("# Wrong "+ wrongMarks);
            viewResultStatisticsModel.setOverall_skipped("# Skipped "+skipMarks);
            viewResultStatisticsModel.setTotalTest("Total Tests "+TotalExam);
            viewResultStatisticsModel.setOverallTest("Overall Tests "+TotalExam);
            viewResultStatisticsModel.setOverallpercentage(String.valueOf(overallpercentage));
            viewResultStatisticsModel.setExamTitle("NEET Test Statistics");
            viewResultStatisticsModel.setBarcolor("1");
            modelvalue.add(viewResultStatisticsModel);
        }
        catch (Exception e)
        {
        }



        //For Dashboard Subjectwise Result

        TotalExam=0;correctMarks=0;wrongMarks=0;skipMarks=0;overallpercentage=0;

        // Counters were reset just above, so if a query below throws, this card starts from zero
        // instead of full-test figures.
        try {
            Cursor cr = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History", null);
            TotalExam = cr.getCount();
            cr.close();
        }
        catch (Exception e)
        {
        }
        try {
            // Skipped is the stored question count less the answered ones.
            Cursor cra = sql.rawQuery("SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion),sum(NoOfQuestion) FROM Subjectwise_Result_History", null);
            if (cra.getCount() > 0) {
                if (cra.moveToFirst()) {
                    correctMarks = cra.getLong(0);
                    wrongMarks = cra.getLong(1);
                    skipMarks = cra.getLong(3) - (correctMarks + wrongMarks);
                }
                cra.close();
            } else {
                cra.close();
                correctMarks = 0;
                wrongMarks = 0;
                skipMarks = 0;
            }
        }
        catch (Exception e)
        {
        }
        try {
            // Each subject test is scored out of 180; e.g. 3 tests with 90 correct gives 360 / 3 =
            // 120 and 120 / 180 * 100 = 66.66..., shown as 66.
            Double TotalMarks = Double.parseDouble(String.valueOf(correctMarks * 4)) / Double.parseDouble(String.valueOf(TotalExam));
            Double PercentageNum = (TotalMarks / 180) * 100;
            overallpercentage=Double.valueOf(format_2Places.format(PercentageNum)).intValue();


            viewResultStatisticsModel = new ViewResultStatisticsModel();
            viewResultStatisticsModel.setOverall_correct_ans("# Correct "+ correctMarks);
            viewResultStatisticsModel.setOverall_wrong("# Wrong " + wrongMarks);
            viewResultStatisticsModel.setOverall_skipped("# Skipped "+skipMarks);
            viewResultStatisticsModel.setTotalTest("Total Tests "+TotalExam);
            viewResultStatisticsModel.setOverallTest("Overall Tests "+TotalExam);
            viewResultStatisticsModel.setOverallpercentage(String.valueOf(overallpercentage));
            viewResultStatisticsModel.setExamTitle("Subject Wise Test Statistics");
            viewResultStatisticsModel.setBarcolor("1");
            modelvalue.add(viewResultStatisticsModel);
        }
        catch (Exception e)
        {
        }



        //For Dashboard Assessment Result

        TotalExam=0;correctMarks=0;wrongMarks=0;skipMarks=0;overallpercentage=0;

        try {
            // The test count comes from distinct Assignment_Id values in Assignment_Result_Master,
            // while the sums below come from Assignment_Result_History.
            Cursor cr = sql.rawQuery("Select distinct(Assignment_Id) from Assignment_Result_Master", null);
            TotalExam = cr.getCount();
            cr.close();
        }
        catch (Exception e)
        {
        }
        try {
            Cursor cra = sql.rawQuery("SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion) FROM Assignment_Result_History", null);
            if (cra.getCount() > 0) {
                if (cra.moveToFirst()) {
                    correctMarks = cra.getLong(0);
                    wrongMarks = cra.getLong(1);
                    // Unlike the other sections, skipped is read directly from the stored column
                    // instead of being derived.
                    skipMarks = cra.getLong(2);
                }
                cra.close();
            } else {
                cra.close();
                correctMarks = 0;
                wrongMarks = 0;
                skipMarks = 0;
            }
        }
        catch (Exception e)
        {
        }
        try {

            // Percentage is per question here, not per test: 4 per correct answer over 4 per
            // question cancels out, so 30 correct, 10 wrong and 10 skipped gives 120 / 200 * 100 =
            // 60. TotalExam only feeds the labels.
            long totalquestion=correctMarks+wrongMarks+skipMarks;
            totalquestion=totalquestion*4;
            Double TotalMarks = Double.parseDouble(String.valueOf(correctMarks * 4)) / Double.parseDouble(String.valueOf(totalquestion));
            Double PercentageNum = (TotalMarks)* 100;
            overallpercentage=Double.valueOf(format_2Places.format(PercentageNum)).intValue();

            viewResultStatisticsModel = new ViewResultStatisticsModel();
            viewResultStatisticsModel.setOverall_correct_ans("# Correct " + correctMarks);
            viewResultStatisticsModel.setOverall_wrong("# Wrong " + wrongMarks);
            viewResultStatisticsModel.setOverall_skipped("# Skipped " + skipMarks);
            viewResultStatisticsModel.setTotalTest("Total Tests " + TotalExam);
            viewResultStatisticsModel.setOverallTest("Overall Tests " + TotalExam);
            viewResultStatisticsModel.setOverallpercentage(String.valueOf(overallpercentage));
            viewResultStatisticsModel.setExamTitle("Assessment Test Statistics");
            viewResultStatisticsModel.setBarcolor("1");
            modelvalue.add(viewResultStatisticsModel);
        }
        catch (Exception e)
        {
        }

        //For Dashboard ChapterWise Result

        TotalExam=0;correctMarks=0;wrongMarks=0;skipMarks=0;overallpercentage=0;

        try {
            Cursor cr = sql.rawQuery("Select distinct(Exam_Id) from Chapterwise_Result_History", null);
            TotalExam = cr.getCount();
            cr.close();
        }
        catch (Exception e)
        {
        }
        try {
            Cursor cra = sql.rawQuery("SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion) FROM Chapterwise_Result_History", null);
            if (cra.getCount() > 0) {
                if (cra.moveToFirst()) {
                    correctMarks = cra.getLong(0);
                    wrongMarks = cra.getLong(1);
                }
                cra.close();
            } else {
                cra.close();
                correctMarks = 0;
                wrongMarks = 0;
            }
        }
        catch (Exception e)
        {
        }
        try {
            // Chapter tests are taken as 10 questions (40 marks) each; e.g. 4 tests with 25
            // correct and 5 wrong gives skipped 40 - 30 = 10, then 100 / 4 = 25 and 25 / 40 * 100
            // = 62.5, shown as 62.
            skipMarks = (TotalExam * 10) - (correctMarks + wrongMarks);
            Double TotalMarks = Double.parseDouble(String.valueOf(correctMarks * 4)) / Double.parseDouble(String.valueOf(TotalExam));
            Double PercentageNum = (TotalMarks / 40) * 100;
            overallpercentage=Double.valueOf(format_2Places.format(PercentageNum)).intValue();


            viewResultStatisticsModel = new ViewResultStatisticsModel();
            viewResultStatisticsModel.setOverall_correct_ans("# Correct "+ correctMarks);
            viewResultStatisticsModel.setOverall_wrong("# Wrong " + wrongMarks);
            viewResultStatisticsModel.setOverall_skipped("# Skipped "+skipMarks);
            viewResultStatisticsModel.setTotalTest("Total Tests "+TotalExam);
            viewResultStatisticsModel.setOverallTest("Overall Tests "+TotalExam);
            viewResultStatisticsModel.setOverallpercentage(String.valueOf(overallpercentage));
            viewResultStatisticsModel.setExamTitle("Chapter Wise Test Statistics");
            viewResultStatisticsModel.setBarcolor("1");
            modelvalue.add(viewResultStatisticsModel);
        }
        catch (Exception e)
        {
        }


        //For Dashboard Previous Year Exam Result

        TotalExam=0;correctMarks=0;wrongMarks=0;skipMarks=0;overallpercentage=0;

        try {
            Cursor cr = sql.rawQuery("Select distinct(Exam_Id) from Previous_Year_Result_History", null);
            TotalExam = cr.getCount();
            cr.close();
        }
        catch (Exception e)
        {
        }
        try {
            Cursor cra = sql.rawQuery("SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion) FROM Previous_Year_Result_History", null);
            if (cra.getCount() > 0) {
                if (cra.moveToFirst()) {
                    correctMarks = cra.getLong(0);
                    wrongMarks = cra.getLong(1);
                }
                cra.close();
            } else {
                cra.close();
                correctMarks = 0;
                wrongMarks = 0;
            }
        }
        catch (Exception e)
        {
        }
        try {
            // Same 180-question, 720-mark scale as the full-test section, applied to
            // Previous_Year_Result_History totals.
            skipMarks = (TotalExam * 180) - (correctMarks + wrongMarks);
            Double TotalMarks = Double.parseDouble(String.valueOf(correctMarks * 4)) / Double.parseDouble(String.valueOf(TotalExam));
            Double PercentageNum = (TotalMarks / 720) * 100;
            overallpercentage=Double.valueOf(format_2Places.format(PercentageNum)).intValue();


            viewResultStatisticsModel = new ViewResultStatisticsModel();
            viewResultStatisticsModel.setOverall_correct_ans("# Correct "+ correctMarks);
            viewResultStatisticsModel.setOverall_wrong("# Wrong " + wrongMarks);
            viewResultStatisticsModel.setOverall_skipped("# Skipped "+skipMarks);
            viewResultStatisticsModel.setTotalTest("Total Tests "+TotalExam);
            viewResultStatisticsModel.setOverallTest("Overall Tests "+TotalExam);
            viewResultStatisticsModel.setOverallpercentage(String.valueOf(overallpercentage));
            viewResultStatisticsModel.setExamTitle("Previous Year Test Statistics");
            viewResultStatisticsModel.setBarcolor("1");
            modelvalue.add(viewResultStatisticsModel);
        }
        catch (Exception e)
        {
        }

        // The adapter receives the list only after all five sections have run, so it shows zero to
        // five cards in section order.
        adapter=new ViewResultStatisticsAdapter(getActivity(),modelvalue);
        recyclerView.setAdapter(adapter);
        populateList();
        return  view;
    }




    /**
     * Sets a one-column GridLayoutManager, which the RecyclerView needs before it can lay out any
     * item; the adapter was already attached before this call.
     */
    public  void populateList()
    {
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),1);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets adapter changes skip resizing the RecyclerView itself; a cache of 20
        // views is more than the five cards, so built rows stay cached.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

}
