/*
 * Subject picker for practice: it reads subject ids from subject_master, attaches each to one of
 * four tiles by matching the subject name, and on a tap stores that id and opens the category
 * list. process writes the id under the "flag" key of the "flag" preferences, the same key
 * NeetPracticeSubjectCategoryList reads as its subject id. A tile whose subject is not found keeps
 * a null tag and ignores taps.
 */
package com.branelix.studentneet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Activity.NeetCategoryListActivity;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

public class NeetPracticeSubjectList extends AppCompatActivity {
    /**
     * Each tile's tag holds its subject id as an Integer, set in onCreate.
     */
    LinearLayout subPhysics;
    LinearLayout subChemistry;
    LinearLayout subBotony;
    LinearLayout subZoology;
    SQLiteDatabase sql;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; FLAG_SECURE is applied only when the screenshot flag is
        // "1".
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppSharedPreferences pres = new AppSharedPreferences(getApplicationContext());
            if(pres.getScreenshotFlag().equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_subjects);
        // Installed for the whole process, not just this page.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NeetPracticeSubjectList.this));
        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        try {
            sql = this.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {
        }

        try{
            subPhysics = (LinearLayout)findViewById(R.id.subPhysics);
            subChemistry = (LinearLayout)findViewById(R.id.subChemistry);
            subBotony = (LinearLayout)findViewById(R.id.subBotony);
            subZoology = (LinearLayout)findViewById(R.id.subZoology);
        }catch (Exception e){

        }
        try {
                // Grouping by both columns gives one row per id and name pair.
                Cursor cur033 = sql.rawQuery("SELECT subject_id,subject_name FROM subject_master group by subject_id,subject_name", null);
                if (cur033.moveToFirst()) {
                    do {
                        // Matching is a case-insensitive substring test, so "PHYSICS PART 1"
                        // matches Physics; if several rows match, the last one's id stays on the
                        // tile, and a name matching two subjects goes to the first branch.
                        if(cur033.getString(1).toUpperCase().contains("Physics".toUpperCase()))
                        {
                            subPhysics.setTag(cur033.getInt(0));
                        }
                        else   if(cur033.getString(1).toUpperCase().contains("Chemistry".toUpperCase()))
                        {
                            subChemistry.setTag(cur033.getInt(0));
                        }
                        else   if(cur033.getString(1).toUpperCase().contains("Botany".toUpperCase()))
                        {
                            subBotony.setTag(cur033.getInt(0));
                        }
                        else   if(cur033.getString(1).toUpperCase().contains("Zoology".toUpperCase()))
                        {
                            subZoology.setTag(cur033.getInt(0));
                        }

                    } while (cur033.moveToNext());
                }
            cur033.close();
        } catch (Exception e) {
        }
        // The tag is null when no row matched or the query failed, so the tap does nothing.
        subPhysics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Integer tag becomes a decimal string, which the category page parses with
                // Integer.parseInt.
                if (subPhysics.getTag() != null) process(subPhysics.getTag().toString());
            }
        });
        subChemistry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subChemistry.getTag() != null) process(subChemistry.getTag().toString());
            }
        });
        subBotony.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subBotony.getTag() != null) process(subBotony.getTag().toString());
            }
        });
        subZoology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subZoology.getTag() != null) process(subZoology.getTag().toString());
            }
        });
        /*Home button closes this page*/
        ImageView goHomePage = (ImageView)findViewById(R.id.btnHome);
        goHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this page and returns to whatever is beneath it in the back stack.
                finish();
            }

        });
        /*Back button closes this page*/
        ImageView gobackPage = (ImageView)findViewById(R.id.btnBack);
        gobackPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

    }
    /**Override onback pressed*/
    @Override
    public void onBackPressed() {
        NeetPracticeSubjectList.super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }

    /**Device back and home button handling*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME)) {
            // Finishes here, then passes the key on to super.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * commit writes synchronously, so the new subject id is stored before the next page starts and
     * reads it.
     */
    public void process(String subId)
    {
        try {
            SharedPreferences getval = getSharedPreferences("flag", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor1 = getval.edit();
            mEditor1.putString("flag" ,subId);
            mEditor1.commit();
            Intent i = new Intent(getApplicationContext(), NeetCategoryListActivity.class);
            startActivity(i);
        }catch (Exception e){}
    }
}
