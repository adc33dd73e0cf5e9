/*
 * Builds the score card for one self-test. It reads the exam id from shared preferences and lists
 * the subjects in Subject_Master. For each subject it counts correct and wrong answers in
 * RESULTMASTER, then fills the per-subject and total text views. Physics and chemistry are scored
 * one at a time inside the loop, while Botany and Zoology counts are pooled and scored as biology
 * after it. The net scores feed a pie chart and circular and linear progress bars, and the net
 * total is written once per exam into Neet_self_test_marks. The instance fields act as shared
 * accumulators, so onCreateView resets them before computing.
 */
package com.branelix.studentneet.Fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.branelix.studentneet.R;
import com.branelix.studentneet.SelfAssessmentCategorywiseReport;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Also serves as the pie chart's selection listener; a tapped slice is only logged.
 */
public class NeetSelfTestScoreCardFragment extends Fragment implements OnChartValueSelectedListener {

    private PieChart chart;

    ArrayList<String> ArCorrect = new ArrayList<>();
    ArrayList<String> ArWrong = new ArrayList<>();
    ArrayList<String> Arsubject = new ArrayList<>();
    String ExamName;
    SQLiteDatabase sql;
    int crMark = 0;
    int wrMark = 0;
    private CircleProgressBar custom_progress_phy, custom_progress_che, custom_progress_bio;
    private TextView tvX, tvY;
    TextView overall_score, overall_correct_ans, overall_incorrect_ans, overall_unattended;
    TextView phy_bar_text, che_bar_text, bio_bar_text, txt_phy_obtained, txt_che_obtained, txt_bio_obtained;
    TextView txt_phy_negav, txt_che_negav, txt_bio_negav, txt_total_phy_score, txt_total_che_score, txt_total_bio_score;
    TextView txt_total_obtained,txt_total_nagetive,txt_total_overall_score;
    private SeekBar seekBarX, seekBarY;
    PieChart pieChart;
    PieChart phy_piechart;
    MaterialProgressBar phybar, chebar, biobar;
    //define strings
    String[] studentmark;
    String[] ExamMark, SubId, SubName;
    ArrayList<Entry> yvalues = new ArrayList<>();
    ArrayList<String> xVals = new ArrayList<String>();
    ArrayList<String> ArExamMarks = new ArrayList<String>();
    ArrayList<String> ArSubIds = new ArrayList<String>();
    ArrayList<String> ArSubNames = new ArrayList<String>();
    Calendar c;
    SimpleDateFormat sdf;
    String Student_Id = "", SchoolCode = "";
    int SubjectId = 0;
    String mode = "";
    String SubjectName;
    BarDataSet Bardataset;
    BarData BARDATA;
    ArrayList<BarEntry> BARENTRY;
    ArrayList<String> BarEntryLabels;
    /**
     * These accumulators live on the fragment instance, not the view, so they survive view
     * recreation; total_Correct holds the signed net score summed over subjects, not a count of
     * correct answers.
     */
    int BiologyMarks = 0, wrongmarks = 0, biowrongmarks = 0, total_Correct = 0, Total_Wrong = 0;
    int phymarks = 0, chemarks = 0;
    String[] stusubject;
    /**
     * Answer counts summed over physics, chemistry and the pooled biology rows, shown in the
     * totals row and the overall summary.
     */
    int TotalCorrect = 0, TotalIncorrect = 0, TotalUnattended = 0;
    ArrayList<Entry> phyyvalues = new ArrayList<>();
    ArrayList<String> phyxVals = new ArrayList<String>();

    /**
     * Pie slices in the order added: one per physics or chemistry subject row, then one biology
     * slice.
     */
    ArrayList<PieEntry> entries = new ArrayList<>();
    View view;
    Button btn_category_report;
    /**
     * Used as a format-then-parse pair to round the percentage to two decimals before it is
     * truncated to an int.
     */
    DecimalFormat format_2Places = new DecimalFormat("0.00");

