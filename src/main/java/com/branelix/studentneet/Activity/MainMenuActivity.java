/*
 * Runs the main menu screen that follows registration. onCreate reads the first
 * Registration_Details row from the local SQLite database into fields and shared preferences,
 * turns on screenshot blocking for most numbers, and decides whether to ask the server for the
 * remaining validity days; the answer is cached per day of the year. The validity response sends
 * the user to the wrong-key, purchase, promo or unable-to-check screen, or on to the competition
 * check. The notification-count response can start FCM token registration. onCreate also fills the
 * subject and chapter tables from a web service when they are empty, and compares the installed
 * version name with the store listing. The callbacks read the fields onCreate sets, so the
 * registration query must run before any network call.
 */
package com.branelix.studentneet.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.branelix.studentneet.Adapter.MenuAdapter;
import com.branelix.studentneet.Models.MenuModel;
import com.branelix.studentneet.Models.ValidityModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;
import com.branelix.studentneet.checkConnectivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Keeps the registration values read in onCreate in fields so the Retrofit callbacks and AsyncTask
 * onPostExecute methods can read them later. On Android those run back on the main thread.
 */
public class MainMenuActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and shared with both sync tasks, which insert rows from onPostExecute on
     * the main thread.
     */
    SQLiteDatabase sql;
    RecyclerView recyclerView;

    /**
     * notification_count is the badge on the notification bell; it stays hidden until a nonzero
     * count is known.
     */
    TextView txtValidity, std_name, notification_count;
    String currentVersion = "";
    String student_name = "";
    /**
     * KeyVal, SchoolCode and StudentId come from the first registration row and stay empty strings
     * when that table has no rows.
     */
    String KeyVal = "";
    String SchoolCode = "";
    String StudentId = "";
    /**
     * String form of the remaining days. The UI branches parse it as an int: -999 opens the
     * wrong-key screen, 1 to 5 opens the promo screen, and 0 or less asks the server again.
     */
    String daysleft = "0";
    /**
     * Holds the Firebase token once it is fetched, or a text starting with ERROR- if the token
     * request throws.
     */
    String FCM_registration_token = "";
    public static final String ASSIGNMENTID = "aid";
    public static final String CATE_FLAG = "cflag";
    public static final String EXAM_FLAG = "eflag";
    public static final String EFLAG = "eeflag";
    public static final String FLAG = "flag";
    RelativeLayout notification;

    /**
     * Starts as "REGD", and only a successful competition response replaces it. Because of that
     * default, a failed body read still stores "REGD" and no promo screen opens.
     */
    String Competition_Poster = "REGD";


    /**
     * Backing list given to MenuAdapter. It is filled after the adapter is attached, so
     * notifyDataSetChanged must follow the addAll.
     */
    ArrayList<MenuModel> modelvalue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        recyclerView = findViewById(R.id.recycler_view);
        txtValidity = findViewById(R.id.txtValidity);
        std_name = findViewById(R.id.std_name);
        notification = findViewById(R.id.notification);
        notification_count = findViewById(R.id.notification_count);
        // Hidden from the start; onResume and the count response show it again only for a count
        // other than "0".
        notification_count.setVisibility(View.GONE);

        // Any failure to open the database is swallowed here.
        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ignored) {
        }
        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(MainMenuActivity.this);


        // The stored registration number decides whether screenshots are blocked.
        String CheckMobileNo = appSharedPreferences.getRegMobileNo();

        // Five listed numbers store the flag "0", which leaves screenshots allowed. Every other
        // number stores "1".
        if (CheckMobileNo.equals("9000000001")) {
            appSharedPreferences.setScreenshotFlag("0");
        } else if (CheckMobileNo.equals("9000000002")) {
            appSharedPreferences.setScreenshotFlag("0");
        } else if (CheckMobileNo.equals("9000000003")) {
            appSharedPreferences.setScreenshotFlag("0");
        } else if (CheckMobileNo.equals("9000000004")) {
            appSharedPreferences.setScreenshotFlag("0");
        } else if (CheckMobileNo.equals("9000000005")) {
            appSharedPreferences.setScreenshotFlag("0");
        }  else {
            appSharedPreferences.setScreenshotFlag("1");
        }

        // The flag is read back from preferences. Only "1" sets FLAG_SECURE, which stops
        // screenshots and screen recording of this window.
        String flagvalue = appSharedPreferences.getScreenshotFlag();
        if (flagvalue.equals("1")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Only the first row is used. Indexes follow the SELECT order: 0 Name, 1 KeyVal, 2
        // Student_Id, 3 PromoCode, and PromoCode is kept as the school code.
        Cursor c = sql.rawQuery("SELECT Name,KeyVal, Student_Id,PromoCode,Class_Name,Section,SchoolName FROM Registration_Details", null);
        if (c.moveToFirst()) {
            student_name = c.getString(0);
            KeyVal = c.getString(1);
            SchoolCode = c.getString(3);
            // Student_Id is read as an int and stored as its decimal string, for example 42
            // becomes "42".
            StudentId = String.valueOf(c.getInt(2));
        }
        c.close();

        // Copies the registration values into preferences so other screens can read them without
        // querying the database.
        appSharedPreferences.setSchoolCode(SchoolCode);
        appSharedPreferences.setStudentId(StudentId);
        appSharedPreferences.setStudentName(student_name);

        std_name.setText("Hello , " + student_name);


        // The validity check is cached by DAY_OF_YEAR. Example: the saved day is 45 and today is
        // 46, so the days-left value is reset to "0" and the server is asked. On day 45 the cached
        // count is used instead.
        if (isConnected()) {
            String getvalidity = appSharedPreferences.getValidityChecker();
            int todayval = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // A null saved value is treated as 0. DAY_OF_YEAR runs from 1 to 366, so 0 never
            // matches and the first launch always queries the server.
            int savedval = Integer.parseInt(getvalidity == null || getvalidity == "" ? "0" : getvalidity);
            if (todayval != savedval) {
                appSharedPreferences.setDaysLeft("0");
                // requestfrom "1" lets a positive validity answer go on to the competition check.
                ValidityChecker(KeyVal, SchoolCode, String.valueOf(todayval), "1");
            } else {
                //Read shared Preferences
                daysleft = appSharedPreferences.getDaysLeft();
                txtValidity.setText(daysleft + " Days Left");
                // Even on the same day, a cached count of zero or less asks the server again
                // instead of trusting the cache.
                if (daysleft == null || daysleft == "" || Integer.parseInt(daysleft) <= 0) {
                    ValidityChecker(KeyVal, SchoolCode, String.valueOf(todayval), "1");
                } else {
                    txtValidity.setText(daysleft + " Days Left");
                }

                // -999 is the value that the validity response path also treats as an unrecognised
                // key.
                if (Integer.parseInt(daysleft) == -999) {
                    startActivity(new Intent(MainMenuActivity.this, WrongKeyValActivity.class));
                }
                // Example: a cached "3" opens DailyPromoActivity with DAY_LEFT "3" and skips the
                // competition check. A cached "30" goes to the competition check instead.
                if (Integer.parseInt(daysleft) >= 1 && Integer.parseInt(daysleft) <= 5) {
                    Intent intent = new Intent(MainMenuActivity.this, DailyPromoActivity.class);
                    intent.putExtra("DAY_LEFT", daysleft);
                    startActivity(intent);
                } else {

                    //To check Competition Status

                    if (Integer.parseInt(daysleft) > -999) {

                        try {
                            if (isConnected()) {
                                CheckCompetitionAvailability(KeyVal, String.valueOf(StudentId), SchoolCode);
                            } else {
                                // Finishing first takes this menu off the back stack, so leaving
                                // the no-internet screen does not return to it.
                                finish();
                                startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
                            }
                        } catch (Exception ex) {

                        }
                    }


                }

            }
        } else {
            // With no network at launch, the menu closes and the no-internet screen replaces it.
            // The code below still runs for this call of onCreate.
            finish();
            startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
        }

        modelvalue = new ArrayList<>();
        // The adapter is attached first. populateList then sets the grid layout manager and the
        // item spacing.
        MenuAdapter adapter = new MenuAdapter(MainMenuActivity.this, modelvalue);
        recyclerView.setAdapter(adapter);
        populateList();
        // Twelve entries, shown in this order in a three-column grid, which gives four rows. Each
        // entry pairs a label with an icon name string.
        MenuModel[] myListData = new MenuModel[]{
                new MenuModel("Neet self Test", "ic_selftest"),
                new MenuModel("Assessment by Teacher", "ic_teacher_assessment"),
                new MenuModel("Subject Wise Practice", "ic_subject_wise_practice"),
                new MenuModel("Subject Wise SelfTest", "ic_subject_wise_test"),
                new MenuModel("Chapter wise Practice", "ic_chapter_wise_practice"),
                new MenuModel("Chapter wise SelfTest", "ic_chapter_wise_test"),
                new MenuModel("Previous Year Questions", "ic_previous_year_question"),
                new MenuModel("Notes", "ic_notes"),
                new MenuModel("View Result", "ic_view_result"),
                new MenuModel("Video Tutorial", "ic_video_trtorial"),
                new MenuModel("Feedback", "ic_feedback"),
                new MenuModel("Profile", "ic_12"),

        };
        modelvalue.addAll(Arrays.asList(myListData));
        adapter.notifyDataSetChanged();

        try {

            // Only the row count matters here. An empty Subject_Master starts the download.
            // Otherwise the installed version name is read and the store version check starts.
            Cursor cursor = sql.rawQuery("select * from Subject_Master", null);
            int count = cursor.getCount();
            cursor.close();
            if (count == 0) {
                // Without a connection the user only sees a dialog. The table stays empty, so the
                // next launch tries again.
                if (new checkConnectivity().check(getApplicationContext())) {
                    new getSubjectDetails().execute();
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainMenuActivity.this, 3);
                    builder1.setMessage("Please Enable Internet Connection!!");
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("Close", new DialogInterface
                            .OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            } else {
                try {
                    // Saves the installed versionName in currentVersion.
                    // GetVersionCode.onPostExecute compares it with the listed version.
                    PackageManager manager = getApplicationContext().getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            getPackageName(), 0);
                    currentVersion = info.versionName;

                    // execute() places this task on AsyncTask's default serial executor, so it
                    // runs after any task already queued.
                    new GetVersionCode().execute();
                } catch (PackageManager.NameNotFoundException e) {
                }


            }

        } catch (Exception ignored) {
        }


        //Load the chapter wise subject table if it is empty
        try {

            // Checked separately from Subject_Master. On a first launch both downloads are queued,
            // and the serial executor runs them one after the other.
            Cursor cursor = sql.rawQuery("select * from Chapterwise_Subject_Master", null);
            int count = cursor.getCount();
            cursor.close();
            if (count == 0) {
                if (new checkConnectivity().check(getApplicationContext())) {
                    new getChapterwiseSubjectDetails().execute();
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainMenuActivity.this, 3);
                    builder1.setMessage("Please Enable Internet Connection!!");
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("Close", new DialogInterface
                            .OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            }

        } catch (Exception ignored) {
        }

        // The bell opens the notification list. Returning to this screen runs onResume, which
        // redraws the badge from preferences.
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), NotificationsActivity.class));
            }
        });
    }

    /**
     * Returns false when there is no active network, or when the active one is not connected yet.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Asks the server for the remaining days of the key while a non-cancelable progress dialog is
     * shown. The response writes the days-left value and today's day to preferences and picks the
     * next screen. requestfrom "1", passed by onCreate, also chains the competition check;
     * onResume passes "0".
     */
    public void ValidityChecker(String key, String code, String todayval, String requestfrom) {

        if (isConnected()) {
            Call<List<ValidityModel>> callsr = ApiClient.getClient(MainMenuActivity.this).create(ApiInterface.class).BraneLixNeetAppValidityChecker(key, code, "1");
            final ProgressDialog pd = new ProgressDialog(MainMenuActivity.this, 3);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            callsr.enqueue(new Callback<List<ValidityModel>>() {
                @Override
                public void onResponse(Call<List<ValidityModel>> call, Response<List<ValidityModel>> response) {
                    try {
                        pd.dismiss();
                        // A non-success response stores nothing, so the saved day stays old and
                        // the next onResume asks again.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(MainMenuActivity.this);
                        int daysleft = 0;
                        // An empty list stores "0" and opens the unable-to-check screen. The local
                        // daysleft stays 0, so the branch below also opens PurchaseActivity.
                        if (response.body().size() == 0) {
                            appSharedPreferences.setDaysLeft("0");
                            txtValidity.setText("NEET free trial period has expired");
                            startActivity(new Intent(MainMenuActivity.this, UnableToCheckKeyValidityActivity.class));
                        } else {
                            try {
                                // Each element overwrites the stored values, so the last element
                                // of the list decides. Today's day is saved here, which makes
                                // later checks on the same day use the cache.
                                for (int i = 0; i < response.body().size(); i++) {
                                    appSharedPreferences.setDaysLeft(response.body().get(i).getDaysLeft());
                                    appSharedPreferences.setValidityChecker(todayval);
                                    // If this parse throws, the catch below opens the
                                    // unable-to-check screen. The local daysleft keeps its earlier
                                    // value, which is 0 when the first element fails.
                                    daysleft = Integer.parseInt(response.body().get(i).getDaysLeft());
                                    txtValidity.setText(response.body().get(i).getDaysLeft() + " Days Left");
                                    MainMenuActivity.this.daysleft = response.body().get(i).getDaysLeft();
                                }
                                pd.dismiss();
                            } catch (Exception e) {
                                startActivity(new Intent(MainMenuActivity.this, UnableToCheckKeyValidityActivity.class));
                            }
                        }

                        // Example: "12" gives local 12 and field "12", so it reaches the
                        // competition branch when requestfrom is "1". "-999" shows Invalid User.
                        // "0" opens PurchaseActivity.
                        if (daysleft == -999) {
                            txtValidity.setText("Invalid User");
                            startActivity(new Intent(MainMenuActivity.this, WrongKeyValActivity.class));
                        } else if (daysleft <= 0 || Integer.parseInt(MainMenuActivity.this.daysleft) == 0) {
                            txtValidity.setText("NEET free trial period has expired");
                            startActivity(new Intent(MainMenuActivity.this, PurchaseActivity.class));
                        } else {

                            if (requestfrom.equals("1")) {
                                //To check Competition Status
                                try {
                                    if (isConnected()) {
                                        CheckCompetitionAvailability(KeyVal, String.valueOf(StudentId), code);
                                    } else {
                                        finish();
                                        startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
                                    }
                                } catch (Exception ex) {

                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<ValidityModel>> call, Throwable t) {
                    // A transport failure stores nothing and opens the unable-to-check screen.
                    pd.dismiss();
                    startActivity(new Intent(MainMenuActivity.this, UnableToCheckKeyValidityActivity.class));
                }
            });

        } else {
            // Finishing before starting the no-internet screen removes the menu from the back
            // stack.
            finish();
            startActivity(new Intent(MainMenuActivity.this, NoInternetActivity.class));
        }
    }


    /**
     * Fetches the unread notification count as a plain-text body and caches it in preferences, so
     * onResume can draw the badge without a request. The same response then either starts FCM key
     * registration or, for requestfrom "1", the competition check.
     */
    public void GetNewNotificationCount(String studentid, String SchoolCode, String requestfrom) {

        try {
            if (isConnected()) {
                Call<ResponseBody> callsr = ApiClient.getClient(MainMenuActivity.this).create(ApiInterface.class).NeetAppNewNotificationCount(studentid, SchoolCode, "1");
                callsr.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(MainMenuActivity.this);
                            if (response.isSuccessful()) {
                                // string() reads the whole body, and it can only be read once, so
                                // the value is kept in a local before it is used.
                                String strValidity = response.body().string();
                                appSharedPreferences.setNewNotificationCount(strValidity);

                                notification_count.setText(strValidity);
                                notification_count.setVisibility(View.VISIBLE);

                                // A count of "0" hides the badge again just after the lines above
                                // showed it.
                                if (strValidity.equals("0")) {
                                    notification_count.setText("0");
                                    notification_count.setVisibility(View.GONE);
                                }

                                //Register the FCM key if the server does not have it yet
                                if (appSharedPreferences.getFCMKeyStatus().equals("0")) {
                                    FCMKeyChecker(KeyVal, SchoolCode);
                                } else {
                                    if (requestfrom.equals("1")) {
                                        //To check Competition Status

                                        if (isConnected()) {
                                            CheckCompetitionAvailability(KeyVal, String.valueOf(studentid), SchoolCode);
                                        } else {
                                            finish();
                                            startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Asks the server whether it already holds a token for this key. The answer "1" stores status
     * "1". Any other answer stores "0", then fetches the Firebase token asynchronously and passes
     * it to PushFcmkeytoServer. Until that push succeeds, the status stays "0" and later count
     * responses repeat this check.
     */
    public void FCMKeyChecker(String keyVal, String SchoolCode) {

        try {
            if (isConnected()) {
                Call<ResponseBody> callsr = ApiClient.getClient(MainMenuActivity.this).create(ApiInterface.class).NeetAppFCMKeyChecker(keyVal, SchoolCode);
                callsr.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(MainMenuActivity.this);
                            if (response.isSuccessful()) {
                                String strValidity = response.body().string();

                                if (strValidity.equals("1")) {
                                    appSharedPreferences.setFCMKeyStatus("1");
                                } else {
                                    appSharedPreferences.setFCMKeyStatus("0");
                                    try {
                                        FirebaseMessaging.getInstance().getToken()
                                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                                    @Override
                                                    public void onComplete(Task<String> task) {
                                                        // A failed token task ends quietly, and the status
                                                        // stays "0".
                                                        if (!task.isSuccessful()) {
                                                            return;
                                                        }
                                                        // Get the FCM Token
                                                        FCM_registration_token = task.getResult();
                                                        PushFcmkeytoServer(KeyVal, FCM_registration_token);
                                                    }
                                                });
                                    } catch (Exception ex) {
                                        // The text is kept only in the field; nothing here sends
                                        // it to the server.
                                        FCM_registration_token = "ERROR-" + ex.getMessage().toString();
                                    }
                                }

                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the Firebase token for the key. Only the answer "1" marks the status confirmed. Any
     * other answer or a failure leaves it as it was.
     */
    public void PushFcmkeytoServer(String KeyVal, String FCMKey) {

        try {
            if (isConnected()) {
                Call<ResponseBody> callsr = ApiClient.getClient(MainMenuActivity.this).create(ApiInterface.class).NeetAppFCMkyeUpdater(KeyVal, FCMKey);
                final ProgressDialog pd = new ProgressDialog(MainMenuActivity.this, 3);
                pd.setCancelable(false);
                pd.setMessage("Please Wait");
                pd.show();
                callsr.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            pd.dismiss();
                            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(MainMenuActivity.this);
                            if (response.isSuccessful()) {
                                String strValidity = response.body().string();

                                if (strValidity.equals("1")) {
                                    appSharedPreferences.setFCMKeyStatus("1");
                                }

                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        pd.dismiss();
                    }
                });
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Sets up a vertical three-column grid. The view cache size of 20 is larger than the twelve
     * menu items, so every item view can stay cached. The decoration is added on each call, and
     * onCreate calls this method once.
     */
    public void populateList() {
        GridLayoutManager verticalGridManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(verticalGridManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        verticalGridManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new MenuAdapter.MyDecor(MainMenuActivity.this, 1));
    }


    /**
     * Back opens LogOutActivity, and super is not called, so this screen is not finished by the
     * back key.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainMenuActivity.this, LogOutActivity.class));
    }

    /**
     * On Yes, finishAffinity closes every activity in this task below and including this one, and
     * then the default back handling runs. No simply closes the dialog.
     */
    private void appExitDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Do you want to exit NEET App ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finishAffinity();
                MainMenuActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * onResume also runs right after onCreate. On a new day both can start a validity request,
     * because the first response has not yet saved today's day when onResume checks it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {


            if (isConnected()) {
                AppSharedPreferences appSharedPreferences = new AppSharedPreferences(MainMenuActivity.this);
                // The badge is drawn from the cached count before any request, so it shows the
                // last known value right away.
                String strdata = appSharedPreferences.getNewNotificationCount();
                if (strdata.equals("0")) {
                    notification_count.setText("0");
                    notification_count.setVisibility(View.GONE);
                } else {
                    notification_count.setText(strdata);
                    notification_count.setVisibility(View.VISIBLE);
                }

                String getvalidity = appSharedPreferences.getValidityChecker();
                int todayval = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                // Same daily cache rule as in onCreate: a null saved value becomes 0, which never
                // equals a day of the year.
                int savedval = Integer.parseInt(getvalidity == null || getvalidity == "" ? "0" : getvalidity);

                if (todayval != savedval) {
                    appSharedPreferences.setDaysLeft("0");
                    // requestfrom "0" means that a positive answer here does not repeat the
                    // competition check.
                    ValidityChecker(KeyVal, SchoolCode, String.valueOf(todayval), "0");
                } else {
                    //Read shared Preferences
                    daysleft = appSharedPreferences.getDaysLeft();
                    txtValidity.setText(daysleft + " Days Left");
                    if (daysleft == null || daysleft == "" || Integer.parseInt(daysleft) <= 0) {
                        ValidityChecker(KeyVal, SchoolCode, String.valueOf(todayval), "0");
                    } else {
                        txtValidity.setText(daysleft + " Days Left");
                        // The server count is refreshed only while the cached count is "0". A
                        // nonzero cached count is shown without a request.
                        if (strdata.equals("0")) {
                            GetNewNotificationCount(StudentId, SchoolCode, "0");
                        }
                    }

                    // Only the wrong-key screen is handled on resume. The promo and competition
                    // screens open only from onCreate.
                    if (Integer.parseInt(daysleft) == -999) {
                        startActivity(new Intent(MainMenuActivity.this, WrongKeyValActivity.class));
                    }
                }
            } else {
                finish();
                startActivity(new Intent(getApplicationContext(), NoInternetActivity.class));
            }

        } catch (Exception ignored) {
        }
    }


    /**
     * Fetches the competition status as plain text and stores it as the competition registration
     * flag. Any value other than "REGD" sets the registration status to "0" and opens
     * CompetitionPromoActivity. A transport failure shows a toast and stores nothing. Every shown
     * caller passes the school code as KeyValCode.
     */
    public void CheckCompetitionAvailability(String KeyVal, String StudentID, String KeyValCode) {
        if (isConnected()) {
            Call<ResponseBody> callsr = ApiClient.getClient(MainMenuActivity.this).create(ApiInterface.class).GetCompetitionPost(KeyVal, StudentID, KeyValCode);
            final ProgressDialog pd = new ProgressDialog(MainMenuActivity.this, 3);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
            callsr.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        if (response.isSuccessful()) {
                                Competition_Poster = response.body().string();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after a non-success response or a read exception. It then stores
                    // the previous Competition_Poster, which starts as "REGD".
                    AppSharedPreferences appSharedPreferences = new AppSharedPreferences(MainMenuActivity.this);
                    appSharedPreferences.setCompetition_reg_flag(Competition_Poster);

                    if(!appSharedPreferences.getCompetition_reg_flag().equals("REGD")) {
                        appSharedPreferences.setCompetition_reg_Status("0");
                        startActivity(new Intent(MainMenuActivity.this, CompetitionPromoActivity.class));
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), " Failed", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads the app's store listing page with a 30000 ms, or 30 second, timeout, and looks for
     * the element whose own text contains "Current Version". The version text is taken from its
     * sibling. An IO error or a page without that text returns null, and then no dialog appears.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    // Each sibling overwrites newVersion, so the last sibling of the last matching
                    // element is returned.
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                try {

                    // This is a plain string comparison, not a version order. Installed "2.0"
                    // against listed "2.0.1" shows the dialog, and so does any other difference in
                    // either direction.
                    if (!onlineVersion.equals(currentVersion)) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainMenuActivity.this);
                        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        alertDialog.setTitle("Update Available");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setMessage("You are using an older version of NEET App. Update " + "now to get the most secure version with all the latest features");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "UPDATE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The market scheme opens the store app. When no app handles
                                    // it, ActivityNotFoundException sends the same listing to a
                                    // browser.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "LATER", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Fills Chapterwise_Subject_Master from a web service while a non-cancelable progress dialog
     * is shown. The result string has three forms: JSON text, "404" when the server sent no Server
     * header, or an empty string after an exception. onPostExecute inserts one row per array
     * element and then starts the store version check.
     */
    class getChapterwiseSubjectDetails extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MainMenuActivity.this, 1);
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing the Subject Details...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String json = "";
            BufferedReader bufferedReader = null;
            try {
                // Reading a header makes this first connection send its request and wait for the
                // response headers. A missing Server header ends with the "404" marker instead of
                // reading the data.
                String headerOption = (new URL("http://api.example/NEETModelExams.asmx/SubjectWiseChapterList?")).openConnection().getHeaderField("Server");
                if (headerOption != null && headerOption != "") {
                    URLConnection connection = new URL("http://api.example/NEETModelExams.asmx/SubjectWiseChapterList?").openConnection();
                    // A connect timeout of zero means the connection waits without a limit.
                    connection.setConnectTimeout(0);
                    // With doOutput set, HttpURLConnection sends the request as a POST even though
                    // no body is written.
                    connection.setDoOutput(true);
                    bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // Lines are joined without separators, which does not change JSON content.
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }
                    json = result.toString();
                } else {
                    // "404" is a marker checked in onPostExecute, not an HTTP status read from the
                    // connection.
                    json = "404";
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            try {
                // An empty string fails the "404" test, and new JSONArray("") then throws. The
                // catch only dismisses the dialog, so the table stays empty and the next launch
                // retries.
                if (json.equals("404")) {
                    pd.dismiss();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainMenuActivity.this, 3);
                    builder1.setMessage("Internet connectivity is failed...Please check your internet connection.");
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("Close", new DialogInterface
                            .OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                } else {
                    // Each object needs SubjectId, Subject_Name, Cate_Id and Cate_Name, and the
                    // ids are stored as strings. A failed insert skips that row only. A bad
                    // element aborts the loop and keeps the rows inserted so far, so the non-empty
                    // table is not downloaded again.
                    JSONArray resultarray = new JSONArray(json);
                    for (int i = 0; i < resultarray.length(); i++) {
                        JSONObject obj = resultarray.getJSONObject(i);

                        try {
                            sql.execSQL("insert into Chapterwise_Subject_Master(Subject_Id,Subject_Name,Category_Id,Category_Name) values(?,?,?,?)",
                                    new Object[]{String.valueOf(obj.getInt("SubjectId")), obj.getString("Subject_Name"),
                                            String.valueOf(obj.getInt("Cate_Id")), obj.getString("Cate_Name")});
                        } catch (Exception ignored) {
                        }
                    }
                    pd.dismiss();

                    try {

                        PackageManager manager = getApplicationContext().getPackageManager();
                        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                        currentVersion = info.versionName;

                        // Starts the store version check after the chapter sync. onCreate starts
                        // its own check only when Subject_Master already had rows.
                        new MainMenuActivity.GetVersionCode().execute();
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                }
            } catch (Exception ignored) {
                pd.dismiss();
            }
            // Dismiss runs again on every path; calling dismiss on a dialog that is already
            // dismissed has no effect.
            pd.dismiss();

        }
    }

    /**
     * Same download, marker and insert pattern as the chapter task, but it fills Subject_Master
     * with eight columns and does not start a version check afterward.
     */
    class getSubjectDetails extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MainMenuActivity.this, 1);
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing the Subject Details...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String json = "";
            BufferedReader bufferedReader = null;
            try {
                // The Server header probe decides between reading the body and returning the "404"
                // marker.
                String headerOption = (new URL("http://api.example/NEETModelExams.asmx/GetNEETSubCategoryWiseMarks?")).openConnection().getHeaderField("Server");
                if (headerOption != null && headerOption != "") {
                    URLConnection connection = new URL("http://api.example/NEETModelExams.asmx/GetNEETSubCategoryWiseMarks?").openConnection();
                    connection.setConnectTimeout(0);
                    connection.setDoOutput(true);
                    bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }
                    json = result.toString();
                } else {
                    json = "404";
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            try {
                // As in the chapter task, an empty result throws while being parsed as JSON, and
                // the catch only dismisses the dialog.
                if (json.equals("404")) {
                    pd.dismiss();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MainMenuActivity.this, 3);
                    builder1.setMessage("Internet connectivity is failed...Please check your internet connection.");
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("Close", new DialogInterface
                            .OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                } else {
                    JSONArray resultarray = new JSONArray(json);
                    for (int i = 0; i < resultarray.length(); i++) {
                        JSONObject obj = resultarray.getJSONObject(i);
                        try {
                            // Subject_Id, Cate_Id and SubCatId are stored as strings, while
                            // No_Of_Questions and Total_Marks are bound as ints. Any missing key
                            // skips only that object's row.
                            sql.execSQL("insert into Subject_Master(Subject_Id,Subject_Name,Category_Id,Category_Name,NoOfQuestion,TotalMarks,Sub_Category_Id,Sub_Category) values(?,?,?,?,?,?,?,?)",
                                    new Object[]{String.valueOf(obj.getInt("Subject_Id")), obj.getString("Subject_Name"),
                                            String.valueOf(obj.getInt("Cate_Id")), obj.getString("Cate_Name"),
                                            obj.getInt("No_Of_Questions"), obj.getInt("Total_Marks"),
                                            String.valueOf(obj.getInt("SubCatId")), obj.getString("SubCatName")});
                        } catch (Exception ignored) {
                        }
                    }
                    pd.dismiss();

                }
            } catch (Exception ignored) {
                pd.dismiss();
            }
            // Dismissing again here covers the path where the catch block already dismissed the
            // dialog.
            pd.dismiss();

        }
    }
}
