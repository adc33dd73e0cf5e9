/*
 * Splash screen that applies the screenshot setting, resets the notification count and FCM key
 * status in preferences, shows the school logo, and creates the app's local SQLite tables when
 * they are missing. A background thread then waits, counts the rows in Registration_Details, and
 * opens MenuActivity when any student is registered or LoginOptionsActivity otherwise, finishing
 * the splash either way. The thread queries the sql field that onCreate opens, so the database
 * must be opened before the thread starts. isConnected separately reports whether an active
 * network is connected.
 */
package com.branelix.studentneet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branelix.studentneet.Activity.LoginOptionsActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

public class Welcome extends Activity {
    ImageView imageView1;
    /**
     * Opened in onCreate and read later from the delayed thread. If opening fails it stays null,
     * so the thread's query throws and the app goes to the login options screen.
     */
    SQLiteDatabase sql;
    String ReferenceNumber,SchoolCode;
    int Student_Id=0,Class_Id=0,Section_Id=0;
    String ResponseText="REGD",KeyVal,student_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below. Any failure in this block is
        // swallowed, so the splash still shows.
        try{
            // Remove title bar
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppSharedPreferences sp=new AppSharedPreferences(getApplicationContext());
            String ScreenMode=sp.getScreenshotFlag();
            // Only the exact value 1 turns on FLAG_SECURE, which blocks screenshots of this
            // window. A null flag throws here and is caught by the surrounding catch.
            if(ScreenMode.equals("1"))
            {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch(Exception ex){}
        setContentView(R.layout.activity_welcome);
        imageView1=(ImageView)findViewById(R.id.imageView1);

        final AppSharedPreferences sp=new AppSharedPreferences(this);
        String LogoVal=sp.getSchoolLogoURL();
        // Each launch resets the stored new-notification count to 0.
        sp.setNewNotificationCount("0");
        // This normalizes the FCM key status: any stored value other than 1 is rewritten as 0.
        if(!sp.getFCMKeyStatus().equals("1"))
        {
            sp.setFCMKeyStatus("0");
        }
        // A URL of 10 characters or fewer is treated as no logo, and imageView1 keeps whatever the
        // layout gave it.
        if (LogoVal.length() > 10) {
            Glide
                    .with(getApplicationContext())
                    .load(LogoVal)
					.into(imageView1);
        }

        // Sets the slide-in animation for entering the splash screen.
        overridePendingTransition(R.animator.trans_left_in,R.animator.trans_left_out);
        // DB Table Creation Start
        try{
            // Creates the database in app-private storage on first launch and reopens it on later
            // launches.
            sql=openOrCreateDatabase("BraneLixStudentNeet",MODE_PRIVATE,null);
            // IF NOT EXISTS turns each statement into a no-op once its table exists. Changing a
            // column list here therefore does not alter tables already on a device.
            sql.execSQL("CREATE TABLE IF NOT EXISTS Registration_Details (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Name VARCHAR," +
                    "UserId VARCHAR," +
                    "PromoCode VARCHAR," +
                    "Class_Id int," +
                    "Section_Id int," +
                    "Student_Id int," +
                    "Class_Name VARCHAR," +
                    "Section VARCHAR," +
                    "SchoolName VARCHAR," +
                    "Place VARCHAR," +
                    "ModeVal VARCHAR," +
					"KeyVal VARCHAR);");

            // Subject Master
            sql.execSQL("CREATE TABLE IF NOT EXISTS Subject_Master (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Subject_Id int," +
                    "Subject_Name VARCHAR," +
                    "Category_Id int," +
                    "Category_Name VARCHAR," +
                    "NoOfQuestion int," +
                    "TotalMarks int," +
                    "Sub_Category_Id int," +
                    "Sub_Category varchar);");

            // Chapter Wise Subject Master
            sql.execSQL("CREATE TABLE IF NOT EXISTS Chapterwise_Subject_Master (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Subject_Id int," +
                    "Subject_Name VARCHAR," +
                    "Category_Id int," +
                    "Category_Name VARCHAR);");
            //Chapter Practice Exam Master
            sql.execSQL("CREATE TABLE IF NOT EXISTS Chapter_Practice_Exam_Master (ExamId INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "ExamName VARCHAR," +
                    "ExamDate VARCHAR);");

            // Result History Details
            sql.execSQL("CREATE TABLE IF NOT EXISTS Result_History (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Exam_Id VARCHAR," +
                    "Subject_Id int," +
                    "Category_Id int," +
                    "Sub_Category_Id int," +
                    "NoOfQuestion int," +
                    "NoOfCorrectQuestion int," +
                    "NoOfSkipQuestion int," +
                    "NoOfWrongQuestion int," +
                    "ExamDate VARCHAR);");

            //Subjectwise Result History
            sql.execSQL("CREATE TABLE IF NOT EXISTS Subjectwise_Result_History (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Exam_Id VARCHAR," +
                    "Subject_Id int," +
                    "Category_Id int," +
                    "Sub_Category_Id int," +
                    "NoOfQuestion int," +
                    "NoOfSkipQuestion int," +
                    "NoOfCorrectQuestion int," +
                    "NoOfWrongQuestion int," +
                    "ExamDate VARCHAR);");

            // Assignment Result History Details
            sql.execSQL("CREATE TABLE IF NOT EXISTS Assignment_Result_History (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Assignment_Id int," +
                    "Assignment_Name," +
                    "NoOfQuestion int," +
                    "NoOfCorrectQuestion int," +
                    "NoOfWrongQuestion int," +
                    "NoOfSkipQuestion int," +
                    "Assignment_Date VARCHAR," +
                    "Subject_Id int," +
                    "Category_Id int," +
                    "Sub_Category_Id int);");

            // Exam details for takin exam
            sql.execSQL("CREATE TABLE IF NOT EXISTS Exam_Master (ExamId INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "ExamName VARCHAR," +
                    "ExamDate VARCHAR);");

            // Exam details for takin exam
            sql.execSQL("CREATE TABLE IF NOT EXISTS Practice_Exam_Master (ExamId INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "ExamName VARCHAR," +
                    "ExamDate VARCHAR);");

            // Assignment Details
            sql.execSQL("CREATE TABLE IF NOT EXISTS Assignment_Master (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Assign_Id int," +
                    "AssignmentName VARCHAR," +
                    "Assignment_Date VARCHAR," +
                    "Assignment_Marks int," +
                    "Total_Of_Questions int," +
                    "AssignBy VARCHAR," +
                    "Subject_Id int," +
                    "Subject_Name VARCHAR," +
                    "Flag int," +
                    "Exam_Date VARCHAR);");
            //Assignment Type
            sql.execSQL("CREATE TABLE IF NOT EXISTS Assignment_Type (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Assign_Id int," +
                    "AssignmentName VARCHAR," +
                    "Assessment_type VARCHAR);");
            // Chapterwise Result History
            sql.execSQL("CREATE TABLE IF NOT EXISTS Chapterwise_Result_History (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Exam_Id VARCHAR," +
                    "Subject_Id int," +
                    "Category_Id int," +
                    "Sub_Category_Id int," +
                    "NoOfQuestion int," +
                    "NoOfSkipQuestion int," +
                    "NoOfCorrectQuestion int," +
                    "NoOfWrongQuestion int," +
                    "ExamDate VARCHAR);");
            // Previous Year Result History
            sql.execSQL("CREATE TABLE IF NOT EXISTS Previous_Year_Result_History (ID INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "Exam_Id VARCHAR," +
                    "Subject_Id int," +
                    "Category_Id int," +
                    "Sub_Category_Id int," +
                    "NoOfQuestion int," +
                    "NoOfCorrectQuestion int," +
                    "NoOfSkipQuestion int," +
                    "NoOfWrongQuestion int," +
                    "ExamDate VARCHAR," +
                    "YearId VARCHAR);");

            // The controller is opened and closed straight away, and no queries run through it
            // here.
            DBController objDb=new DBController(this);
            objDb.open();
            objDb.close();
        }catch(Exception ex){}

        //DB table creation End
        try
        {
            // Runs off the UI thread so the delay does not block the logo from drawing;
            // startActivity and finish are then called from this thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    int wait = 0;
                    try {
                        super.run();
                        // wait grows by 100 per 200 ms sleep, so the loop runs 20 times for about
                        // 4 seconds in all. An interrupt ends the wait early through the empty
                        // catch.
                        while (wait < 2000) {
                            sleep(200);
                            wait += 100;
                        }
                    } catch (Exception e) {
                    }
                    // Back during the delay has already closed the app; open nothing after it.
                    if (isFinishing()) return;

                    // Any row at all in Registration_Details counts as a registered student.
                    int StudentCount=0;
                    try{
                        // The query runs on the database field opened in onCreate. A null field or
                        // a failed query throws into the catch and leaves the count at 0.
                        Cursor cur = sql.rawQuery("SELECT * FROM Registration_Details", null);
                        // count registered students
                        if (cur != null && cur.moveToFirst()) {
                            do {
                                StudentCount++;
                            }while (cur.moveToNext());//Move to next record
                        }
                        cur.close();
                    }catch (Exception ex){}

                    // For example, one registration row gives a count of 1 and opens MenuActivity,
                    // while an empty table opens LoginOptionsActivity.
                    if(StudentCount>0)
                    {
                        Intent i = new Intent(getApplicationContext(),
                                MenuActivity.class);
                        startActivity(i);
                        // finish removes the splash from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                    }else {
                        Intent i = new Intent(getApplicationContext(),
                                LoginOptionsActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            };
            // start thread
            thread.start();
        }catch(Exception ex){

        }


    }
    @Override
    public void onBackPressed() {
        // super finishes the activity, and the right-side animation then replaces the default exit
        // transition.
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in,R.animator.trans_right_out);
    }

    /**
     * Returns true only when an active network exists and reports itself connected, and false when
     * there is no active network.
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
}
