/*
 * Builds an exam results screen from the app's private SQLite database. It reads correct-answer
 * sums from Subjectwise_Result_History and Result_History and shows each one as the sum times
 * four. onCreateView inflates the layout, opens the database and binds the views, then fills three
 * areas in order: the five newest exams as single progress bars; the four newest exams split into
 * physics, chemistry and a combined botany-plus-zoology biology figure, on progress bars and on
 * chart1; and SetSubjectTestChart, which draws chart2 with up to four exams per subject. The two
 * methods share the fields SubjectName, ExamIds and ArExamIds, so SetSubjectTestChart must run
 * after chart1 is built. Every query sits in a try block with an empty catch, so a failed query
 * leaves the defaults ("NA" labels, unchanged bars) in place.
 */
package com.branelix.studentneet.Fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.MyMarkerView;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Shows the student's recent exam results from the local database "BraneLixStudentNeet". The
 * fragment has three parts: progress bars for the last five exams, a grouped bar chart of the last
 * exams split by subject, and a second chart comparing up to four exams of each subject.
 */
public class ExamsComparisonFragment extends Fragment {

    /**
     * Inflated layout returned by onCreateView; every findViewById lookup goes through it.
     */
    View rootView;
    /**
     * Handle to the local database opened in onCreateView. It stays null if opening throws, and
     * then each later query throws inside its own try block and is skipped.
     */
    SQLiteDatabase sql;
    /**
     * Row counter for the last-five-exams list: row 1 goes to exam1/textexma1, up to row 5. It is
     * reset to 0 before each use because the field outlives a single onCreateView call.
     */
    int srno = 0;
    /**
     * Display name for the subject of the current row, mapped from subject ids 43 to 46. It is
     * only assigned for those four ids, so an unknown id keeps the previous row's name.
     * SetSubjectTestChart overwrites it too.
     */
    String SubjectName = "";
    int  biology_correct_total=0;
    /**
     * Running biology totals (botany plus zoology, each already times four) for comparison slots 1
     * to 5. They grow with +=, so onCreateView zeroes them before use.
     */
    int  biology_correct_total1=0;
    int  biology_correct_total2=0;
    int  biology_correct_total3=0;
    int  biology_correct_total4=0;
    int  biology_correct_total5=0;
    /**
     * Exam ids gathered from a query before being copied into ExamIds. Both methods use it, and
     * SetSubjectTestChart replaces it with a new list for each subject.
     */
    ArrayList<String> ArExamIds = new ArrayList<String>();
    /**
     * chart1: grouped physics, chemistry and biology bars, one group per recent exam.
     */
    private BarChart chart;
    /**
     * chart2: grouped bars, one group per subject and one bar for each of up to four recent exams
     * of that subject.
     */
    private BarChart chart2;
    /**
     * Comparison labels and bars pair as label suffix n with bar suffix n-1, and the first slot
     * uses the unsuffixed bar. For example, phy2 goes with phybar1 for the second newest exam.
     */
    TextView phy1,che1,bio1,phy2,che2,bio2,phy3,che3,bio3;
    TextView phy4,che4,bio4,phy5,che5,bio5,examDate,examDate1,examDate2,examDate3,examDate4;
    MaterialProgressBar phybar,chebar,biobar,phybar1,chebar1,phybar2,chebar2,biobar1,biobar2,phybar3,phybar4,chebar3,chebar4,biobar3,biobar4;
    MaterialProgressBar exam1,exam2,exam3,exam4,exam5;
    MaterialProgressBar neet1,neet2,neet3,neet4,neet5;
    TextView tvneet1,tvneet2,tvneet3,tvneet4,tvneet5;
    MaterialProgressBar ch1,ch2,ch3,ch4,ch5;
    MaterialProgressBar pr1,pr2,pr3,pr4,pr5;
    TextView tv_ch1,tv_ch2,tv_ch3,tv_ch4,tv_ch5;
    TextView tv_pr1,tv_pr2,tv_pr3,tv_pr4,tv_pr5;
    TextView textexma1,textexma2,textexma3,textexma4,textexma5;
    /**
     * Finished biology total per comparison slot, copied from the running total so the biology
     * chart entry added after the row loop uses the full sum.
     */
    int bio_exam1 = 0,bio_exam2 = 0,bio_exam3 = 0,bio_exam4 = 0,bio_exam5 = 0;
    /**
     * Per-slot markers set while an exam's rows are read and cleared once that exam's biology bar
     * and date label are added. One pass of the exam loop only sets the flag for its own slot, so
     * each exam adds at most one biology entry and one date.
     */
    int examFlag1 = 0,examFlag2 = 0,examFlag3 = 0,examFlag4 = 0,examFlag5 = 0;

