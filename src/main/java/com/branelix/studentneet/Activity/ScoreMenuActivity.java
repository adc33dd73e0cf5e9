/*
 * Shows the score screen: a ViewPager filled by ResultsAdapter with a TabLayout bound to it, and a
 * window that may be marked FLAG_SECURE from a stored preference. The home button, the back button
 * and the system back key all take the same path. Each one finishes this activity and then starts
 * MenuActivity, so this screen is not left on the back stack.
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
import com.branelix.studentneet.Adapter.ResultsAdapter;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

public class ScoreMenuActivity extends AppCompatActivity {

    ImageView btnHome,btnBack;
    ViewPager viewPager;
    TabLayout tabLayout;
    ResultsAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_menu);

        // Only the exact string "1" turns on FLAG_SECURE, which keeps the window out of
        // screenshots. Any exception while reading the preference is swallowed, and the window
        // stays without the flag.
        try {
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            String ScreenshotFlag = appSharedPreferences.getScreenshotFlag();
            if (ScreenshotFlag.equals("1")){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){}

        btnHome=findViewById(R.id.btnHome);
        btnBack=findViewById(R.id.btnBack);

        viewPager=findViewById(R.id.viewPager);
        tabLayout=findViewById(R.id.tabLayout);

        viewPagerAdapter=new ResultsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        // Binding after setAdapter lets the TabLayout build one tab per adapter page, titled from
        // the adapter's page titles.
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
            public void onClick(View v) {

                finish();

                startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            }
        });
    }

    /**
     * Replaces the default back handling without calling super, and does the same
     * finish-then-start as the two buttons.
     */
    public void onBackPressed() {       finish();

        startActivity(new Intent(getApplicationContext(), MenuActivity.class));
    }
}
