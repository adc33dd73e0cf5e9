/*
 * Hosts SubjectwiseAssessmentFragment, the per-category result tables, inside a full-screen
 * activity with both action bars hidden. It also installs ExceptionHandler for uncaught
 * exceptions. The home button only closes this screen. The on-screen back button and the BACK or
 * HOME keys close it and open SubjectwiseAssessmentSubjectPerformance.
 */
package com.branelix.studentneet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class SubjectwiseAssessmentCategoryReport extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectwise_assessment_category_report);
        try {
            // Each bar is hidden in its own try block, so a missing bar or a thrown error does not
            // stop the rest of setup.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        try {
            getActionBar().hide();
        } catch (Exception e) {
        }
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Keeps the soft keyboard hidden when the screen opens.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        // Sets the handler for every thread in the process, replacing any earlier default each
        // time the activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        Fragment fragment=new SubjectwiseAssessmentFragment();
        // replace swaps out whatever fragment is already in the container, so a recreated activity
        // shows a single fragment instead of stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container_layout, fragment).commit();



        final ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        final ImageView btnBack = (ImageView) findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                finish();
                // finish runs first, so this screen is removed from the back stack and back from
                // the performance screen does not return here.
                startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentSubjectPerformance.class));


            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-right transition after the default back handling has finished the
        // activity.
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // For these keys the screen closes and the performance screen opens, and the event is
            // still passed on to the superclass.
            finish();

            startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentSubjectPerformance.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
