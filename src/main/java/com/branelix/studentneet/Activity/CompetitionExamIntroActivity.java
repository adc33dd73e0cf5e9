/*
 * Shows the intro screen for a competition exam and, on submit, makes sure a full set of 180
 * questions for the selected exam is stored in the local SQLite database before opening
 * CompetitionExamQuestionActivity. onCreate reads the student, exam, competition, slot and
 * end-time extras, opens the database and wires the buttons, and the submit button calls
 * takeCompetitionExam behind the submitOnce guard. takeCompetitionExam counts the stored
 * questions: at 180 it clears old results and moves on; otherwise it clears questions and results
 * and starts getCompetitionExamQuestions. That task posts numbered batch requests until 180 rows
 * exist, then onPostExecute either opens the exam or offers a retry. The static Qid and exam,
 * competition and slot ids are shared by the activity and the task.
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
import android.util.Log;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetitionExamIntroActivity extends AppCompatActivity {

    ImageView btnBack, btnHome;
    Button submit;
    SQLiteDatabase sql;
    /**
     * keyVal and SchoolCode go into every download request; SchoolCode is never assigned in this
     * class, so it is always sent empty.
     */
    String Student_Id = "", SchoolCode = "", keyVal = "", studentId = "";
    /**
     * True from the first accepted submit tap until a dialog button or a lost connection clears
     * it, so only one download runs at a time.
     */
    boolean submitOnce = false;
    /**
     * Serial number of the next question, set to the stored row count plus one and advanced once
     * per received row, whether or not the insert succeeded.
     */
    int SrNo = 0;
    Calendar c;
    SimpleDateFormat sdf;
    /**
     * Number of the next question to request, one more than the rows already stored for the exam;
     * it is sent as EventId, so each batch continues after the last stored question.
     */
    static String Qid = "";
    /**
     * These defaults apply only when the launching intent has no extras; otherwise onCreate
     * overwrites them, and a missing key yields null from Bundle.getString.
     */
    static String selectedExamId = "0", competitionId = "0", slotId = "0";
    /**
     * Pattern used to parse the Com_EndTime extra, such as "2024-01-31 18:30:00" style text with a
     * 24-hour clock.
     */
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private String END_DATE_TIME = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_exam_intro);

        btnBack = findViewById(R.id.btnBack);
        btnHome = findViewById(R.id.btnHome);
        submit = findViewById(R.id.submit);
        try {
            AppSharedPreferences AppPreferences = new AppSharedPreferences(getApplicationContext());
            String ScreenshotFlag = AppPreferences.getScreenshotFlag();
            // FLAG_SECURE blocks screenshots and screen recording of this window; if the
            // preferences cannot be read, the exception is swallowed and the screen opens without
            // the flag.
            if (ScreenshotFlag.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {

        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("Com_Student_Id");
            selectedExamId = extras.getString("Com_Exam_Id");
            competitionId = extras.getString("Com_Compet_Id");
            slotId = extras.getString("Com_Slot_Id");
            END_DATE_TIME = extras.getString("Com_EndTime");
        }
        // This local formatter shadows the sdf field, which stays null.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date strDate = new Date();
        try {
            Date endDate = sdf.parse(END_DATE_TIME);
            // The gap between the end time and now is computed in milliseconds and is negative
            // once the end time has passed.
            long difference = endDate.getTime() - strDate.getTime();

            // Example: an end time 2 h 30 min 45 s ahead gives difference 9,045,000 ms, hours 2
            // and minutes (9,045,000 / 60,000) % 60 = 30.
            int hours = (int) (difference / (1000 * 60 * 60));
            int minutes = (int) ((difference / (1000 * 60)) % 60);


            // Continuing the example, 2 h and 30 min give 9,000,000 ms, so leftover seconds are
            // dropped; the value is only logged and is not used again.
            int timeInMillis = hours * 60 * 60 * 1000 + minutes * 60 * 1000;
            Log.i("======= Minutes", " :: " + timeInMillis);
            Log.i("======= Hours", " :: " + hours);
        } catch (ParseException e) {
            // An empty or badly formatted end time lands here, and onCreate carries on normally.
            e.printStackTrace();
        }

        // The same fixed value is sent as KeyVal on every request.
        keyVal = "11111";


        try {
            // This handle is used for the raw deletes and count queries; the DBController calls go
            // through their own connection.
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception ignored) {
        }

        // The intro screen is finished before MenuActivity starts, so Back from the menu does not
        // return here.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(i);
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
                if (isConnected()) {
                    // Stops a second tap from starting a parallel download. The "Later" and
                    // "Close" buttons reset it, as does a lost connection before the download
                    // starts. Without a connection, a tap does nothing and the flag stays false.
                    if (!submitOnce) {
                        submitOnce = true;
                        takeCompetitionExam();
                    }
                }
            }
        });
    }

    /**
     * Chooses between reusing stored questions and downloading new ones. The count check runs
     * twice with separate controllers; when either finds exactly 180 rows, only old results are
     * cleared before the exam opens. If the first count throws, count stays 0 and the second check
     * decides.
     */
    public void takeCompetitionExam() {
        long count = 0;
        try {
            DBController controller = new DBController(CompetitionExamIntroActivity.this);
            controller.open();
            count = controller.CompetitionExamQuestionrecordCount(selectedExamId);
            controller.close();
        } catch (Exception ignored) {

        }
        // Exactly 180 counts as complete; any other number, more rows included, leads to the
        // download path.
        if (count == 180) {
            try {
                sql.execSQL("delete from Competition_Exam_Result_Master");
                // After the delete, this sets the AUTOINCREMENT counter to the largest ID left in
                // the table, which is none, so new result IDs are not pushed past the removed
                // rows.
                sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM " + "Competition_Exam_Result_Master" + ") WHERE name='" + "Competition_Exam_Result_Master" + "'");
            } catch (Exception e) {
            }
            // The exam screen gets the same five extras this screen received, and finish() removes
            // the intro screen from the back stack.
            Intent i = new Intent(this,
                    CompetitionExamQuestionActivity.class);
            i.putExtra("Com_Student_Id", String.valueOf(studentId));
            i.putExtra("Com_Exam_Id", selectedExamId);
            i.putExtra("Com_EndTime", END_DATE_TIME);
            i.putExtra("Com_Slot_Id", slotId);
            i.putExtra("Com_Compet_Id", competitionId);
            startActivity(i);
            finish();
        } else {
            try {
                DBController controller2 = new DBController(
                        CompetitionExamIntroActivity.this);
                controller2.open();
                long count2 = controller2
                        .CompetitionExamQuestionrecordCount(selectedExamId);
                controller2.close();
                if (count2 == 180) {
                    try {
                        sql.execSQL("delete from Competition_Exam_Result_Master");
                        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM "
                                + "Competition_Exam_Result_Master" + ") WHERE name='"
                                + "Competition_Exam_Result_Master" + "'");
                    } catch (Exception e) {
                    }
                    Intent i = new Intent(
                            this,
                            CompetitionExamQuestionActivity.class);
                    i.putExtra("Com_Student_Id", String.valueOf(studentId));
                    i.putExtra("Com_Exam_Id", selectedExamId);
                    i.putExtra("Com_EndTime", END_DATE_TIME);
                    i.putExtra("Com_Slot_Id", slotId);
                    i.putExtra("Com_Compet_Id", competitionId);
                    startActivity(i);
                    finish();
                } else {
                    // Clear stored questions and results before downloading a fresh set.
                    try {
                        sql.execSQL("delete from Competition_Exam_Question_Master");
                        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM "
                                + "Competition_Exam_Question_Master" + ") WHERE name='"
                                + "Competition_Exam_Question_Master" + "'");
                        sql.execSQL("delete from Competition_Exam_Result_Master");
                        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM "
                                + "Competition_Exam_Result_Master" + ") WHERE name='"
                                + "Competition_Exam_Result_Master" + "'");
                    } catch (Exception e) {
                    }
                    // The count is normally 0 after the deletes, giving Qid "1" and SrNo 1; if the
                    // delete failed with 40 rows left, Qid becomes "41" and the download resumes
                    // after them.
                    int c = 0;
                    Cursor C;
                    C = sql.rawQuery(
                            "select count(*) from Competition_Exam_Question_Master where Exam_Id=?",
                            new String[]{String.valueOf(selectedExamId)});
                    if (C.moveToFirst()) {
                        c = C.getInt(0);
                    }
                    C.close();
                    c = c + 1;
                    Qid = String.valueOf(c);
                    SrNo = c;
                    try {
                        // commit writes the "eeflag" value synchronously, so it is stored before
                        // the download task starts.
                        SharedPreferences settings = getSharedPreferences("eeflag", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("eeflag", "1");
                        editor.commit();
                    } catch (Exception e) {
                    }
                    // The connection is checked again because the earlier database work may have
                    // taken time since the tap.
                    if (isConnected()) {
                        new getCompetitionExamQuestions().execute(studentId);
                    } else {
                        submitOnce = false;
                        Toast.makeText(getApplicationContext(),
                                "Please Enable Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * getActiveNetworkInfo returns null when no default network exists, which counts as not
     * connected here.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    /**
     * Downloads questions on a background thread and stores them through DBController. A new
     * instance is created for each attempt, because an AsyncTask can run only once. The progress
     * dialog made in onPreExecute is updated by onProgressUpdate and dismissed in onPostExecute.
     */
    class getCompetitionExamQuestions extends AsyncTask<String, String, String> {
        /**
         * Written only on the background thread inside doInBackground, and it ends the batch loop.
         */
        private volatile boolean finished = false;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CompetitionExamIntroActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            // Not cancelable, so the user cannot leave the dialog while batches are still being
            // written.
            pd.setCancelable(false);
            pd.setMessage("Please wait while processing question ...");
            pd.show();
        }

        // Downloads questions batch by batch until 180 are stored or the server sends none.
        @Override
        protected String doInBackground(String... AppApi) {
            BufferedReader reader = null;
            // The loop ends on an empty batch, on 180 or more stored rows, or on any exception or
            // reader-close failure. A single row that fails to insert is only reported through
            // publishProgress; a batch that stores nothing ends the loop.
            do {
                try {
                    URL url = null;
                    // Each loop pass builds the request anew, so every batch is a separate POST
                    // carrying the current Qid.
                    url = new URL("https://neetapi.example/NEETApp/GetCompetitionExamQuestions?");
                    URLConnection urlConnection = null;
                    urlConnection = url.openConnection();
                    String contentLength = null;
                    // Reading a header makes the connection contact the server; a missing or empty
                    // Server header returns "404", which onPostExecute shows as a connectivity
                    // failure, while a thrown error ends the loop through the outer catch.
                    contentLength = urlConnection.getHeaderField("Server");
                    if (contentLength == null || contentLength.isEmpty()) {
                        return "404";
                    }

                    // A second connection is opened because the first has already connected and
                    // can no longer be given a request body.
                    urlConnection = url.openConnection();
                    urlConnection.setDoOutput(true);
                    // A timeout of 0 means the connect waits without limit.
                    urlConnection.setConnectTimeout(0);
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    // The body is form-style text starting with '&'; values are sent unencoded.
                    // Example: with no stored rows, EventId=1 asks for the batch starting at
                    // question 1.
                    wr.write("&EventId=" + Qid + "&studentId=" + AppApi[0] + "&ExamId="
                            + selectedExamId + "&CompetId=" + competitionId + "&SlotId="
                            + slotId + "&KeyVal=" + keyVal + "&SchoolCode="
                            + SchoolCode);
                    wr.flush();

                    reader = new BufferedReader(new InputStreamReader(
                            urlConnection.getInputStream()));
                    StringBuilder builder = new StringBuilder();
                    String aux = "";
                    // Lines are joined without separators, which is enough because the response is
                    // parsed as one JSON array.
                    while ((aux = reader.readLine()) != null) {
                        builder.append(aux);
                    }
                    String text = builder.toString();
                    JSONArray jsonArray = new JSONArray(text);
                    if (jsonArray.length() == 0) {
                        finished = true;
                    } else {
                        // Each object is written with its own controller; a missing key or failed
                        // insert for one row is caught here, so the other rows in the batch are
                        // still stored.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject json = jsonArray
                                    .getJSONObject(i);

                            try {
                                DBController controller = new DBController(
                                        CompetitionExamIntroActivity.this);
                                controller.open();
                                controller
                                        .insertRecordCompetitionExamQuestion(json.getInt("Id"), json
                                                        .getInt("Subject_Id"), json.getInt("Cate_Id"),
                                                json.getString("Question"), json.getString("Option_A"),
                                                json.getString("Option_B"), json.getString("Option_C"),
                                                json.getString("Option_D"), json.getString("QuestionImg"),
                                                json.getString("soultionImg"), json.getString("Correct_Answer"),
                                                json.getString("soultionText"), json.getInt("SubCateId"),
                                                json.getString("Contextbook"), selectedExamId, json.getInt("QuestionMark"),
                                                json.getString("Duration"), json.getString("QuestionMode"));
                                controller.close();
                            } catch (Exception e) {
                                // The error text goes to the progress dialog in place of a count
                                // and shows as "message/180 Questions Completed".
                                publishProgress(e.getMessage());
                            }
                            SrNo = SrNo + 1;
                        }

                        try {
                            DBController controller = new DBController(
                                    CompetitionExamIntroActivity.this);
                            controller.open();
                            long count = controller.CompetitionExamQuestionrecordCount(selectedExamId);
                            controller.close();
                            // Reaching or passing 180 stored rows for the exam ends the loop; an
                            // error while counting also ends it.
                            if (count >= 180) {
                                finished = true;
                            }
                        } catch (Exception e) {
                            finished = true;
                        }

                        if (!finished) {
                            try {
                                // Example: Qid "41", a batch of 20 rows stored, count 60, so c2 is
                                // 61; Qid becomes "61", the next request starts at 61, and "60" is
                                // published as progress.
                                int c2 = 0;
                                Cursor C;
                                C = sql.rawQuery(
                                        "select count(*) from Competition_Exam_Question_Master where Exam_Id=?",
                                        new String[]{String.valueOf(selectedExamId)});
                                if (C.moveToFirst()) {
                                    c2 = C.getInt(0);
                                }
                                C.close();
                                c2 = c2 + 1;
                                if (String.valueOf(c2).equals(Qid)) {
                                    finished = true;
                                }
                                Qid = String.valueOf(c2);
                                SrNo = c2;
                                publishProgress(String.valueOf(c2 - 1));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network, stream or JSON parse errors end the loop, and the task returns the
                    // current Qid rather than "404", so onPostExecute goes on to the row-count
                    // check.
                    finished = true;
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (Exception e) {
                        finished = true;
                    }
                }
            } while (!finished);
            // The caller only compares this value with "404"; any other value leads to a recount
            // of the stored rows.
            return Qid;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] holds either the stored row count or an error message from a failed
            // insert.
            pd.setMessage(values[0] + "/180 Questions Completed");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.equals("404")) {
                    pd.dismiss();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(CompetitionExamIntroActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage("Internet connectivity is failed...Please check your internet connection.");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(
                            "Close",
                            new DialogInterface.OnClickListener() {

                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // Clearing submitOnce lets the user tap submit again after the
                                    // connectivity failure.
                                    submitOnce = false;
                                    dialog.cancel();
                                }
                            });
                    dialog.show();
                } else {
                    pd.dismiss();
                    // The rows are recounted from the database instead of trusting the returned
                    // Qid, because failed inserts also advance the numbering.
                    int rowCount = 0;
                    Cursor C = sql
                            .rawQuery(
                                    "select count(*) from Competition_Exam_Question_Master  where Exam_Id=?",
                                    new String[]{String.valueOf(selectedExamId)});
                    if (C.moveToFirst()) {
                        rowCount = C.getInt(0);
                    }
                    C.close();
                    // Only exactly 180 rows open the exam; for example, 175 rows give the message
                    // "You have Downloaded 175 Questions Only".
                    if (rowCount == 180) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(CompetitionExamIntroActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        dialog.setMessage("Set of 180 questions downloaded successfully");
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        Intent i = new Intent(CompetitionExamIntroActivity.this, CompetitionExamQuestionActivity.class);
                                        i.putExtra("Com_Student_Id", String.valueOf(studentId));
                                        i.putExtra("Com_Exam_Id", selectedExamId);
                                        i.putExtra("Com_EndTime", END_DATE_TIME);
                                        i.putExtra("Com_Slot_Id", slotId);
                                        i.putExtra("Com_Compet_Id", competitionId);
                                        startActivity(i);
                                        finish();
                                    }
                                });
                        dialog.show();
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(CompetitionExamIntroActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        dialog.setMessage("You have Downloaded "
                                + rowCount + " Questions Only. So please try again!!!");
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        if (isConnected()) {
                                            try {
                                                // A retry deletes only this exam's questions and
                                                // restarts at question 1 with a new task instance,
                                                // leaving submitOnce true so a submit tap cannot
                                                // start a second download.
                                                sql.execSQL("delete from Competition_Exam_Question_Master where Exam_Id=?",
                                                        new Object[]{String.valueOf(selectedExamId)});
                                            } catch (Exception e) {
                                            }
                                            try {
                                                Qid = "1";
                                                new getCompetitionExamQuestions().execute(studentId);
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            submitOnce = false;
                                            Toast.makeText(getApplicationContext(),
                                                    "Please Enable Internet Connection",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                        dialog.setNegativeButton(
                                "Later",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        submitOnce = false;
                                        dialog.cancel();
                                        // The progress dialog is already dismissed at this point;
                                        // calling dismiss again does no harm.
                                        pd.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                }
            } catch (Exception ignored) {

            }
            // This final dismiss runs after every branch, including when an exception was
            // swallowed above, so the progress dialog never stays on screen.
            pd.dismiss();
        }
    }


}
