/*
 * Runs a timed 180-question previous-year exam for the year saved in shared preferences, with one
 * pager page and one numbered tab per question. onCreate bumps the stored test counter to build
 * the exam title, then calls getTabAdded, which loads the questions from the local SQLite table
 * and wires the tabs and pager so each follows the other. Tabs, subject labels and the Next and
 * Previous buttons all move the pager, and the tab listener restyles tabs, subject labels and
 * buttons for the new position. Answers come back through optionitemClicked, which marks the tab
 * answered and writes a result row. A three-hour countdown, or a confirmed back press, ends the
 * exam.
 */
package com.branelix.studentneet.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.branelix.studentneet.Adapter.PreviouseYearAdapter;
import com.branelix.studentneet.DBController;
import com.branelix.studentneet.Interface.OptionClickListener;
import com.branelix.studentneet.Models.PreviousYearQuestionsModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the OptionClickListener, so question pages report chosen answers back here through
 * optionitemClicked.
 */
public class PreviousYearQuestionActivity extends AppCompatActivity implements OptionClickListener {
    private ViewPager viewPager;
    private TabLayout tab;
    private TextView physics, chemistry, biology, txt_timer;
    private PreviouseYearAdapter adapter;
    ImageView btnBack, btnHome;
    Button btnprevious, btnnext;
    SQLiteDatabase sql;
    /**
     * Row count for the selected year, set by getTabAdded; questions load only when it is exactly
     * 180.
     */
    int cnt = 0;
    /**
     * Static, so it is shared by every instance, but onCreate overwrites it from shared
     * preferences before any use.
     */
    static String selectedYearName = "0";
    static String selectedYearId = "0";
    ArrayList<PreviousYearQuestionsModel> previousYearQuestionslist;
    /**
     * Static and overwritten on every loop pass in getTabAdded, so after loading it holds the last
     * question built.
     */
    public static PreviousYearQuestionsModel previousYearQuestionsModel;
    /**
     * Exam title such as "YearName - Test 3", stored with every result row written in
     * optionitemClicked.
     */
    String ExamName = "";
    String examId = "0";