    /**
     * Exam ids to iterate. It starts empty so the loops run zero times if the id query fails
     * before assigning it.
     */
    String[] ExamIds = new String[0];
    /**
     * X-axis labels for chart1: one date per exam that returned rows, newest first.
     */
    String[] ExamDates;
    ArrayList<String> ArExamDates = new ArrayList<String>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole screen in one pass. The order matters: views are bound before the queries
     * write to them, and chart1 is finished before SetSubjectTestChart replaces the shared id
     * fields. The inflated view is returned even when every query failed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is attached by the fragment framework.
        rootView = inflater.inflate(R.layout.fragment_exams_comparison, container, false);

        try {
            // If opening fails, the exception is swallowed and sql stays null, so every later
            // query fails inside its own try block.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception ex){

        }

        chart = rootView.findViewById(R.id.chart1);
        chart2 = rootView.findViewById(R.id.chart2);

        exam1 = (MaterialProgressBar) rootView.findViewById(R.id.exam1);
        exam2 = (MaterialProgressBar) rootView.findViewById(R.id.exam2);
        exam3 = (MaterialProgressBar) rootView.findViewById(R.id.exam3);
        exam4 = (MaterialProgressBar) rootView.findViewById(R.id.exam4);
        exam5 = (MaterialProgressBar) rootView.findViewById(R.id.exam5);

        neet1 = (MaterialProgressBar) rootView.findViewById(R.id.neet1);
        neet2 = (MaterialProgressBar) rootView.findViewById(R.id.neet2);
        neet3 = (MaterialProgressBar) rootView.findViewById(R.id.neet3);
        neet4 = (MaterialProgressBar) rootView.findViewById(R.id.neet4);
        neet5 = (MaterialProgressBar) rootView.findViewById(R.id.neet5);

        tvneet1 = (TextView)rootView.findViewById(R.id.tvneet1);tvneet2 = (TextView)rootView.findViewById(R.id.tvneet2);tvneet3 = (TextView)rootView.findViewById(R.id.tvneet3);tvneet4 = (TextView)rootView.findViewById(R.id.tvneet4);tvneet5 = (TextView)rootView.findViewById(R.id.tvneet5);

        textexma1 = (TextView)rootView.findViewById(R.id.textexma1);textexma2 = (TextView)rootView.findViewById(R.id.textexma2);textexma3 = (TextView)rootView.findViewById(R.id.textexma3);textexma4 = (TextView)rootView.findViewById(R.id.textexma4);textexma5 = (TextView)rootView.findViewById(R.id.textexma5);

        ch1 = (MaterialProgressBar) rootView.findViewById(R.id.ch1);
        ch2 = (MaterialProgressBar) rootView.findViewById(R.id.ch2);
        ch3 = (MaterialProgressBar) rootView.findViewById(R.id.ch3);
        ch4 = (MaterialProgressBar) rootView.findViewById(R.id.ch4);
        ch5 = (MaterialProgressBar) rootView.findViewById(R.id.ch5);

        tv_ch1 = (TextView)rootView.findViewById(R.id.tv_ch1);
        tv_ch2 = (TextView)rootView.findViewById(R.id.tv_ch2);
        tv_ch3 = (TextView)rootView.findViewById(R.id.tv_ch3);
        tv_ch4 = (TextView)rootView.findViewById(R.id.tv_ch4);
        tv_ch5 = (TextView)rootView.findViewById(R.id.tv_ch5);

        pr1 = (MaterialProgressBar) rootView.findViewById(R.id.pr1);
        pr2 = (MaterialProgressBar) rootView.findViewById(R.id.pr2);
        pr3 = (MaterialProgressBar) rootView.findViewById(R.id.pr3);
        pr4 = (MaterialProgressBar) rootView.findViewById(R.id.pr4);
        pr5 = (MaterialProgressBar) rootView.findViewById(R.id.pr5);

        tv_pr1 = (TextView)rootView.findViewById(R.id.tv_pr1);
        tv_pr2 = (TextView)rootView.findViewById(R.id.tv_pr2);
        tv_pr3 = (TextView)rootView.findViewById(R.id.tv_pr3);
        tv_pr4 = (TextView)rootView.findViewById(R.id.tv_pr4);
        tv_pr5 = (TextView)rootView.findViewById(R.id.tv_pr5);

