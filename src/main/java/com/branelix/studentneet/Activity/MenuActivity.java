/*
 * Serves as the student home screen. It reads the registered student from the local SQLite
 * database and copies their identity into AppSharedPreferences. It fills the dashboard counters
 * from the local result tables and sends each tile to its feature screen. A once-per-day licence
 * check runs through ValidityChecker, and its reply sets daysleft and decides whether the user
 * goes to the invalid-key, purchase, promo or competition screens. Retrofit callbacks and two
 * AsyncTasks fill empty subject tables from the server and then compare the installed version with
 * the Play Store listing. onResume repeats the counters and the validity logic with requestfrom 0,
 * so returning from another screen refreshes the dashboard without reaching the competition check
 * again.
 */
package com.branelix.studentneet.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.branelix.studentneet.ChapterTestSelectionActivity;
import com.branelix.studentneet.Models.PricingModel;
import com.branelix.studentneet.Models.ValidityModel;
import com.branelix.studentneet.NeetPracticeSubjectList;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.SubjectwiseAssessmentSubjectList;
import com.branelix.studentneet.TeachersAvailableAssessmentList;
import com.branelix.studentneet.Utilities.AppSharedPreferences;
import com.branelix.studentneet.checkConnectivity;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds dashboard state in fields shared by onCreate, onResume and the asynchronous callbacks;
 * daysleft in particular is written by the ValidityChecker callback and read later by the buy_now
 * click handler.
 */
public class MenuActivity extends AppCompatActivity {

    /**
     * Dashboard tiles; each one starts another screen, and the four chapter-based tiles first
     * store a menu option in preferences.
     */
    LinearLayout self_neet,self_subject,self_chapter, self_previous,practice_subject,practice_chapter,study_notes,
            study_videos,dash_competition,dash_report,dash_feedback;
    Button buy_now;

    /**
     * Counter labels: notes_cnt and previous_cnt are filled from stored preference values, the
     * others from SQL counts over the local result tables.
     */
    TextView  std_name,txtValidity,txt_neet_cnt,txt_subject_cnt,txt_chapter_cnt,pra_neet_cnt,txt_prac_subject_cnt,
            txt_prac_chapter_cnt,video_cnt,notes_cnt;
    TextView  previous_cnt,notification_count,txt_high_score,txt_low_score;
    /**
     * Tapping the bell opens NotificationsActivity, and notification_count is the badge drawn on
     * it, hidden whenever the count is 0.
     */
    RelativeLayout notification;

    CircularImageView student_pic;

