/*
 * Builds a score card for one stored exam from answers saved in a local SQLite table, then may
 * upload the summary to a server. onCreateView reads the student's registration row, and the exam
 * title, result flag and year from shared preferences. It then loops over three subject ids,
 * counting correct (status 1) and incorrect (status 0) rows for each. Marks are 4 per correct
 * answer minus 1 per wrong one, and they fill per-subject and total text views, pie slices, and
 * linear and circular progress bars. When the stored flag is "1" and a network is up,
 * PushExamResult sends the figures, read back from the text views, and clears the flag on success.
 */
package com.branelix.studentneet.Fragment;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Renders the score card and also serves as the pie chart's value-selection listener, registered
 * in onCreateView.
 */
public class ScoreCardFragment extends Fragment implements OnChartValueSelectedListener{

    View view;
    TextView txt_phy_correct,txt_phy_Incorrect,txt_phy_unattended,
            txt_che_correct,txt_che_Incorrect,txt_che_unattended,txt_bio_correct,
            txt_bio_Incorrect,txt_bio_unattended,txt_phy_obtained,txt_phy_negav,txt_total_bio_score,txt_total_phy_score,
            txt_che_obtained,txt_che_negav,txt_total_che_score,txt_bio_obtained,txt_bio_negav,txt_total_overall_score,txt_total_correct,txt_total_Incorrect,txt_total_unattended,txt_total_obtained,txt_total_nagetive;
    PieChart pieChart,phy_piechart;
    String ExamName;
    ArrayList<String> ArCorrect=new ArrayList<>();
    ArrayList<String> ArWrong=new ArrayList<>();
    ArrayList<String> Arsubject=new ArrayList<>();
    int crMark =0,wrMark =0;
    private CircleProgressBar custom_progress_phy,custom_progress_che,custom_progress_bio;
    MaterialProgressBar phybar,biobar,chebar;
    private PieChart chart;
    private SeekBar seekBarX, seekBarY;
    private TextView tvX, tvY;

    ArrayList<Entry> yvalues =new ArrayList<>();
    ArrayList<String> xVals =new ArrayList<String>() ;
    String[] ExamMark,SubName,SubId,studentmark,stusubject ;
    ArrayList<String> ArExamMarks = new ArrayList<>();
    ArrayList<String> ArSubIds = new ArrayList<>();
    ArrayList<String> ArSubNames = new ArrayList<>();
    TextView phy_bar_text,che_bar_text,bio_bar_text,overall_score,overall_correct_ans,overall_incorrect_ans,overall_unattended;
    Calendar c;
    SimpleDateFormat sdf;
    SQLiteDatabase sql;
    /**
     * Student id and promo code come from the first Registration_Details row. Both stay empty
     * strings if the table is empty or the read fails, and are uploaded as they are.
     */
    String Student_Id="";
    String SchoolCode="";
    int SubjectId=0;
    /**
     * SubjectName is set on each loop pass; its first three letters label the pie entries.
     */
    String mode="",SubjectName;
    int BiologyMarks=0;
    ArrayList<BarEntry> BARENTRY ;
    ArrayList<String> BarEntryLabels ;

