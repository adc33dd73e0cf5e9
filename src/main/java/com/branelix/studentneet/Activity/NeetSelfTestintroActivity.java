/*
 * Shows the intro screen for a self-test and, when the student submits, makes sure a full local
 * set of 180 questions exists before opening the exam view. onCreate reads registration values
 * from the local SQLite database into fields, and the submit button checks the network before
 * calling takeExam. takeExam either offers to keep or replace an existing full set, or resumes a
 * partial set from the next question number, and then starts the getLiveQuestions task. The task
 * posts batch requests keyed by the shared Qid, stores each returned question through DBController
 * and moves Qid to the stored count plus one. When it ends it either reports success or offers a
 * retry.
 */
package com.branelix.studentneet.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.DBController;
import com.branelix.studentneet.R;
import com.branelix.studentneet.SelfAssessmentNeetExamView;
import com.branelix.studentneet.Utilities.AppSharedPreferences;
import com.branelix.studentneet.checkConnectivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeetSelfTestintroActivity extends AppCompatActivity {
    /**
     * Loaded from AppSharedPreferences in onCreate; because it is static, the last value loaded is
     * shared by every instance of this activity.
     */
    static String selectedYearId = "0";
    /**
     * Handle to the app's private "BraneLixStudentNeet" database, opened in onCreate; if opening
     * fails it stays null, and later queries then throw into their surrounding catch blocks.
     */
    SQLiteDatabase sql;
    Button submit;
    /**
     * Filled from the first Registration_Details row in onCreate. keyVal goes out as KeyVal and
     * SchoolCode (read from the PromoCode column) as SchoolCode in each question request; all of
     * them stay empty if there is no row or the query fails.
     */
    String keyVal = "", Student_Id = "", SchoolCode = "";
    ImageView btnBack, btnHome;
    /**
     * 1-based number of the next question to request, sent as EventId. takeExam, the retry dialog
     * and the download loop all write it; for example, with 45 questions stored it becomes "46".
     */
    static String Qid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neet_self_test_intro);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnHome = (ImageView) findViewById(R.id.btnHome);
        submit = (Button) findViewById(R.id.submit);
        // A screenshot flag of "1" sets FLAG_SECURE, which blocks screenshots and screen recording
        // of this window; any failure while reading the flag leaves the window unsecured.
        try {
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            if (appSharedPreferences.getScreenshotFlag().equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }
        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(NeetSelfTestintroActivity.this);
        selectedYearId = appSharedPreferences.getSelectedYearId();

        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception ex) {

        }
        // Only the first registration row is used, and its columns are read by position in the
        // select list: index 6 is KeyVal, 7 is Student_Id and 8 is PromoCode.
        try {
            Cursor c = sql.rawQuery("SELECT Name,Class_Name,Section,SchoolName,Place,ModeVal,KeyVal,Student_Id,PromoCode FROM Registration_Details", null);
            if (c.moveToFirst()) {
                String place = c.getString(4);
                // a missing place is skipped so the remaining fields are still read
                if (place != null) place.length();
                keyVal = c.getString(6);
                int stud_id = c.getInt(7);
                Student_Id = String.valueOf(stud_id);
                SchoolCode = c.getString(8);
            }
            c.close();
        } catch (Exception e) {
        }

        // Home and back both just close this screen and return to whatever started it.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The active network is checked here, and takeExam checks again through
                // checkConnectivity before any download starts.
                if (isConnected() == true) {
                    takeExam();
                } else {

                    Toast.makeText(getApplicationContext(), "Please Enable Internet Connection!!",
                            Toast.LENGTH_SHORT).show();

                }


            }
        });

    }

    /**
     * Returns true only when there is an active network and it reports being connected; with no
     * active network the result is null and therefore false.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Chooses between reusing, replacing or completing the stored question set. If DBController
     * reports exactly 180 records, the user is asked whether to fetch a new set. Otherwise the
     * count is read again and, if it is still not 180, the download resumes after the rows already
     * stored. A failure while counting leaves rcount at 0, which sends control to the second
     * check.
     */
    public void takeExam() {
        long rcount = 0;
        try {
            DBController controller = new DBController(NeetSelfTestintroActivity.this);
            controller.open();
            rcount = controller.recordCount();
            controller.close();

        } catch (Exception e) {

        }


        // Only an exact count of 180 counts as a full set; for example, 179 or 181 go to the else
        // branch.
        if (rcount == 180) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NeetSelfTestintroActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("You have already downloaded 180 questions. Do you want a new set of Questions?");
            builder.setCancelable(false);
            // With a network, Yes clears the stored questions, marks eeflag "1" and restarts the
            // download from question 1; without one, only a toast is shown and the existing rows
            // remain.
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();

                            checkConnectivity checkconnectivity = new checkConnectivity();
                            if (checkconnectivity.check(getApplicationContext()) == true) {
                                try {
                                    sql.execSQL("delete from HIFIEDULIVEQUESTIONMASTER");
                                    // After the delete, MAX(ID) is NULL, so this resets the
                                    // table's AUTOINCREMENT counter in sqlite_sequence and new
                                    // rows are numbered from the start instead of continuing after
                                    // the deleted IDs.
                                    sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDULIVEQUESTIONMASTER) WHERE name='HIFIEDULIVEQUESTIONMASTER'");
                                } catch (Exception e) {
                                }
                                // Stores "1" in the "eeflag" preference file to record that a new
                                // set is being fetched; commit writes it synchronously before the
                                // download starts.
                                try {
                                    //SharedPreferences with privatemode
                                    SharedPreferences.Editor login = NeetSelfTestintroActivity.this.getSharedPreferences("eeflag",
                                            Context.MODE_PRIVATE).edit();
                                    login.putString("eeflag", "1");
                                    login.commit();
                                } catch (Exception e) {
                                }
                                try {
                                    // Reset to 1 because the table was just emptied, so the server
                                    // is asked for the set from its first question.
                                    Qid = "1";
                                    new getLiveQuestions().execute(keyVal);
                                } catch (Exception e) {
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Enable Internet Connection",
                                        Toast.LENGTH_LONG).show();
                            }

                        }
                    });
            // No keeps the stored 180 questions, records eeflag "0", closes this screen and opens
            // SelfAssessmentNeetExamView with the existing set.
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                            try {
                                //SharedPreferences with privatemode
                                SharedPreferences.Editor login = NeetSelfTestintroActivity.this.getSharedPreferences("eeflag",
                                        Context.MODE_PRIVATE).edit();
                                login.putString("eeflag", "0");
                                login.commit();
                            } catch (Exception e) {
                            }
                            // finish only schedules this activity to close, so the startActivity
                            // call that follows still runs.
                            finish();
                            startActivity(new Intent(getApplicationContext(), SelfAssessmentNeetExamView.class));


                        }
                    });
            builder.show();

        } else {
            // A second, fresh count of the stored records. It can only be 180 here if the first
            // count threw or the value has since changed; otherwise control falls through to
            // resuming the partial download.
            try {

                DBController controller = new DBController(NeetSelfTestintroActivity.this);
                controller.open();
                long rcct = controller.recordCount();
                controller.close();

                // Same choice as the first dialog, offered when the second count finds a full set.
                if (rcct == 180) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NeetSelfTestintroActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("You have already downloaded 180 questions. Do you want a new set of Questions?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();

                                    checkConnectivity checkconnectivity = new checkConnectivity();
                                    if (checkconnectivity.check(getApplicationContext()) == true) {
                                        try {
                                            sql.execSQL("delete from HIFIEDULIVEQUESTIONMASTER");
                                            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDULIVEQUESTIONMASTER) WHERE name='HIFIEDULIVEQUESTIONMASTER'");
                                        } catch (Exception e) {
                                        }
                                        try {
                                            //SharedPreferences with privatemode
                                            SharedPreferences.Editor login = NeetSelfTestintroActivity.this.getSharedPreferences("eeflag",
                                                    Context.MODE_PRIVATE).edit();
                                            login.putString("eeflag", "1");
                                            login.commit();
                                        } catch (Exception e) {
                                        }
                                        try {
                                            Qid = "1";
                                            new getLiveQuestions().execute(keyVal);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please Enable Internet Connection",
                                                Toast.LENGTH_LONG).show();
                                    }

                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                    try {
                                        //SharedPreferences with privatemode
                                        SharedPreferences.Editor login = NeetSelfTestintroActivity.this.getSharedPreferences("eeflag",
                                                Context.MODE_PRIVATE).edit();
                                        login.putString("eeflag", "0");
                                        login.commit();
                                    } catch (Exception e) {
                                    }
                                    finish();
                                    startActivity(new Intent(getApplicationContext(), SelfAssessmentNeetExamView.class));


                                }
                            });
                    builder.show();

                } else {
                    // Resume point: the row count of HIFIEDULIVEQUESTIONMASTER plus one becomes
                    // Qid. An empty table gives "1" and 120 stored rows give "121", so questions
                    // already stored are not requested again.
                    Cursor c = sql.rawQuery("select count(*) from HIFIEDULIVEQUESTIONMASTER", null);
                    int result = 0;
                    if (c.moveToFirst()) {
                        result = c.getInt(0);
                    }
                    c.close();
                    Qid = String.valueOf(result + 1);
                    // eeflag is set to "1" before the network is checked; checkConnectivity then
                    // decides whether the download actually starts.
                    try {
                        //SharedPreferences with privatemode
                        SharedPreferences.Editor login = NeetSelfTestintroActivity.this.getSharedPreferences("eeflag",
                                Context.MODE_PRIVATE).edit();
                        login.putString("eeflag", "1");
                        login.commit();
                    } catch (Exception e) {
                    }
                    checkConnectivity checkconnectivity = new checkConnectivity();
                    if (checkconnectivity.check(getApplicationContext()) == true) {
                        new getLiveQuestions().execute(keyVal);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enable Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }


                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Downloads questions in batches on a background thread while a non-cancelable progress dialog
     * covers the screen. doInBackground returns "404" when the server answers without a Server
     * header, and otherwise returns the final Qid; onPostExecute uses the result only to tell
     * these two cases apart.
     */
    class getLiveQuestions extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed on every path of onPostExecute, and again by the
         * Later button.
         */
        ProgressDialog pd;

        /**
         * Exit flag for the loop in doInBackground; it is set by the stop conditions and by any
         * failure inside a pass.
         */
        private volatile boolean finished = false;


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each value is shown as, for example, "120/180 Questions Completed"; a failed insert
            // also publishes its exception message through here, and that text then appears in
            // place of the count.
            pd.setMessage(values[0] + "/180 Questions Completed");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(NeetSelfTestintroActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }

        /**
         * Each pass posts the current Qid, stores every returned question and then recounts. The
         * loop stops on an empty batch, a count of 180 or more, a count unchanged since the
         * previous pass, or any exception. For example, starting from an empty table with batches
         * of 60, the counts go 60 and 120 (Qid "61", then "121"), and 180 then ends the loop.
         */
        @Override
        protected String doInBackground(String... uri) {
            BufferedReader br = null;
            // Starts at -1 so the first pass can never count as unchanged.
            long lastCount = -1;
            // fetch batches until the server has no more questions, 180 are stored, a batch adds nothing or an error occurs
            do {
                try {
                    // A first connection is used only to read the Server response header, and
                    // getHeaderField is what connects it. A missing or empty header ends the task
                    // with "404". An exception here, such as an unreachable host, goes to the
                    // outer catch instead, so the task returns Qid.
                    URL url1 = new URL("https://neetapi.example/NEETApp/NEETModelExamQuestions?");
                    URLConnection conn1 = url1.openConnection();
                    String header = conn1.getHeaderField("Server");

                    if (header == null || header.isEmpty()) {
                        return "404";
                    }
                    URL url = new URL("https://neetapi.example/NEETApp/NEETModelExamQuestions?");
                    URLConnection conn = url.openConnection();
                    // setDoOutput makes the connection send a request body, which for HTTP makes
                    // it a POST; a connect timeout of 0 means waiting without limit.
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(0);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    // Form-style body carrying the next question number, the registration key
                    // passed to execute, and SchoolCode.
                    wr.write("&EventId=" + Qid + "&KeyVal=" + uri[0] + "&SchoolCode=" + SchoolCode);
                    wr.flush();

                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    // Lines are joined without separators, because the whole response is parsed as
                    // one JSON array.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }

                    String jsonString = sb.toString();
                    try {
                        JSONArray jsonarray = new JSONArray(jsonString);
                        // An empty array means the server has no more questions, so the loop
                        // stops.
                        if (jsonarray.length() != 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject obj = jsonarray.getJSONObject(i);
                                // Each question gets its own open, insert and close, so a bad
                                // object (a missing field or a failed insert) skips only that
                                // question; its message is published as progress.
                                try {
                                    DBController controller = new DBController(NeetSelfTestintroActivity.this);
                                    controller.open();
                                    controller.insertRecordLive(obj.getInt("Subject_Id"), obj.getInt("Cate_Id"),
                                            obj.getString("Question"), obj.getString("Option_A"),
                                            obj.getString("Option_B"), obj.getString("Option_C"), obj.getString("Option_D"),
                                            obj.getString("QuestionImg"), obj.getString("soultionImg"),
                                            obj.getString("Correct_Answer"), obj.getString("soultionText"), obj.getInt("SubCate_Id"), obj.getString("Contextbook"), obj.getInt("Id"),
                                            obj.getString("QuestionMode"));
                                    controller.close();
                                } catch (Exception e) {
                                    publishProgress(e.getMessage());

                                }
                            }

                            // The new count is compared with 180 and with lastCount. For example,
                            // a batch whose inserts all fail leaves the count unchanged, and that
                            // ends the loop instead of requesting the same Qid again.
                            try {
                                DBController controller = new DBController(NeetSelfTestintroActivity.this);
                                controller.open();
                                long rcount = controller.recordCount();
                                controller.close();
                                if (rcount >= 180 || rcount == lastCount) {
                                    finished = true;
                                }
                                lastCount = rcount;
                            } catch (Exception e) {
                                finished = true;
                            }

                            // The next request starts after the rows now stored: 120 rows give Qid
                            // "121" and progress "120".
                            if (!finished) {
                                try {
                                    Cursor c = sql.rawQuery("select count(*) from HIFIEDULIVEQUESTIONMASTER", null);
                                    int result = 0;
                                    if (c.moveToFirst()) {
                                        result = c.getInt(0);
                                    }
                                    c.close();
                                    Qid = String.valueOf(result + 1);
                                    publishProgress(String.valueOf(result));
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            finished = true;
                        }

                    } catch (Exception ex) {
                        finished = true;
                    }
                } catch (Exception e) {
                    finished = true;
                } finally {
                    // Runs after every pass. A close that throws, including when no reader was
                    // ever created because the request failed first, also ends the loop.
                    try {
                        br.close();
                    } catch (Exception e) {
                        finished = true;
                    }
                }
            } while (!finished);

            // The returned value only needs to differ from "404" for onPostExecute.
            return Qid;
        }

        /**
         * "404" shows a connectivity alert. Otherwise the stored rows are counted: exactly 180
         * leads to the exam view, and any other count offers a retry or Later. Later clears the
         * partial set; retry, when there is a network, clears it and downloads again from question
         * 1.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.equals("404")) {
                    pd.dismiss();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(NeetSelfTestintroActivity.this,
                            AlertDialog.THEME_HOLO_LIGHT);
                    builder1.setMessage("Internet connectivity is failed...Please check your internet connection.");
                    builder1.setCancelable(false);
                    builder1.setPositiveButton("Close",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    builder1.show();

                } else {
                    pd.dismiss();

                    Cursor c = sql.rawQuery("select count(*) from HIFIEDULIVEQUESTIONMASTER", null);
                    int results = 0;
                    if (c.moveToFirst()) {
                        results = c.getInt(0);
                    }
                    c.close();
                    int rcount = results;
                    // The test is again an exact match, so a count above 180 also lands in the
                    // "try again" dialog; that can happen because the loop stops only after a
                    // whole batch has been stored.
                    if (rcount == 180) {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(NeetSelfTestintroActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setMessage("Set of 180 questions downloaded successfully");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();

                                        finish();
                                        startActivity(new Intent(getApplicationContext(), SelfAssessmentNeetExamView.class));


                                    }
                                });

                        builder.show();

                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(NeetSelfTestintroActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder1.setMessage("You have Downloaded " + rcount + " Questions Only. So please try again!!!");
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                        // Without a network, the partial rows are kept and only a
                                        // toast is shown.
                                        checkConnectivity checkconnectivity = new checkConnectivity();
                                        if (checkconnectivity.check(getApplicationContext()) == true) {
                                            try {
                                                sql.execSQL("delete from HIFIEDULIVEQUESTIONMASTER");
                                                sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDULIVEQUESTIONMASTER) WHERE name='HIFIEDULIVEQUESTIONMASTER'");
                                            } catch (Exception e) {
                                            }
                                            try {
                                                Qid = "1";
                                                new getLiveQuestions().execute(keyVal);
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Enable Internet Connection",
                                                    Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });
                        builder1.setNegativeButton("Later",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                        // Later discards the partial set, so the next takeExam
                                        // starts from question 1.
                                        try {
                                            sql.execSQL("delete from HIFIEDULIVEQUESTIONMASTER");
                                            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM HIFIEDULIVEQUESTIONMASTER) WHERE name='HIFIEDULIVEQUESTIONMASTER'");
                                        } catch (Exception e) {
                                        }
                                        pd.dismiss();

                                    }
                                });
                        builder1.show();
                    }

                }

            } catch (Exception ex) {
            }
            // This final dismiss covers paths where an exception skipped the earlier ones.
            try {
                pd.dismiss();
            } catch (Exception e) { }
        }
    }
}
