/*
 * Loads the 180 questions of one competition exam from the local SQLite database, shows each on a
 * ViewPager page paired with a numbered tab, and counts down to the end time passed in the
 * launching Intent. Tabs, the Next and Previous buttons and the subject labels all move the same
 * pager, and the tab listener recolours tabs and labels from each question's selected answer. When
 * a page reports an answer through optionitemClicked, its tab turns answered, the model is updated
 * and a graded row is inserted through DBController. The timer's finish, Next on the last question
 * and confirming the back dialog each open the end screen.
 */
package com.branelix.studentneet.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branelix.studentneet.Adapter.CompetitionExamAdapter;
import com.branelix.studentneet.DBController;
import com.branelix.studentneet.Interface.CompetitionExamOptionClickListener;
import com.branelix.studentneet.Models.CompetitionExamQuestionsModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Runs a fixed 180-question exam, one ViewPager page and one numbered tab per question. Positions
 * 0–44 count as physics, 45–89 as chemistry and the rest as biology when the subject labels are
 * highlighted.
 */
public class CompetitionExamQuestionActivity extends AppCompatActivity implements CompetitionExamOptionClickListener {

    /**
     * Static, so it is shared by every instance of this activity; getTabAdded reassigns it for
     * each row, so after loading it refers to the last question built.
     */
    public static CompetitionExamQuestionsModel competitionExamQuestionsModel;
    private CompetitionExamAdapter adapter;
    Button btnprevious,btnnext;
    /**
     * One model per question in pager order, so a list index equals both the tab position and the
     * page position; a selectedAns of "0" marks an unanswered question, which the tab listeners
     * test.
     */
    ArrayList<CompetitionExamQuestionsModel> competitionExamQuestionsModelArrayList;
    ImageView btnBack,btnHome;
    private TabLayout tab;

    private ViewPager viewPager;

    private TextView physics,chemistry,biology,txt_timer;

    /**
     * Opened in onCreate and must be open before getTabAdded runs its queries; an open failure is
     * swallowed and leaves it null.
     */
    SQLiteDatabase sql;
    /**
     * Row count for the exam, set by getTabAdded; only a count of exactly 180 leads to questions
     * being loaded.
     */
    int cnt=0;

    static String selectedYearName = "0";
    String ExamName = "";
    String examId = "0";

    /**
     * Static ids are filled from the Intent extras and keep their values across instances until
     * overwritten; the exam id is the query parameter and is written into every result row.
     */
    static String competition_exma_Id = "0";
    static String competitionId = "0";
    static String slotId = "0";
    /**
     * Must match the format of the Com_EndTime extra, otherwise parsing fails and the 180-minute
     * default stays in force.
     */
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Static and shared; stopCountdown cancels and clears it, and onDestroy calls that so a dead
     * activity does not keep ticking.
     */
    private static CountDownTimer countDownTimer;
    private String END_DATE_TIME="";
    String studentId="";

