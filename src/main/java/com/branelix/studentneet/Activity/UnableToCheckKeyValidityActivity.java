/*
 * Shows a message screen that taps outside it cannot dismiss. Its button and Back both call
 * finishAffinity, which closes this activity and the activities beneath it that share its affinity
 * in the task.
 */
package com.branelix.studentneet.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

public class UnableToCheckKeyValidityActivity extends Activity {
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws; the
        // secure flag is also set before the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        try {
            AppSharedPreferences c = new AppSharedPreferences(getApplicationContext());
            if (c.getScreenshotFlag().equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_unable_to_check_key_validity);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity is used instead of finish, so the user cannot return to earlier
                // screens of this task from here.
                finishAffinity();
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        finishAffinity();
    }
}