        examDate = (TextView)rootView.findViewById(R.id.examDate);
        phy1 = (TextView)rootView.findViewById(R.id.phy1);
        phybar = (MaterialProgressBar) rootView.findViewById(R.id.phybar);
        che1 = (TextView)rootView.findViewById(R.id.che1);
        chebar = (MaterialProgressBar) rootView.findViewById(R.id.chebar);
        bio1 = (TextView)rootView.findViewById(R.id.bio1);
        biobar = (MaterialProgressBar) rootView.findViewById(R.id.biobar);
        examDate1 = (TextView)rootView.findViewById(R.id.examDate1);
        phy2 = (TextView)rootView.findViewById(R.id.phy2);
        phybar1 = (MaterialProgressBar) rootView.findViewById(R.id.phybar1);
        che2 = (TextView)rootView.findViewById(R.id.che2);
        chebar1 = (MaterialProgressBar) rootView.findViewById(R.id.chebar1);
        bio2 = (TextView)rootView.findViewById(R.id.bio2);
        biobar1 = (MaterialProgressBar) rootView.findViewById(R.id.biobar1);
        examDate2 = (TextView)rootView.findViewById(R.id.examDate2);
        phy3 = (TextView)rootView.findViewById(R.id.phy3);
        phybar2 = (MaterialProgressBar) rootView.findViewById(R.id.phybar2);
        che3 = (TextView)rootView.findViewById(R.id.che3);
        chebar2 = (MaterialProgressBar) rootView.findViewById(R.id.chebar2);
        bio3 = (TextView)rootView.findViewById(R.id.bio3);
        biobar2 = (MaterialProgressBar) rootView.findViewById(R.id.biobar2);
        examDate3 = (TextView)rootView.findViewById(R.id.examDate3);
        phy4 = (TextView)rootView.findViewById(R.id.phy4);
        phybar3 = (MaterialProgressBar) rootView.findViewById(R.id.phybar3);
        che4 = (TextView)rootView.findViewById(R.id.che4);
        chebar3 = (MaterialProgressBar) rootView.findViewById(R.id.chebar3);
        bio4 = (TextView)rootView.findViewById(R.id.bio4);
        biobar3 = (MaterialProgressBar) rootView.findViewById(R.id.biobar3);
        examDate4 = (TextView)rootView.findViewById(R.id.examDate4);
        phy5 = (TextView)rootView.findViewById(R.id.phy5);
        phybar4 = (MaterialProgressBar) rootView.findViewById(R.id.phybar4);
        che5 = (TextView)rootView.findViewById(R.id.che5);
        chebar4 = (MaterialProgressBar) rootView.findViewById(R.id.chebar4);
        bio5 = (TextView)rootView.findViewById(R.id.bio5);
        biobar4 = (MaterialProgressBar) rootView.findViewById(R.id.biobar4);

        // Set Progresses of All subject Exams
        exam2.setProgress(0);
        exam2.setProgress(0);
        exam3.setProgress(0);
        exam4.setProgress(0);
        exam5.setProgress(0);