    BarDataSet Bardataset ;
    BarData BARDATA ;
    /**
     * wrongmarks holds the current subject's incorrect-answer count and is reset on each pass.
     * total_Correct accumulates the signed net score (4 × correct − wrong) across subjects and can
     * be negative. TotalCorrect, TotalIncorrect and TotalUnattended accumulate raw answer counts.
     */
    int wrongmarks = 0,biowrongmarks=0,total_Correct=0,Total_Wrong=0,phymarks =0,chemarks = 0,TotalCorrect=0,TotalIncorrect=0,TotalUnattended=0;
    ArrayList<Entry> phyyvalues  = new ArrayList<>();
    ArrayList<String> phyxVals  = new ArrayList<String>();
    static String QidVal = "";
    /**
     * A PreviousResultFlag of "1" enables the upload; selectedYearId is only passed through to it.
     */
    String PreviousResultFlag = "0",selectedYearId;
    Button btn_category_report;
    String keyVal="";
    /**
     * Holds one pie slice per subject. It is cleared before filling, so recreating the view in the
     * same fragment does not append a second set of slices.
     */
    ArrayList<PieEntry> entries = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.fragment_scorecard,container,false);
        txt_phy_correct=view.findViewById(R.id.txt_phy_correct);
        txt_phy_Incorrect=view.findViewById(R.id.txt_phy_Incorrect);
        txt_phy_unattended=view.findViewById(R.id.txt_phy_unattended);
        txt_che_correct=view.findViewById(R.id.txt_che_correct);
        txt_che_Incorrect=view.findViewById(R.id.txt_che_Incorrect);
        txt_che_unattended=view.findViewById(R.id.txt_che_unattended);
        txt_bio_correct=view.findViewById(R.id.txt_bio_correct);
        txt_bio_Incorrect=view.findViewById(R.id.txt_bio_Incorrect);
        txt_bio_unattended=view.findViewById(R.id.txt_bio_unattended);
        txt_total_correct=view.findViewById(R.id.txt_total_correct);
        txt_total_Incorrect=view.findViewById(R.id.txt_total_Incorrect);
        txt_total_unattended=view.findViewById(R.id.txt_total_unattended);
        chart=(PieChart)view.findViewById(R.id.piechart);
        custom_progress_phy=view.findViewById(R.id.custom_progress_phy);
        custom_progress_che=view.findViewById(R.id.custom_progress_che);
        custom_progress_bio=view.findViewById(R.id.custom_progress_bio);
        phybar=view.findViewById(R.id.phybar);
        biobar=view.findViewById(R.id.biobar);
        chebar=view.findViewById(R.id.chebar);
        bio_bar_text=view.findViewById(R.id.bio_bar_text);
        che_bar_text=view.findViewById(R.id.che_bar_text);
        phy_bar_text=view.findViewById(R.id.phy_bar_text);
        overall_score=view.findViewById(R.id.overall_score);
        overall_correct_ans=view.findViewById(R.id.overall_correct_ans);
        overall_incorrect_ans=view.findViewById(R.id.overall_incorrect_ans);
        overall_unattended=view.findViewById(R.id.overall_unattended);
        txt_phy_obtained=view.findViewById(R.id.txt_phy_obtained);
        txt_che_obtained=view.findViewById(R.id.txt_che_obtained);
        txt_bio_obtained=view.findViewById(R.id.txt_bio_obtained);
        txt_phy_negav=view.findViewById(R.id.txt_phy_negav);
        txt_che_negav=view.findViewById(R.id.txt_che_negav);
        txt_bio_negav=view.findViewById(R.id.txt_bio_negav);
        txt_total_phy_score=view.findViewById(R.id.txt_total_phy_score);
        txt_total_che_score=view.findViewById(R.id.txt_total_che_score);
        txt_total_bio_score=view.findViewById(R.id.txt_total_bio_score);
        txt_total_obtained=view.findViewById(R.id.txt_total_obtained);
        txt_total_nagetive=view.findViewById(R.id.txt_total_nagetive);
        txt_total_overall_score=view.findViewById(R.id.txt_total_overall_score);
        btn_category_report=view.findViewById(R.id.btn_category_report);

        // If opening fails, sql stays null. The next block's rawQuery then throws and is caught,
        // leaving the registration fields at their empty defaults.
        try{
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception e){

        }
        try {
            // Only the first row is read: KeyVal goes to keyVal, the integer Student_Id is
            // converted to text, and PromoCode becomes SchoolCode.
            String Query="SELECT KeyVal,Student_Id,PromoCode FROM Registration_Details";
            Cursor c=sql.rawQuery(Query,null);
            if(c.moveToFirst()){
                keyVal=c.getString(0);
                Student_Id=String.valueOf(c.getInt(1));
                SchoolCode=c.getString(2);
            }
            c.close();
        }catch (Exception e){

        }
        // The exam title from preferences is the value bound to ExamId in the count queries and
        // sent as the exam id in the upload.
        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getActivity());
        ExamName=appSharedPreferences.getExamTitle();
        PreviousResultFlag=appSharedPreferences.getPreviousResultFlag();
        selectedYearId=appSharedPreferences.getSelectedYearId();

        // Opens the category-wise report screen with no extras attached to the intent.
        btn_category_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SelfAssessmentCategorywiseReport.class));
            }
        });
        try {

            // Gross marks (4 per correct answer) per subject, kept outside the loop for the
            // totals, progress bars and percentages that follow it.
            int phy_obtained=0;
            int che_obtained=0;
            int bio_obtained=0;
            entries.clear(); yvalues.clear(); xVals.clear();
            total_Correct=0; TotalCorrect=0; TotalIncorrect=0; TotalUnattended=0;
            // Makes three passes, one per subject id. The id selects rows in the queries, and the
            // name picks which group of text views gets filled.
            for (int i=0;i<3;i++){
                if (i==0){
                    SubjectId=123;
                    SubjectName="PHYSICS";
                }else if (i==1){
                    SubjectId=124;
                    SubjectName="CHEMISTRY";
                }else if (i==2){
                    SubjectId=125;
                    SubjectName="BIOLOGY";
                }


                int corrrectCount=0;
                wrongmarks = 0;
                try{

                    // Counts rows for this exam and subject with Answerstatus 1; the exam title is
                    // bound as a parameter, while the subject id is concatenated from the int. A
                    // COUNT without GROUP BY returns one row, so moveToFirst succeeds even when
                    // nothing matches, giving 0.
                    String correctquery="SELECT (COUNT(ifnull(Answerstatus,0))) FROM PREVIOUSYEARRESULTTABLE where Answerstatus=1 and  ExamId=? and subjectid="+SubjectId+" ";
                    Cursor correctcursur=sql.rawQuery(correctquery,new String[]{String.valueOf(ExamName)});
                    if (correctcursur.moveToFirst()){
                        corrrectCount=correctcursur.getInt(0);
                    }else{
                        corrrectCount=0;
                    }
                    correctcursur.close();

                    // Counts rows with Answerstatus 0 as wrong answers. Rows with any other or a
                    // null status fall into neither count and end up in the unattended figure.
                    String wrongquery="SELECT (COUNT(ifnull(Answerstatus,0))) FROM PREVIOUSYEARRESULTTABLE where Answerstatus=0 and  ExamId=? and subjectid="+SubjectId+" ";
                    Cursor wrongcursor = sql.rawQuery(wrongquery,new String[]{String.valueOf(ExamName)});
                    if (wrongcursor.moveToFirst()){
                        wrongmarks=wrongcursor.getInt(0);
                    }
                    wrongcursor.close();
                }catch (Exception e){}

                // Stays 0 if the subject name matches none of the branches below.
                int Unattended = 0;

                // Physics and chemistry have 45 questions, biology 90; each correct answer gives 4 marks
                if (SubjectName.toUpperCase().equals("PHYSICS")){
                    int obtmarks = (corrrectCount*4);
                    txt_phy_correct.setText(String.valueOf(corrrectCount));
                    txt_phy_Incorrect.setText(String.valueOf(wrongmarks));
                    // Example: 30 correct and 10 wrong give 45 − 40 = 5 unattended, 120 obtained,
                    // 10 negative and a net of 110. A combined count above 45 would make this
                    // figure negative.
                    txt_phy_unattended.setText(String.valueOf(45 - (wrongmarks+corrrectCount)));
                    Unattended=45 - (wrongmarks+corrrectCount);

                    txt_phy_obtained.setText(String.valueOf(obtmarks));
                    // The negative mark equals the wrong count, so each wrong answer costs exactly
                    // one mark.
                    txt_phy_negav.setText(String.valueOf(wrongmarks));
                    txt_total_phy_score.setText(String.valueOf(obtmarks-wrongmarks));
                    phy_obtained = obtmarks;
                }else if (SubjectName.toUpperCase().equals("CHEMISTRY")){
                    int obtmarks = (corrrectCount*4);
                    txt_che_correct.setText(String.valueOf(corrrectCount));
                    txt_che_Incorrect.setText(String.valueOf(wrongmarks));
                    txt_che_unattended.setText(String.valueOf(45 - (wrongmarks+corrrectCount)));
                    Unattended=45 - (wrongmarks+corrrectCount);

                    txt_che_obtained.setText(String.valueOf(obtmarks));
                    txt_che_negav.setText(String.valueOf(wrongmarks));
                    txt_total_che_score.setText(String.valueOf(obtmarks-wrongmarks));
                    che_obtained = obtmarks;
                }else if (SubjectName.toUpperCase().equals("BIOLOGY")){
                    int obtmarks = (corrrectCount*4);
                    txt_bio_correct.setText(String.valueOf(corrrectCount));
                    txt_bio_Incorrect.setText(String.valueOf(wrongmarks));
                    // Biology uses 90 questions, so its unattended figure and the 360 maximum used
                    // later are twice those of the other two subjects.
                    txt_bio_unattended.setText(String.valueOf(90 - (wrongmarks+corrrectCount)));
                    Unattended=90 - (wrongmarks+corrrectCount);

                    txt_bio_obtained.setText(String.valueOf(obtmarks));
                    txt_bio_negav.setText(String.valueOf(wrongmarks));
                    txt_total_bio_score.setText(String.valueOf(obtmarks-wrongmarks));
                    bio_obtained = obtmarks;
                }

                // The net score is recomputed here, whichever branch ran above. A negative net
                // goes into the slice as its absolute value, with " -Ve" added to the label, while
                // total_Correct still takes the signed value. Example: 2 correct and 12 wrong give
                // 8 − 12 = −4, so a slice of 4 labelled "PHY -Ve" is added and 4 is subtracted
                // from total_Correct.
                int total =(corrrectCount*4)-wrongmarks;
                if (total>=0){
                    yvalues.add(new Entry(total, yvalues.size()));
                    xVals.add(SubjectName.substring(0,3));
                    total_Correct = total_Correct+total;
                    entries.add(new PieEntry(total,SubjectName.substring(0,3)));

                }else{
                    int ivalues = Math.abs(total);
                    yvalues.add(new Entry(ivalues, yvalues.size()));
                    xVals.add(SubjectName.substring(0,3)+" -Ve");
                    total_Correct = total_Correct+(total);
                    entries.add(new PieEntry(ivalues,SubjectName.substring(0,3)+" -Ve"));

                }

                // Raw counts summed across subjects; these are the totals shown and uploaded,
                // separate from the net score.
                TotalCorrect=TotalCorrect+corrrectCount;
                TotalIncorrect=TotalIncorrect+wrongmarks;
                TotalUnattended=TotalUnattended+Unattended;
            }

            txt_total_correct.setText(String.valueOf(TotalCorrect));
            txt_total_Incorrect.setText(String.valueOf(TotalIncorrect));
            txt_total_unattended.setText(String.valueOf(TotalUnattended));
            // Shows the gross obtained sum. The negative total reuses TotalIncorrect because each
            // wrong answer costs one mark.
            txt_total_obtained.setText(String.valueOf(phy_obtained+che_obtained+bio_obtained));
            txt_total_nagetive.setText(String.valueOf(TotalIncorrect));
            txt_total_overall_score.setText(String.valueOf(total_Correct));
            overall_correct_ans.setText(String.valueOf(TotalCorrect)+" => Correct Answers");
            overall_incorrect_ans.setText(String.valueOf(TotalIncorrect)+" => Incorrect Answers");
            overall_unattended.setText(String.valueOf(TotalUnattended)+" => Skipped");
            // Puts the signed net total in front of the overall_score string resource.
            overall_score.setText(total_Correct+getResources().getString(R.string.overall_score));

            chart.getDescription().setEnabled(false);
            chart.setExtraOffsets(5, 10, 5, 5);

            chart.setDragDecelerationFrictionCoef(0.95f);

            chart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

            // Draws the chart as a ring with a white centre and a translucent white band just
            // outside the hole.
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
            chart.setHighlightPerTapEnabled(true);

            // add a selection listener
            chart.setOnChartValueSelectedListener(this);

            chart.animateY(1400, Easing.EaseInOutQuad);
            Legend l = chart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            // The legend is set up but then disabled, so it is not drawn.
            l.setEnabled(false);


            PieDataSet dataSet = new PieDataSet(entries, "Election Results");

            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);

            // Colours go to slices by index in loop order: physics, chemistry, then biology. The
            // fourth colour would only be used by a fourth entry.
            ArrayList<Integer> colors = new ArrayList<Integer>();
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
            // With percent values on, each label shows the slice's share of the sum of absolute
            // nets. Example: nets of 110, 90 and 200 show as 27.5 %, 22.5 % and 50 %.
            chart.setUsePercentValues(true);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.BLACK);
            chart.setData(data);

            // undo all highlights
            chart.highlightValues(null);

            chart.invalidate();

            // Percentages use gross obtained marks over maxima of 180, 180 and 360 (questions ×
            // 4), not the net score. Example: 120 / 180 × 100 = 66.67, which the int cast below
            // truncates to 66.
            double phyC=Double.parseDouble(String.valueOf(phy_obtained))/180;
            double phypercent=phyC*100;

            double cheC=Double.parseDouble(String.valueOf(che_obtained))/180;
            double chepercent=cheC*100;

            double bioC=Double.parseDouble(String.valueOf(bio_obtained))/360;
            double biopercent=bioC*100;

            int Phy_percent = (int) phypercent;
            int bio_percent = (int) biopercent;
            int Che_percent = (int) chepercent;

            // The linear bars receive raw obtained marks, not percentages, so how full they look
            // depends on each bar's own maximum.
            phybar.setProgress(phy_obtained);
            chebar.setProgress(che_obtained);
            biobar.setProgress(bio_obtained);

            phy_bar_text.setText("Physics "+phy_obtained+" / 180");
            che_bar_text.setText("Chemistry "+che_obtained+" / 180");
            bio_bar_text.setText("Biology "+bio_obtained+" / 360");

            // Runs from 0 to 100 over 4000 ms. Each update sets the three circular bars to the
            // percentages already computed above.
            ValueAnimator valueAnimator =ValueAnimator.ofInt(0,100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int)
                            valueAnimator.getAnimatedValue();
                    custom_progress_phy.setProgress(Phy_percent);
                    custom_progress_che.setProgress(Che_percent);
                    custom_progress_bio.setProgress(bio_percent);

                }
            });

            valueAnimator.setDuration(4000);
            valueAnimator.start();
            // Each formatter puts the subject name in front of the percentage drawn inside its
            // circular bar.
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
            // The upload happens only when the stored flag is "1" and a network is up. It reads
            // the counts back from the text views, so it must run after the loop has filled them.
            // "720" goes as the maximum mark (180 + 180 + 360), and "1" as the observation count.
            if (PreviousResultFlag.equals("1")){
                if (isConnected()){
                    PushExamResult(Student_Id,ExamName,"720",String.valueOf(total_Correct),String.valueOf(TotalCorrect),
                            String.valueOf(TotalIncorrect),String.valueOf(TotalUnattended),
                            txt_phy_correct.getText().toString(),txt_phy_Incorrect.getText().toString(),txt_phy_unattended.getText().toString(),
                            txt_che_correct.getText().toString(),txt_che_Incorrect.getText().toString(),txt_che_unattended.getText().toString(),
                            txt_bio_correct.getText().toString(),txt_bio_Incorrect.getText().toString(),txt_bio_unattended.getText().toString(),
                            selectedYearId,SchoolCode,"1");
                }
               }
        }catch (Exception e){

        }

        // The view is returned even when the block above threw part-way, leaving later widgets
        // unfilled.
        return view;
    }
    /**
     * Returns true only when an active network exists and reports itself connected. getActivity()
     * must be non-null here, or the lookup throws.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();

        return net != null && net.isConnected();
    }

    /**
     * Sends the figures as strings, in this parameter order, through the Retrofit client from
     * ApiClient. A non-cancellable dialog stays up until a callback arrives. Connectivity is
     * checked again here, and when offline a toast is shown instead of sending.
     */
    public void PushExamResult(String Studentid,String Examid,String Maxmarks,String Total_score,String Correct,String IncCorrect,
                               String UnAttended,String Phy_correct,String Phy_Incorrect,String Phy_UnAttend,
                               String Che_corrct,String Che_Incorrect,String Che_unAttend,String Bio_Correct,String Bio_Incorrect,String Bio_UnAttend,String yearId,String SchoolCode,String Noofobservations) {
        if (isConnected()) {

            Call<ResponseBody> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).BraneLixNeetAppPreviousYearExamResult(Studentid,Examid,Maxmarks,Total_score,Correct,IncCorrect,
                    UnAttended,Phy_correct,Phy_Incorrect,Phy_UnAttend,Che_corrct,Che_Incorrect,
                    Che_unAttend,Bio_Correct,Bio_Incorrect,Bio_UnAttend,yearId,SchoolCode,Noofobservations);
             // The dialog is shown before the call is enqueued; both callbacks dismiss it.
             ProgressDialog pd=new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            // The body is read in full and discarded, so only a successful HTTP
                            // status matters. Resetting the flag to "0" stops the same result from
                            // being uploaded again the next time the card opens.
                            response.body().string();
                            new AppSharedPreferences(getActivity()).setPreviousResultFlag("0");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Nothing more is done if the fragment has left its activity by the time the
                    // failure arrives.
                    if (getActivity() == null) {
                        return;
                    }
                    pd.dismiss();
                    Toast.makeText(getActivity(), " Failed", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

     /**
      * Logs the selected slice's value, its x and its data set index; a null entry is ignored.
      */
     @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", xIndex: " + e.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
    }

    /**
     * Clearing the selection needs no action.
     */
    @Override
    public void onNothingSelected() {

    }

}