    /**
     * Static so that stopCountdown can cancel whichever timer startTimer created last; it is null
     * when no timer is running.
     */
    private static CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previouse_year_question);

        viewPager = findViewById(R.id.viewPager);
        tab = findViewById(R.id.tabLayout);
        physics = findViewById(R.id.physics);
        chemistry = findViewById(R.id.chemistry);
        biology = findViewById(R.id.biology);
        txt_timer = findViewById(R.id.txt_timer);
        btnBack = findViewById(R.id.btnBack);
        btnHome = findViewById(R.id.btnHome);
        btnprevious = findViewById(R.id.btnprevious);
        btnnext = findViewById(R.id.btnnext);


        // The exam opens on the first question, which has nothing before it.
        btnprevious.setVisibility(View.GONE);


        try {
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            // A stored flag of "1" sets FLAG_SECURE on the window; any exception while reading the
            // flag is discarded and the window is left as it is.
            if (appSharedPreferences.getScreenshotFlag().equals("1")) {
                // Disable screenshots
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }

        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception ex) {
        }

        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(PreviousYearQuestionActivity.this);

        selectedYearId = appSharedPreferences.getSelectedYearId();
        selectedYearName = appSharedPreferences.getYearName();

        // The stored value is the number of tests taken so far, not a name; for example a stored
        // "2" is saved back as "3" and the title becomes "YearName - Test 3".
        examId = appSharedPreferences.getExamName();

        // An empty counter means no test has been taken yet, so numbering starts at 1.
        if (!"".equals(examId))
        {

            String newNumber = String.valueOf(Integer.parseInt(examId) + 1);
            appSharedPreferences.setExamName(newNumber);
            ExamName = selectedYearName +" - Test " + (Integer.parseInt(examId) + 1);
            appSharedPreferences.setExamTitle(ExamName);
        }
        else
        {
            appSharedPreferences.setExamName("1");
            ExamName = selectedYearName +" - Test 1";
            appSharedPreferences.setExamTitle(ExamName);
        }


        // Created before getTabAdded so the list is non-null even when the year does not have
        // exactly 180 rows; the tab loop then adds nothing.
        previousYearQuestionslist = new ArrayList<>();

        tab.bringToFront();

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
        // Physics starts highlighted because position 0 falls in the physics range (0 to 44).
        physics.setBackground(getResources().getDrawable(R.drawable.text_border_selected));

        physics.setTextColor(getResources().getColor(R.color.white));

        // 1000 × 60 × 180 = 10,800,000 ms, which is three hours.
        startTimer(1000 * 60 * 180);

        physics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        chemistry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 45 is the first position in the chemistry range 45 to 89.
                viewPager.setCurrentItem(45);
            }
        });
        biology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 90 is the first position past the chemistry range, which the tab listener
                // highlights as biology.
                viewPager.setCurrentItem(90);
            }
        });


        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility is decided from the position before the move. The tab listener then
                // re-applies it for the new position, hiding the button when the move lands on 0.
                if (viewPager.getCurrentItem() == 0) {
                    btnprevious.setVisibility(View.GONE);
                } else {
                    btnprevious.setVisibility(View.VISIBLE);
                }
                viewPager.setCurrentItem(
                        (viewPager.getCurrentItem() - 1));

            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (viewPager.getCurrentItem() == 0) {
                    btnprevious.setVisibility(View.GONE);
                } else {
                    btnprevious.setVisibility(View.VISIBLE);
                }

                // 179 is the last index of the 180 questions, so Next there opens ExamEndActivity
                // instead of moving the pager.
                if (viewPager.getCurrentItem() == 179) {

                    startActivity(new Intent(PreviousYearQuestionActivity.this, ExamEndActivity.class));
                } else {
                    viewPager.setCurrentItem(
                            (viewPager.getCurrentItem() + 1));
                }

            }
        });
        // A fake drag left open makes the ViewPager consume real touch drags, so questions change
        // only through the buttons, subject labels and tabs, not by swiping.
        viewPager.beginFakeDrag();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the exam directly; it asks for confirmation first.
        appExitDialog();
    }

    private void appExitDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PreviousYearQuestionActivity.this);

        // set title
        alertDialogBuilder.setTitle(getString(R.string.app_name));

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want to quit the exams ?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // This activity is not finished here, so its countdown keeps running until
                        // onDestroy.
                        startActivity(new Intent(PreviousYearQuestionActivity.this, ExamEndActivity.class));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a later onFinish from starting ScoreMenuActivity after this screen
        // has gone.
        stopCountdown();
        super.onDestroy();
    }

    private void stopCountdown() {
        // The null check lets this run more than once without effect, including from onFinish
        // after the field has already been cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    private void startTimer(int time) {
         // Ticks once a second until the given number of milliseconds has passed.
         countDownTimer = new CountDownTimer(time, 1000) { // 1000ms = 1 second
            // Whole hours, then the minutes and seconds left over; for example 3,723,000 ms shows
            // as 01:02:03.
            public void onTick(long millisUntilFinished) {
                // Calculate hours, minutes, and seconds from milliseconds
                String formattedTime = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );
                txt_timer.setText(formattedTime);
            }

            public void onFinish() {


                // Cleared first, so the stopCountdown call below finds null and does nothing.
                countDownTimer = null;
                try {
                    stopCountdown();
                }
                catch (Exception ex){}
                PreviousYearQuestionActivity.this.finish();
                Intent i = new Intent(PreviousYearQuestionActivity.this, ScoreMenuActivity.class);
                PreviousYearQuestionActivity.this.startActivity(i);
            }
        }.start(); // Start the timer
    }


    /**
     * Builds the listener that keeps the buttons, tab styles and subject labels in line with the
     * selected tab, and moves the pager to match it.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Previous is hidden only on the first question, and Next is relabelled Submit
                // only on the last (179).
                if (tab.getPosition() == 0) {
                    btnprevious.setVisibility(View.GONE);
                } else {
                    btnprevious.setVisibility(View.VISIBLE);
                }
                if (tab.getPosition() == 179) {
                    btnnext.setText("Submit");
                } else {
                    btnnext.setText("Next");
                }


                viewPager.setCurrentItem(tab.getPosition());
                // Child 0 of the TabLayout is the strip holding the tab views in position order,
                // so a tab's position indexes its view.
                ViewGroup vg = (ViewGroup) PreviousYearQuestionActivity.this.tab.getChildAt(0);
                View tabView = vg.getChildAt(tab.getPosition());
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                p.setMargins(0, 0, 20, 0);

                // A selected answer of "0" means unanswered; an answered question keeps its
                // answered style even when selected.
                if (previousYearQuestionslist.get(tab.getPosition()).getSelectedAns().equals("0")) {
                    tabView.setBackground(getResources().getDrawable(R.drawable.tab_border_selected));
                } else {
                    tabView.setBackground(getResources().getDrawable(R.drawable.tab_border_answered));
                }
                tabView.requestLayout();
                // Positions 0–44 highlight physics and 45–89 chemistry. Every higher position
                // highlights biology.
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

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The tab being left shows the answered style if an answer was chosen, otherwise
                // the plain style.
                ViewGroup vg = (ViewGroup) PreviousYearQuestionActivity.this.tab.getChildAt(0);
                View tabView = vg.getChildAt(tab.getPosition());
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                p.setMargins(0, 0, 20, 0);

                if (!previousYearQuestionslist.get(tab.getPosition()).getSelectedAns().equals("0")) {
                    tabView.setBackground(getResources().getDrawable(R.drawable.tab_border_answered));
                } else {
                    tabView.setBackground(getResources().getDrawable(R.drawable.tab_border));
                }
                tabView.requestLayout();

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting keeps the answered style, or the selected style when the question
                // has no answer yet.
                ViewGroup vg = (ViewGroup) PreviousYearQuestionActivity.this.tab.getChildAt(0);
                View tabView = vg.getChildAt(tab.getPosition());
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                p.setMargins(0, 0, 20, 0);

                if (!previousYearQuestionslist.get(tab.getPosition()).getSelectedAns().equals("0")) {
                    tabView.setBackground(getResources().getDrawable(R.drawable.tab_border_answered));
                } else {
                    tabView.setBackground(getResources().getDrawable(R.drawable.tab_border_selected));
                }
                tabView.requestLayout();
            }
        };
    }

    /**
     * Loads the year's questions only when exactly 180 rows exist. It builds one tab per loaded
     * question and a pager sized by the tab count.
     */
    public void getTabAdded() {
        // Counts the year's rows first so that the full load below runs only when the count is
        // exactly 180.
        Cursor cursor = sql.rawQuery("select count(*) from HIFIEDUPREVIOUSYEARQUESTIONPAPER where YearId=?", new String[]{String.valueOf(selectedYearId)});

        if (cursor.moveToFirst()) {
            // If the query returns no row, cnt keeps its earlier value (0 on first use).
            cnt = cursor.getInt(0);
        }
        cursor.close();

        // Any other count leaves the list empty, so no tabs are added and the adapter is given
        // zero pages.
        if (cnt == 180) {

            previousYearQuestionslist = new ArrayList<>();
            // Ordering by Subject_Id groups each subject's questions together, which the fixed
            // position ranges for the subject labels depend on.
            Cursor c = sql.rawQuery("select QId,Subject_Id,Category_Id,SubCategory_Id, Question,Option_A,Option_B , Option_C,Option_D ,CorrectAnswer,soultionText, YearId,ContextText,ID from HIFIEDUPREVIOUSYEARQUESTIONPAPER where YearId=? order by Subject_Id asc", new String[]{String.valueOf(selectedYearId)});

            if (c.moveToFirst()) {
                do {

                    previousYearQuestionsModel = new PreviousYearQuestionsModel();
                    previousYearQuestionsModel.setQuestionMasterID(String.valueOf(c.getInt(0)));
                    previousYearQuestionsModel.setSubject_ID(String.valueOf(c.getInt(1)));
                    // Class and board ids are fixed values, not read from the table.
                    previousYearQuestionsModel.setClass_ID("11");
                    previousYearQuestionsModel.setBoard_Id("1");
                    previousYearQuestionsModel.setCate_id(String.valueOf(c.getInt(2)));
                    previousYearQuestionsModel.setSubCate_id(String.valueOf(c.getInt(3)));
                    previousYearQuestionsModel.setQuestionName(c.getString(4));
                    previousYearQuestionsModel.setAns_Option_1(c.getString(5));
                    previousYearQuestionsModel.setAns_Option_2(c.getString(6));
                    previousYearQuestionsModel.setAns_Option_3(c.getString(7));
                    previousYearQuestionsModel.setAns_Option_4(c.getString(8));
                    previousYearQuestionsModel.setCorrectAnswerOption(c.getString(9));
                    previousYearQuestionsModel.setSolutionText(c.getString(10));
                    previousYearQuestionsModel.setYearId(c.getString(11));
                    previousYearQuestionsModel.setContextfromBook(c.getString(12));
                    previousYearQuestionsModel.setSrNo(String.valueOf(c.getInt(13)));
                    // Every question starts as unanswered ("0") until optionitemClicked stores a
                    // choice.
                    previousYearQuestionsModel.setSelectedAns("0");
                    previousYearQuestionslist.add(previousYearQuestionsModel);

                } while (c.moveToNext());
            }
            c.close();
        }

        for (int i = 0; i < previousYearQuestionslist.size(); i++) {
            // Tab labels are 1-based, so position 0 shows "1".
            tab.addTab(tab.newTab().setText("" + (i + 1)));

            ViewGroup vg = (ViewGroup) tab.getChildAt(0);
            View tabView = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            p.setMargins(0, 0, 20, 0);


            // Only the first tab starts with the selected style, matching the pager's first page.
            if (i == 0) {
                tabView.setBackground(getResources().getDrawable(R.drawable.tab_border_selected));
            } else {
                tabView.setBackground(getResources().getDrawable(R.drawable.tab_border));
            }


            tabView.requestLayout();
        }
        // The adapter receives the tab count, which equals the list size because one tab was added
        // per question.
        adapter = new PreviouseYearAdapter(getSupportFragmentManager(), tab.getTabCount(), previousYearQuestionslist);
        viewPager.setAdapter(adapter);
        // Keeps at most one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // Page changes select the matching tab, and tab selection moves the pager, so each follows
        // the other.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        tab.setOnTabSelectedListener(onTabSelectedListener(viewPager));
    }

    @Override
    public void tabColorChangeListerner(int pos, Boolean ColourChange) {



    }

    @Override
    public void optionitemClicked(String QuestionId, String subjectId, String Answer, String selectedAnswer, String SrNo, int pos) {
        try {

            ViewGroup vg = (ViewGroup) PreviousYearQuestionActivity.this.tab.getChildAt(0);
            View tabView = vg.getChildAt(pos);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            p.setMargins(0, 0, 20, 0);

            tabView.setBackground(getResources().getDrawable(R.drawable.tab_border_answered));

            tabView.requestLayout();
            // Stores the choice so the tab listener keeps this tab in the answered style on later
            // selection changes.
            this.previousYearQuestionslist.get(pos).setSelectedAns(selectedAnswer);

            DBController dbController = new DBController(this);
            dbController.open();
            // The comparison ignores case, so answer "b" against choice "B" is written as correct
            // ("1"); otherwise "0" is written.
            if (Answer.toUpperCase().equals(selectedAnswer.toUpperCase())) {

                // To Insert Record in the database
                dbController.insertPreviouseYearResultRecord(Integer.parseInt(QuestionId), Integer.parseInt(subjectId), Answer, selectedAnswer, ExamName, "1",
                        0, 0, Integer.parseInt(SrNo) , selectedYearId);

            } else {
                // To Insert Record in the database
                dbController.insertPreviouseYearResultRecord(Integer.parseInt(QuestionId), Integer.parseInt(subjectId), Answer, selectedAnswer, ExamName, "0",
                        0, 0, Integer.parseInt(SrNo) , selectedYearId);
            }
            // A new DBController is opened and closed on each click, so no connection is held
            // between answers.
            dbController.close();
            if (pos >= 0) {
                btnprevious.setVisibility(View.VISIBLE);
            }
            // Reaching the last question changes Next to Submit, which then opens ExamEndActivity.
            if (pos == 179) {
                btnnext.setText("Submit");
            }

        } catch (Exception exception) {

        }
    }
}