    TextView txt_phy_correct, txt_phy_Incorrect, txt_phy_unattended;
    TextView txt_che_correct, txt_che_Incorrect, txt_che_unattended;
    TextView txt_bio_correct, txt_bio_Incorrect, txt_bio_unattended;
    TextView txt_total_correct, txt_total_Incorrect, txt_total_unattended;
    static String QidVal = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_scorecard, container, false);

        txt_phy_correct = view.findViewById(R.id.txt_phy_correct);
        txt_phy_Incorrect = view.findViewById(R.id.txt_phy_Incorrect);
        txt_phy_unattended = view.findViewById(R.id.txt_phy_unattended);

        txt_che_correct = view.findViewById(R.id.txt_che_correct);
        txt_che_Incorrect = view.findViewById(R.id.txt_che_Incorrect);
        txt_che_unattended = view.findViewById(R.id.txt_che_unattended);

        txt_bio_correct = view.findViewById(R.id.txt_bio_correct);
        txt_bio_Incorrect = view.findViewById(R.id.txt_bio_Incorrect);
        txt_bio_unattended = view.findViewById(R.id.txt_bio_unattended);

        txt_total_correct = view.findViewById(R.id.txt_total_correct);
        txt_total_Incorrect = view.findViewById(R.id.txt_total_Incorrect);
        txt_total_unattended = view.findViewById(R.id.txt_total_unattended);

        chart = view.findViewById(R.id.piechart);
        custom_progress_phy = view.findViewById(R.id.custom_progress_phy);
        custom_progress_che = view.findViewById(R.id.custom_progress_che);
        custom_progress_bio = view.findViewById(R.id.custom_progress_bio);

        phybar = view.findViewById(R.id.phybar);
        biobar = view.findViewById(R.id.biobar);
        chebar = view.findViewById(R.id.chebar);

        bio_bar_text = view.findViewById(R.id.bio_bar_text);
        che_bar_text = view.findViewById(R.id.che_bar_text);
        phy_bar_text = view.findViewById(R.id.phy_bar_text);

        overall_score = view.findViewById(R.id.overall_score);
        overall_correct_ans = view.findViewById(R.id.overall_correct_ans);
        overall_incorrect_ans = view.findViewById(R.id.overall_incorrect_ans);
        overall_unattended = view.findViewById(R.id.overall_unattended);

        txt_phy_obtained = view.findViewById(R.id.txt_phy_obtained);
        txt_che_obtained = view.findViewById(R.id.txt_che_obtained);
        txt_bio_obtained = view.findViewById(R.id.txt_bio_obtained);
        txt_phy_negav = view.findViewById(R.id.txt_phy_negav);
        txt_che_negav = view.findViewById(R.id.txt_che_negav);
        txt_bio_negav = view.findViewById(R.id.txt_bio_negav);

        txt_total_phy_score = view.findViewById(R.id.txt_total_phy_score);
        txt_total_che_score = view.findViewById(R.id.txt_total_che_score);
        txt_total_bio_score = view.findViewById(R.id.txt_total_bio_score);
        txt_total_obtained = view.findViewById(R.id.txt_total_obtained);
        txt_total_nagetive = view.findViewById(R.id.txt_total_nagetive);
        txt_total_overall_score = view.findViewById(R.id.txt_total_overall_score);


        btn_category_report = view.findViewById(R.id.btn_category_report);
        // The report activity is started without extras, so it gets no exam id from this screen.
        btn_category_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if category statistics btn has been clicked it will launch category report file
                    Intent in=new Intent(getContext(), SelfAssessmentCategorywiseReport.class);
                    startActivity(in);
            }
        });
        try {
            // If opening fails, sql stays null; the queries below then throw, and their catch
            // blocks return the inflated view with its text views and chart left unfilled.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {
        }


        //exam name is retrieved
        SharedPreferences exam=getActivity().getSharedPreferences("eflag",Context.MODE_PRIVATE);
        ExamName=exam.getString("eflag","");

        // Lists and counters are cleared because a recreated view reuses the same fragment
        // instance, and leftover entries would be counted twice.
        ArExamMarks.clear(); ArSubIds.clear(); ArSubNames.clear();
        yvalues.clear(); xVals.clear(); entries.clear();
        total_Correct = 0; TotalCorrect = 0; TotalIncorrect = 0; TotalUnattended = 0;

        try {
            //retrieve total marks, subject id and subject name from Subject_Master grouped by Subject_Id
            Cursor c = sql.rawQuery("select SUM(ifnull(TotalMarks,0))," +
                    "Subject_Id,Subject_Name" +
                    " from Subject_Master group by Subject_Id", null);

            // With no subject rows the arrays are empty, the loop is skipped, and only the biology
            // row is computed, from zero counts.
            if (c.moveToFirst()) {

                do {
                    ArExamMarks.add(String.valueOf(c.getInt(0)));
                    ArSubIds.add(String.valueOf(c.getInt(1)));
                    ArSubNames.add(c.getString(2));
                } while (c.moveToNext());
            }
            c.close();
            //use list.toArray() to convert ArrayList to Array
            ExamMark = ArExamMarks.toArray(new String[ArExamMarks.size()]);
            SubId = ArSubIds.toArray(new String[ArSubIds.size()]);
            SubName = ArSubNames.toArray(new String[ArSubNames.size()]);
        } catch (Exception ex) {
        }

        try

        {


            int iCorrect = 0;

            int PhyMarks = 0, CheMarks = 0, BioMarks = 0;
            int BioCorrect = 0, BioWrong = 0, TotalNegative = 0;
            //for subjectwise questions
            for (int d = 0; d < Integer.valueOf(ExamMark.length); d++) {


                // Both are reset each pass, and at most one is set per pass, so the total at the
                // end adds only the current subject's skipped count.
                int UnPhyAtt = 0, UnCheAtt = 0;
               iCorrect = 0;

              //taking subject names as a string
                SubjectName = SubName[d];
                wrongmarks = 0;

                try

                {
                    //counting correct number of questions as per subject id
                    String correctans ="SELECT (COUNT(ifnull(Answerstatus,0))) FROM RESULTMASTER where Answerstatus=1 and ExamId=? and subjectid="+ Integer.parseInt(SubId[d])+" group by SubjectId" ;

                    Cursor getans = sql.rawQuery(correctans,new String[]{ExamName});
                    if (getans.moveToFirst()) {

                        iCorrect = getans.getInt(0);
                    }
                    else
                    {
                        iCorrect =0;
                    }
                    getans.close();



                    // Without GROUP BY, COUNT returns one row even when nothing matches, giving 0
                    // wrong answers.
                    String samp1 =  "SELECT (COUNT(ifnull(Answerstatus,0))) FROM RESULTMASTER where Answerstatus=0 and  ExamId=? and subjectid="+ Integer.parseInt(SubId[d])+" " ;
                    Cursor c = sql.rawQuery(samp1, new String[]{ExamName});
                    if (c.moveToFirst()) {

                        wrongmarks = c.getInt(0);

                    }
                    c.close();

                }
                catch (Exception ex)
                {}




                // Names are compared in upper case, so stored case does not matter; a subject
                // matching none of the names adds to no count.
                if (SubjectName.toUpperCase().equals("PHYSICS")) {
                    PhyMarks = iCorrect*4;

                    txt_phy_correct.setText(String.valueOf(iCorrect));
                    txt_phy_Incorrect.setText(String.valueOf(wrongmarks));
                    // Unattended is derived rather than counted: 30 correct and 5 wrong give 45-35
                    // = 10; obtained is 30*4 = 120 and net is 120-5 = 115.
                    txt_phy_unattended.setText(String.valueOf(45-(iCorrect+wrongmarks)));
                    UnPhyAtt=45-(iCorrect+wrongmarks);

                    txt_phy_obtained.setText(String.valueOf(PhyMarks));
                    txt_phy_negav.setText(String.valueOf(wrongmarks));
                    txt_total_phy_score.setText(String.valueOf(PhyMarks-wrongmarks));

                    TotalNegative = TotalNegative + wrongmarks;
                }




                else if (SubjectName.toUpperCase().equals("CHEMISTRY")) {
                    CheMarks = iCorrect*4;
                    txt_che_correct.setText(String.valueOf(iCorrect));
                    txt_che_Incorrect.setText(String.valueOf(wrongmarks));
                    txt_che_unattended.setText(String.valueOf(45-(iCorrect+wrongmarks)));
                    UnCheAtt=45-(iCorrect+wrongmarks);

                    txt_che_obtained.setText(String.valueOf(CheMarks));
                    txt_che_negav.setText(String.valueOf(wrongmarks));
                    txt_total_che_score.setText(String.valueOf(CheMarks-wrongmarks));

                    TotalNegative = TotalNegative + wrongmarks;
                }




               else if (SubjectName.toUpperCase().equals("BOTANY") || SubjectName.toUpperCase().equals("ZOOLOGY")) {

                    // Botany and Zoology are only summed here and scored once after the loop as a
                    // single biology row.
                    BioCorrect = BioCorrect + iCorrect;
                    BioWrong = BioWrong + wrongmarks;


                }

                // Physics and chemistry feed the chart and running totals here, while biology is
                // added after the loop.
                if (SubjectName.toUpperCase().equals("PHYSICS") || SubjectName.toUpperCase().equals("CHEMISTRY")) {


                    // BioMarks only holds the current subject's net score at this point; it is
                    // overwritten for biology later.
                    int TotalMarks = (iCorrect * 4) - wrongmarks;

                    if (TotalMarks >=0)
                    {
                        BioMarks = (TotalMarks);
                        yvalues.add(new Entry(BioMarks, yvalues.size()));
                        String lvalue = SubjectName.substring(0, 3);
                        xVals.add(lvalue);
                        total_Correct = total_Correct + BioMarks;
                        PieEntry pieEntry = new PieEntry(BioMarks, lvalue);
                        entries.add(pieEntry);

                    }
                    else
                    {


                        // A negative net is charted as its absolute value with a " -Ve" suffix,
                        // because a pie slice cannot be negative. The signed value still goes into
                        // total_Correct: 2 correct and 10 wrong give 8-10 = -2, a slice of 2, and
                        // -2 added to the total.
                        BioMarks = Math.abs(TotalMarks);
                        yvalues.add(new Entry(BioMarks, yvalues.size()));
                        String lvalue = SubjectName.substring(0, 3)+" -Ve";
                        xVals.add(lvalue);
                        total_Correct = total_Correct + TotalMarks;
                        PieEntry pieEntry = new PieEntry(BioMarks, lvalue);
                        entries.add(pieEntry);

                    }
                    TotalCorrect = TotalCorrect + iCorrect;
                    TotalIncorrect = TotalIncorrect + wrongmarks  ;
                    TotalUnattended = TotalUnattended + UnPhyAtt + UnCheAtt;

                }

            }
            // Multiplying by 4 and then dividing by 4 below returns BioCorrect exactly. Biology
            // unattended is taken from 90 instead of 45 because two subjects are pooled.
            int total_score_bio = (BioCorrect * 4);


            txt_bio_correct.setText(String.valueOf(total_score_bio/4));
            txt_bio_Incorrect.setText(String.valueOf(BioWrong));
            txt_bio_unattended.setText(String.valueOf(90-((total_score_bio/4)+BioWrong)));
            txt_bio_obtained.setText(String.valueOf(total_score_bio));
            txt_bio_negav.setText(String.valueOf(BioWrong));
            txt_total_bio_score.setText(String.valueOf(total_score_bio-BioWrong));

            TotalNegative = TotalNegative + BioWrong;

            //total biology corrects
            TotalCorrect = TotalCorrect + total_score_bio/4;
            //total biology incorrects
            TotalIncorrect = TotalIncorrect + BioWrong;
            //total biology unattended
            TotalUnattended = TotalUnattended + 90-((total_score_bio/4)+BioWrong);

            // Net biology score: 70 correct and 15 wrong give 280-15 = 265.
            int bioTotal = ((total_score_bio) - BioWrong);



               if(bioTotal>=0)
                {
                    BioMarks = bioTotal;
                    yvalues.add(new Entry(BioMarks, yvalues.size()));
                    String lvalue = "BIO";
                    xVals.add(lvalue);
                    total_Correct = total_Correct + BioMarks;
                    PieEntry pieEntry = new PieEntry(BioMarks, lvalue);
                    entries.add(pieEntry);
                }

                else
                {
                    BioMarks = Math.abs(bioTotal);
                    yvalues.add(new Entry(BioMarks, yvalues.size()));
                    String lvalue = "BIO -Ve";
                    xVals.add(lvalue);
                    total_Correct = total_Correct + bioTotal;
                    PieEntry pieEntry = new PieEntry(BioMarks, lvalue);
                    entries.add(pieEntry);
                }




            txt_total_correct.setText(String.valueOf(TotalCorrect));
            txt_total_Incorrect.setText(String.valueOf(TotalIncorrect));
            txt_total_unattended.setText(String.valueOf(TotalUnattended));
            // Gross marks before the wrong-answer deduction, shown beside TotalNegative;
            // total_Correct carries the net figure.
            int TotalObtained=(PhyMarks+CheMarks+total_score_bio);



            txt_total_obtained.setText(String.valueOf(TotalObtained));
            txt_total_nagetive.setText(String.valueOf(TotalNegative));
            txt_total_overall_score.setText(String.valueOf(total_Correct));
            overall_correct_ans.setText(String.valueOf(TotalCorrect)+" => Correct Answers");
            overall_incorrect_ans.setText(String.valueOf(TotalIncorrect)+" => Incorrect Answers");
            overall_unattended.setText(String.valueOf(TotalUnattended)+" => Skipped");
            // The net total is prefixed to a string resource, so the wording comes from resources.
            overall_score.setText(total_Correct+getResources().getString(R.string.overall_score));


          //inserting values into Neet_self_test_marks if not stored yet
            try {
                String sq = "select * from Neet_self_test_marks where ExamId=?";

                Cursor cch = sql.rawQuery(sq, new String[]{ExamName});
                int mCount = cch.getCount();
                cch.close();

                // A row is written only when none exists for this ExamId, so reopening the card
                // updates the display but never the stored mark.
                if (mCount == 0) {
                    double cal = Double.parseDouble(String.valueOf(total_Correct));

                    // A net total of 583 gives 583/720*100 = 80.972…, formatted as "80.97", parsed
                    // back and truncated by intValue to 80.
                    double  mark_value = cal/720*100;
                    int dmark = format_2Places.parse(format_2Places.format(mark_value)).intValue();
                    // ExamId and the percentage are bound as parameters, while the integer total
                    // is concatenated into the SQL text.
                    sql.execSQL("insert into Neet_self_test_marks(ExamId,TotalMark,OutOfHundred) values(?," +total_Correct + " ,? )",
                            new Object[]{ExamName, String.valueOf(dmark)});

                }
            } catch (Exception ex) {
            }

      chart.getDescription().setEnabled(false);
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
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        // Tapping a slice highlights it and calls onValueSelected on this fragment.
        chart.setHighlightPerTapEnabled(true);

        // add a selection listener
        chart.setOnChartValueSelectedListener(this);



        chart.animateY(1400, Easing.EaseInOutQuad);




            Legend l = chart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            // The legend is configured but then hidden.
            l.setEnabled(false);


            PieDataSet dataSet = new PieDataSet(entries, "NEET Results");

            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);

            // slice colors
            ArrayList<Integer> colors = new ArrayList<Integer>();


        // Four colors are given; if there were more slices the library would cycle through them by
        // index.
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
            // With percent values on, each slice shows its share of the sum of the entries: nets
            // of 115, 100 and 265 sum to 480 and show about 24%, 21% and 55%.
            chart.setUsePercentValues(true);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.BLACK);
            chart.setData(data);

            // undo all highlights
            chart.highlightValues(null);

            chart.invalidate();


            //physics,chemistry and biology progress results

            double getphy = Double.parseDouble(String.valueOf(PhyMarks));
            // Percentages use gross obtained marks, not net. The int cast below truncates, so
            // 130/180*100 = 72.2 becomes 72.
            double phy_mark=(getphy/180)*100;

            double getche = Double.parseDouble(String.valueOf(CheMarks));
            double che_mark=(getche/180)*100;

            double getbio = Double.parseDouble(String.valueOf(total_score_bio));
            double bio_mark=(getbio/360)*100;

            final  int phy_percent=(int)phy_mark;
            final   int che_percent=(int)che_mark;
            final  int bio_percent=(int)bio_mark;

            // The linear bars get raw marks rather than percentages; the text beside them shows
            // the same marks out of 180 or 360.
            phybar.setProgress(PhyMarks);
            chebar.setProgress(CheMarks);
            biobar.setProgress(total_score_bio);
            phy_bar_text.setText("Physics " +PhyMarks+" / "+"180");
            che_bar_text.setText("Chemistry "+CheMarks+" / "+"180");
            bio_bar_text.setText("Biology "+total_score_bio+" / "+"360");

            // Runs from 0 to 100 over 4000 ms; on every frame the three circle bars are set to
            // their computed percentages.
            ValueAnimator va = ValueAnimator.ofInt(0, 100);
            int mDuration = 4000;  //in millissecond
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();

                    custom_progress_phy.setProgress(phy_percent);
                    custom_progress_che.setProgress(che_percent);
                    custom_progress_bio.setProgress(bio_percent);
                }
            });

            va.setDuration(mDuration);
            va.start();

            // Each formatter labels its circle with the subject name and the current progress
            // value followed by a percent sign.
            custom_progress_phy.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
                @Override
                public CharSequence format(int progress, int max) {
                    return "Physics "+ progress + " %";
                }
            });

            custom_progress_che.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
                @Override
                public CharSequence format(int progress, int max) {
                    return "Chemistry "+ progress + " %";
                }
            });

            custom_progress_bio.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
                @Override
                public CharSequence format(int progress, int max) {
                    return "Biology "+ progress + " %";
                }
            });

        }
        catch(Exception ex)
        {

        }



        return view;
    }





    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The listener may be called with a null entry; in that case nothing is logged.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", xIndex: " + e.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {

    }

}
