/*
 * Hosts one subject fragment at a time below a tab bar. PhysicsFragment is placed in the container
 * at start. Selecting tab 0 swaps in a new PhysicsFragment, tab 1 a ChemistryFragment, and any
 * other tab a BiologyFragment. Each switch pops the back stack and replaces the container's
 * fragment with a fresh instance, so the chosen subject rebuilds its list from the database. The
 * window is flagged secure, and the home and back buttons close the screen.
 */
package com.branelix.studentneet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

public class SelfAssessmentCategorywiseReport extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_assessment_categorywise_report);
        try {
            getSupportActionBar().hide();
        } catch (Exception a) {
        }

        try {
            getActionBar().hide();
        } catch (Exception f) {
        }
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure
            // displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        } catch (Exception ex) {
        }



        // From here on, uncaught exceptions on any thread in the process go to ExceptionHandler
        // with this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The listener added below fires only on later selections, so the first tab's content is
        // placed here directly.
        final PhysicsFragment fragment = new PhysicsFragment();
        final FragmentManager fm=getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction=fm.beginTransaction().replace(R.id.main_fragment_container_layout, fragment);
        fragmentTransaction.commit();


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if(tab.getPosition()==0){
                    try {
                       PhysicsFragment fragment = new PhysicsFragment();
                        // A back-stack entry is popped before each replace, so switching tabs does
                        // not pile up entries.
                        fm.popBackStack();
                        FragmentTransaction fragmentTransaction=fm.beginTransaction().replace(R.id.main_fragment_container_layout, fragment);

                        fragmentTransaction.commit();




                }
                    catch(Exception a)
                    {

                    }
                }
                else if (tab.getPosition()==1) {
                    // Position 1 shows chemistry.
                    ChemistryFragment fragment = new ChemistryFragment();
                    fm.popBackStack();
                    FragmentTransaction fragmentTransaction=fm.beginTransaction().replace(R.id.main_fragment_container_layout, fragment);

                    fragmentTransaction.commit();
                }
                else
                {

                    // Every position other than 0 and 1 falls through to Biology.
                    BiologyFragment fragment = new BiologyFragment();
                    fm.popBackStack();
                    FragmentTransaction fragmentTransaction=fm.beginTransaction().replace(R.id.main_fragment_container_layout, fragment);

                    fragmentTransaction.commit();
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ImageView btnHome=(ImageView)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();


            }
        });
        ImageView btnBack=(ImageView)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();

            }
        });

    }




    /**
     * super ends the screen first, then the transition is overridden so it exits with the
     * right-side animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home keys finish the activity here before super handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
