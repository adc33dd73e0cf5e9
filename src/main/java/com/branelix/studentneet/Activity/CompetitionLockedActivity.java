/*
 * Shows a title-less window telling the student the competition exam can only be taken on its
 * scheduled date between the given times, built from Intent extras; the close button just finishes
 * it.
 */
package com.branelix.studentneet.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

public class CompetitionLockedActivity extends Activity {
    Button btn_close;
    TextView txtlockmsg;

    String Daysremaining = "", CompetitionDate = "", FrTime = "", ToTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not close it; only the button does.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_competition_locked);

        AppSharedPreferences preferences = new AppSharedPreferences(getApplicationContext());

        try{

            // A flag of "1" sets FLAG_SECURE to block screenshots; lookup errors are ignored.
            if(preferences.getScreenshotFlag().equals("1")){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){}

        Bundle bundle = getIntent().getExtras();

        // Without extras the three fields stay empty strings in the message.
        if (bundle != null) {

            // A missing key makes getString return null, which string concatenation shows as the
            // text "null".
            CompetitionDate = bundle.getString("scheduled_date");
            FrTime = bundle.getString("From_Time");
            ToTime = bundle.getString("To_Time");

        }

        String msg = "Dear Student, You are trying to appear for the exam but you cannot attend now, your exam is " +
                "scheduled on "+CompetitionDate + " in between "+FrTime+" to "+ToTime + ". " +
                "So your exam will be viewed in that particular date and time.";

        btn_close = findViewById(R.id.btn_close);
        txtlockmsg = findViewById(R.id.txtlockmsg);
        txtlockmsg.setText(msg);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
}
