/*
 * Shows a tabbed screen of subject reports: a ViewPager gets its pages from SubjectResultsAdapter
 * and a TabLayout is linked to it, while two header images either close the screen or jump to
 * MenuActivity. Before any view is bound, the window is marked secure when the stored screenshot
 * flag is "1".
 */
package com.branelix.studentneet.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branelix.studentneet.Adapter.SubjectResultsAdapter;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

public class SubjectReportMenuActivity extends AppCompatActivity {

    ImageView btnHome, btnBack;

    TabLayout tabLayout;
    ViewPager viewPager;
    SubjectResultsAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_report_menu);
        try {
            // If reading the preference throws, the empty catch leaves the window with its default
            // flags and setup carries on.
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

        // The adapter is given the support fragment manager, which hosts the fragments for the
        // pages.
        viewPagerAdapter = new SubjectResultsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager builds one tab per adapter page and keeps tab taps and page swipes in
        // step.
        tabLayout.setupWithViewPager(viewPager);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home finishes this screen before opening MenuActivity, so Back from the menu
                // does not come back here.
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
    @Override
    public void onBackPressed() {
        // Back only closes this screen and returns to whatever opened it.
        finish();
    }
}
