/*
 * Downloads a chosen year's 180-question paper into local SQLite and then opens
 * PreviousYearQuestionActivity to take it. On submit, takePreviousYearExam counts the rows stored
 * for selectedYearId: a full 180 goes straight to the question screen, otherwise the next question
 * number is derived from that count and getPreviouseyearQuestions is started. That task posts
 * repeatedly, inserting each returned batch and recomputing the next number from the stored count,
 * until 180 rows exist, a batch comes back empty or a step fails. onPostExecute recounts and
 * either confirms success or offers a retry that deletes the year's rows and restarts at question
 * 1. Qid, SrNo, selectedYearId and submitOnce are shared between the activity and the task.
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
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviousYearExamIntroActivity extends AppCompatActivity {
    String Student_Id="";
    SQLiteDatabase sql;
    /**
     * Next question number sent as EventId. It is static, so it is shared with the background task
     * and every instance of this activity.
     */
    static String Qid="";
    ImageView btnBack,btnHome;
    Button submit;
    String SchoolCode="";
    String keyVal="";
    boolean submitOnce=false;
    /**
     * Year whose paper is downloaded, read from preferences in onCreate and used in every count,
     * insert and delete.
     */
    static String selectedYearId="0";
    /**
     * Serial number written with the next inserted row, kept in step with Qid after each batch.
     */
    int SrNo=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_year_exam_intro);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnHome = (ImageView) findViewById(R.id.btnHome);
        submit=(Button)findViewById(R.id.submit);
        try{
            AppSharedPreferences appSharedPreferences=new AppSharedPreferences(getApplicationContext());
            String flag=appSharedPreferences.getScreenshotFlag();
            // A stored flag of "1" sets FLAG_SECURE, which blocks screenshots of this window; any
            // failure reading the preference leaves the window unprotected.
            if(flag.equals("1")){
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){

        }
        AppSharedPreferences appSharedPreferences=new AppSharedPreferences(this);
        selectedYearId=appSharedPreferences.getSelectedYearId();


        // Sent as StudentId in every download request through execute's par[0].
        keyVal="11111";



        try{
            // The raw count queries and the retry delete use this handle. If opening fails, sql
            // stays null and those steps throw into their surrounding catch blocks.
            sql=openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        }catch(Exception e){}

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reopens PreviousYearActivity, while Home above only closes this screen.
                finish();
                Intent i=new Intent(getApplicationContext(),PreviousYearActivity.class);
                startActivity(i);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap is ignored with no message, and submitOnce stays false so a later
                // tap can retry.
                if(isConnected()) {

                    // submitOnce stops repeated taps from starting a second download. The
                    // "Later" button and a failed connectivity check clear it again.
                    if(!submitOnce) {
                        submitOnce=true;
                        takePreviousYearExam();
                    }

                }
            }
        });
        }
    public void takePreviousYearExam(){
        long recordCount=0;


        try {
            DBController controller=new DBController(this);
            controller.open();
            recordCount = controller.PreviouseYearQuestionrecordCount(selectedYearId);
            controller.close();
        } catch (Exception e) {

        }
        // 180 rows means the paper is complete, so no download is needed.
        if (recordCount == 180) {
            Intent ii = new Intent(getApplicationContext(), PreviousYearQuestionActivity.class);
            startActivity(ii);
            finish();

        }else{
            try {
                long recCount = 0;
                DBController controller=new DBController(this);
                controller.open();
                recCount = controller.PreviouseYearQuestionrecordCount(selectedYearId);
                controller.close();


                if (recCount == 180) {
                    Intent iii = new Intent(getApplicationContext(), PreviousYearQuestionActivity.class);
                    startActivity(iii);
                    finish();
                } else {
                    // The next question number is one past what is already stored, so a partial
                    // earlier download resumes. Example: 45 stored rows give Qid "46" and SrNo 46;
                    // an empty table gives 1.
                    int CountQID = 0;

                    String query = "select count(*) from HIFIEDUPREVIOUSYEARQUESTIONPAPER where YearId=?";
                    Cursor cur = sql.rawQuery(query, new String[]{String.valueOf(selectedYearId)});
                    if (cur.moveToFirst()) {
                        CountQID = cur.getInt(0);
                    }
                    cur.close();
                    CountQID = CountQID + 1;
                    Qid = String.valueOf(CountQID);
                    SrNo=CountQID;
                    try {
                        // Writes "1" under key "eeflag" in the preferences file of the same name
                        // before the download starts.
                        SharedPreferences mySharedPreferences = getSharedPreferences("eeflag", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = mySharedPreferences.edit();
                        edit.putString("eeflag", "1");
                        edit.commit();
                    } catch (Exception e) {

                    }
                    if (isConnected()) {
                        new getPreviouseyearQuestions().execute(keyVal);
                    } else {
                        // Clearing the guard lets the user tap submit again once connected.
                        submitOnce=false;
                        Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {

            }
        }

    }
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Runs the download off the main thread. onPreExecute shows a blocking progress dialog,
     * doInBackground fills the table batch by batch, and onPostExecute judges the result by the
     * final row count rather than by the returned string.
     */
    class getPreviouseyearQuestions extends AsyncTask<String, String, String> {

        /**
         * Loop exit flag for doInBackground. Every stop condition sets it, and some paths also
         * break directly.
         */
        private volatile boolean finished = false;

        ProgressDialog pd;

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Shows a running total, e.g. "60/180 Questions Completed". A failed insert publishes
            // its exception message instead, so that text appears before "/180".
            pd.setMessage(progress[0] + "/180" + " Questions Completed");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PreviousYearExamIntroActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            // Not cancelable, so the user cannot dismiss it while questions are still being
            // written.
            pd.setCancelable(false);
            pd.setMessage("Please wait while processing question ...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... par) {

            // Requests batches of questions until the paper is complete or a request fails
            do {
                BufferedReader reader = null;
                try {
                    // Opens a probe connection first; reading a header forces the request.
                    URL url = new URL("https://api.exam.example/ExamApp/" + "PreviousYearPaper" + "?");
                    URLConnection test = url.openConnection();
                    String server = test.getHeaderField("Server");
                    // A response with no Server header ends the task with "404", which
                    // onPostExecute reports as a connectivity failure.
                    if (server == null || server.isEmpty()) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            finished = true;
                        }
                        return "404";
                    }


                    URL url1 = new URL("https://api.exam.example/ExamApp/" + "PreviousYearPaper" + "?");
                    URLConnection conn = url1.openConnection();
                    conn.setDoOutput(true);
                    // A connect timeout of zero means no timeout, so the request waits until the
                    // connection succeeds or fails.
                    conn.setConnectTimeout(0);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    // Form-encoded body asking for questions starting at Qid for the selected
                    // year. Example: after 45 stored rows it sends EventId=46.
                    wr.write("&EventId=" + Qid + "&StudentId=" + par[0] + "&YearId=" + selectedYearId + "&AppVersion=1");
                    wr.flush();
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    try {
                        // The whole response body is joined into one string before parsing; a read
                        // error stops the loop.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (Exception e) {
                        finished = true;
                        break;
                    }
                    String json = sb.toString();
                    try {
                        JSONArray jsonarray = new JSONArray(json);
                        // An empty array means the server has nothing more to send, so downloading
                        // stops here, even below 180.
                        if (jsonarray.length() == 0) {
                            finished = true;
                            break;
                        } else {
                            try {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject q = jsonarray.getJSONObject(i);
                                    try {
                                        DBController controller=new DBController(PreviousYearExamIntroActivity.this);
                                        controller.open();
                                        // Each question is stored under the current SrNo, which
                                        // then rises by one. Example: SrNo 46 and a batch of 20
                                        // fill serials 46 to 65.
                                        controller.insertPreviousYearQuestionsRecord(q.getInt("Subject_ID"), q.getInt("Cate_id"), q.getString("QuestionName"), q.getString("Ans_Option_1"), q.getString("Ans_Option_2"), q.getString("Ans_Option_3"), q.getString("Ans_Option_4"), q.getString("CorrectAnswerOption"), q.getString("SolutionText"), q.getInt("SubCate_id"), q.getString("Context"), q.getInt("QuestionMasterID"), q.getString("YearId"),SrNo);
                                        controller.close();

                                    } catch (Exception e) {
                                        // A failed insert stops the batch and the loop. Its
                                        // exception message is published as progress text.
                                        publishProgress(e.getMessage());
                                        finished = true;
                                        break;
                                    }
                                    SrNo=SrNo+1;

                                }
                            } catch (Exception e) {
                                finished = true;
                                break;
                            }

                            try {
                                long recordCount = 0;
                                DBController controller=new DBController(PreviousYearExamIntroActivity.this);
                                controller.open();
                                recordCount = controller.PreviouseYearQuestionrecordCount(selectedYearId);
                                controller.close();

                                // Stops once the year holds at least 180 rows, so no extra request
                                // is made after the paper is full.
                                if (recordCount >= 180) {
                                    finished = true;
                                    break;
                                }
                            } catch (Exception e) {
                                finished = true;
                                break;
                            }

                            // Qid and SrNo are recomputed from the stored count rather than
                            // carried forward, so the next request starts after the rows that were
                            // actually saved.
                            try {
                                int CountQID = 0;
                                String query = "select count(*) from HIFIEDUPREVIOUSYEARQUESTIONPAPER where YearId=?";
                                Cursor cur = sql.rawQuery(query, new String[]{String.valueOf(selectedYearId)});
                                if (cur.moveToFirst()) {
                                    CountQID = cur.getInt(0);
                                }
                                cur.close();
                                CountQID = CountQID + 1;
                                Qid = String.valueOf(CountQID);
                                SrNo=CountQID;
                                // Reports how many questions are now stored, e.g. 65 after the
                                // batch above.
                                publishProgress(String.valueOf(CountQID - 1));
                            } catch (Exception e) {

                            }
                        }
                    } catch (Exception e) {
                        // A body that does not parse as a JSON array ends the loop after the
                        // finally block runs.
                        finished = true;
                    }

                } catch (Exception e) {
                    finished = true;
                    break;
                } finally {
                    // Runs after every pass, so each iteration's reader is closed before the next
                    // request opens a new one.
                    try {
                        reader.close();
                    } catch (Exception ex) {
                        finished = true;
                    }
                }
            } while (finished == false);
            // The returned number is not checked; only "404" is handled specially below, and
            // everything else is judged by recounting rows.
            return Qid;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try{
                // Failed probe: the submit guard is released and an error dialog is shown instead
                // of the progress dialog.
                if(result.equals("404")) {
                    submitOnce=false;
                    pd.dismiss();
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PreviousYearExamIntroActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("Internet connectivity is failed...Please check your internet connection.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                }else {
                    pd.dismiss();
                    int recordCount=0;
                    String query = "select count(*) from HIFIEDUPREVIOUSYEARQUESTIONPAPER  where YearId=?";


                    Cursor cursor = sql.rawQuery(query, new String[]{String.valueOf(selectedYearId)});
                    if (cursor.moveToFirst()) {
                        recordCount = cursor.getInt(0);
                    }
                    cursor.close();

                    // Anything other than exactly 180 rows counts as incomplete, including a short
                    // last batch or a stopped download.
                    if (!(recordCount == 180)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PreviousYearExamIntroActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
                        builder.setMessage("You have Downloaded " + recordCount + " Questions Only. So please try again!!!");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        if (isConnected()) {
                                            try {
                                                // Retry discards every row for the year, so the new
                                                // task downloads the whole paper again from question
                                                // 1 instead of resuming.
                                                String query = "delete from HIFIEDUPREVIOUSYEARQUESTIONPAPER  where YearId=?";
                                                sql.execSQL(query, new Object[]{String.valueOf(selectedYearId)});

                                            } catch (Exception e) {

                                            }
                                            try {

                                                Qid = "1";
                                                SrNo=1;
                                                // The new task shows its own progress dialog, and
                                                // its onPostExecute repeats this check.
                                                new getPreviouseyearQuestions().execute(keyVal);


                                            } catch (Exception e) {

                                            }


                                        } else {
                                            // When offline, the retry is dropped and submit is
                                            // re-enabled.
                                            submitOnce=false;
                                            Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                        // Keeps the partial rows. The next submit resumes from the stored count in
                        // takePreviousYearExam.
                        builder.setNegativeButton("Later",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        submitOnce=false;
                                        dialog.cancel();
                                        pd.dismiss();
                                    }
                                });
                        builder.show();
                    } else {



                        // Exactly 180 rows: confirmation leads to the question screen and closes
                        // this one.
                        AlertDialog.Builder builder = new AlertDialog.Builder(PreviousYearExamIntroActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
                        builder.setMessage("Set of 180 questions downloaded successfully");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        finish();
                                        Intent ii = new Intent(getApplicationContext(), PreviousYearQuestionActivity.class);
                                        startActivity(ii);
                                    }

                                });

                        builder.show();
                    }
                }
            }catch(Exception e){}
            // Dismissed again after either branch so the progress dialog also closes when an
            // exception skipped the earlier dismiss calls.
            pd.dismiss();
        }
    }
}
