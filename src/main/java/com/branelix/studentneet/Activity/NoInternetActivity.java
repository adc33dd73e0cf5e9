/*
 * Shows a title-less notice that a touch outside cannot dismiss. The user can only leave by
 * retrying with a working connection or by closing the task. On each tap, the retry button asks
 * checkConnectivity for the current state; on success it starts over at Welcome and finishes
 * itself, otherwise it shows a toast.
 */
package com.branelix.studentneet.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;
import com.branelix.studentneet.Welcome;
import com.branelix.studentneet.checkConnectivity;

/**
 * Blocking notice shown when a screen finds no network. "Try again" starts the app over from
 * Welcome once a connection is back; back closes every activity in this task.
 */
public class NoInternetActivity extends Activity {
    Button tryAgain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stops a tap outside the window from dismissing it.
        setFinishOnTouchOutside(false);
        // Screenshots are blocked only when the stored flag is exactly "1". Any other value, or an
        // exception while reading the preferences, leaves capture allowed and the screen still
        // opens.
        try {
            AppSharedPreferences c = new AppSharedPreferences(getApplicationContext());
            if (c.getScreenshotFlag().equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_no_internet);
        tryAgain = findViewById(R.id.noInternetTryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new checkConnectivity().check(getApplicationContext())) {
                    startActivity(new Intent(getApplicationContext(), Welcome.class));
                    // Finishing after starting Welcome keeps this notice off the back stack, so
                    // Back from Welcome cannot return here.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        // Closes this activity and those below it in the task that share its affinity, instead of
        // returning to the screen that found no network.
        finishAffinity();
    }
}
