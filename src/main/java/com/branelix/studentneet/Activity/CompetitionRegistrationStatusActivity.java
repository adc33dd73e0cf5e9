/*
 * Displays the confirmation of a competition slot registration, with the student name from shared
 * preferences and the exam reference, name, date and time from the intent extras. The values are
 * shown exactly as received, with no reformatting. Continue closes this screen and opens
 * MenuActivity.
 */
package com.branelix.studentneet.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CompetitionRegistrationStatusActivity extends AppCompatActivity {
SQLiteDatabase sql;
    String Exam_Ref_Id,CompId,SlotId,ExamName,ExamDate,ExamTime;
    Button btnContinue;
    TextView txtstudent,txtexamref,txtexamname,txtdate,txttime;
    String student_name;
    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_registration_status);
        txtstudent=(TextView)findViewById(R.id.txtstudent);
        txtexamref=(TextView)findViewById(R.id.txtexamref);
        txtexamname=(TextView)findViewById(R.id.txtexamname);
        txtdate=(TextView)findViewById(R.id.txtdate);
        txttime=(TextView)findViewById(R.id.txttime);
        btnContinue=(Button)findViewById(R.id.btnContinue);

        // Without extras the exam fields stay null; TextView.setText treats null as empty text, so
        // those rows show blank.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            Exam_Ref_Id = (bd.getString("Exam_Ref_Id"));
            CompId = (bd.getString("CompId"));
            SlotId = (bd.getString("SlotId"));
            ExamName = (bd.getString("ExamName"));
            ExamDate = (bd.getString("ExamDate"));
            ExamTime = (bd.getString("ExamTime"));
        }
        try {
            // Opens the app's private SQLite database, creating it on first use; an exception here
            // is swallowed and leaves sql null.
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception ex) {
        }

        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(CompetitionRegistrationStatusActivity.this);
        student_name=appSharedPreferences.getStudentName();

        txtstudent.setText(student_name);
        txtexamref.setText(Exam_Ref_Id);
        txtexamname.setText(ExamName);
        txtdate.setText(ExamDate);
        txttime.setText(ExamTime);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing before starting the menu keeps this status screen off the back stack,
                // so Back from the menu does not return here.
                CompetitionRegistrationStatusActivity.this.finish();
                startActivity(new Intent(
                        getApplicationContext(),
                        MenuActivity.class));
            }
        });

    }

}
