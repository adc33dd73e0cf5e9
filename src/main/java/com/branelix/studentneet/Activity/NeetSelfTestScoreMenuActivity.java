/*
 * Shows self-test results as swipeable tabs: NeetSelfTestResultsAdapter supplies the pages to the
 * ViewPager and setupWithViewPager builds the tabs from it. The screenshot flag can block screen
 * capture, and the header buttons go back or to MenuActivity.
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
import com.branelix.studentneet.Adapter.NeetSelfTestResultsAdapter;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

public class NeetSelfTestScoreMenuActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    NeetSelfTestResultsAdapter viewPagerAdapter;
    ImageView btnBack, btnHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_menu);

        // A flag value of "1" sets FLAG_SECURE to block screenshots; a failure reading it leaves
        // the window unchanged.
        try {
            AppSharedPreferences mSharedPreferences = new AppSharedPreferences(getApplicationContext());
            String screenOff = mSharedPreferences.getScreenshotFlag();
            if (screenOff.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {

        }
        btnHome = (ImageView) findViewById(R.id.btnHome);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The adapter uses the support fragment manager so the pages live as fragments of this
        // activity.
        viewPagerAdapter = new NeetSelfTestResultsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Home finishes this screen first, so it is not left on the back stack under MenuActivity.
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

}
