/*
 * Confirms that a competition result was submitted and offers one Continue button that closes this
 * screen and opens MenuActivity.
 */
package com.branelix.studentneet.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.R;

public class CompetitionResultSubmissionStatusActivity extends AppCompatActivity {
Button btnContinue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_result_submission_status);
        btnContinue=(Button)findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first keeps the confirmation off the back stack; startActivity still
                // runs because finish only schedules teardown.
                CompetitionResultSubmissionStatusActivity.this.finish();
                startActivity(new Intent(
                        getApplicationContext(),
                        MenuActivity.class));
            }
        });
    }
}
