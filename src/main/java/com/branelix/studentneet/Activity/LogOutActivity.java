/*
 * Confirms leaving the app from a title-less screen: Cancel only closes it, while Exit closes it
 * together with the task's activities below it that share its affinity.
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

public class LogOutActivity extends Activity {
    Button cancel,exit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not dismiss it, so the user must pick a button.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_logout);
        // When the flag is "1", FLAG_SECURE blocks screenshots of this window; any error while
        // reading the flag is ignored.
        try {
            AppSharedPreferences spf=new AppSharedPreferences(getApplicationContext());
            if (spf.getScreenshotFlag().equals("1")){
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception ex){

        }
        cancel=(Button)findViewById(R.id.cancel);
        exit=(Button)findViewById(R.id.exit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity ends this screen and the ones below it with the same affinity,
                // then the default back handling runs.
                finishAffinity();
                LogOutActivity.super.onBackPressed();
            }
        });
    }
}