    /**
     * Installed versionName, set just before GetVersionCode starts so that its onPostExecute has
     * something to compare the store value with; it stays empty if the package lookup throws.
     */
    String currentVersion="";
    /**
     * Identity values loaded from Registration_Details and passed to every server call. daysleft
     * is kept as text and parsed with Integer.parseInt wherever it is tested, with -999 meaning an
     * invalid key. Competition_Poster starts as REGD, the one value that keeps the competition
     * promo closed.
     */
    String student_name="",KeyVal="",SchoolCode="",StudentId="",daysleft="0",
            FCM_registration_token="",Competition_Poster="REGD";
    /**
     * Opened once in onCreate and used later by both AsyncTasks' onPostExecute to insert rows, so
     * it has to stay open while the activity lives.
     */
    SQLiteDatabase sql;
    /**
     * Scratch counter reset to 0 before each count query, so a query that throws leaves its label
     * at 0 rather than at the previous table's count.
     */
    int TotalExam=0;
    /**
     * Two-digit text defaults; both are replaced from preferences in onCreate and again in
     * onResume.
     */
    String previous_year_count="00",notes_view_count="00";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);


        self_neet=(LinearLayout)findViewById(R.id.self_neet);
        self_subject=(LinearLayout)findViewById(R.id.self_subject);
        self_chapter=(LinearLayout)findViewById(R.id.self_chapter);
        self_previous=(LinearLayout)findViewById(R.id.self_previous);
        practice_subject=(LinearLayout)findViewById(R.id.practice_subject);
        practice_chapter=(LinearLayout)findViewById(R.id.practice_chapter);
        study_notes=(LinearLayout)findViewById(R.id.study_notes);
        study_videos=(LinearLayout)findViewById(R.id.study_videos);
        dash_competition=(LinearLayout)findViewById(R.id.dash_competition);
        dash_report=(LinearLayout)findViewById(R.id.dash_report);
        dash_feedback=(LinearLayout)findViewById(R.id.dash_feedback);

        std_name=(TextView)findViewById(R.id.std_name);
        txtValidity=(TextView)findViewById(R.id.txtValidity);
        txt_neet_cnt=(TextView)findViewById(R.id.txt_neet_cnt);
        txt_subject_cnt=(TextView)findViewById(R.id.txt_subject_cnt);
        txt_chapter_cnt=(TextView)findViewById(R.id.txt_chapter_cnt);
        pra_neet_cnt=(TextView)findViewById(R.id.pra_neet_cnt);
        txt_prac_subject_cnt=(TextView)findViewById(R.id.txt_prac_subject_cnt);
        txt_prac_chapter_cnt=(TextView)findViewById(R.id.txt_prac_chapter_cnt);
        student_pic=(CircularImageView)findViewById(R.id.student_pic);

        video_cnt=(TextView)findViewById(R.id.video_cnt);
        notes_cnt=(TextView)findViewById(R.id.notes_cnt);
        previous_cnt=(TextView)findViewById(R.id.previous_cnt);
        buy_now=(Button)findViewById(R.id.buy_now);
        notification_count=(TextView)findViewById(R.id.notification_count);
        notification=(RelativeLayout)findViewById(R.id.notification);

        txt_high_score=(TextView)findViewById(R.id.txt_high_score);
        txt_low_score=(TextView)findViewById(R.id.txt_low_score);

        // Mode 0 is MODE_PRIVATE, so the database file can be read only by this app; an exception
        // here is swallowed and sql stays null.
        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", 0, null);
        }
        catch (Exception e){}


        // Declared final because the tile click listeners below capture this same preferences
        // object.
        final  AppSharedPreferences appsPref = new  AppSharedPreferences(MenuActivity.this);
        // Every launch rewrites the screenshot flag: the listed registered numbers get 0 and every
        // other number gets 1, so no value stored earlier carries over.
        String statuscheck = appsPref.getRegMobileNo();
        //Screenshots are allowed only for these numbers
        if(statuscheck.equals("5550100001")||statuscheck.equals("5550100002")
                ||statuscheck.equals("5550100003")||statuscheck.equals("5550100004")
                ||statuscheck.equals("5550100005")) {
            appsPref.setScreenshotFlag("0");
        }
        else{
            appsPref.setScreenshotFlag("1");
        }

        // The flag is read back from preferences, and a value of 1 sets FLAG_SECURE, which makes
        // Android block screenshots and show the window blank in recordings and the recent-apps
        // view.
        statuscheck= appsPref.getScreenshotFlag();
        if(statuscheck.equals("1"))
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Only the first registration row is used. Index 2 is Student_Id, read as an int and
        // turned into text, and index 3 is PromoCode, which is what fills SchoolCode.
        Cursor cCheck=sql.rawQuery("SELECT Name,KeyVal, Student_Id,PromoCode,Class_Name,Section,SchoolName FROM Registration_Details",null);
        if(cCheck.moveToFirst()){
            student_name=cCheck.getString(0);
            KeyVal=cCheck.getString(1);
            SchoolCode=cCheck.getString(3);
            StudentId=String.valueOf(cCheck.getInt(2));
        }
        cCheck.close();
        // Copies the identity into preferences so that other screens can read it; the buy_now
        // handler reads the school code back from here rather than from the field.
        appsPref.setSchoolCode(SchoolCode);
        appsPref.setStudentId(StudentId);
        appsPref.setStudentName(student_name);
        // The greeting uses the name from the registration row, or an empty name when the table
        // has no rows.
        std_name.setText("Hello"+" , "+student_name);

        /******************************Validity check now****************************************/
        if(isConnected())
        {
            /****check local validity stored*****/
            String checkvalidity = appsPref.getValidityChecker();
            Calendar calendar = Calendar.getInstance();
            int today = calendar.get(Calendar.DAY_OF_YEAR);
            if(checkvalidity==null||checkvalidity=="")
            {
                // A missing stamp is treated as day 0, which never equals DAY_OF_YEAR (1 to 366),
                // so the first run always asks the server.
                checkvalidity="0";
            }
            // The stored stamp is the day of the year of the last successful server check. For
            // example, a check on day 45 stores 45: reopening on day 45 uses the cache, and day 46
            // triggers a new call.
            if(today!=Integer.parseInt(checkvalidity))
            {
                //Proceed to validity check now
                appsPref.setDaysLeft("0");

                // Days left were just reset to 0, so no stale positive value is cached while the
                // request is pending. requestfrom 1 lets a valid reply go on to the competition
                // check.
                ValidityChecker(KeyVal,SchoolCode,String.valueOf(today),"1");
            }
            else {
                //Get days left
                daysleft=appsPref.getDaysLeft();
                // Same-day path: the cached count is shown without a server call.
                txtValidity.setText(daysleft+" Days Left");
                // A cached value of zero or less triggers a fresh server check even on the same
                // day; a positive value is used as is for the rest of that day.
                if(daysleft==null||daysleft==""||Integer.parseInt(daysleft)<=0)
                {
                    ValidityChecker(KeyVal,SchoolCode,String.valueOf(today),"1");
                }
                else
                {
                    txtValidity.setText(daysleft+" Days Left");
                }

                /**invalid key**/
                if(Integer.parseInt(daysleft)==-999)
                {
                    // A cached -999 marks an invalid key, the same value ValidityChecker tests
                    // for, and opens WrongKeyValActivity.
                    Intent in=new Intent(MenuActivity.this,WrongKeyValActivity.class);
                    startActivity(in);
                }
                /**show the daily promo when 1 to 5 days are left, else check for a competition**/
                if (Integer.parseInt(daysleft) >= 1 && Integer.parseInt(daysleft) <=5 ) {
                    // With 1 to 5 days left the daily promo opens and gets the count as the
                    // DAY_LEFT string extra; for example 3 opens it and 6 does not.
                    Intent in = new Intent(MenuActivity.this, DailyPromoActivity.class);
                    in.putExtra("DAY_LEFT", daysleft);
                    startActivity(in);
                }
                else if (Integer.parseInt(daysleft)>-999) {
                    try {
                        if (isConnected()) {
                            CheckCompetitionAvailability(KeyVal, String.valueOf(StudentId), SchoolCode);
                        } else {
                            // Finishing before starting NoInternetActivity drops this screen from
                            // the back stack, so leaving the no-internet screen does not come back
                            // here.
                            finish();
                            startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
                        }
                    }
                    catch (Exception ex){}

                }
            }

        }
        else {
            // Without a connection at launch the user is sent to NoInternetActivity and this
            // screen is finished, but the rest of onCreate still runs to the end.
            startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
            finish();
        }
        /****************************************************************************************/

        /**********Loading exam details from local db***********************************/
        //high score--low score
        try {
            String h,l;
            // MAX and MIN return one row even on an empty table; getInt reads the NULLs there as
            // 0, so both labels then show 0.
            Cursor cExam=sql.rawQuery("select Max(TotalMark) ,Min(TotalMark) from Neet_self_test_marks",null);
            if(cExam.moveToFirst()){
                h=String.valueOf(cExam.getInt(0));
                l=String.valueOf(cExam.getInt(1));
                if(!h.equals("")) {
                    txt_high_score.setText("High score: " + h);
                }
                if(!l.equals("")) {
                    txt_low_score.setText("Low score: " + l);
                }

            }
            cExam.close();

        }
        catch (Exception e){}

        //neet self test
        TotalExam=0;
        try {
            // getCount of a DISTINCT Exam_Id query counts the different exams taken, not the
            // attempts; rows for exams 1, 1 and 2 give 2.
            Cursor cExam = sql.rawQuery("Select distinct(Exam_Id) from Result_History", null);
            TotalExam = cExam.getCount();
            cExam.close();
        }
        catch(Exception ex){}
        txt_neet_cnt.setText(String.valueOf(TotalExam));

        //subject test
        TotalExam=0;
        try {
            Cursor cExam = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History", null);
            TotalExam = cExam.getCount();

            cExam.close();
        }
        catch (Exception e){}
        txt_subject_cnt.setText(String.valueOf(TotalExam));

        //Assignment Test count
        TotalExam=0;
        try{
            Cursor cExam=sql.rawQuery("Select distinct(Assignment_Id) from Assignment_Result_Master",null);
            TotalExam=cExam.getCount();

            cExam.close();
        }
        catch (Exception e){}

        //Chapter test
        TotalExam=0;
        try {
            Cursor cExam=sql.rawQuery("Select distinct(Exam_Id) from Chapterwise_Result_History",null);
            TotalExam=cExam.getCount();

            cExam.close();
        }
        catch (Exception e){}
        txt_chapter_cnt.setText(String.valueOf(TotalExam));

        //Previous Year Count
        TotalExam=0;
        try{
            Cursor cExam=sql.rawQuery("Select distinct(Exam_Id) from Previous_Year_Result_History",null);
            TotalExam =cExam.getCount();


            cExam.close();

        }
        catch (Exception e){}


        //Practice
        TotalExam=0;
        try {
            // Practice results are counted per row with count(*), unlike the tests above, so every
            // saved practice session adds one.
            Cursor cExam=sql.rawQuery("Select count(*) from PRACTICERESULTMASTER",null);
            if(cExam.moveToFirst()){
                TotalExam=cExam.getInt(0);
            }
            cExam.close();
        }
        catch (Exception e){}
        txt_prac_subject_cnt.setText(String.valueOf(TotalExam));


        //Chapter Practice
        TotalExam=0;
        try {
            Cursor cExam=sql.rawQuery("Select count(*) from CHAPTERPRACTICERESULTMASTER",null);
            if(cExam.moveToFirst()){
                TotalExam=cExam.getInt(0);
            }
            cExam.close();
        }
        catch (Exception e){}
        txt_prac_chapter_cnt.setText(String.valueOf(TotalExam));

        //Study Videos
        TotalExam=0;
        try{
            // Only video rows whose LocalFileLocation is set are counted.
            Cursor  cVideo=sql.rawQuery("SELECT count(*) FROM BranelixVideoTutorialMaster where LocalFileLocation is not null",null);
            if(cVideo.moveToFirst()){
                TotalExam=cVideo.getInt(0);
            }
            cVideo.close();
        }
        catch (Exception e){}

        video_cnt.setText(String.valueOf(TotalExam));

        //Previous Year Count
        previous_year_count=appsPref.getExamName();
        notes_view_count=appsPref.getNotes_view_count();
        // The previous-year label shows the stored exam-name value as is; an empty value falls
        // back to 00, and the notes label below works the same way.
        if(previous_year_count!="")
        {
            previous_cnt.setText(previous_year_count);
        }
        else{
            previous_cnt.setText("00");
        }
        if(notes_view_count!="")
        {
            notes_cnt.setText(notes_view_count);
        }
        else{
            notes_cnt.setText("00");

        }

        /****************************************************************************************/
        //Get Subject Details and Chapter WiseSubject
        try {
            // When Subject_Master has no rows yet, the subject catalogue is downloaded. When rows
            // exist, this launch checks the store for a newer app version instead.
            Cursor c1 = sql.rawQuery("select * from Subject_Master", null);
            if (c1.getCount() == 0) {
                // Connectivity is tested here through the checkConnectivity helper rather than
                // isConnected.
                checkConnectivity chkInternet = new checkConnectivity();
                boolean isConnected = chkInternet.check(getApplicationContext());

                if (isConnected) {
                    // The download runs in the background and inserts rows in onPostExecute; if it
                    // yields nothing the table stays empty and the next launch tries again.
                    new getSubjectDetails().execute();
                } else {
                    startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
                    finish();
                }
            }
            else
            {
                try {
                    // currentVersion must be set before GetVersionCode starts, since its
                    // onPostExecute compares the store value against it.
                    currentVersion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    //Checking for New version of the App
                    new GetVersionCode().execute();
                }
                catch (PackageManager.NameNotFoundException e) {
                }
            }
            c1.close();
        }
        catch (Exception ex){}
        /********************New Chapter wise Test Module********************/
        try{
            // The chapter-wise catalogue is checked on its own, so on a fresh install both
            // downloads can run at once, each with its own modal dialog. This one starts the
            // version check when it finishes without error.
            Cursor c1 = sql.rawQuery("select * from Chapterwise_Subject_Master", null);
            if (c1.getCount() == 0) {
                checkConnectivity chkInternet = new checkConnectivity();
                boolean isConnected = chkInternet.check(getApplicationContext());
                if (isConnected) {

                    new getChapterwiseSubjectDetails().execute();
                } else {
                    startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
                    finish();
                }
            }
            c1.close();
        }
        catch (Exception ex){}

        /****************************************************************************************/

        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying is offered only with 1 to 14 days left, using the cached or latest server
                // value in daysleft. For example, 10 fetches pricing, while 30 or 0 shows the
                // toast.
                if(Integer.parseInt(daysleft)>=1 && Integer.parseInt(daysleft)<=14)
                {
                    if(isConnected())
                    {
                        // The school code is read back from preferences, where onCreate stored it.
                        AppSharedPreferences appsPref=new AppSharedPreferences(MenuActivity.this);
                        String schoolcode=appsPref.getSchoolCode();

                        GetNeetAppPrcing(schoolcode);
                    }
                    else
                    {
                        finish();
                        startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"You have "+daysleft+" days left. " +
                            "You can continue to take more self-tests / practice",Toast.LENGTH_LONG).show();
                }
            }
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), NotificationsActivity.class));
            }
        });
        student_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, StudentProfileActivity.class));
            }
        });
        self_neet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, NeetSelfTestintroActivity.class));
            }
        });
        self_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, SubjectwiseAssessmentSubjectList.class));
            }
        });
        self_chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chapter-based tile stores a menu option and then opens the same
                // ChapterTestSelectionActivity: 1 for chapter tests, 3 for chapter practice, 2 for
                // notes and 4 for videos. The value has to be written before startActivity.
                appsPref.setMenuOption("1");
                startActivity(new Intent(MenuActivity.this, ChapterTestSelectionActivity.class));
            }
        });
        self_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, PreviousYearActivity.class));
            }
        });
        practice_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, NeetPracticeSubjectList.class));
            }
        });
        practice_chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appsPref.setMenuOption("3");
                startActivity(new Intent(MenuActivity.this, ChapterTestSelectionActivity.class));
            }
        });
        study_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appsPref.setMenuOption("2");
                startActivity(new Intent(MenuActivity.this, ChapterTestSelectionActivity.class));
            }
        });
        study_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appsPref.setMenuOption("4");
                startActivity(new Intent(MenuActivity.this, ChapterTestSelectionActivity.class));
            }
        });
        dash_competition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, TeachersAvailableAssessmentList.class));
            }
        });
        dash_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this,ViewResultMenuActivity.class));
            }
        });
        dash_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this,FeedbackListActivity.class));
            }
        });

    }


    //*****************************************************SubMethods********************************************************//
    //Check Connection Function
    public boolean isConnected()
    {
        // No active network counts as offline, and so does an active network that is not yet
        // connected.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return !(netInfo == null || !netInfo.isConnected());
    }

    /**
     * Fetches the package price for the given school, stores each field in preferences and then
     * opens PackageInfoDailyPromoActivity; the request's last argument is the fixed value 1, as in
     * the validity and notification calls.
     */
    public void GetNeetAppPrcing(String Schoolcode)
    {
        if(isConnected())
        {
            Call<List<PricingModel>> callAppPrice = ApiClient.getClient(MenuActivity.this).create(ApiInterface.class).BraneLixNeetAppPrice(Schoolcode,"1");

            // The dialog cannot be cancelled, so both callbacks dismiss it first or the screen
            // would stay blocked.
            final ProgressDialog pd = new ProgressDialog(MenuActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();

            callAppPrice.enqueue(new Callback<List<PricingModel>>() {
                @Override
                public void onResponse(Call<List<PricingModel>> call, Response<List<PricingModel>> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful())
                        {
                            // An empty list only shows a toast and does not open the package
                            // screen; an unsuccessful response does nothing beyond dismissing the
                            // dialog.
                            if(response.body().size()==0)
                            {
                                Toast.makeText(getApplicationContext(),"Please try again !!",Toast.LENGTH_LONG).show();
                            }
                            else {
                                // Each element writes the same preference keys, so with several
                                // price rows the last one wins; for example, two rows leave the
                                // second row's values stored.
                                for (int i = 0; i < response.body().size(); i++) {
                                    final AppSharedPreferences appsPref = new AppSharedPreferences(MenuActivity.this);
                                    appsPref.setBasePrice(response.body().get(i).getBasePrice());
                                    appsPref.setDiscountAmount(response.body().get(i).getDiscountAmount());
                                    appsPref.setFinalPrice(response.body().get(i).getFinalPrice());
                                    appsPref.setValidity(response.body().get(i).getValidity());
                                    appsPref.setSGST(response.body().get(i).getSGST());
                                    appsPref.setCGST(response.body().get(i).getCGST());
                                    appsPref.setGST(response.body().get(i).getGST());
                                    appsPref.setDiscountPercentage(response.body().get(i).getDiscountPercentage());
                                    appsPref.setPayableAmount(response.body().get(i).getPayableAmount());
                                }
                                // The package screen opens once, after every value has been
                                // stored.
                                Intent in = new Intent(MenuActivity.this, PackageInfoDailyPromoActivity.class);
                                startActivity(in);
                            }
                        }
                    }
                    catch (Exception ex) {

                        ex.printStackTrace();
                    }


                }
                @Override
                public void onFailure(Call<List<PricingModel>> call, Throwable t) {

                    pd.dismiss();
                    // A network failure shows a short toast and stores nothing.
                    Toast.makeText(getApplicationContext()," Failed",Toast.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Please Check your Internet Connection",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server for the days left on KeyVal and sends the user on from the reply. todayval
     * is the day-of-year stamp saved on success, and requestfrom 1 lets a valid reply continue to
     * the competition check.
     */
    public void ValidityChecker(String KeyVal,String SchoolCode,String todayval,String requestfrom)
    {

        if(isConnected())
        {
            // The KeyVal and SchoolCode parameters hide the fields of the same name; the
            // competition call below names MenuActivity.this.KeyVal explicitly but passes the
            // SchoolCode parameter.
            Call<List<ValidityModel>> callvalidity = ApiClient.getClient(MenuActivity.this).create(ApiInterface.class).BraneLixNeetAppValidityChecker(KeyVal,SchoolCode,"1");

            final ProgressDialog pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();

            callvalidity.enqueue(new Callback<List<ValidityModel>>() {
                @Override
                public void onResponse(Call<List<ValidityModel>> call, Response<List<ValidityModel>> response) {
                    try {
                        pd.dismiss();

                        if (response.isSuccessful()) {

                            //Storing into preference
                            final AppSharedPreferences appsPref = new AppSharedPreferences(MenuActivity.this);
                            // days starts at 0, so an empty or unparsable reply ends in the
                            // expired branch below.
                            int days = 0;

                            // An empty list stores 0 days and opens
                            // UnableToCheckKeyValidityActivity; because days stays 0, the branch
                            // below then also starts PurchaseActivity.
                            if (response.body().size() == 0) {
                                appsPref.setDaysLeft("0");
                                txtValidity.setText("NEET free trial period has expired");
                                startActivity(new Intent(MenuActivity.this,UnableToCheckKeyValidityActivity.class));
                            } else {
                                try {
                                    // With several rows each one overwrites the stored days and
                                    // the field, so the last row decides. The day stamp is saved
                                    // only here, so a failed or empty check is retried on the next
                                    // visit.
                                    for (int i = 0; i < response.body().size(); i++) {
                                        appsPref.setDaysLeft(response.body().get(i).getDaysLeft());
                                        appsPref.setValidityChecker(todayval);
                                        //Days Left
                                        days = Integer.parseInt(response.body().get(i).getDaysLeft());
                                        txtValidity.setText(response.body().get(i).getDaysLeft() + " Days Left");
                                        daysleft = response.body().get(i).getDaysLeft();

                                    }
                                    pd.dismiss();
                                }
                                catch (Exception ex)
                                {
                                    startActivity(new Intent(MenuActivity.this,UnableToCheckKeyValidityActivity.class));
                                }
                            }

                            //If check validity get more than 1 day days left then allow next modules
                            if(days==-999)
                            {
                                // -999 is tested first because it is also below zero and would
                                // otherwise be treated as an expired trial.
                                txtValidity.setText("Invalid User");
                                startActivity(new Intent(MenuActivity.this,WrongKeyValActivity.class));
                            }
                            else if (days <= 0||Integer.parseInt(daysleft) == 0) {
                                txtValidity.setText("NEET free trial period has expired");
                                startActivity(new Intent(MenuActivity.this, PurchaseActivity.class));
                            }
                            else
                            {
                                try{
                                    //Check pop for competition
                                    if(requestfrom.equals("1"))
                                    {
                                        if(isConnected())
                                        {
                                            // Only calls made with requestfrom 1, as onCreate
                                            // makes them, reach the competition check; onResume
                                            // passes 0, so coming back to this screen does not
                                            // reopen the promo from here.
                                            CheckCompetitionAvailability(MenuActivity.this.KeyVal,String.valueOf(StudentId),SchoolCode);
                                        }
                                        else {
                                            startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
                                            finish();
                                        }
                                    }
                                }
                                catch (Exception ex){}
                            }
                        }
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<ValidityModel>> call, Throwable t) {
                    pd.dismiss();
                    // A network failure opens UnableToCheckKeyValidityActivity without saving a
                    // stamp, so the next visit asks the server again.
                    startActivity(new Intent(MenuActivity.this,UnableToCheckKeyValidityActivity.class));
                }
            });
        }
        else
        {
            startActivity(new Intent(MenuActivity.this,NoInternetActivity.class));
            finish();
        }
    }

    //New Notification Count
    public void GetNewNotificationCount(String studentid,String schoolcode,String requestfrom){
        try{
            if(isConnected()){
                // Fetches the number of new notifications as a plain-text body and stores it, so
                // that onResume can draw the badge without a request.
                Call<ResponseBody> ApiNewNotification = ApiClient.getClient(MenuActivity.this).create(ApiInterface.class).NeetAppNewNotificationCount(studentid,schoolcode,"1");
                ApiNewNotification.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            final AppSharedPreferences appsPref = new AppSharedPreferences(MenuActivity.this);
                            if (response.isSuccessful()) {
                                // The body is read once as text and the same string is stored,
                                // shown and compared, so the code expects the count alone; for
                                // example, 3 shows a visible badge with 3 and 0 hides it.
                                String Res = response.body().string();
                                appsPref.setNewNotificationCount(Res);

                                notification_count.setText(Res);
                                notification_count.setVisibility(View.VISIBLE);
                                if(Res.equals("0"))
                                {
                                    notification_count.setText("0");
                                    notification_count.setVisibility(View.GONE);
                                }

                                //Checking for FCM key Exist on server or not
                                if(appsPref.getFCMKeyStatus().equals("0")) {
                                    // While the push key status is 0 the key check runs, and the
                                    // competition check is skipped in this callback; the two never
                                    // run together here.
                                    FCMKeyChecker(KeyVal,schoolcode);
                                }
                                else if (requestfrom.equals("1")) {
                                    //Check pop for competition
                                    if(isConnected())
                                    {
                                        // The competition check runs here only for requestfrom 1
                                        // and only once the push key status is no longer 0.
                                        CheckCompetitionAvailability(KeyVal,String.valueOf(studentid),schoolcode);
                                    }
                                    else {
                                        finish();
                                        startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
                                    }
                                }

                            }
                        }
                        catch (Exception ex){}
                    }

                    // A failed request is ignored; the badge keeps whatever count was stored
                    // before.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        }
        catch (Exception ex){}
    }

    //FCM Key Checker
    public void FCMKeyChecker(String keyval,String schoolcode)
    {
        try{
            if(isConnected())
            {
                // Asks whether the server already holds this device's push key; a body of 1 means
                // it does and sets the status, so later notification checks stop calling this.
                Call<ResponseBody> CallLogin=ApiClient.getClient(MenuActivity.this).create(ApiInterface.class).NeetAppFCMKeyChecker(keyval,schoolcode);
                CallLogin.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            final AppSharedPreferences appsPref = new AppSharedPreferences(MenuActivity.this);
                            if (response.isSuccessful()) {
                                String FCMval= response.body().string();
                                if(FCMval.equals("1"))
                                {
                                    appsPref.setFCMKeyStatus("1");
                                }
                                else {
                                    //Need to Push Key to Server
                                    appsPref.setFCMKeyStatus("0");
                                    try {
                                        // Any other reply requests the current Firebase Cloud
                                        // Messaging token. The token arrives in a later callback
                                        // and is then pushed to the server.
                                        FirebaseMessaging.getInstance().getToken()
                                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<String> task) {
                                                        // An unsuccessful token task returns with the status
                                                        // still 0, so the next notification check tries the
                                                        // whole sequence again.
                                                        if (!task.isSuccessful()) {
                                                            return;
                                                        }

                                                        // Get new FCM registration token
                                                        FCM_registration_token = task.getResult();
                                                        //Push to server
                                                        PushFcmkeytoServer(KeyVal,FCM_registration_token);

                                                    }
                                                });
                                    }
                                    catch (Exception ex){FCM_registration_token="ERROR-"+ex.getMessage().toString();}
                                }
                            }
                        }
                        catch (Exception ex){}
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }

        }
        catch (Exception ex){}
    }

    //Push FCM Token to server
    public void PushFcmkeytoServer(String keyval,String fcmtoken){
        try{
            if(isConnected()){
                // Sends KeyVal with the token. Only a reply of 1 marks the key as stored; any
                // other reply or a failure leaves the status at 0 for a later retry.
                Call<ResponseBody> callFcmPush = ApiClient.getClient(MenuActivity.this).create(ApiInterface.class).NeetAppFCMkyeUpdater(keyval,fcmtoken);
                // A dialog that cannot be cancelled covers the upload and is dismissed in both
                // callbacks.
                final ProgressDialog pd = new ProgressDialog(MenuActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                pd.setCancelable(false);
                pd.setMessage("Please Wait");
                pd.show();
                callFcmPush.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            pd.dismiss();
                            final AppSharedPreferences appsPref = new AppSharedPreferences(MenuActivity.this);
                            if(response.isSuccessful()) {
                                if ((response.body().string()).equals("1")) {
                                    appsPref.setFCMKeyStatus("1");
                                }
                            }
                        }
                        catch (Exception ex){}

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        pd.dismiss();
                    }
                });
            }
        }
        catch (Exception ex){
        }
    }

    /**
     * Asks the server for a competition poster value. The reply replaces Competition_Poster, and
     * anything other than REGD stores registration status 0 and opens CompetitionPromoActivity.
     */
    public void CheckCompetitionAvailability(String KeyVal,String studentid,String schoolcode)
    {

        if(isConnected())
        {
            Call<ResponseBody> callvalidity = ApiClient.getClient(MenuActivity.this).create(ApiInterface.class).GetCompetitionPost(KeyVal,studentid,schoolcode);

            final ProgressDialog pd = new ProgressDialog(MenuActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();

            callvalidity.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                            // The whole body becomes the poster value; for example, a reply of
                            // REGD keeps the promo closed and any other text opens it.
                            Competition_Poster = response.body().string();
                        }
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }


                    //Store value in preference
                    final AppSharedPreferences appsPref = new AppSharedPreferences(MenuActivity.this);
                    // This runs after the try, so an unsuccessful response or a read error reuses
                    // the previous Competition_Poster, REGD by default, and the promo stays
                    // closed.
                    appsPref.setCompetition_reg_flag(Competition_Poster);
                    if(!appsPref.getCompetition_reg_flag().equals("REGD")) {
                        appsPref.setCompetition_reg_Status("0");
                        startActivity(new Intent(MenuActivity.this, CompetitionPromoActivity.class));
                    }

                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    pd.dismiss();
                    // On failure nothing is stored and only a toast is shown.
                    Toast.makeText(getApplicationContext()," Failed",Toast.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Please Check your Internet Connection",Toast.LENGTH_LONG).show();
        }
    }

    //onButtonBackPressed
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes this screen directly; it opens
        // LogOutActivity on top of it instead.
        Intent intenet = new Intent(MenuActivity.this, LogOutActivity.class);
        startActivity(intenet);
    }
    //Resume Activity
    @Override
    public void onResume()
    {
        super.onResume();

        // Counters are worked out again on every resume, because tests taken on other screens add
        // rows to these tables; the queries match the ones in onCreate.
        try {
            String h,l;
            Cursor cExam=sql.rawQuery("select Max(TotalMark) ,Min(TotalMark) from Neet_self_test_marks",null);
            if(cExam.moveToFirst()){
                h=String.valueOf(cExam.getInt(0));
                l=String.valueOf(cExam.getInt(1));
                if(!h.equals("")) {
                    txt_high_score.setText("High score: " + h);
                }
                if(!l.equals("")) {
                    txt_low_score.setText("Low score: " + l);
                }

            }
            cExam.close();

        }
        catch (Exception e){}

        // A fresh preferences object is used here, separate from the one onCreate captured in its
        // listeners.
        final  AppSharedPreferences appsPref = new  AppSharedPreferences(MenuActivity.this);
        //Loading exam details from local db***********************************/
        try {
            //neet self test
            TotalExam=0;
            try {
                Cursor cExam = sql.rawQuery("Select distinct(Exam_Id) from Result_History", null);
                TotalExam = cExam.getCount();
                cExam.close();
            }
            catch(Exception ex){}
            txt_neet_cnt.setText(String.valueOf(TotalExam));

            //subject test
            TotalExam=0;
            try {
                Cursor cExam = sql.rawQuery("Select distinct(Exam_Id) from Subjectwise_Result_History", null);
                TotalExam = cExam.getCount();

                cExam.close();
            }
            catch (Exception e){}
            txt_subject_cnt.setText(String.valueOf(TotalExam));

            //Assignment Test count
            TotalExam=0;
            try{
                Cursor cExam=sql.rawQuery("Select distinct(Assignment_Id) from Assignment_Result_Master",null);
                TotalExam=cExam.getCount();

                cExam.close();
            }
            catch (Exception e){}

            //Chapter test
            TotalExam=0;
            try {
                Cursor cExam=sql.rawQuery("Select distinct(Exam_Id) from Chapterwise_Result_History",null);
                TotalExam=cExam.getCount();

                cExam.close();
            }
            catch (Exception e){}
            txt_chapter_cnt.setText(String.valueOf(TotalExam));


            //Previous Year Count
            TotalExam=0;
            try{
                Cursor cExam=sql.rawQuery("Select distinct(Exam_Id) from Previous_Year_Result_History",null);
                TotalExam =cExam.getCount();
                cExam.close();

            }
            catch (Exception e){}


            //Neet Practice
            TotalExam=0;
            try {
                Cursor cExam=sql.rawQuery("Select count(*) from PRACTICERESULTMASTER",null);
                if(cExam.moveToFirst()){
                    TotalExam=cExam.getInt(0);
                }
                cExam.close();
            }
            catch (Exception e){}
            txt_prac_subject_cnt.setText(String.valueOf(TotalExam));

            //Chapter Practice
            TotalExam=0;
            try {
                Cursor cExam=sql.rawQuery("Select count(*) from CHAPTERPRACTICERESULTMASTER",null);
                if(cExam.moveToFirst()){
                    TotalExam=cExam.getInt(0);
                }
                cExam.close();
            }
            catch (Exception e){}
            txt_prac_chapter_cnt.setText(String.valueOf(TotalExam));

            //Study Videos
            TotalExam=0;
            try{
                Cursor  cVideo=sql.rawQuery("SELECT count(*) FROM BranelixVideoTutorialMaster where LocalFileLocation is not null",null);
                if(cVideo.moveToFirst()){
                    TotalExam=cVideo.getInt(0);
                }
                cVideo.close();
            }
            catch (Exception e){}

            video_cnt.setText(String.valueOf(TotalExam));

            //Previous Year Count
            previous_year_count=appsPref.getExamName();
            notes_view_count=appsPref.getNotes_view_count();
            if(previous_year_count!="")
            {
                previous_cnt.setText(previous_year_count);
            }
            else{
                previous_cnt.setText("00");
            }
            if(notes_view_count!="")
            {
                notes_cnt.setText(notes_view_count);
            }
            else{
                notes_cnt.setText("00");

            }
        }
        catch (Exception ex){}
        /*********************************************************************************************/

        try{
            // The badge uses the count last stored by GetNewNotificationCount, and 0 hides it.
            if(isConnected()){
                //Get Notification Count
                String count = appsPref.getNewNotificationCount();
                if(count.equals("0"))
                {
                    notification_count.setText("0");
                    notification_count.setVisibility(View.GONE);
                }
                else {
                    notification_count.setText(count);
                    notification_count.setVisibility(View.VISIBLE);
                }
                // Same once-per-day validity logic as onCreate but with requestfrom 0, so a valid
                // reply does not go on to the competition check.
                String checkvalidity = appsPref.getValidityChecker();
                Calendar calendar = Calendar.getInstance();
                int today = calendar.get(Calendar.DAY_OF_YEAR);
                if(checkvalidity==null||checkvalidity=="")
                {
                    checkvalidity="0";
                }
                if(today!=Integer.parseInt(checkvalidity))
                {
                    //Proceed to validity check now
                    appsPref.setDaysLeft("0");
                    ValidityChecker(KeyVal,SchoolCode,String.valueOf(today),"0");
                }
                else {
                    //Get days left
                    daysleft=appsPref.getDaysLeft();
                    txtValidity.setText(daysleft+" Days Left");
                    if(daysleft==null||daysleft==""||Integer.parseInt(daysleft)<=0)
                    {
                        ValidityChecker(KeyVal,SchoolCode,String.valueOf(today),"0");
                    }
                    else
                    {
                        txtValidity.setText(daysleft+" Days Left");
                        // The notification count is fetched only when the stored count is 0 and
                        // the cached days left is positive; a stored non-zero count is shown
                        // without asking the server again.
                        if(count.equals("0")) {
                            GetNewNotificationCount(StudentId, SchoolCode, "0");
                        }
                    }

                    /**invalid key**/
                    if(Integer.parseInt(daysleft)==-999)
                    {
                        Intent in=new Intent(MenuActivity.this,WrongKeyValActivity.class);
                        startActivity(in);
                    }
                }
            }
            else
            {
                // Losing the connection while away sends the user to NoInternetActivity and
                // finishes this screen.
                startActivity(new Intent(getApplicationContext(),NoInternetActivity.class));
                finish();
            }
        }
        catch (Exception ex){}
    }
    //**************************************************************************************************************************//

    //***********************************************************Sub_Classes************************************************************//
    //Subject Wise Chapter List
    class getChapterwiseSubjectDetails extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed on every path through onPostExecute.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the main thread before doInBackground starts, so the user cannot touch the
            // menu during the sync.
            pd = new ProgressDialog(MenuActivity.this,ProgressDialog.THEME_TRADITIONAL);
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing the Subject Details...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Data starts empty. It becomes 404 when the first response has no Server header and
            // the whole body otherwise, and any exception leaves it as it was.
            String Data="";
            try {
                BufferedReader reader = null;
                StringBuilder sb;
                String line;
                try {

                    //server name

                    String checkServer= new URL("http://api.example/NEETModelExams.asmx/SubjectWiseChapterList?").openConnection().getHeaderField("Server");


                    // A missing Server header is taken as the host being unreachable and gives the
                    // 404 marker, which onPostExecute turns into an alert; this probe is a
                    // separate request from the data request below.
                    if(checkServer== null||checkServer==""){
                        Data="404";
                    }
                    else{
                        URL url = new URL("http://api.example/NEETModelExams.asmx/SubjectWiseChapterList?");
                        URLConnection con = url.openConnection();
                        // A timeout of 0 makes URLConnection wait for the connection with no
                        // limit.
                        con.setConnectTimeout(0);
                        con.setDoOutput(true);
                        reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        sb = new StringBuilder();
                        // Lines are joined with no separator, so the parsed JSON must not depend
                        // on line breaks.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append("");
                        }

                        Data = sb.toString();
                    }
                }
                catch (Exception ex){}
                finally {
                    try {
                        // reader is still null when the 404 branch or an early exception is taken,
                        // and the close call is wrapped so that case is ignored.
                        reader.close();
                    } catch (Exception ex) {
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }
            return Data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.equals("404"))
                {
                    pd.dismiss();
                    android.app.AlertDialog.Builder ald = new android.app.AlertDialog.Builder(MenuActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                    // The alert only closes; the download is not retried until a later launch
                    // finds the table still empty.
                    ald.setMessage("Internet connectivity is failed...Please check your internet connection.");
                    ald.setCancelable(false);
                    ald.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                        }
                    });
                    android.app.AlertDialog alert = ald.create();
                    alert.show();
                }
                else {
                    // After a failed download the result is an empty string, so new JSONArray
                    // throws and the outer catch only dismisses the dialog, leaving the table
                    // empty for the next launch.
                    JSONArray jArray = new JSONArray(result);


                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);

                        try {
                            // SubjectId and Cate_Id arrive as JSON ints and are stored as text. A
                            // row missing a key is skipped by the inner catch, and the remaining
                            // rows are still inserted.
                            sql.execSQL("insert into Chapterwise_Subject_Master(Subject_Id,Subject_Name,Category_Id,Category_Name)" +
                                    " values(?,?,?,?)",
                                    new Object[]{String.valueOf(jsonObject.getInt("SubjectId")), jsonObject.getString("Subject_Name"),
                                            String.valueOf(jsonObject.getInt("Cate_Id")), jsonObject.getString("Cate_Name")});


                        }
                        catch (Exception ex){}
                    }
                    pd.dismiss();
                    try {
                        // The version check runs here only after a chapter-wise sync that did not
                        // throw.
                        currentVersion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        //Checking for New version of the App
                        new GetVersionCode().execute();
                    }
                    catch (PackageManager.NameNotFoundException e) {

                    }
                }
            }
            catch (Exception ex) {
                pd.dismiss();
            }
            pd.dismiss();
        }
    }

    //Subject Details
    class getSubjectDetails extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the download starts so that the dashboard cannot be used until
            // Subject_Master has been filled or the attempt has ended.
            pd = new ProgressDialog(MenuActivity.this,ProgressDialog.THEME_TRADITIONAL);
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing the Subject Details...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String Data="";
            try {
                BufferedReader reader = null;
                StringBuilder sb;
                String line;
                try {

                    //server name

                    String checkServer= new URL("http://api.example/NEETModelExams.asmx/GetNEETSubCategoryWiseMarks?").openConnection().getHeaderField("Server");


                    // Same probe as the chapter-wise task: no Server header means the 404 marker
                    // and an alert instead of parsing.
                    if(checkServer== null||checkServer==""){
                        Data="404";
                    }
                    else{
                        URL url = new URL("http://api.example/NEETModelExams.asmx/GetNEETSubCategoryWiseMarks?");
                        URLConnection con = url.openConnection();
                        con.setConnectTimeout(0);
                        con.setDoOutput(true);
                        reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        sb = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append("");
                        }

                        Data = sb.toString();
                    }
                }
                catch (Exception ex){}
                finally {
                    try {
                        reader.close();
                    } catch (Exception ex) {
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }
            return Data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.equals("404"))
                {
                    pd.dismiss();
                    android.app.AlertDialog.Builder ald = new android.app.AlertDialog.Builder(MenuActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                    ald.setMessage("Internet connectivity is failed...Please check your internet connection.");
                    ald.setCancelable(false);
                    ald.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                        }
                    });
                    android.app.AlertDialog alert = ald.create();
                    alert.show();
                }
                else {
                    JSONArray jArray = new JSONArray(result);

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);

                        try {
                            // Maps the JSON keys onto the eight Subject_Master columns; the
                            // question count and total marks stay integers while the ids are
                            // stored as text.
                            sql.execSQL("insert into Subject_Master(Subject_Id,Subject_Name,Category_Id,Category_Name,NoOfQuestion,TotalMarks,Sub_Category_Id,Sub_Category)" +
                                    " values(?,?,?,?,?,?,?,?)",
                                    new Object[]{String.valueOf(jsonObject.getInt("Subject_Id")), jsonObject.getString("Subject_Name"),
                                            String.valueOf(jsonObject.getInt("Cate_Id")), jsonObject.getString("Cate_Name"),
                                            jsonObject.getInt("No_Of_Questions"), jsonObject.getInt("Total_Marks"),
                                            String.valueOf(jsonObject.getInt("SubCatId")), jsonObject.getString("SubCatName")});
                        }
                        catch (Exception ex){}
                    }
                    pd.dismiss();
                }
            }
            catch (Exception ex) {
                pd.dismiss();
            }
            pd.dismiss();
        }
    }

    //Get version code from play store
    private class GetVersionCode extends AsyncTask<Void,String,String> {

        @Override
        protected String doInBackground(Void... voids) {

            // newVersion stays null when the page cannot be fetched or has no matching text, and
            // onPostExecute then does nothing.
            String newVersion = null;
            try {
                // Fetches this package's public Play Store page with a 30 second timeout and a
                // desktop browser user agent.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if(document!=null){
                    // Finds elements whose own text contains Current Version and reads their
                    // sibling elements; each sibling overwrites newVersion, so the text of the
                    // last one is returned.
                    Elements element = document.getElementsContainingOwnText("Current Version");

                    for (Element ele : element) {
                        if(ele.siblingElements()!=null){
                            Elements sibElemets = ele.siblingElements();

                            for(Element sibElemet : sibElemets){
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            }
            catch (IOException e) {


            }

            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Any difference from the installed versionName, not only a higher number, shows the
            // update dialog; for example, a store value of 2.1 against an installed 2.0 shows it.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                try {
                    if (!onlineVersion.equals(currentVersion)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(MenuActivity.this).create();
                        alertDialog.setTitle("Update Available");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setMessage("You are using an older version of NEET App." +
                                " Update now to get the most secure version with all the latest features");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "UPDATE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The market scheme opens the Play Store app; if no app
                                    // handles it, the ActivityNotFoundException falls back to the
                                    // web page in a browser.
                                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(in);
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        });
                        // LATER only closes the dialog; the check runs again on the next launch
                        // that reaches it.
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "LATER",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();

                                    }
                                });
                        alertDialog.show();
                    }
                }
                catch (Exception ex){}
            }
        }

    }
}
