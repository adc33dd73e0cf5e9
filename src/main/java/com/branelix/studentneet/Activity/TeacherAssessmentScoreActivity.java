/*
 * Shows teacher assessment results in tabs and picks one of two adapters from the local database.
 * It reuses the subject test score layout and renames its header. It reads an assessment id stored
 * under the key "aid" in the "aid" preferences file and looks up that id's Assessment_type in
 * Assignment_Type. Type "1" selects TeacherAssessmentResultsAdapter; any other outcome selects
 * TeacherAssessmentResultOneAdapter.
 */
package com.branelix.studentneet.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branelix.studentneet.Adapter.TeacherAssessmentResultOneAdapter;
import com.branelix.studentneet.Adapter.TeacherAssessmentResultsAdapter;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

public class TeacherAssessmentScoreActivity extends AppCompatActivity {

    ImageView btnHome, btnBack;
    TextView headerName;
    TabLayout tabLayout;
    ViewPager viewPager;
    TeacherAssessmentResultsAdapter viewPagerAdapter;
    TeacherAssessmentResultOneAdapter viewPagerAdapter1;
    SQLiteDatabase sql;
    /**
     * The default "0" means the second adapter is used unless the lookup actually finds type "1".
     */
    String CategoriesReportFlag="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_test_score_menu);
        try {
            AppSharedPreferences c=new AppSharedPreferences(getApplicationContext());
            if(c.getScreenshotFlag().equals("1")){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){}
        btnHome = findViewById(R.id.btnHome);
        btnBack = findViewById(R.id.btnBack);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        headerName = findViewById(R.id.headerName);
        // The shared layout's header text is replaced so this screen shows its own title.
        headerName.setText("Assessment by Teacher");
        try{
            sql=openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception e){}
        SharedPreferences assessment=getSharedPreferences("aid", Context.MODE_PRIVATE);
        String ai=assessment.getString("aid","");

        try{
            String sqlQuery="SELECT Assessment_type FROM Assignment_Type where Assign_Id=?";
            // The id is passed as a bound argument instead of being joined into the SQL text, and
            // only the first matching row is read.
            Cursor c=sql.rawQuery(sqlQuery,new String[]{ai});
            if(c.moveToFirst()){
                String AssessmentType=c.getString(0);
                // A missing row leaves the flag at "0". A null column value makes equals throw,
                // and the catch also leaves the flag at "0", as it does when sql is null.
                if(AssessmentType.equals("1")){
                    CategoriesReportFlag="1";
                }else {
                    CategoriesReportFlag="0";
                }
            }
            c.close();
        }catch (Exception e){

        }
        // Only one of the two adapter fields is set per launch; the other stays null.
        if(CategoriesReportFlag.equals("1")) {
            viewPagerAdapter = new TeacherAssessmentResultsAdapter(getSupportFragmentManager());
            viewPager.setAdapter(viewPagerAdapter);
        }else {
            viewPagerAdapter1 = new TeacherAssessmentResultOneAdapter(getSupportFragmentManager());
            viewPager.setAdapter(viewPagerAdapter1);
        }
        // The tabs come from whichever adapter was attached, so the set of tabs depends on the
        // assessment type.
        tabLayout.setupWithViewPager(viewPager);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
