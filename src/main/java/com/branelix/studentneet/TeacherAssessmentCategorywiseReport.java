/*
 * Hosts TeacherAssessmentFragment in the main container and hides any action bar. The Home button
 * only closes this screen. The back button and the back or home key close it and open
 * TeachersAssessmentSubjectWisePerformance.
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

public class TeacherAssessmentCategorywiseReport extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_assessment_categorywise_report);
        // Either the support or the platform action bar may be missing; each failure is ignored on
        // its own.
        try {
            this.getSupportActionBar().hide();
        } catch (Exception e) {
        }
        try {
            this.getActionBar().hide();
        } catch (Exception e) {
        }
        // Any exception here is ignored, and the soft-input setting below it is then skipped.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        Fragment fragment_category = new TeacherAssessmentFragment();
        // replace leaves this fragment as the only one in the container. The commit runs
        // asynchronously, after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container_layout,fragment_category).commit();

        ImageView btnHome=(ImageView)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Home only closes this screen, while Back also opens the subject-wise performance
                // screen.
                TeacherAssessmentCategorywiseReport.this.finish();
            }
        });

        ImageView btnBack=(ImageView)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                TeacherAssessmentCategorywiseReport.this.finish();
                TeacherAssessmentCategorywiseReport.this.startActivity(new Intent(getApplicationContext(), TeachersAssessmentSubjectWisePerformance.class));
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-hand transition when leaving.
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Closes the screen and opens the performance screen, then passes the key on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {
            this.finish();
            this.startActivity(new Intent(getApplicationContext(), TeachersAssessmentSubjectWisePerformance.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
