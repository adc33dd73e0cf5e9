/*
 * Builds a score summary from the local SQLite table Subjectwise_Result_History, all inside
 * onCreate. It first counts distinct exams for subject ids 43 to 46, then sums correct answers
 * overall and per subject, and derives whole-number percentages from those two sets of fields. An
 * animator later pushes the percentages into five circular progress bars, and the counts are shown
 * as text labels. Each count query has its own try block and the sums share one, so a failed query
 * leaves its fields at 0. The submit button opens SubjectReportMenuActivity, and the header images
 * close the screen or go home.
 */
package com.branelix.studentneet.Activity;

import android.content.Context;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SubjectResultMenuActivity extends AppCompatActivity {

    /**
     * There is one overall circle and one circle per subject; they receive the percentages only
     * through the animator's update listener.
     */
    CircleProgressBar custom_progress_overview, custom_progress_phy, custom_progress_che, custom_progress_bot, custom_progress_zoo;
    MaterialProgressBar phybar, chebar, botbar, zoobar;
    TextView phy_bar_text, che_bar_text, bot_bar_text, zoo_bar_text, total_test;
    TextView overall_phy, overall_che, overall_bot, overall_zoo;
    Button submit;
    ImageView btnBack, btnHome;
    /**
     * phy, che, bot and zoo hold distinct exam counts and totaltest holds their sum; the
     * sumofcorrect fields hold correct-answer totals already multiplied by 4.
     */
    int phy = 0, che = 0, bot = 0, zoo = 0, totaltest = 0, sumofcorrect = 0, physumofcorrect = 0, chesumofcorrect = 0,
            botsumofcorrect = 0, zoosumofcorrect = 0;
    /**
     * US symbols force a '.' decimal separator, so Double.valueOf below can parse the formatted
     * text back; with a locale that uses ',', that parse would throw.
     */
    DecimalFormat format_2Places = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * These whole-number percentages stay 0 until the calculation block sets them, and the
     * progress bars read them.
     */
    int overalloverview = 0, phypercetage = 0, chepercetage = 0, botpercetage = 0, zoopercetage = 0;
    SQLiteDatabase sql;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_result_menu);
        try {
            AppSharedPreferences c=new AppSharedPreferences(getApplicationContext());
            if(c.getScreenshotFlag().equals("1")){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){}
        try {
            // If opening fails, sql stays null, so every later query throws inside its catch and
            // all counts, sums and percentages stay 0.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {
        }
        custom_progress_overview = findViewById(R.id.custom_progress_overview);
        custom_progress_phy = findViewById(R.id.custom_progress_phy);
        custom_progress_che = findViewById(R.id.custom_progress_che);
        custom_progress_bot = findViewById(R.id.custom_progress_bot);
        custom_progress_zoo = findViewById(R.id.custom_progress_zoo);

        submit = findViewById(R.id.submit);
        btnBack = findViewById(R.id.btnBack);
        btnHome = findViewById(R.id.btnHome);
        phybar = findViewById(R.id.phybar);
        chebar = findViewById(R.id.chebar);
        botbar = findViewById(R.id.botbar);
        zoobar = findViewById(R.id.zoobar);

        phy_bar_text = findViewById(R.id.phy_bar_text);
        che_bar_text = findViewById(R.id.che_bar_text);
        bot_bar_text = findViewById(R.id.bot_bar_text);
        zoo_bar_text = findViewById(R.id.zoo_bar_text);

        total_test = findViewById(R.id.total_test);
        overall_phy = findViewById(R.id.overall_phy);
        overall_che = findViewById(R.id.overall_che);
        overall_bot = findViewById(R.id.overall_bot);
        overall_zoo = findViewById(R.id.overall_zoo);


        try {
            // distinct counts each exam once, however many rows it has: three rows for one exam
            // and one row for another give 2. The count for subject_id 43 is the one labelled
            // Physics below.
            Cursor cur = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History Where subject_id=43", null);
            phy = cur.getCount();
            cur.close();
        } catch (Exception e) {
        }
        try {
            Cursor cur = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History Where subject_id=44", null);
            che = cur.getCount();
            cur.close();
        } catch (Exception e) {
        }
        try {
            Cursor cur = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History Where subject_id=45", null);
            bot = cur.getCount();
            cur.close();
        } catch (Exception e) {
        }
        try {
            Cursor cur = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History Where subject_id=46", null);
            zoo = cur.getCount();
            cur.close();
        } catch (Exception e) {
        }
        // The total adds up the per-subject counts, so an exam that has rows under two of these
        // subjects counts twice.
        totaltest = phy + che + bot + zoo;
        overall_phy.setText("Physics " + String.valueOf(phy));
        overall_che.setText("Chemistry " + String.valueOf(che));
        overall_bot.setText("Botany " + String.valueOf(bot));
        overall_zoo.setText("Zoology " + String.valueOf(zoo));
        total_test.setText("Total Test " + String.valueOf(totaltest));

        try {
            // This sum covers every row in the table, not only the four subject ids counted above.
            Cursor cur = sql.rawQuery("Select sum(NoOfCorrectQuestion) from Subjectwise_Result_History", null);
            if (cur.moveToFirst()) {
                sumofcorrect = cur.getInt(0);
                // The 4x scaling is applied to every sum, and the percentage step below divides
                // these scaled totals.
                sumofcorrect = sumofcorrect * 4;
            }
            cur.close();

            Cursor cur1 = sql.rawQuery("Select sum(NoOfCorrectQuestion) from Subjectwise_Result_History where subject_id=43", null);
            if (cur1.moveToFirst()) {
                physumofcorrect = cur1.getInt(0);
                physumofcorrect = physumofcorrect * 4;
            }
            cur1.close();

            Cursor cur2 = sql.rawQuery("Select sum(NoOfCorrectQuestion) from Subjectwise_Result_History where subject_id=44", null);
            if (cur2.moveToFirst()) {
                chesumofcorrect = cur2.getInt(0);
                chesumofcorrect = chesumofcorrect * 4;
            }
            cur2.close();

            Cursor cur3 = sql.rawQuery("Select sum(NoOfCorrectQuestion) from Subjectwise_Result_History where subject_id=45", null);
            if (cur3.moveToFirst()) {
                botsumofcorrect = cur3.getInt(0);
                botsumofcorrect = botsumofcorrect * 4;
            }
            cur3.close();

            Cursor cur4 = sql.rawQuery("Select sum(NoOfCorrectQuestion) from Subjectwise_Result_History where subject_id=46", null);
            if (cur4.moveToFirst()) {
                zoosumofcorrect = cur4.getInt(0);
                zoosumofcorrect = zoosumofcorrect * 4;
            }
            cur4.close();
        } catch (Exception e) {
        }

        // All five percentages share one try, so an exception at any step leaves that percentage
        // and every later one at 0, for example when formatted text cannot be parsed back.
        try {
            // Scaled correct total is divided by the exam count, then by 180, then multiplied by
            // 100. For example, 27 correct in 1 exam gives 108 / 1 / 180 * 100 = 60.00, which
            // becomes 60. Formatting to two places before intValue rounds first and then
            // truncates, so 59.996 becomes "60.00" and then 60, not 59.
            Double ab = Double.parseDouble(String.valueOf(sumofcorrect)) / Double.parseDouble(String.valueOf(totaltest)) / 180 * 100;
            String ab1 = format_2Places.format(ab);
            overalloverview = Double.valueOf(ab1).intValue();

            // Each per-subject percentage divides by that subject's own exam count rather than by
            // totaltest.
            Double phyper = Double.parseDouble(String.valueOf(physumofcorrect)) / Double.parseDouble(String.valueOf(phy)) / 180 * 100;
            String phyper1 = format_2Places.format(phyper);
            phypercetage = Double.valueOf(phyper1).intValue();

            Double cheper = Double.parseDouble(String.valueOf(chesumofcorrect)) / Double.parseDouble(String.valueOf(che)) / 180 * 100;
            String cheper1 = format_2Places.format(cheper);
            chepercetage = Double.valueOf(cheper1).intValue();

            Double botper = Double.parseDouble(String.valueOf(botsumofcorrect)) / Double.parseDouble(String.valueOf(bot)) / 180 * 100;
            String botper1 = format_2Places.format(botper);
            botpercetage = Double.valueOf(botper1).intValue();

            Double zooper = Double.parseDouble(String.valueOf(zoosumofcorrect)) / Double.parseDouble(String.valueOf(zoo)) / 180 * 100;
            String zooper1 = format_2Places.format(zooper);
            zoopercetage = Double.valueOf(zooper1).intValue();
        } catch (Exception e) {
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen opens without this one finishing, so Back from it returns
                // here.
                startActivity(new Intent(getApplicationContext(), SubjectReportMenuActivity.class));
            }
        });

        // start the animation that will make the progress arc filling
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        // Each frame of the 4000 ms animation writes the five percentage fields into the bars; the
        // animation starts after the calculation block, so the fields already hold their final
        // values.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                custom_progress_overview.setProgress(overalloverview);
                custom_progress_phy.setProgress(phypercetage);
                custom_progress_che.setProgress(chepercetage);
                custom_progress_bot.setProgress(botpercetage);
                custom_progress_zoo.setProgress(zoopercetage);
            }
        });
        animator.setDuration(4000);
        animator.start();

        // Only the physics bar gets this formatter, so its centre text reads like "60 %"; the
        // other bars keep their default text.
        custom_progress_phy.setProgressFormatter(new CircleProgressBar.ProgressFormatter() {
            @Override
            public CharSequence format(int progress, int max) {
                return progress + " %";
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home finishes this screen before opening MenuActivity, so Back from the menu
                // skips it.
                finish();
                startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this screen and returns to whatever opened it.
                finish();
            }
        });
    }
}
