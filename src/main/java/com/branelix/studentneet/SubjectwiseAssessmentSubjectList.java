/*
 * Lets a student pick one of four subjects and makes sure 45 questions for that subject are stored
 * locally before opening SubjectwiseAssessmentExamView. onCreate reads the registration row and
 * subject ids from the local SQLite database and binds each subject tile to its id. A tap goes
 * through process, then takeExam, which either offers to resync a full set or starts
 * getLiveQuestions. getLiveQuestions posts requests to the server in a loop, inserts each returned
 * question through DBController, and advances the static Qid so the next request continues where
 * the stored rows end. onPostExecute checks the final count and either opens the exam or offers a
 * fresh retry.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectwiseAssessmentSubjectList extends AppCompatActivity {

    /**
     * Opened in onCreate and shared by every query here and in getLiveQuestions; if opening fails
     * it stays null and every later query throws into its ignored catch.
     */
    SQLiteDatabase sql;
    LinearLayout subPhysics, subChemistry, subBotony, subZoology;
    /**
     * Filled from the first Registration_Details row; they stay empty strings when that table has
     * no rows, and are then sent to the server as empty values.
     */
    String menuName = "", keyVal = "", Student_Id = "", SchoolCode = "";
    /**
     * Set on each tile tap and read later by takeExam and getLiveQuestions, so it must be set
     * before a sync starts.
     */
    String subject_id = "";
    /**
     * Next question position to request, kept as a string; static, so it is shared by every
     * instance and rewritten from the background thread during a sync.
     */
    static String Qid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must run before setContentView, because a window feature can only be requested
            // before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppSharedPreferences data=new AppSharedPreferences(getApplicationContext());
            // A stored flag of "1" marks the window secure, which blocks screenshots and hides the
            // screen in the recent-apps preview.
            if (data.getScreenshotFlag().equals("1")) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_subjects);
        // Every uncaught exception on any thread from now on goes to ExceptionHandler, which is
        // built with this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception ignored) {
        }

        try {
            // Only the first row is read; the student id is stored as an integer and turned into a
            // string here.
            Cursor cursor = sql.rawQuery("SELECT KeyVal,Student_Id,PromoCode FROM Registration_Details", null);
            if (cursor.moveToFirst()) {
                keyVal = cursor.getString(0);
                Student_Id = String.valueOf(cursor.getInt(1));
                SchoolCode = cursor.getString(2);
            }
            cursor.close();
        } catch (Exception ignored) {
        }

        try {
            subPhysics = (LinearLayout) findViewById(R.id.subPhysics);
            subChemistry = (LinearLayout) findViewById(R.id.subChemistry);
            subBotony = (LinearLayout) findViewById(R.id.subBotony);
            subZoology = (LinearLayout) findViewById(R.id.subZoology);
        } catch (Exception ignored) {
        }

        try {
            // Binds each tile to a subject id by a case-insensitive substring match on the name,
            // so "Physics" also matches a name such as "PHYSICS PART 1". Each row lands on the
            // first branch it matches, and a later row matching the same word overwrites the
            // earlier tag. A tile with no matching row keeps a null tag.
            Cursor c = sql.rawQuery("SELECT subject_id,subject_name FROM subject_master group by subject_id,subject_name", null);
            if (c.moveToFirst()) {
                do {
                    if (c.getString(1).toUpperCase().contains("Physics".toUpperCase())) {
                        subPhysics.setTag(c.getInt(0));
                    } else if (c.getString(1).toUpperCase().contains("Chemistry".toUpperCase())) {
                        subChemistry.setTag(c.getInt(0));
                    } else if (c.getString(1).toUpperCase().contains("Botany".toUpperCase())) {
                        subBotony.setTag(c.getInt(0));
                    } else if (c.getString(1).toUpperCase().contains("Zoology".toUpperCase())) {
                        subZoology.setTag(c.getInt(0));
                    }
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ignored) {
        }

        // Each tile handler ignores taps while its tag is null, so a subject missing from
        // subject_master does nothing rather than starting a sync with no id.
        subPhysics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subPhysics.getTag() == null) {
                    return;
                }
                subject_id = subPhysics.getTag().toString();
                process(subject_id);
            }
        });
        subChemistry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subChemistry.getTag() == null) {
                    return;
                }
                subject_id = subChemistry.getTag().toString();
                process(subject_id);
            }
        });
        subBotony.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subBotony.getTag() == null) {
                    return;
                }
                subject_id = subBotony.getTag().toString();
                process(subject_id);
            }
        });
        subZoology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subZoology.getTag() == null) {
                    return;
                }
                subject_id = subZoology.getTag().toString();
                process(subject_id);
            }
        });


        ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Plays the right-hand transition on the way out, mirroring the left-hand one played on entry.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        // Back and Home both close the activity, but the event is still handed to the superclass,
        // so Back can also reach onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            finish();
        }
        return super.onKeyDown(keyCode, paramKeyEvent);
    }

    /**
     * The subject id is saved to the "flag" preferences before the connectivity check, so it is
     * written even when the device is offline and no sync starts.
     */
    public void process(String sb_id) {
        subject_id = sb_id;
        try {
            SharedPreferences.Editor editor = getSharedPreferences("flag", MODE_PRIVATE).edit();
            editor.putString("flag", subject_id);
            // commit writes synchronously, so the value is on disk before any later screen reads
            // it.
            editor.commit();
            checkConnectivity connection = new checkConnectivity();
            if (connection.check(getApplicationContext())) {
                takeExam();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubjectwiseAssessmentSubjectList.this, ProgressDialog.THEME_HOLO_LIGHT);
                alertDialog.setMessage("Please enable internet connection.");
                alertDialog.setCancelable(false);
                alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The limit of 45 is the full set size, also used by the progress text and the final check in
     * onPostExecute. A failed count leaves c1 at 0, which takes the fresh-start path.
     */
    public void takeExam() {
        long c1 = 0;
        try {
            DBController cpdb = new DBController(this);
            cpdb.open();
            c1 = cpdb.recordCountSubjectWise(subject_id);
            cpdb.close();
        } catch (Exception ignored) {
        }
        if (c1 >= 45) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubjectwiseAssessmentSubjectList.this, ProgressDialog.THEME_HOLO_LIGHT);
            alertDialog.setMessage("Already you have downloaded. Do you want to Sync New Set Of Questions?");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    checkConnectivity connection = new checkConnectivity();
                    if (connection.check(getApplicationContext())) {
                        try {
                            // Clears every subject's questions, not just this one, before
                            // restarting the download at position 1.
                            sql.execSQL("delete from SUBJECTWISEEXAMQUESTIONMASTER");
                            // After the delete MAX(ID) is NULL, so the stored autoincrement value
                            // is reset instead of keeping the old highest id.
                            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM SUBJECTWISEEXAMQUESTIONMASTER) WHERE name='SUBJECTWISEEXAMQUESTIONMASTER'");
                        } catch (Exception ignored) {
                        }
                        try {
                            SharedPreferences.Editor editor = getSharedPreferences("eeflag", MODE_PRIVATE).edit();
                            // "1" is stored when a download starts here and "0" when the student
                            // goes straight to the exam with the existing set.
                            editor.putString("eeflag", "1");
                            editor.commit();
                        } catch (Exception ignored) {
                        }
                        try {
                            Qid = "1";
                            new getLiveQuestions().execute(keyVal, subject_id);
                        } catch (Exception ignored) {
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    try {
                        SharedPreferences.Editor editor = getSharedPreferences("eeflag", MODE_PRIVATE).edit();
                        editor.putString("eeflag", "0");
                        editor.commit();
                    } catch (Exception ignored) {
                    }
                    finish();
                    startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentExamView.class));
                }
            });
            alertDialog.show();

        } else {
            // A count of 0 means nothing is stored for this subject, so leftover rows from other
            // subjects are cleared and the id sequence reset before downloading.
            if (c1 == 0) {
                try {
                    sql.execSQL("delete from SUBJECTWISEEXAMQUESTIONMASTER");
                    sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM SUBJECTWISEEXAMQUESTIONMASTER) WHERE name='SUBJECTWISEEXAMQUESTIONMASTER'");
                } catch (Exception ignored) {
                }
            }
            try {
                // Resumes a partial download: Qid becomes one past the number of rows already
                // stored for this subject, e.g. 12 stored rows gives Qid "13".
                Cursor c11 = sql.rawQuery("select count(*) from SUBJECTWISEEXAMQUESTIONMASTER where subject_id=?",
                        new String[]{String.valueOf(subject_id)});
                int newquestion = 0;
                if (c11.moveToFirst()) {
                    newquestion = c11.getInt(0);
                }
                c11.close();
                newquestion++;
                Qid = String.valueOf(newquestion);

                checkConnectivity connection = new checkConnectivity();
                if (connection.check(getApplicationContext())) {
                    try {
                        SharedPreferences.Editor editor = getSharedPreferences("eeflag", MODE_PRIVATE).edit();
                        editor.putString("eeflag", "1");
                        editor.commit();
                    } catch (Exception ignored) {
                    }
                    new getLiveQuestions().execute(keyVal, subject_id);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                }

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Downloads questions in batches on a background thread while a non-cancelable progress dialog
     * blocks the screen; par[0] is the key value and par[1] the subject id.
     */
    class getLiveQuestions extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        /**
         * Volatile because it is written and read inside doInBackground's loop; it is the only
         * exit condition of that loop.
         */
        private volatile boolean finished = false;

        protected void onProgressUpdate(final String... progress) {
            super.onProgressUpdate(progress);
            // Normally shows the number of stored questions, e.g. "10/45 Questions Completed";
            // when an insert fails the exception message is shown in place of the number.
            pd.setMessage(progress[0] + "/" + "45 Questions Completed");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SubjectwiseAssessmentSubjectList.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing..." + "");
            pd.show();
        }

        /**
         * Each pass posts the current Qid and the student's values and expects a JSON array of
         * question objects. An empty array, any request or parse error, or a reached count of 45
         * ends the loop, and so does a pass that leaves Qid unchanged, which means no row was
         * added.
         */
        protected String doInBackground(String... par) {
            BufferedReader reader = null;
            // Request batches until 45 questions are stored for the subject or a request fails
            do {
                String Result = "";
                try {
                    URL url = new URL("https://api.example/NEETApp/NeetSubjectTest?");
                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    // The body uses form-style name=value pairs; the values are joined without URL
                    // encoding.
                    wr.write("&EventId=" + Qid + "&KeyVal=" + par[0] + "&SchoolCode=" + SchoolCode + "&SubjectId=" + subject_id);
                    wr.flush();
                    // The whole response is read into one string before parsing, because JSONArray
                    // needs the complete text.
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    Result = sb.toString();
                    JSONArray jArray = new JSONArray(Result);
                    if (jArray.length() == 0) {
                        finished = true;
                    } else {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            // A DBController is opened and closed for each question; a failed
                            // insert only reports its message and the loop moves on to the next
                            // question.
                            try {
                                DBController controller = new DBController(SubjectwiseAssessmentSubjectList.this);
                                controller.open();
                                controller.insertRecordLiveSubjectwise(json_data.getInt("Subject_Id"),
                                        json_data.getInt("Cate_Id"),
                                        json_data.getString("Question"),
                                        json_data.getString("Option_A"),
                                        json_data.getString("Option_B"),
                                        json_data.getString("Option_C"),
                                        json_data.getString("Option_D"),
                                        json_data.getString("QuestionImg"),
                                        json_data.getString("soultionImg"),
                                        json_data.getString("Correct_Answer"),
                                        json_data.getString("soultionText"),
                                        json_data.getInt("SubCate_Id"),
                                        json_data.getString("Contextbook"),
                                        json_data.getInt("Id"),
                                        json_data.getString("QuestionMode")
                                );
                                controller.close();
                            } catch (Exception e) {
                                publishProgress(e.getMessage());
                            }
                        }
                        try {
                            DBController cpdb = new DBController(SubjectwiseAssessmentSubjectList.this);
                            cpdb.open();
                            // Uses the subject id that was passed to execute, not the field, to
                            // decide whether the set is complete.
                            long count = cpdb.recordCountSubjectWise(par[1]);
                            cpdb.close();
                            if (count < 45) {
                                // Counts every row in the table, with no subject filter, to derive
                                // the next position to request.
                                Cursor c11 = sql.rawQuery("select count(*) from SUBJECTWISEEXAMQUESTIONMASTER", null);
                                int newqu = 0;
                                if (c11.moveToFirst()) {
                                    newqu = c11.getInt(0);
                                }
                                c11.close();
                                newqu++;
                                // Stops when no rows were added: e.g. Qid "11" with 10 rows still
                                // stored gives newqu 11, which equals Qid. Otherwise, with 20
                                // rows, Qid moves on to "21" and progress shows 20.
                                if (String.valueOf(newqu).equals(Qid)) {
                                    finished = true;
                                }
                                Qid = String.valueOf(newqu);
                                publishProgress(String.valueOf(newqu - 1));
                            } else {
                                finished = true;
                            }
                        } catch (Exception ignored) {
                            // Any failure while counting also ends the loop, so a broken database
                            // cannot make it repeat forever.
                            finished = true;
                        }
                    }
                } catch (Exception ignored) {
                    finished = true;
                } finally {
                    try {
                        // Closes the reader opened in this pass; if the request failed before the
                        // reader was set, the exception from close is swallowed.
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            } while (!finished);
            return Qid;
        }

        /**
         * The dialog is dismissed before the result is checked, and the decision uses a fresh
         * per-subject count from the table rather than the returned Qid.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                Cursor c1 = sql.rawQuery("select count(*) from SUBJECTWISEEXAMQUESTIONMASTER where subject_id=?",
                        new String[]{String.valueOf(subject_id)});
                int newqu = 0;
                if (c1.moveToFirst()) {
                    newqu = c1.getInt(0);
                }
                c1.close();
                // A full set opens the exam screen and closes this one, so Back from the exam does
                // not return here.
                if (newqu >= 45) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubjectwiseAssessmentSubjectList.this, ProgressDialog.THEME_HOLO_LIGHT);
                    alertDialog.setMessage("Set of 45 questions downloaded successfully");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                            startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentExamView.class));
                        }
                    });
                    alertDialog.show();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubjectwiseAssessmentSubjectList.this, ProgressDialog.THEME_HOLO_LIGHT);
                    // OK discards the partial set and restarts from position 1 when online; Later
                    // also discards it, so a partial set is never kept for the next visit.
                    alertDialog.setMessage("You have Downloaded " + newqu + " Questions Only. So please try again!!!");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            checkConnectivity connection = new checkConnectivity();
                            if (connection.check(getApplicationContext())) {
                                try {
                                    sql.execSQL("delete from SUBJECTWISEEXAMQUESTIONMASTER");
                                    sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM SUBJECTWISEEXAMQUESTIONMASTER) WHERE name='SUBJECTWISEEXAMQUESTIONMASTER'");
                                } catch (Exception ignored) {
                                }
                                try {
                                    Qid = "1";
                                    // A new task object is needed because an AsyncTask instance
                                    // can be executed only once.
                                    new getLiveQuestions().execute(keyVal, subject_id);
                                } catch (Exception ignored) {
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alertDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            try {
                                sql.execSQL("delete from SUBJECTWISEEXAMQUESTIONMASTER");
                                sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM SUBJECTWISEEXAMQUESTIONMASTER) WHERE name='SUBJECTWISEEXAMQUESTIONMASTER'");
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    alertDialog.show();
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Only passes the lifecycle call on; the database and listeners stay set up from onCreate.
     */
    protected void onResume() {
        super.onResume();

    }

    protected void onPause() {
        super.onPause();

    }
}
