/*
 * Hosts the two login tabs in a swipeable pager. LoginAdapter supplies each page's fragment and
 * title, and the TabLayout follows the pager, so swiping and tapping a tab stay in step.
 */
package com.branelix.studentneet.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branelix.studentneet.Adapter.LoginAdapter;
import com.branelix.studentneet.R;

/**
 * Login host opened by Welcome when no student is registered: the New User and Existing User
 * tabs of LoginAdapter. Each tab's fragment finishes this screen once its login succeeds.
 */
public class LoginOptionsActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    LoginAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_options);

        viewPager = (ViewPager) findViewById(R.id.loginViewPager);
        tabLayout = (TabLayout) findViewById(R.id.loginTabLayout);
        // The adapter gets this activity's support fragment manager, which owns the tab fragments
        // the adapter creates.
        viewPagerAdapter = new LoginAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Must run after setAdapter, because the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

}
