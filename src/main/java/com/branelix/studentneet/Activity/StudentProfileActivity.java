/*
 * Shows the registered student's profile. The name and school come from the first row of the local
 * Registration_Details table, and the mobile number, email and days left come from
 * AppSharedPreferences. The back button only finishes the activity.
 */
package com.branelix.studentneet.Activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

public class StudentProfileActivity extends AppCompatActivity {
    TextView txtstudentname,txtmobno,txtEmail,txtschoolname,daysleft;
    ImageView btnBack;

    String EmailId="",student_name="",KeyVal="",SchoolCode="",SchoolName="";

    SQLiteDatabase sql;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);

        txtstudentname=(TextView)findViewById(R.id.txtstudentname);
        txtmobno=(TextView)findViewById(R.id.txtmobno);
        txtEmail=(TextView)findViewById(R.id.txtEmail);
        txtschoolname=(TextView)findViewById(R.id.txtschoolname);
        daysleft=findViewById(R.id.daysleft);
        btnBack=findViewById(R.id.btnBack);

        try{
            sql= openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }
        catch (Exception e){

        }

        // Seven columns are selected, but only indexes 0, 1, 3 and 6 are read: name, KeyVal,
        // PromoCode (stored as SchoolCode) and SchoolName. Only the first row is used; with no
        // rows the fields keep their empty-string defaults.
        Cursor Student_details=sql.rawQuery("SELECT Name,KeyVal, Student_Id,PromoCode,Class_Name,Section,SchoolName FROM Registration_Details",null);
        if(Student_details.moveToFirst()){
            student_name=Student_details.getString(0);
            KeyVal=Student_details.getString(1);
            SchoolCode=Student_details.getString(3);
            SchoolName=Student_details.getString(6);
        }
        Student_details.close();

        AppSharedPreferences appSharedPreferences=new AppSharedPreferences(StudentProfileActivity.this);
        String MobileNo=appSharedPreferences.getRegMobileNo();
        String DaysLeft=appSharedPreferences.getDaysLeft();
        EmailId=appSharedPreferences.getStudentEmailId();

        // Any exception while filling the text views is ignored, and the views after the failing
        // one are left unset.
        try{

            txtstudentname.setText(student_name);
            txtmobno.setText(MobileNo);
            txtEmail.setText(EmailId);
            txtschoolname.setText(SchoolName);
            // The stored days-left string gets a " Days" suffix, for example "12" shows as "12
            // Days"; a null value would show as "null Days".
            daysleft.setText(DaysLeft+" Days");
        }
        catch (Exception e){

        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