    Calendar c;
    /**
     * Formats the timestamp stored with each result row in optionitemClicked.
     */
    SimpleDateFormat sdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_exam_question);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tab = (TabLayout) findViewById(R.id.tabLayout);
        physics = findViewById(R.id.physics);
        chemistry =findViewById(R.id.chemistry);
        biology = findViewById(R.id.biology);
        txt_timer = findViewById(R.id.txt_timer);
        btnBack = findViewById(R.id.btnBack);
        btnHome = findViewById(R.id.btnHome);
        btnprevious = findViewById(R.id.btnprevious);
        btnnext = findViewById(R.id.btnnext);

        // Hidden at start because the pager opens on page 0, which has no previous question.
        btnprevious.setVisibility(View.GONE);

        c = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        AppSharedPreferences preferences = new AppSharedPreferences(getApplicationContext());

        try{

            // A flag of "1" sets FLAG_SECURE, which blocks screenshots and hides the window
            // content in the recent-apps view; any exception from the preference lookup is ignored
            // so the exam still opens.
            if(preferences.getScreenshotFlag().equals("1")){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){}

        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception e){}
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){

            // Bundle.getString returns null for a missing key, so absent extras leave these fields
            // null.
            studentId = bundle.getString("Com_Student_Id");
            competition_exma_Id = bundle.getString("Com_Exam_Id");
            competitionId = bundle.getString("Com_Compet_Id");
            slotId = bundle.getString("Com_Slot_Id");
            END_DATE_TIME = bundle.getString("Com_EndTime");
            // The end time is saved to preferences so it outlives this activity instance.
            preferences.setCompetition_result_time(END_DATE_TIME);

        }

        competitionExamQuestionsModelArrayList = new ArrayList<>();

        // Draws the tab strip above any overlapping sibling views in the layout.
        tab.bringToFront();

        // Must run after the extras are read, because it queries by competition_exma_Id; it also
        // builds the adapter and links tabs and pager.
        getTabAdded();

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Physics starts highlighted because the first page falls in its 0 to 44 range.
        physics.setBackground(getResources().getDrawable(R.drawable.text_border_selected));
        physics.setTextColor(getResources().getColor(R.color.white));

        int minutes=0,hours = 0;

        // Default exam duration of 180 minutes when the end time cannot be parsed
        minutes=180;
        // Default value in milliseconds: 180 × 60 × 1000 = 10,800,000.
        int second =(minutes*60*1000);

        SimpleDateFormat formatter=new SimpleDateFormat(DATE_FORMAT);
        Date exam_startTime = new Date();
        try {

            Date exam_endTime = formatter.parse(END_DATE_TIME);

            // Milliseconds from now until the exam end time.
            long difference = exam_endTime.getTime() - exam_startTime.getTime();

            // Example: an end time 2 h 35 min 40 s away gives 9,340,000 ms, so hours = 2, minutes
            // = 155 % 60 = 35 and second = 7,200,000 + 2,100,000 = 9,300,000; leftover seconds are
            // dropped.
            hours=(int)(difference / (1000*60*60));
            minutes =(int)(difference / (1000*60) % 60);

            second =(hours*60*60*1000)+(minutes*60*1000);

            Log.i("======= Minutes"," :: "+second);
            Log.i("======= Hours"," :: "+hours);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        startTimer(second);

        physics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewPager.setCurrentItem(0);
            }
        });

        chemistry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 45 is the first page of the chemistry range, matching the 45 to 89 check in
                // the tab listener.
                viewPager.setCurrentItem(45);
            }
        });

        biology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Index 90 is the first page of the biology range.
                viewPager.setCurrentItem(90);
            }
        });

        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(viewPager.getCurrentItem()==0){

                    btnprevious.setVisibility(View.GONE);
                }else{

                    btnprevious.setVisibility(View.VISIBLE);
                }

                // On page 0 this asks for item -1, which ViewPager clamps to 0.
                viewPager.setCurrentItem(viewPager.getCurrentItem()-1);

            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(viewPager.getCurrentItem()==0){

                    btnprevious.setVisibility(View.GONE);
                }else{

                    btnprevious.setVisibility(View.VISIBLE);
                }

                // Index 179 is the last of 180 questions; Next there opens the end screen with
                // Completed_Flag "1" instead of moving, and this activity is not finished.
                if(viewPager.getCurrentItem()==179){

                        Intent intent = new Intent(CompetitionExamQuestionActivity.this, CompetitionExamEndActivity.class);
                        intent.putExtra("Completed_Flag", "1");
                        startActivity(intent);

                }else{

                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                }
            }
        });

        // While a fake drag is active, ViewPager consumes touch events itself, so pages change
        // only through the tabs, labels and buttons.
        viewPager.beginFakeDrag();
    }

    @Override
    public void onBackPressed() {
        // The back key does not close the exam directly; it asks for confirmation first.
        appExitDialog();

    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timer's onFinish from launching the end screen after this
        // activity is gone.
        stopCountdown();
        super.onDestroy();
    }

    private void appExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(CompetitionExamQuestionActivity.this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Do you want to quit the exams ?");
        builder.setCancelable(true);
        // Yes opens the end screen with no Completed_Flag extra and leaves this activity open.
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                        startActivity(new Intent(CompetitionExamQuestionActivity.this, CompetitionExamEndActivity.class));
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    private void stopCountdown(){

        // The null check makes repeated calls harmless, including the call from onFinish after the
        // field is already cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startTimer(int COUNT_DOWN_TIME) {

        // Ticks once per 1000 ms and refreshes the on-screen clock each time.
        countDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the remaining time into hours, leftover minutes and leftover seconds; for
                // example 9,300,000 ms gives 2, 155 − 120 = 35 and 9,300 − 9,300 = 0, shown as
                // 02:35:00.
                @SuppressLint("DefaultLocale") String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                txt_timer.setText(hms);
            }

            @Override
            public void onFinish() {
                // The field is cleared first, so the following stopCountdown finds nothing to
                // cancel; the end screen then opens with Completed_Flag "0" and this activity
                // finishes.
                countDownTimer=null;
                try{
                    stopCountdown();
                }catch (Exception e){}

                Intent intent = new Intent(CompetitionExamQuestionActivity.this, CompetitionExamEndActivity.class);
                intent.putExtra("Completed_Flag", "0");
                startActivity(intent);
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * The returned listener keeps the pager, tab colours, Previous visibility, Next label and
     * subject highlights in step with the selected tab.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPagerMain) {
        return new TabLayout.OnTabSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if(tab.getPosition()==0){

                    btnprevious.setVisibility(View.GONE);
                }else{

                    btnprevious.setVisibility(View.VISIBLE);
                }

                if(tab.getPosition()==179){

                    btnnext.setText("Submit");
                }else{

                    btnnext.setText("Next");
                }

                viewPagerMain.setCurrentItem(tab.getPosition());

                // The TabLayout's first child is the strip holding one view per tab in tab order,
                // so the tab position indexes straight into it.
                ViewGroup vg = (ViewGroup) CompetitionExamQuestionActivity.this.tab.getChildAt(0);
                View tabViewChild = vg.getChildAt(tab.getPosition());

                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tabViewChild.getLayoutParams();
                // The 20-pixel right margin is applied again each time the tab's background
                // changes.
                mlp.setMargins(0, 0, 20, 0);

                // An unanswered tab gets the selected border; an answered one keeps the answered
                // look even while selected.
                if(competitionExamQuestionsModelArrayList.get(tab.getPosition()).getSelectedAns().equals("0")){

                    tabViewChild.setBackground(getResources().getDrawable(R.drawable.tab_border_selected));
                }else{

                    tabViewChild.setBackground(getResources().getDrawable(R.drawable.tab_border_answered));
                }

                tabViewChild.requestLayout();

                // Fixed ranges pick the subject label to highlight; for example position 50 falls
                // in 45 to 89 and highlights chemistry.
                if (tab.getPosition() >= 0 && tab.getPosition() <= 44) {

                    physics.setBackground(getResources().getDrawable(R.drawable.text_border_selected));
                    chemistry.setBackground(getResources().getDrawable(R.drawable.text_border));
                    biology.setBackground(getResources().getDrawable(R.drawable.text_border));

                    physics.setTextColor(getResources().getColor(R.color.white));
                    chemistry.setTextColor(getResources().getColor(R.color.black));
                    biology.setTextColor(getResources().getColor(R.color.black));

                } else if (tab.getPosition() >= 45 && tab.getPosition() <= 89) {

                    physics.setBackground(getResources().getDrawable(R.drawable.text_border));
                    chemistry.setBackground(getResources().getDrawable(R.drawable.text_border_selected));
                    biology.setBackground(getResources().getDrawable(R.drawable.text_border));

                    physics.setTextColor(getResources().getColor(R.color.black));
                    chemistry.setTextColor(getResources().getColor(R.color.white));
                    biology.setTextColor(getResources().getColor(R.color.black));

                } else {

                    physics.setBackground(getResources().getDrawable(R.drawable.text_border));
                    chemistry.setBackground(getResources().getDrawable(R.drawable.text_border));
                    biology.setBackground(getResources().getDrawable(R.drawable.text_border_selected));

                    physics.setTextColor(getResources().getColor(R.color.black));
                    chemistry.setTextColor(getResources().getColor(R.color.black));
                    biology.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                ViewGroup vg = (ViewGroup) CompetitionExamQuestionActivity.this.tab.getChildAt(0);
                View tabViewChild = vg.getChildAt(tab.getPosition());

                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tabViewChild.getLayoutParams();
                mlp.setMargins(0, 0, 20, 0);

                // On leaving a tab, answered questions keep the answered border and the rest
                // return to the plain border.
                if(!competitionExamQuestionsModelArrayList.get(tab.getPosition()).getSelectedAns().equals("0")){

                    tabViewChild.setBackground(getResources().getDrawable(R.drawable.tab_border_answered));
                }else{

                    tabViewChild.setBackground(getResources().getDrawable(R.drawable.tab_border));
                }

                tabViewChild.requestLayout();
            }

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                ViewGroup vg = (ViewGroup) CompetitionExamQuestionActivity.this.tab.getChildAt(0);
                View tabViewChild = vg.getChildAt(tab.getPosition());

                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tabViewChild.getLayoutParams();
                mlp.setMargins(0, 0, 20, 0);

                // Reselecting gives the same result as selecting: answered stays answered,
                // otherwise the selected border.
                if(!competitionExamQuestionsModelArrayList.get(tab.getPosition()).getSelectedAns().equals("0")){

                    tabViewChild.setBackground(getResources().getDrawable(R.drawable.tab_border_answered));
                }else{

                    tabViewChild.setBackground(getResources().getDrawable(R.drawable.tab_border_selected));
                }

                tabViewChild.requestLayout();
            }
        };
    }


    /**
     * Adds one tab per loaded question; the list is filled only when exactly 180 rows exist.
     */
    public void getTabAdded(){


        // Counts the exam's questions first so the full load runs only when the count is exactly
        // 180.
        Cursor crTotalQuestions = sql.rawQuery("select count(*) from Competition_Exam_Question_Master where Exam_Id=?",
                new String[]{String.valueOf(competition_exma_Id)});
        if(crTotalQuestions.moveToFirst()){
            cnt = crTotalQuestions.getInt(0);
        }

        crTotalQuestions.close();

        // With any other count the list stays empty, no tabs are added and the adapter gets zero
        // pages.
        if(cnt==180) {

            competitionExamQuestionsModelArrayList = new ArrayList<>();

            // Sorting by Subject_Id keeps each subject's questions together in pager order, which
            // the fixed position ranges for the subject labels depend on.
            Cursor crQuestion = sql.rawQuery("select QId,Subject_Id,Category_Id,"
                    + "SubCategory_Id, Question,Option_A,Option_B , Option_C,Option_D ,CorrectAnswer,soultionText, Exam_Id,ContextText,ID " +
                            "from Competition_Exam_Question_Master where Exam_Id=? order by Subject_Id asc",
                    new String[]{String.valueOf(competition_exma_Id)});

            if (crQuestion.moveToFirst()) {

                do {

                    competitionExamQuestionsModel = new CompetitionExamQuestionsModel();
                    competitionExamQuestionsModel.setQuestionMasterID("" + crQuestion.getInt(0));
                    competitionExamQuestionsModel.setSubject_ID("" + crQuestion.getInt(1));
                    // Class and board are set to fixed values rather than read from the row.
                    competitionExamQuestionsModel.setClass_ID("11");
                    competitionExamQuestionsModel.setBoard_Id("1");
                    competitionExamQuestionsModel.setCate_id("" + crQuestion.getInt(2));
                    competitionExamQuestionsModel.setSubCate_id("" + crQuestion.getInt(3));
                    competitionExamQuestionsModel.setQuestionName(crQuestion.getString(4));
                    competitionExamQuestionsModel.setAns_Option_1(crQuestion.getString(5));
                    competitionExamQuestionsModel.setAns_Option_2(crQuestion.getString(6));
                    competitionExamQuestionsModel.setAns_Option_3(crQuestion.getString(7));
                    competitionExamQuestionsModel.setAns_Option_4(crQuestion.getString(8));
                    competitionExamQuestionsModel.setCorrectAnswerOption(crQuestion.getString(9));
                    competitionExamQuestionsModel.setSolutionText(crQuestion.getString(10));
                    competitionExamQuestionsModel.setExamId(crQuestion.getString(11));
                    competitionExamQuestionsModel.setContextfromBook(crQuestion.getString(12));
                    competitionExamQuestionsModel.setSrNo("" + crQuestion.getInt(13));
                    // Every question starts unanswered; optionitemClicked replaces this "0" with
                    // the chosen answer.
                    competitionExamQuestionsModel.setSelectedAns("0");

                    competitionExamQuestionsModelArrayList.add(competitionExamQuestionsModel);

                } while (crQuestion.moveToNext());
            }

            crQuestion.close();
        }


        for (int i = 0; i < competitionExamQuestionsModelArrayList.size(); i++) {
            // Tab labels are 1-based, so index 0 shows "1".
            tab.addTab(tab.newTab().setText(i + 1 + ""));
            ViewGroup vg = (ViewGroup) tab.getChildAt(0);
            View tabViewChild = vg.getChildAt(i);

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tabViewChild.getLayoutParams();
            mlp.setMargins(0, 0, 20, 0);

            // Only the first tab starts with the selected border, matching the pager's opening
            // page.
            if(i==0){

                tabViewChild.setBackground(getResources().getDrawable(R.drawable.tab_border_selected));
            }else{

                tabViewChild.setBackground(getResources().getDrawable(R.drawable.tab_border));
            }

            tabViewChild.requestLayout();

        }

        // Page count comes from the tab count, which equals the list size after the loop above.
        adapter = new CompetitionExamAdapter(getSupportFragmentManager(), tab.getTabCount(),competitionExamQuestionsModelArrayList);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(1);

        // This listener moves the tab when the page changes, and the tab listener below moves the
        // page, so each direction stays in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));

        tab.setOnTabSelectedListener(onTabSelectedListener(viewPager));
    }

    /**
     * Called when an option is chosen on a page; pagerPos indexes both the tab strip and the
     * question list.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void optionitemClicked(String questionId, String subjectId, String correctAnswer, String selectedAnswer, String category, int pagerPos,String subcate,String srno) {

        try {

            ViewGroup vg = (ViewGroup) tab.getChildAt(0);
            View tabViewChild = vg.getChildAt(pagerPos);

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tabViewChild.getLayoutParams();
            mlp.setMargins(0, 0, 20, 0);

            // The tab turns answered and the model is updated before the database write, so a
            // failure later in this block leaves those changes in place with no result row.
            tabViewChild.setBackground(getResources().getDrawable(R.drawable.tab_border_answered));
            tabViewChild.requestLayout();

            competitionExamQuestionsModelArrayList.get(pagerPos).setSelectedAns(selectedAnswer);

            DBController dbController = new DBController(CompetitionExamQuestionActivity.this);
            dbController.open();

            // Comparison ignores case; the only difference between the two inserts is the flag "1"
            // for a correct answer and "0" for a wrong one.
            if (correctAnswer.toUpperCase().equals(selectedAnswer.toUpperCase())) {

                dbController.insertCompetitionExamResultRecord(Integer.parseInt(questionId), Integer.parseInt(subjectId),
                        Integer.parseInt(category), correctAnswer, selectedAnswer, competition_exma_Id, "1",
                        sdf.format(c.getTime()), 4,Integer.parseInt(subcate),Integer.parseInt(srno));

            } else {


                dbController.insertCompetitionExamResultRecord(Integer.parseInt(questionId), Integer.parseInt(subjectId),
                        Integer.parseInt(category), correctAnswer, selectedAnswer, competition_exma_Id, "0",
                        sdf.format(c.getTime()), 4,Integer.parseInt(subcate),Integer.parseInt(srno));
            }

            dbController.close();

            if (pagerPos >= 0) {

                btnprevious.setVisibility(View.VISIBLE);

            }

            // Answering the last question relabels Next as Submit.
            if(pagerPos ==179){

                btnnext.setText("Submit");

            }

        }catch (Exception e){

            // Any exception, such as a non-numeric id failing Integer.parseInt, is only logged.
            Log.i("======= Exception"," :: "+e.getMessage());
        }

    }
}