        // Set Progresses of Last 5 Exams
        textexma1.setText("NA");textexma2.setText("NA");textexma3.setText("NA");textexma4.setText("NA");textexma5.setText("NA");
        // srno counts the returned rows so that the nth newest exam lands in slot n. Slots with no
        // row keep their "NA" text.
        srno = 0;
        try {
            // Sums correct answers over all subject rows of each exam and keeps the five newest
            // exams by ExamDate. subject_id is not aggregated, so SQLite takes it from one row of
            // the group, and only that one subject is named for the exam.
            Cursor cursor = sql.rawQuery("Select sum(NoOfCorrectQuestion),Exam_Id,ExamDate,subject_id from Subjectwise_Result_History  group by Exam_Id order by ExamDate desc Limit 5", null);
            // On an empty table moveToFirst returns false and all five labels stay "NA".
            if (cursor.moveToFirst()) {
                do {
                    srno++;
                    int SubjectId = cursor.getInt(3);
                    String ExamDate = cursor.getString(2);

                    // Maps the fixed subject ids to display names; any id outside 43 to 46 leaves
                    // SubjectName unchanged.
                    if (SubjectId == 43){
                        SubjectName = "Physics";
                    }else if (SubjectId == 44){
                        SubjectName = "Chemistry";
                    }else if (SubjectId == 45){
                        SubjectName = "Botany";
                    }else if (SubjectId == 46){
                        SubjectName = "Zoology";
                    }

                    // The shown score is the correct-answer count times four, out of 180. For
                    // example, 30 correct gives 120, shown as "120 / 180", and 45 correct gives
                    // 180.
                    int ExamPer = cursor.getInt(0) * 4;

                    // Row n fills exam bar n and label textexma n; Limit 5 means no sixth row
                    // arrives.
                    if (srno == 1){
                        exam1.setProgress(ExamPer);
                        textexma1.setText(SubjectName + " ( " + ExamDate + " ) " + ExamPer + " / 180");
                    }else if (srno == 2){
                        exam2.setProgress(ExamPer);
                        textexma2.setText(SubjectName + " ( " + ExamDate + " ) " + ExamPer + " / 180");
                    }else if (srno == 3) {
                        exam3.setProgress(ExamPer);
                        textexma3.setText(SubjectName + " ( " + ExamDate + " ) " + ExamPer + " / 180");
                    }else if (srno == 4) {
                        exam4.setProgress(ExamPer);
                        textexma4.setText(SubjectName + " ( " + ExamDate + " ) " + ExamPer + " / 180");
                    }else if (srno == 5) {
                        exam5.setProgress(ExamPer);
                        textexma5.setText(SubjectName + " ( " + ExamDate + " ) " + ExamPer + " / 180");
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception ex){

        }

        // Exam Comparision
        srno = 0;
        // Reset because the biology branches add onto these totals; a second onCreateView on the
        // same instance would otherwise stack onto the old sums.
        biology_correct_total = 0;
        biology_correct_total1 = 0; biology_correct_total2 = 0; biology_correct_total3 = 0; biology_correct_total4 = 0; biology_correct_total5 = 0;
        ArExamIds.clear();
        ArExamDates.clear();
        try {
            // DISTINCT applies to the (Exam_Id, ExamDate) pair. The newest four by date become
            // comparison slots 0 to 3, with the newest first.
            Cursor cursor = sql.rawQuery("Select distinct(Exam_Id),ExamDate from Result_History order by ExamDate desc Limit 4", null);
            if (cursor.moveToFirst()) {
                do {
                    ArExamIds.add(String.valueOf(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Copied into an array sized from the list, so ExamIds.length (at most 4 here) bounds
            // the comparison loop below.
            ExamIds = new String[ArExamIds.size()];
            ExamIds = ArExamIds.toArray(ExamIds);

        }catch (Exception ex){

        }

        // Date labels default to "NA" and are overwritten only for slots whose exam returns rows.
        examDate.setText("NA");
        examDate1.setText("NA");
        examDate2.setText("NA");
        examDate3.setText("NA");
        examDate4.setText("NA");
        // Chart1 series: entries holds physics, entries2 chemistry and entries3 biology, with at
        // most one bar per exam in each.
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<BarEntry> entries2 = new ArrayList<>();
        ArrayList<BarEntry> entries3 = new ArrayList<>();

        // Chart1 styling: no description text, no pinch zoom, no bar shadow and no grid
        // background.
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        // The custom marker is bound to chart1 and drawn by the chart when a bar is highlighted.
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);

        // Legend drawn inside the chart at the top right, stacked vertically in small text.
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);

        // The left axis starts at 0 and leaves 35 percent headroom above the tallest bar. The
        // right axis is hidden, so values are read from the left only.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // One pass per collected exam id; k is the slot index, with 0 for the newest exam.
        for(int k = 0; k < Integer.valueOf(ExamIds.length); k++){
            try {
                // Returns one row per subject of this exam, each with that subject's
                // correct-answer sum. ExamDate is a bare column, so it comes from one of the
                // exam's rows.
                Cursor cursor = sql.rawQuery("Select sum(NoOfCorrectQuestion),ExamDate,Subject_Id from Result_History where Exam_Id=? group by Subject_Id", new String[]{ ExamIds[k] });
                // Declared outside the row loop so the last row's date is still available when the
                // biology entry and date label are added after the loop.
                String ExamDate = null;
                if (cursor.moveToFirst()) {
                    do {
                        int SubjectId = cursor.getInt(2);
                        ExamDate = cursor.getString(1);
                        // Same scaling as the five-exam list: correct count times four.
                        int ExamPer = cursor.getInt(0) * 4;

                        if (SubjectId == 43){
                            SubjectName = "Physics";
                        }else if (SubjectId == 44){
                            SubjectName = "Chemistry";
                        }else if (SubjectId == 45){
                            SubjectName = "Botany";
                        }else if (SubjectId == 46){
                            SubjectName = "Zoology";
                        }

                        // Last 4 Exam Comparison
                        if (k == 0) {
                            // Marks slot 0 as having rows, so its biology entry and date are added
                            // after the row loop. This happens even if the exam has no botany or
                            // zoology rows; the biology bar then uses bio_exam1 as it stands.
                            examFlag1 = 1;
                            examDate.setText("Exam Date " + ExamDate);
                            // Compared in upper case against the fixed names. SubjectName comes
                            // from the id mapping just above, so an unmapped id reuses the
                            // previous row's subject.
                            if (SubjectName.toUpperCase().equals("PHYSICS")) {
                                phy1.setText("Physics " + ExamPer + " / 180");
                                phybar.setProgress(ExamPer);
                                // X value 1f marks the first exam, but groupBars below decides the
                                // final bar position.
                                entries.add(new BarEntry(1f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("CHEMISTRY")) {
                                che1.setText("Chemistry " + ExamPer + " / 180");
                                chebar.setProgress(ExamPer);
                                entries2.add(new BarEntry(1f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("BOTANY") || SubjectName.toUpperCase().equals("ZOOLOGY")) {
                                // Botany and zoology rows of the same exam add up to one biology
                                // figure out of 360. For example, 30 botany correct (120) and 25
                                // zoology correct (100) give "Biology 220 / 360".
                                biology_correct_total1 = biology_correct_total1 + ExamPer;
                                bio1.setText("Biology " + biology_correct_total1 + " / 360");
                                biobar.setProgress(biology_correct_total1);
                                // Copied so the post-loop biology entry uses the finished total,
                                // not a partial one.
                                bio_exam1 = biology_correct_total1;
                            }
                        } else if (k == 1) {
                            examFlag2 = 1;
                            examDate1.setText("Exam Date " + ExamDate);
                            if (SubjectName.toUpperCase().equals("PHYSICS")) {
                                phy2.setText("Physics " + ExamPer + " / 180");
                                phybar1.setProgress(ExamPer);
                                entries.add(new BarEntry(2f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("CHEMISTRY")) {
                                che2.setText("Chemistry " + ExamPer + " / 180");
                                chebar1.setProgress(ExamPer);
                                entries2.add(new BarEntry(2f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("BOTANY") || SubjectName.toUpperCase().equals("ZOOLOGY")) {
                                biology_correct_total2 = biology_correct_total2 + ExamPer;
                                bio2.setText("Biology " + biology_correct_total2 + " / 360");
                                biobar1.setProgress(biology_correct_total2);
                                bio_exam2 = biology_correct_total2;
                            }

                        } else if (k == 2) {
                            examFlag3 = 1;
                            examDate2.setText("Exam Date " + ExamDate);
                            if (SubjectName.toUpperCase().equals("PHYSICS")) {
                                phy3.setText("Physics " + ExamPer + " / 180");
                                phybar2.setProgress(ExamPer);
                                entries.add(new BarEntry(3f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("CHEMISTRY")) {
                                che3.setText("Chemistry " + ExamPer + " / 180");
                                chebar2.setProgress(ExamPer);
                                entries2.add(new BarEntry(3f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("BOTANY") || SubjectName.toUpperCase().equals("ZOOLOGY")) {
                                biology_correct_total3 = biology_correct_total3 + ExamPer;
                                bio3.setText("Biology " + biology_correct_total3 + " / 360");
                                biobar2.setProgress(biology_correct_total3);
                                bio_exam3 = biology_correct_total3;
                            }

                        } else if (k == 3) {
                            examFlag4 = 1;
                            examDate3.setText("Exam Date " + ExamDate);
                            if (SubjectName.toUpperCase().equals("PHYSICS")) {
                                phy4.setText("Physics " + ExamPer + " / 180");
                                phybar3.setProgress(ExamPer);
                                entries.add(new BarEntry(4f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("CHEMISTRY")) {
                                che4.setText("Chemistry " + ExamPer + " / 180");
                                chebar3.setProgress(ExamPer);
                                entries2.add(new BarEntry(4f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("BOTANY") || SubjectName.toUpperCase().equals("ZOOLOGY")) {
                                biology_correct_total4 = biology_correct_total4 + ExamPer;
                                bio4.setText("Biology " + biology_correct_total4 + " / 360");
                                biobar3.setProgress(biology_correct_total4);
                                bio_exam4 = biology_correct_total4;
                            }

                        } else if (k == 4) {
                            examFlag5 = 1;
                            examDate4.setText("Exam Date " + ExamDate);
                            if (SubjectName.toUpperCase().equals("PHYSICS")) {
                                phy5.setText("Physics " + ExamPer + " / 180");
                                phybar4.setProgress(ExamPer);
                                entries.add(new BarEntry(5f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("CHEMISTRY")) {
                                che5.setText("Chemistry " + ExamPer + " / 180");
                                chebar4.setProgress(ExamPer);
                                entries2.add(new BarEntry(5f, ExamPer));
                            } else if (SubjectName.toUpperCase().equals("BOTANY") || SubjectName.toUpperCase().equals("ZOOLOGY")) {
                                biology_correct_total5 = biology_correct_total5 + ExamPer;
                                bio5.setText("Biology " + biology_correct_total5 + " / 360");
                                biobar4.setProgress(biology_correct_total5);
                                bio_exam5 = biology_correct_total5;
                            }

                        }

                    } while (cursor.moveToNext());

                    // Biology bar and date label are added once per exam, after its last subject row
                    if (examFlag1 == 1){
                        ArExamDates.add(ExamDate);
                        entries3.add(new BarEntry(1f, bio_exam1));
                        examFlag1 = 0;
                    }
                    if (examFlag2 == 1){
                        entries3.add(new BarEntry(2f, bio_exam2));
                        ArExamDates.add(ExamDate);
                        examFlag2 = 0;
                    }
                    if (examFlag3 == 1){
                        entries3.add(new BarEntry(3f, bio_exam3));
                        ArExamDates.add(ExamDate);
                        examFlag3 = 0;
                    }
                    if (examFlag4 == 1){
                        entries3.add(new BarEntry(4f, bio_exam4));
                        ArExamDates.add(ExamDate);
                        examFlag4 = 0;
                    }
                    if (examFlag5 == 1){
                        entries3.add(new BarEntry(5f, bio_exam5));
                        ArExamDates.add(ExamDate);
                        examFlag5 = 0;
                    }
                }
                cursor.close();

            }catch (Exception ex){

            }

        }

        // Dates become the x-axis labels. Their order matches the biology entries because both are
        // added together for each exam.
        ExamDates = new String[ArExamDates.size()];
        ExamDates = ArExamDates.toArray(ExamDates);

        // Legend labels and fixed colours for each subject series.
        BarDataSet set1 = new BarDataSet(entries, "PHYSICS");
        set1.setColor(Color.parseColor("#00008B"));

        BarDataSet set2 = new BarDataSet(entries2, "CHEMISTRY");
        set2.setColors(new int[] { Color.parseColor("#ff0040") });

        BarDataSet set3 = new BarDataSet(entries3, "BIOLOGY");
        set3.setColors(new int[] { Color.parseColor("#00953f") });

        // Three data sets in one BarData; groupBars below places them side by side.
        BarData data = new BarData(set1,set2,set3);
        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        // IndexAxisValueFormatter looks up each axis label in ExamDates by index.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(ExamDates));

        chart.getAxisLeft().setAxisMinimum(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // Labels are centred under each group rather than at its edges, which suits grouped bars.
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);
        // The bar width must be set before getGroupWidth, which uses it: (0.25 + 0.02) x 3 sets +
        // 0.2 = 1.01 per group.
        data.setBarWidth(0.25f);

        chart.getXAxis().setAxisMinimum(0);
        // The axis spans four groups from 0: 1.01 x 4 = 4.04, room for the four comparison exams.
        chart.getXAxis().setAxisMaximum(0 + chart.getBarData().getGroupWidth(0.2f, 0.02f) * 4);
        // groupBars moves the i-th entry of each data set into the i-th group, starting at x 0.
        // The x values given to each BarEntry therefore only fix order, not position.
        chart.groupBars(0, 0.2f, 0.02f);

        // Runs last because it overwrites SubjectName, ArExamIds and ExamIds, which chart1 no
        // longer needs.
        SetSubjectTestChart();

        return rootView;
    }

    /**
     * Fills chart2. For each of the four subject ids it takes up to four newest exams containing
     * that subject and scores each as correct answers times four. It then plots one group per
     * subject with bars Exam 1 to Exam 4. Totals that are never found stay 0, so a subject with
     * fewer exams shows zero-height bars in the missing slots. Any exception, including one from
     * chart setup, is caught by the outer try and ends the method silently.
     */
    public void SetSubjectTestChart(){
        try{
            // Sixteen locals, one per subject and exam slot, starting at 0 so a missing exam plots
            // as a zero bar.
            int physics_exam1_total=0,physics_exam2_total=0,physics_exam3_total=0,physics_exam4_total=0,chemistry_exam1_total=0,chemistry_exam2_total=0,chemistry_exam3_total=0,chemistry_exam4_total=0;
            int botany_exam1_total=0,botany_exam2_total=0,botany_exam3_total=0,botany_exam4_total=0,zoology_exam1_total=0,zoology_exam2_total=0,zoology_exam3_total=0,zoology_exam4_total=0;


            // i selects the subject: 0 to 3 map to ids 43 to 46 and to the names used on the x
            // axis.
            for(int i = 0; i<= 3; i++){

                // A fresh list and an empty array for each subject. If this subject's id query
                // throws, the inner loop runs zero times instead of reusing the previous subject's
                // exams.
                ArExamIds = new ArrayList<String>();
                ExamIds = new String[ArExamIds.size()];

                int SubId = 0;
                if (i == 0){
                    SubId = 43;
                    SubjectName = "Physics";
                }else if (i == 1){
                    SubId = 44;
                    SubjectName = "Chemistry";
                }else if (i == 2){
                    SubId = 45;
                    SubjectName = "Botany";
                }else if (i == 3){
                    SubId = 46;
                    SubjectName = "Zoology";
                }

                try {
                    // Both ExamDate and Exam_Id sort descending, so Limit 4 keeps the latest-dated
                    // exams for this subject, and "Exam 1" is the latest of
                    // them.
                    Cursor cursor = sql.rawQuery("Select distinct(Exam_Id),ExamDate from Subjectwise_Result_History where subject_id="+ SubId +" order by ExamDate desc,Exam_Id desc Limit 4", null);
                    if (cursor.moveToFirst()) {
                        do {
                            ArExamIds.add(String.valueOf(cursor.getString(0)));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    // The array length (0 to 4) bounds the k loop; k is the exam slot, with 0 for
                    // this subject's newest exam.
                    ExamIds = new String[ArExamIds.size()];
                    ExamIds = ArExamIds.toArray(ExamIds);

                }catch (Exception ex){

                }

                for(int k = 0; k < Integer.valueOf(ExamIds.length); k++){
                    try {
                        // The sum is filtered by subject_id, so it totals only this subject's rows
                        // stored under this exam id.
                        Cursor cursor = sql.rawQuery("Select sum(NoOfCorrectQuestion) from Subjectwise_Result_History where Exam_Id=? and subject_id=?", new String[]{ ExamIds[k], String.valueOf(SubId) });
                        // An aggregate without GROUP BY returns exactly one row, so this loop body
                        // runs once.
                        if (cursor.moveToFirst()) {
                            do {
                                // The nested branches choose the local for this subject and slot,
                                // and each stores the correct count times four. For example, 40
                                // physics answers correct in the newest exam gives
                                // physics_exam1_total = 160.
                                if(SubId == 43){
                                    if(k == 0){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        physics_exam1_total = percentage;
                                    }else if(k == 1){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        physics_exam2_total = percentage;
                                    }else if(k == 2){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        physics_exam3_total = percentage;
                                    }else if(k == 3){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        physics_exam4_total = percentage;
                                    }
                                }else if(SubId == 44){
                                    if(k == 0){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        chemistry_exam1_total = percentage;
                                    }else if(k == 1){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        chemistry_exam2_total = percentage;
                                    }else if(k == 2){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        chemistry_exam3_total = percentage;
                                    }else if(k == 3){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        chemistry_exam4_total = percentage;
                                    }
                                }else if(SubId == 45){
                                    if(k == 0){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        botany_exam1_total = percentage;
                                    }else if(k == 1){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        botany_exam2_total = percentage;
                                    }else if(k == 2){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        botany_exam3_total = percentage;
                                    }else if(k == 3){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        botany_exam4_total = percentage;
                                    }
                                }else if(SubId == 46){
                                    if(k == 0){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        zoology_exam1_total = percentage;
                                    }else if(k == 1){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        zoology_exam2_total = percentage;
                                    }else if(k == 2){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        zoology_exam3_total = percentage;
                                    }else if(k == 3){
                                        int answered_correct = cursor.getInt(0);
                                        int percentage = answered_correct * 4;
                                        zoology_exam4_total = percentage;
                                    }
                                }

                                }while (cursor.moveToNext());
                        }
                        cursor.close();
                    }catch (Exception ex) {

                    }

                }
            }

            // chart 2 Start
            chart2.getDescription().setEnabled(false);
            // Chart2 styling, marker, legend and axes repeat chart1's setup so both charts read
            // the same way.
            chart2.setPinchZoom(false);
            chart2.setDrawBarShadow(false);
            chart2.setDrawGridBackground(false);

            MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view);
            mv.setChartView(chart2);
            chart2.setMarker(mv);

            Legend l = chart2.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(true);
            l.setYOffset(0f);
            l.setXOffset(10f);
            l.setYEntrySpace(0f);
            l.setTextSize(8f);

            YAxis leftAxis = chart2.getAxisLeft();
            leftAxis.setValueFormatter(new LargeValueFormatter());
            leftAxis.setDrawGridLines(false);
            leftAxis.setSpaceTop(35f);
            leftAxis.setAxisMinimum(0f);

            YAxis rightAxis = chart2.getAxisRight();
            rightAxis.setEnabled(false);

            // entries1 to entries4 hold exams 1 to 4. Each gets exactly one entry per subject, so
            // every set has four entries and groupBars can place all sixteen bars.
            ArrayList<BarEntry> entries1 = new ArrayList<>();
            ArrayList<BarEntry> entries2 = new ArrayList<>();
            ArrayList<BarEntry> entries3 = new ArrayList<>();
            ArrayList<BarEntry> entries4 = new ArrayList<>();


            // X values 1 to 4 follow the subject order Physics, Chemistry, Botany, Zoology,
            // matching the subids labels.
            entries1.add(new BarEntry(1f, physics_exam1_total));
            entries2.add(new BarEntry(1f, physics_exam2_total));
            entries3.add(new BarEntry(1f, physics_exam3_total));
            entries4.add(new BarEntry(1f, physics_exam4_total));

            entries1.add(new BarEntry(2f, chemistry_exam1_total));
            entries2.add(new BarEntry(2f, chemistry_exam2_total));
            entries3.add(new BarEntry(2f, chemistry_exam3_total));
            entries4.add(new BarEntry(2f, chemistry_exam4_total));

            entries1.add(new BarEntry(3f, botany_exam1_total));
            entries2.add(new BarEntry(3f, botany_exam2_total));
            entries3.add(new BarEntry(3f, botany_exam3_total));
            entries4.add(new BarEntry(3f, botany_exam4_total));

            entries1.add(new BarEntry(4f, zoology_exam1_total));
            entries2.add(new BarEntry(4f, zoology_exam2_total));
            entries3.add(new BarEntry(4f, zoology_exam3_total));
            entries4.add(new BarEntry(4f, zoology_exam4_total));

            // X-axis labels by group index; this order must match the entry order above.
            String [] subids = {"Physics","Chemistry","Botany","Zoology"};

            // Exam 1 is each subject's own newest exam, so one colour can stand for different exam
            // ids in different subject groups.
            BarDataSet set1 = new BarDataSet(entries1, "Exam 1");
            set1.setColor(Color.parseColor("#00008B"));

            BarDataSet set2 = new BarDataSet(entries2, "Exam 2");
            set2.setColors(new int[] { Color.parseColor("#ff0040") });

            BarDataSet set3 = new BarDataSet(entries3, "Exam 3");
            set3.setColors(new int[] { Color.parseColor("#00953f") });

            BarDataSet set4 = new BarDataSet(entries4, "Exam 4");
            set4.setColors(new int[] { Color.parseColor("#DE3163") });

            BarData data = new BarData(set1,set2,set3,set4);
            chart2.setData(data);

            XAxis xAxis = chart2.getXAxis();
            xAxis.setValueFormatter(new IndexAxisValueFormatter(subids));

            chart2.getAxisLeft().setAxisMinimum(0);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setCenterAxisLabels(true);
            xAxis.setGranularityEnabled(true);
            // Width set before the group width is computed: (0.2 + 0.03) x 4 sets + 0.08 = 1.0, so
            // each subject group fills exactly one axis unit.
            chart2.getBarData().setBarWidth(0.2f);

            chart2.getXAxis().setAxisMinimum(0);
            // Axis maximum is 1.0 x 4 = 4.0, one unit for each of the four subjects.
            chart2.getXAxis().setAxisMaximum(0 + chart2.getBarData().getGroupWidth(0.08f, 0.03f) * 4);
            // Puts the i-th entry of every exam set into group i, so group 0 is Physics.
            chart2.groupBars(0, 0.08f, 0.03f);
            // Redraws chart2 with the new data.
            chart2.invalidate();
        }catch (Exception ex){

        }
    }

}
