/*
 * Shows locally stored multiple-choice practice questions one at a time, checks each tapped option
 * against the stored correct answer, colors the options and records a result row under the current
 * exam label. onCreate reads registration and subject data, loads the question id list into
 * QuestionId, picks or creates a "PTEST n" label, renders the first question and wires every
 * listener. Next and Prev move the shared index currentSelectedQuote. getLiveQuestions pulls
 * questions from the server in batches, then restarts the activity so the list is rebuilt.
 * insertStudentHistory posts an exam summary and finishes the activity.
 */
package com.branelix.studentneet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Utilities.OptionTap;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One activity instance holds all question state in fields, so the button, option and popup
 * listeners defined inside onCreate all see the same index, question id, exam label and solution
 * data.
 */
public class NeetPracticeExamView extends AppCompatActivity {

    /**
     * Containers around the WebView options of the "N" layout. Every navigation and every judged
     * tap resets them to the yellow background before green or red is applied.
     */
    LinearLayout ll_optionA;
    LinearLayout ll_optionB;
    LinearLayout ll_optionC;
    LinearLayout ll_optionD;
    LinearLayout ll_old_question;
    LinearLayout ll_new_interface_question;
    /**
     * Containers around the radio options of the non-"N" layout. They are recolored in step with
     * ll_optionA..D, so the same coloring code serves both layouts.
     */
    LinearLayout rd_ll_A;
    LinearLayout rd_ll_B;
    LinearLayout rd_ll_C;
    LinearLayout rd_ll_D;

    /**
     * Filled from the GETPracticeQuId cursor, column 0 as text, and copied once into QuestionId.
     * The list is not read again after that copy.
     */
    ArrayList<String> ArQuestionId = new ArrayList<String>();
    String flagVal = "";
    /**
     * Zero-based position in QuestionId of the question on screen. Next and Prev change it by one
     * only after the target row is found, and ShowAnswerStatus and InsertStudentAnswer use it to
     * look up the row being answered.
     */
    int currentSelectedQuote = 0;
    DBController db;
    RadioButton rbCorrect;
    RadioButton rbOptionA;
    RadioButton rbOptionB;
    RadioButton rbOptionC;
    RadioButton rbOptionD;
    /**
     * Single database handle opened in onCreate. It is used for raw queries on the main thread and
     * also from getLiveQuestions.doInBackground on a worker thread.
     */
    SQLiteDatabase sql;
    /**
     * Taken from the keyval column of the first Registration_Details row and sent to the server as
     * KeyVal during a sync.
     */
    String keyVal = "";
    /**
     * Base64 text of the current question's solution image, refreshed whenever a non-"N" question
     * loads. btnCheckSolution shows it as an image only when it is longer than 50 characters.
     */
    String solutionImg = "";
    /**
     * Solution text of the current non-"N" question, taken from cursor column 6. A value longer
     * than 10 characters selects the text solution popup. Solutionpopupshow also overwrites it.
     */
    String solutionText = "";
    /**
     * Scratch buffer reused by every Base64 image decode. It holds whichever question or solution
     * image was decoded last.
     */
    byte[] imageBytes;
    /**
     * Cleared while Next or Prev rebuild a question and set back to true once they finish;
     * onCreate sets it after the first question is shown.
     */
    boolean flag = false;
    Switch syncswitch;
    /**
     * Question ids as strings, fixed for the life of the activity. A sync rebuilds it only by
     * restarting the activity. Length 0 triggers the "No Questions" sync dialog.
     */
    String[] QuestionId;
    /**
     * Column 0 of the displayed question's row. The solution queries and Solutionpopupshow select
     * Practice_Question_Master by this id.
     */
    int currentQuestion = 0;
    /**
     * Captured once in onCreate, so every Examdate and ExamDate written by this activity carries
     * the day the screen was opened, not the day of the write.
     */
    Calendar c;
    SimpleDateFormat sdf;
    String Student_Id = "";
    String SchoolCode = "";
    /**
     * Column 7 of the question row. "N" selects the WebView layout and anything else selects the
     * radio layout. It stays null until a question loads, and btnCheckSolution then treats it as
     * non-"N".
     */
    String interfaceType;
    /**
     * Static, so it is shared by all instances of this activity. It is sent as SyncEvent: set to
     * "1" before a sync, then to the stored question count plus one after each batch.
     * doInBackground also returns it as its result.
     */
    static String Qid = "";
    /**
     * Set to "1" after a successful history post and returned by
     * insertStudentHistory.doInBackground. Any value other than "404" makes onPostExecute finish
     * the activity.
     */
    static String QidVal = "";
    /**
     * Exam label such as "PTEST 3". It is written into Practice_Question_Master.ExamId, attached
     * to every recorded answer and sent with the history summary.
     */
    String ExamName = "";
    /**
     * Read as text from preferences and converted with Integer.parseInt where needed. An empty or
     * non-numeric value makes those parses throw, and the surrounding catch blocks skip the step.
     */
    String category_id = "";
    String subjectid = "";
    /**
     * Raw HTML of the current "N" question and its four options. The rendering code flattens them
     * with Html.fromHtml before loading them into the WebViews.
     */
    String questionContentText = "";
    String optionA = "";
    String optionB = "";
    String optionC = "";
    String optionD = "";
    /**
     * SELECT text built by Solutionpopupshow for the question it is about to show, then run by the
     * same call.
     */
    String sqlStrVal = "";
    WebView questioncontent;
    WebView tv_option_A;
    WebView tv_option_B;
    WebView tv_option_C;
    WebView tv_option_D;
    /**
     * Last answer chosen. Navigation resets it to "0". Radio clicks store "A" to "D", and the
     * WebView and container taps store "1" to "4", which ShowAnswerStatus then replaces with the
     * letter. Solutionpopupshow accepts either form.
     */
    String StudentSelectedAnswer = "0";
    /**
     * Gate for the WebView touch listeners. It is cleared after one recognised tap and set again
     * only by the Done button of ShowAnswerStatus's dialog, so further touches on an option are
     * ignored until the dialog is closed.
     */
    boolean webviewclick = true;
    /**
     * Shared by the four WebView touch listeners; its isTap result decides whether a touch counts
     * as a choice.
     */
    final OptionTap optionTap = new OptionTap();

    /**
     * Builds the screen in a fixed order. Window flags are set, then the layout and database are
     * opened, the student and subject titles are read, the question ids are loaded, an exam label
     * is chosen, the first question is shown, and the listeners are attached. Each stage is
     * wrapped in its own try, so one failure leaves the rest of the setup running.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, which is why this
        // block comes first. FLAG_SECURE is set only when the stored screenshot flag equals "1",
        // and it keeps the window out of screenshots.
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            String screenshotFlag = appSharedPreferences.getScreenshotFlag();
            if (screenshotFlag.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_neet_practice_exam_view);

        // Slide-in animation for this screen. onBackPressed plays the matching slide-out.
        overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);

        // Replaces the default uncaught-exception handler for every thread of the process, not
        // only for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NeetPracticeExamView.this));

        try {
            // If opening fails, sql stays null and every later query throws into its catch block,
            // so the screen loads without data.
            sql = this.openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception e) {
        }

        // Both values come from separate preference files, each keyed by its own file name, and
        // default to "" when absent.
        subjectid = getSharedPreferences("flag", MODE_PRIVATE).getString("flag", "");
        category_id = getSharedPreferences("cflag", MODE_PRIVATE).getString("cflag", "");

        final Button btnCheckSolution = (Button) findViewById(R.id.btnCheckSolution);
        final Button btnPrev = (Button) findViewById(R.id.btnPrev);
        final Button btnNext = (Button) findViewById(R.id.btnNext);
        final TextView txtSubjectName = (TextView) findViewById(R.id.txtSubjectName);
        ll_new_interface_question = (LinearLayout) findViewById(R.id.ll_new_interface_question);
        ll_old_question = (LinearLayout) findViewById(R.id.ll_old_question);
        questioncontent = (WebView) findViewById(R.id.questioncontent);
        tv_option_A = (WebView) findViewById(R.id.tv_option_A);
        tv_option_B = (WebView) findViewById(R.id.tv_option_B);
        tv_option_C = (WebView) findViewById(R.id.tv_option_C);
        tv_option_D = (WebView) findViewById(R.id.tv_option_D);
        ll_optionA = (LinearLayout) findViewById(R.id.ll_optionA);
        ll_optionB = (LinearLayout) findViewById(R.id.ll_optionB);
        ll_optionC = (LinearLayout) findViewById(R.id.ll_optionC);
        ll_optionD = (LinearLayout) findViewById(R.id.ll_optionD);
        rd_ll_A = (LinearLayout) findViewById(R.id.rd_ll_A);
        rd_ll_B = (LinearLayout) findViewById(R.id.rd_ll_B);
        rd_ll_C = (LinearLayout) findViewById(R.id.rd_ll_C);
        rd_ll_D = (LinearLayout) findViewById(R.id.rd_ll_D);
        // dd-MM-yyyy formats the captured date, for example "07-03-2024", for the Examdate column
        // and the ExamDate field.
        c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");

        try {
            // Only the first Registration_Details row is read. Student_Id is stored as text
            // because it is concatenated into the history request.
            String strTextview = "select Student_Id,PromoCode,keyval from Registration_Details";
            Cursor cursor = sql.rawQuery(strTextview, null);
            if (cursor.moveToFirst()) {
                Student_Id = String.valueOf(cursor.getInt(0));
                SchoolCode = cursor.getString(1);
                keyVal = cursor.getString(2);
            }
            cursor.close();
        } catch (Exception e) {
        }
        try {
            // Builds the header as SUBJECT-CATEGORY in upper case, so "physics" and "optics"
            // become "PHYSICS-OPTICS". Both ids are parsed first, so a missing preference throws
            // and leaves the header unchanged.
            String sqlStr = "SELECT subject_name,category_name FROM subject_master where subject_id=" + Integer.parseInt(subjectid) + " and category_id=" + Integer.parseInt(category_id);
            Cursor cursor;
            cursor = sql.rawQuery(sqlStr, null);
            if (cursor.moveToFirst()) {
                txtSubjectName.setText(cursor.getString(0).toUpperCase() + "-" + cursor.getString(1).toUpperCase());
            }
            cursor.close();
        } catch (Exception e) {
        }
        syncswitch = (Switch) findViewById(R.id.switch1);
        // Reacts only when the switch is turned on. Turning it off, including the
        // setChecked(false) calls in this class, runs the listener but does nothing.
        syncswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder2.setTitle("Sync Question")
                            .setMessage("Do you want to Sync New Questions?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Without a network, only the toast appears. With one, local
                                    // questions are cleared, a new exam label is made and the
                                    // download starts.
                                    boolean check_net = new checkConnectivity().check(getApplicationContext());
                                    if (check_net) {
                                        try {
                                            // Removes every stored practice question, then sets
                                            // the autoincrement counter of that table to its
                                            // highest remaining ID, so new rows are numbered from
                                            // what is left in the table.
                                            sql.execSQL("delete from Practice_Question_Master");
                                            sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Practice_Question_Master) WHERE name='Practice_Question_Master'");
                                        } catch (Exception e) {
                                        }
                                        // Chooses the next label. An empty Practice_Exam_Master
                                        // gives "PTEST 1"; otherwise it is max(examid) plus one,
                                        // so a largest examid of 4 gives "PTEST 5". A row with
                                        // that name and the captured date is inserted.
                                        try {
                                            int rowCount = 0;
                                            int trailid = 0;
                                            String Getid = "SELECT * FROM Practice_Exam_Master";
                                            Cursor c = sql.rawQuery(Getid, null);
                                            rowCount = c.getCount();
                                            c.close();
                                            if (rowCount == 0) {
                                                ExamName = "PTEST 1";
                                                sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(NeetPracticeExamView.this.c.getTime()) + "')");
                                            } else {
                                                Getid = "SELECT max(examid) FROM Practice_Exam_Master";
                                                c = sql.rawQuery(Getid, null);
                                                if (c.moveToFirst()) {
                                                    trailid = c.getInt(0);
                                                    trailid = trailid + 1;
                                                    ExamName = "PTEST " + trailid;
                                                    sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(NeetPracticeExamView.this.c.getTime()) + "')");
                                                }
                                                c.close();
                                            }
                                        } catch (Exception e) {
                                        }
                                        try {
                                            sql.execSQL("update Practice_Question_Master set ExamId='" + ExamName + "'");
                                        } catch (Exception e) {
                                        }
                                        // Starts the download at SyncEvent=1. Later batches
                                        // advance Qid from the stored question count.
                                        Qid = "1";
                                        // Arguments reach doInBackground as sf[0] = key value,
                                        // sf[1] = category id and sf[2] = subject id.
                                        new getLiveQuestions().execute(keyVal, category_id, subjectid);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @SuppressLint("NewApi")
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining turns the switch back off so the user can switch
                                    // it on again and get the dialog again.
                                    dialog.cancel();
                                    syncswitch.setChecked(false);
                                }
                            });
                    builder2.create().show();
                }
            }
        });
        // Holds the question view of the non-"N" layout. Each question load empties it and
        // inflates either a text view or an image view into it.
        LinearLayout myLayout = (LinearLayout) findViewById(R.id.LL_ONLINE);
        rbOptionA = (RadioButton) findViewById(R.id.rbOptionA);
        rbOptionB = (RadioButton) findViewById(R.id.rbOptionB);
        rbOptionC = (RadioButton) findViewById(R.id.rbOptionC);
        rbOptionD = (RadioButton) findViewById(R.id.rbOptionD);
        final RadioGroup rg = (RadioGroup) findViewById(R.id.radio_group1);
        // Each option's click listener judges and records a tap (ShowAnswerStatus), so the
        // group has no change listener of its own.

        try {
            // The cursor from GETPracticeQuId supplies question ids in column 0. They are kept in
            // cursor order, and that order fixes the Next and Prev sequence.
            db = new DBController(NeetPracticeExamView.this);
            db.open();
            Cursor cursor;
            cursor = db.GETPracticeQuId(Integer.parseInt(category_id));
            if (cursor.moveToFirst()) {
                do {
                    ArQuestionId.add(String.valueOf(cursor.getInt(0)));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            QuestionId = ArQuestionId.toArray(new String[ArQuestionId.size()]);
            db.close();

            // With no stored questions, the user must sync or leave. "Yes" repeats the switch's
            // download steps and "No" closes this screen and opens
            // NeetPracticeSubjectCategoryList.
            if (QuestionId.length == 0) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                builder2.setTitle("Sync Question")
                        .setMessage("No Questions. Please Sync New Questions.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                boolean check_net = new checkConnectivity().check(getApplicationContext());
                                if (check_net) {
                                    try {
                                        sql.execSQL("delete from Practice_Question_Master");
                                        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Practice_Question_Master) WHERE name='Practice_Question_Master'");
                                    } catch (Exception e) {
                                    }
                                    Qid = "1";
                                    try {
                                        int rowCount = 0;
                                        int trailid = 0;
                                        String Getid = "SELECT * FROM Practice_Exam_Master";
                                        Cursor c = sql.rawQuery(Getid, null);
                                        rowCount = c.getCount();
                                        c.close();
                                        if (rowCount == 0) {
                                            ExamName = "PTEST 1";
                                            sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(NeetPracticeExamView.this.c.getTime()) + "')");
                                        } else {
                                            Getid = "SELECT max(examid) FROM Practice_Exam_Master";
                                            c = sql.rawQuery(Getid, null);
                                            if (c.moveToFirst()) {
                                                trailid = c.getInt(0);
                                                trailid = trailid + 1;
                                                ExamName = "PTEST " + trailid;
                                                sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(NeetPracticeExamView.this.c.getTime()) + "')");
                                            }
                                            c.close();
                                        }
                                    } catch (Exception e) {
                                    }
                                    try {
                                        sql.execSQL("update Practice_Question_Master set ExamId='" + ExamName + "'");
                                    } catch (Exception e) {
                                    }
                                    new getLiveQuestions().execute(keyVal, category_id, subjectid);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please Enable Internet Connection", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                syncswitch.setChecked(false);
                                // finish runs before startActivity, so this screen is not left on
                                // the back stack under the category list.
                                finish();
                                Intent Practice1 = new Intent(getApplicationContext(), NeetPracticeSubjectCategoryList.class);
                                startActivity(Practice1);
                            }
                        });
                builder2.create().show();
            } else {
                // Reuses the label already on the stored questions. The first value of
                // distinct(ifnull(examid,'')) is taken; a null becomes '', whose length under 2
                // triggers a new label. Either way every question row is then stamped with
                // ExamName.
                try {
                    Cursor c;
                    String Getid = "SELECT distinct(ifnull(examid,'')) FROM Practice_Question_Master";
                    c = sql.rawQuery(Getid, null);
                    if (c.moveToFirst()) {
                        ExamName = c.getString(0);
                        // Questions not yet tied to an exam get a new practice exam
                        if (ExamName.length() < 2) {
                            try {
                                int rowCount = 0;
                                int trailid = 0;
                                Getid = "SELECT * FROM Practice_Exam_Master";
                                Cursor c1 = sql.rawQuery(Getid, null);
                                rowCount = c1.getCount();
                                c1.close();
                                if (rowCount == 0) {
                                    ExamName = "PTEST 1";
                                    sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(NeetPracticeExamView.this.c.getTime()) + "')");
                                } else {
                                    Getid = "SELECT max(examid) FROM Practice_Exam_Master";
                                    c1 = sql.rawQuery(Getid, null);
                                    if (c1.moveToFirst()) {
                                        trailid = c1.getInt(0);
                                        trailid = trailid + 1;
                                        ExamName = "PTEST " + trailid;
                                        sql.execSQL("insert into Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(NeetPracticeExamView.this.c.getTime()) + "')");
                                    }
                                    c1.close();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    c.close();
                    sql.execSQL("update Practice_Question_Master set ExamId='" + ExamName + "'");
                } catch (Exception e) {
                }
            }

            // The index is still 0 here, so Prev starts hidden. INVISIBLE keeps its space in the
            // layout.
            if (currentSelectedQuote >= 1) {
                btnPrev.setVisibility(View.VISIBLE);
            } else {
                btnPrev.setVisibility(View.INVISIBLE);
            }

            // The default question view is a text view. An image question later replaces it in the
            // same container.
            myLayout.removeAllViews();
            View child = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
            final TextView tvMyTextView = (TextView) child.findViewById(R.id.txtQuestion);
            myLayout.addView(child);

            db = new DBController(NeetPracticeExamView.this);
            db.open();
            // Loads the first question. With an empty QuestionId, this index throws and the outer
            // catch skips the display and the flag update; the sync dialog above covers that case.
            cursor = db.GETPracticeQuestions(Integer.parseInt(QuestionId[currentSelectedQuote]));
            if (cursor.moveToFirst()) {
                try {
                    currentQuestion = cursor.getInt(0);
                    // Column 7 decides the layout. The values other than "N" show the radio
                    // buttons with plain text taken from columns 1 to 6.
                    interfaceType = cursor.getString(7);
                    if (!interfaceType.equals("N")) {

                        ll_old_question.setVisibility(View.VISIBLE);
                        ll_new_interface_question.setVisibility(View.GONE);

                        tvMyTextView.setText(cursor.getString(1));
                        // The custom font from assets is applied only above API 19. Older devices
                        // keep the default typeface.
                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            Typeface font = Typeface.createFromAsset(getAssets(), "Calibri.ttf");
                            tvMyTextView.setTypeface(font);
                            rbOptionA.setTypeface(font);
                            rbOptionB.setTypeface(font);
                            rbOptionC.setTypeface(font);
                            rbOptionD.setTypeface(font);
                        }
                        tvMyTextView.setTextSize(18);
                        // A leading space separates each option's text from its radio circle.
                        rbOptionA.setText(" " + cursor.getString(2));
                        rbOptionA.setTextSize(18);
                        rbOptionB.setText(" " + cursor.getString(3));
                        rbOptionB.setTextSize(18);
                        rbOptionC.setText(" " + cursor.getString(4));
                        rbOptionC.setTextSize(18);
                        rbOptionD.setText(" " + cursor.getString(5));
                        rbOptionD.setTextSize(18);
                        solutionText = cursor.getString(6);

                        // The question image and the solution image are read by id with two
                        // separate queries, because the question cursor carries neither column.
                        // The solution column is named soultionImg in the schema.
                        String img = "";
                        final String strTextview1 = "select QuestionImg from Practice_Question_Master where id=" + currentQuestion;
                        Cursor cursor1;
                        cursor1 = sql.rawQuery(strTextview1, null);
                        if (cursor1.moveToFirst()) {
                            img = cursor1.getString(0);
                        }
                        cursor1.close();

                        final String strTextview2 = "select soultionImg from Practice_Question_Master where id=" + currentQuestion;
                        Cursor cursor2;
                        cursor2 = sql.rawQuery(strTextview2, null);
                        if (cursor2.moveToFirst()) {
                            solutionImg = cursor2.getString(0);
                        }
                        cursor2.close();

                        // Values of 50 characters or fewer are treated as no image. Otherwise the
                        // text view is removed and the Base64 text, decoded with flag 0 (DEFAULT),
                        // is shown as a bitmap.
                        if (img.length() > 50) {
                            myLayout.removeAllViews();

                            imageBytes = Base64.decode(img, 0);
                            final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            final View child1 = layoutInflater.inflate(R.layout.activity_image_view_hifi, null);
                            final ImageView questionIMG = (ImageView) child1.findViewById(R.id.imgQuestion);
                            questionIMG.setImageBitmap(decodedImage);

                            myLayout.addView(child1);

                            // Tapping the image opens a full-screen, focusable popup showing the
                            // same decoded bitmap, and its close icon dismisses it.
                            questionIMG.setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("NewApi")
                                @Override
                                public void onClick(View v) {

                                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View layout = inflater.inflate(R.layout.question_view, null);
                                    final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                                    ImageView img = (ImageView) layout.findViewById(R.id.imgQuestionView);
                                    img.setImageBitmap(decodedImage);

                                    popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                                    popup.setOutsideTouchable(true);

                                    ImageView btnclose = (ImageView) layout.findViewById(R.id.IMG_close);
                                    btnclose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popup.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        // "N" questions show the WebView layout. The raw HTML is kept in fields,
                        // but only the flattened text is displayed.
                        ll_old_question.setVisibility(View.GONE);
                        ll_new_interface_question.setVisibility(View.VISIBLE);
                        questionContentText = cursor.getString(1);
                        optionA = cursor.getString(2);
                        optionB = cursor.getString(3);
                        optionC = cursor.getString(4);
                        optionD = cursor.getString(5);
                        try {
                            String convertedQuestionContentHtmlString = "";
                            String conversionQuestionContentOptionA = "";
                            String conversionQuestionContentOptionB = "";
                            String conversionQuestionContentOptionC = "";
                            String conversionQuestionContentOptionD = "";
                            // Html.fromHtml(...).toString() turns markup into plain text, so
                            // "<b>H<sub>2</sub>O</b>" becomes "H2O" before it is loaded. API 24
                            // and later use the COMPACT mode overload, and older versions use the
                            // single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                convertedQuestionContentHtmlString = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                conversionQuestionContentOptionA = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                conversionQuestionContentOptionB = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                conversionQuestionContentOptionC = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                conversionQuestionContentOptionD = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
                            } else {
                                convertedQuestionContentHtmlString = Html.fromHtml(questionContentText).toString();
                                conversionQuestionContentOptionA = Html.fromHtml(optionA).toString();
                                conversionQuestionContentOptionB = Html.fromHtml(optionB).toString();
                                conversionQuestionContentOptionC = Html.fromHtml(optionC).toString();
                                conversionQuestionContentOptionD = Html.fromHtml(optionD).toString();
                            }
                            // A null base URL means the content has no origin to resolve relative
                            // links against.
                            questioncontent.loadDataWithBaseURL(null, convertedQuestionContentHtmlString, "text/html", "UTF-8", null);
                            tv_option_A.loadDataWithBaseURL(null, conversionQuestionContentOptionA, "text/html", "UTF-8", null);
                            tv_option_B.loadDataWithBaseURL(null, conversionQuestionContentOptionB, "text/html", "UTF-8", null);
                            tv_option_C.loadDataWithBaseURL(null, conversionQuestionContentOptionC, "text/html", "UTF-8", null);
                            tv_option_D.loadDataWithBaseURL(null, conversionQuestionContentOptionD, "text/html", "UTF-8", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
            }
            cursor.close();
            db.close();
            flag = true;
        } catch (Exception e) {
        }

        // Clears the colors, the answer and the radio check, then loads the question after the
        // current one. With 3 ids and the index at 0, id[1] loads and the index becomes 1; from
        // index 1, id[2] loads, the index becomes 2, and since 2+1 equals 3 Next is hidden.
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    StudentSelectedAnswer = "0";
                    try {
                        flag = false;
                        // With no change listener on the group, clearing the check records
                        // nothing; it only removes the previous selection from view.
                        rg.clearCheck();
                    } catch (Exception e) {
                    }
                    // Taken only if the index has reached the array length. Otherwise the next
                    // question is built in the else branch.
                    if (currentSelectedQuote == QuestionId.length) {
                        btnNext.setVisibility(View.INVISIBLE);
                    } else {
                        btnNext.setVisibility(View.VISIBLE);
                        myLayout.removeAllViews();
                        View child = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
                        final TextView TextView = (TextView) child.findViewById(R.id.txtQuestion);
                        myLayout.addView(child);

                        db = new DBController(NeetPracticeExamView.this);
                        db.open();
                        Cursor cursor;
                        // At the last index, index+1 equals the length, so this lookup throws and
                        // the catch leaves the screen unchanged. Next is hidden in that state, so
                        // the case is reached only by a stray click.
                        cursor = db.GETPracticeQuestions(Integer.parseInt(QuestionId[currentSelectedQuote + 1]));
                        if (cursor.moveToFirst()) {
                            try {
                                currentQuestion = cursor.getInt(0);
                                interfaceType = cursor.getString(7);
                                if (!interfaceType.equals("N")) {
                                    ll_old_question.setVisibility(View.VISIBLE);
                                    ll_new_interface_question.setVisibility(View.GONE);
                                    TextView.setText(cursor.getString(1));
                                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                        Typeface font = Typeface.createFromAsset(getAssets(), "Calibri.ttf");
                                        TextView.setTypeface(font);
                                        rbOptionA.setTypeface(font);
                                        rbOptionB.setTypeface(font);
                                        rbOptionC.setTypeface(font);
                                        rbOptionD.setTypeface(font);
                                    }
                                    TextView.setTextSize(18);
                                    rbOptionA.setText(" " + cursor.getString(2));
                                    // Each radio button is tagged with its letter whenever a
                                    // non-"N" question is loaded through Next or Prev.
                                    rbOptionA.setTag("A");
                                    rbOptionA.setTextSize(18);
                                    rbOptionB.setText(" " + cursor.getString(3));
                                    rbOptionB.setTag("B");
                                    rbOptionB.setTextSize(18);
                                    rbOptionC.setText(" " + cursor.getString(4));
                                    rbOptionC.setTag("C");
                                    rbOptionC.setTextSize(18);
                                    rbOptionD.setText(" " + cursor.getString(5));
                                    rbOptionD.setTag("D");
                                    rbOptionD.setTextSize(18);
                                    solutionText = cursor.getString(6);

                                    String img = "";
                                    final String strTextview1 = "select QuestionImg from Practice_Question_Master where id=" + currentQuestion;
                                    Cursor cursor1;
                                    cursor1 = sql.rawQuery(strTextview1, null);
                                    if (cursor1.moveToFirst()) {
                                        img = cursor1.getString(0);
                                    }
                                    cursor1.close();

                                    final String strTextview2 = "select soultionImg from Practice_Question_Master where id=" + currentQuestion;
                                    Cursor cursor2;
                                    cursor2 = sql.rawQuery(strTextview2, null);
                                    if (cursor2.moveToFirst()) {
                                        solutionImg = cursor2.getString(0);
                                    }
                                    cursor2.close();
                                    // Same 50-character threshold as the first question. A shorter
                                    // value keeps the text view that was inflated above.
                                    if (img.length() > 50) {
                                        myLayout.removeAllViews();
                                        imageBytes = Base64.decode(img, 0);
                                        final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        final View child1 = layoutInflater.inflate(R.layout.activity_image_view_hifi, null);
                                        final ImageView questionIMG = (ImageView) child1.findViewById(R.id.imgQuestion);
                                        questionIMG.setImageBitmap(decodedImage);

                                        myLayout.addView(child1);

                                        questionIMG.setOnClickListener(new View.OnClickListener() {
                                            @SuppressLint("NewApi")
                                            @Override
                                            public void onClick(View v) {

                                                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                View layout = inflater.inflate(R.layout.question_view, null);
                                                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                                                ImageView img = (ImageView) layout.findViewById(R.id.imgQuestionView);
                                                img.setImageBitmap(decodedImage);

                                                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                                                popup.setOutsideTouchable(true);

                                                ImageView btnclose = (ImageView) layout.findViewById(R.id.IMG_close);
                                                btnclose.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        popup.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else {
                                    ll_old_question.setVisibility(View.GONE);
                                    ll_new_interface_question.setVisibility(View.VISIBLE);
                                    questionContentText = cursor.getString(1);
                                    optionA = cursor.getString(2);
                                    optionB = cursor.getString(3);
                                    optionC = cursor.getString(4);
                                    optionD = cursor.getString(5);
                                    try {
                                        String convertedQuestionContentHtmlString = "";
                                        String conversionQuestionContentOptionA = "";
                                        String conversionQuestionContentOptionB = "";
                                        String conversionQuestionContentOptionC = "";
                                        String conversionQuestionContentOptionD = "";
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            convertedQuestionContentHtmlString = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                            conversionQuestionContentOptionA = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                            conversionQuestionContentOptionB = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                            conversionQuestionContentOptionC = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                            conversionQuestionContentOptionD = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
                                        } else {
                                            convertedQuestionContentHtmlString = Html.fromHtml(questionContentText).toString();
                                            conversionQuestionContentOptionA = Html.fromHtml(optionA).toString();
                                            conversionQuestionContentOptionB = Html.fromHtml(optionB).toString();
                                            conversionQuestionContentOptionC = Html.fromHtml(optionC).toString();
                                            conversionQuestionContentOptionD = Html.fromHtml(optionD).toString();
                                        }
                                        questioncontent.loadDataWithBaseURL(null, convertedQuestionContentHtmlString, "text/html", "UTF-8", null);
                                        tv_option_A.loadDataWithBaseURL(null, conversionQuestionContentOptionA, "text/html", "UTF-8", null);
                                        tv_option_B.loadDataWithBaseURL(null, conversionQuestionContentOptionB, "text/html", "UTF-8", null);
                                        tv_option_C.loadDataWithBaseURL(null, conversionQuestionContentOptionC, "text/html", "UTF-8", null);
                                        tv_option_D.loadDataWithBaseURL(null, conversionQuestionContentOptionD, "text/html", "UTF-8", null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // The index advances only inside moveToFirst, so a missing row leaves
                            // the position where it was.
                            currentSelectedQuote = currentSelectedQuote + 1;
                        }
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                        db.close();
                    }
                } catch (Exception e) {
                }
                // This runs outside the try, so button visibility is recomputed even when loading
                // failed.
                if (currentSelectedQuote + 1 == QuestionId.length) {
                    btnNext.setVisibility(View.INVISIBLE);
                } else {
                    btnNext.setVisibility(View.VISIBLE);
                }
                if (currentSelectedQuote >= 1) {
                    btnPrev.setVisibility(View.VISIBLE);
                } else {
                    btnPrev.setVisibility(View.INVISIBLE);
                }
                flag = true;
            }
        });

        // Mirrors Next but loads QuestionId[index-1] and decrements the index. Its else branch
        // makes Next visible again, which restores the button hidden on the last question.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    StudentSelectedAnswer = "0";
                    try {
                        flag = false;
                        rg.clearCheck();
                    } catch (Exception e) {
                    }
                    if (currentSelectedQuote == QuestionId.length) {
                        btnNext.setVisibility(View.INVISIBLE);
                    } else {
                        btnNext.setVisibility(View.VISIBLE);
                        myLayout.removeAllViews();
                        View child = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
                        final TextView TextView = (TextView) child.findViewById(R.id.txtQuestion);
                        myLayout.addView(child);

                        db = new DBController(NeetPracticeExamView.this);
                        db.open();
                        Cursor cursor;
                        // At index 0 this lookup would throw and be caught, but Prev is hidden
                        // there, so it is reached only by a stray click.
                        cursor = db.GETPracticeQuestions(Integer.parseInt(QuestionId[currentSelectedQuote - 1]));
                        if (cursor.moveToFirst()) {
                            try {
                                currentQuestion = cursor.getInt(0);
                                interfaceType = cursor.getString(7);
                                if (!interfaceType.equals("N")) {
                                    ll_old_question.setVisibility(View.VISIBLE);
                                    ll_new_interface_question.setVisibility(View.GONE);
                                    TextView.setText(cursor.getString(1));
                                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                        Typeface font = Typeface.createFromAsset(getAssets(), "Calibri.ttf");
                                        TextView.setTypeface(font);
                                        rbOptionA.setTypeface(font);
                                        rbOptionB.setTypeface(font);
                                        rbOptionC.setTypeface(font);
                                        rbOptionD.setTypeface(font);
                                    }
                                    TextView.setTextSize(18);
                                    rbOptionA.setText(" " + cursor.getString(2));
                                    rbOptionA.setTag("A");
                                    rbOptionA.setTextSize(18);
                                    rbOptionB.setText(" " + cursor.getString(3));
                                    rbOptionB.setTag("B");
                                    rbOptionB.setTextSize(18);
                                    rbOptionC.setText(" " + cursor.getString(4));
                                    rbOptionC.setTag("C");
                                    rbOptionC.setTextSize(18);
                                    rbOptionD.setText(" " + cursor.getString(5));
                                    rbOptionD.setTag("D");
                                    rbOptionD.setTextSize(18);
                                    solutionText = cursor.getString(6);

                                    String img = "";
                                    final String strTextview1 = "select QuestionImg from Practice_Question_Master where id=" + currentQuestion;
                                    Cursor cursor1;
                                    cursor1 = sql.rawQuery(strTextview1, null);
                                    if (cursor1.moveToFirst()) {
                                        img = cursor1.getString(0);
                                    }
                                    cursor1.close();

                                    final String strTextview2 = "select soultionImg from Practice_Question_Master where id=" + currentQuestion;
                                    Cursor cursor2;
                                    cursor2 = sql.rawQuery(strTextview2, null);
                                    if (cursor2.moveToFirst()) {
                                        solutionImg = cursor2.getString(0);
                                    }
                                    cursor2.close();
                                    if (img.length() > 50) {
                                        myLayout.removeAllViews();
                                        imageBytes = Base64.decode(img, 0);
                                        final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        final View child1 = layoutInflater.inflate(R.layout.activity_image_view_hifi, null);
                                        final ImageView questionIMG = (ImageView) child1.findViewById(R.id.imgQuestion);
                                        questionIMG.setImageBitmap(decodedImage);

                                        myLayout.addView(child1);

                                        questionIMG.setOnClickListener(new View.OnClickListener() {
                                            @SuppressLint("NewApi")
                                            @Override
                                            public void onClick(View v) {

                                                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                View layout = inflater.inflate(R.layout.question_view, null);
                                                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                                                ImageView img = (ImageView) layout.findViewById(R.id.imgQuestionView);
                                                img.setImageBitmap(decodedImage);

                                                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                                                popup.setOutsideTouchable(true);

                                                ImageView btnclose = (ImageView) layout.findViewById(R.id.IMG_close);
                                                btnclose.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        popup.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else {
                                    ll_old_question.setVisibility(View.GONE);
                                    ll_new_interface_question.setVisibility(View.VISIBLE);
                                    questionContentText = cursor.getString(1);
                                    optionA = cursor.getString(2);
                                    optionB = cursor.getString(3);
                                    optionC = cursor.getString(4);
                                    optionD = cursor.getString(5);
                                    try {
                                        String convertedQuestionContentHtmlString = "";
                                        String conversionQuestionContentOptionA = "";
                                        String conversionQuestionContentOptionB = "";
                                        String conversionQuestionContentOptionC = "";
                                        String conversionQuestionContentOptionD = "";
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            convertedQuestionContentHtmlString = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                            conversionQuestionContentOptionA = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                            conversionQuestionContentOptionB = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                            conversionQuestionContentOptionC = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                            conversionQuestionContentOptionD = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
                                        } else {
                                            convertedQuestionContentHtmlString = Html.fromHtml(questionContentText).toString();
                                            conversionQuestionContentOptionA = Html.fromHtml(optionA).toString();
                                            conversionQuestionContentOptionB = Html.fromHtml(optionB).toString();
                                            conversionQuestionContentOptionC = Html.fromHtml(optionC).toString();
                                            conversionQuestionContentOptionD = Html.fromHtml(optionD).toString();
                                        }
                                        questioncontent.loadDataWithBaseURL(null, convertedQuestionContentHtmlString, "text/html", "UTF-8", null);
                                        tv_option_A.loadDataWithBaseURL(null, conversionQuestionContentOptionA, "text/html", "UTF-8", null);
                                        tv_option_B.loadDataWithBaseURL(null, conversionQuestionContentOptionB, "text/html", "UTF-8", null);
                                        tv_option_C.loadDataWithBaseURL(null, conversionQuestionContentOptionC, "text/html", "UTF-8", null);
                                        tv_option_D.loadDataWithBaseURL(null, conversionQuestionContentOptionD, "text/html", "UTF-8", null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // The decrement happens only after the row is found, which keeps the
                            // index matching the question on screen.
                            currentSelectedQuote = currentSelectedQuote - 1;
                        }
                        cursor.close();
                        db.close();
                    }
                } catch (Exception e) {
                }
                // Only Prev's visibility is recomputed here; Next was already made visible in the
                // else branch above.
                if (currentSelectedQuote >= 1) {
                    btnPrev.setVisibility(View.VISIBLE);
                } else {
                    btnPrev.setVisibility(View.INVISIBLE);
                }
                flag = true;
            }
        });

        // Click listeners fire on every tap, including a second tap on an option that is already
        // checked. Each tap runs ShowAnswerStatus again and writes another result row.
        rbOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "A";
                    ShowAnswerStatus(StudentSelectedAnswer);
                } catch (Exception e) {
                }
            }
        });
        rbOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "B";
                    ShowAnswerStatus(StudentSelectedAnswer);
                } catch (Exception e) {
                }
            }
        });
        rbOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "C";
                    ShowAnswerStatus(StudentSelectedAnswer);
                } catch (Exception e) {
                }
            }
        });
        rbOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "D";
                    ShowAnswerStatus(StudentSelectedAnswer);
                } catch (Exception e) {
                }
            }
        });

        // The container tap stores "1", and ShowAnswerStatus("A") then replaces it with "A", so
        // the letter is what remains.
        ll_optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "1";
                    ShowAnswerStatus("A");
                } catch (Exception e) {
                }
            }
        });
        // A touch counts only when optionTap reports a tap and the gate is open. Returning false
        // leaves the event to the WebView, so scrolling inside the option still works.
        tv_option_A.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (optionTap.isTap(view, motionEvent) && webviewclick) {
                        StudentSelectedAnswer = "1";
                        ShowAnswerStatus("A");
                        webviewclick = false;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        // The same as option A, for the second option: "2" is replaced with "B" by
        // ShowAnswerStatus.
        ll_optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentSelectedAnswer = "2";
                try {
                    ShowAnswerStatus("B");
                } catch (Exception e) {
                }
            }
        });
        tv_option_B.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (optionTap.isTap(view, motionEvent) && webviewclick) {
                        StudentSelectedAnswer = "2";
                        ShowAnswerStatus("B");
                        webviewclick = false;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        ll_optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "3";
                    ShowAnswerStatus("C");
                } catch (Exception e) {
                }
            }
        });
        // The third option's WebView works like the first one's: a tap records "C" once, until the
        // result dialog is closed.
        tv_option_C.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (optionTap.isTap(view, motionEvent) && webviewclick) {
                        StudentSelectedAnswer = "3";
                        ShowAnswerStatus("C");
                        webviewclick = false;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
        ll_optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "4";
                    ShowAnswerStatus("D");
                } catch (Exception e) {
                }
            }
        });
        tv_option_D.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (optionTap.isTap(view, motionEvent) && webviewclick) {
                        StudentSelectedAnswer = "4";
                        ShowAnswerStatus("D");
                        webviewclick = false;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        // Solution display depends on the layout. A non-"N" question shows its image if the Base64
        // text is over 50 characters, otherwise a text sheet if the solution text is over 10
        // characters, otherwise the "nosolution" picture. "N" questions go to Solutionpopupshow
        // with the current answer.
        btnCheckSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "N".equals is used because interfaceType is null until a question loads. A null
                // value falls into the non-"N" branch instead of throwing.
                if (!"N".equals(interfaceType)) {
                    if (solutionImg.length() > 50) {
                        try {
                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.solution_view, null);
                            // The final true makes the popup focusable, so it takes touch and key
                            // input while open.
                            final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            ImageView img = (ImageView) layout.findViewById(R.id.imgSolution);
                            if (solutionImg.length() > 50) {
                                imageBytes = Base64.decode(solutionImg, 0);
                                final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                img.setImageBitmap(decodedImage);
                            } else {
                                img.setImageResource(R.drawable.nosolution);
                            }
                            popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                            popup.setFocusable(true);
                            ImageView btnclose = (ImageView) layout.findViewById(R.id.IMG_close);
                            btnclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popup.dismiss();
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        if (solutionText.length() > 10) {
                            try {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                View layout = inflater.inflate(R.layout.solution_text_view_new, null);
                                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                                // The question text goes into the popup's own LL_ONLINE container.
                                // myLayout is passed only for layout parameters, with attach
                                // false, so the screen's container is not changed.
                                LinearLayout contentLL = (LinearLayout) layout.findViewById(R.id.LL_ONLINE);
                                contentLL.removeAllViews();
                                View child = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
                                final TextView tvMyTextView = (TextView) child.findViewById(R.id.txtQuestion);
                                contentLL.addView(child);

                                // Columns are read by position: 0 question, 1 to 4 options, 5
                                // correct answer, 6 solution text, 7 context. Reordering this
                                // SELECT changes what each field shows.
                                String strTextview = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Practice_Question_Master where id=" + currentQuestion;
                                Cursor cursor = sql.rawQuery(strTextview, null);
                                if (cursor.moveToFirst()) {
                                    try {
                                        tvMyTextView.setText(cursor.getString(0));
                                        tvMyTextView.setTextSize(18);
                                        final TextView tvoptA = (TextView) layout.findViewById(R.id.rbOptionA);
                                        tvoptA.setText(" " + cursor.getString(1));
                                        tvoptA.setTextSize(18);
                                        final TextView tvoptB = (TextView) layout.findViewById(R.id.rbOptionB);
                                        tvoptB.setText(" " + cursor.getString(2));
                                        tvoptB.setTextSize(18);
                                        final TextView tvoptC = (TextView) layout.findViewById(R.id.rbOptionC);
                                        tvoptC.setText(" " + cursor.getString(3));
                                        tvoptC.setTextSize(18);
                                        final TextView tvoptD = (TextView) layout.findViewById(R.id.rbOptionD);
                                        tvoptD.setText(" " + cursor.getString(4));
                                        tvoptD.setTextSize(18);
                                        // The correct answer is shown as stored, for example the
                                        // letter "C", with no option text attached.
                                        final TextView CA = (TextView) layout.findViewById(R.id.txtCorrectAnswer);
                                        CA.setText(cursor.getString(5));
                                        CA.setTextSize(18);
                                        final TextView Explanation = (TextView) layout.findViewById(R.id.txtExplanation);
                                        Explanation.setText(cursor.getString(6));
                                        Explanation.setTextSize(18);
                                        final TextView Context = (TextView) layout.findViewById(R.id.txtContext);
                                        Context.setText(cursor.getString(7));
                                        Context.setTextSize(18);
                                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                            Typeface font = Typeface.createFromAsset(getAssets(), "Calibri.ttf");
                                            tvMyTextView.setTypeface(font);
                                            tvoptA.setTypeface(font);
                                            tvoptB.setTypeface(font);
                                            tvoptC.setTypeface(font);
                                            tvoptD.setTypeface(font);
                                            CA.setTypeface(font);
                                            Context.setTypeface(font);
                                            Explanation.setTypeface(font);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                cursor.close();
                                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                                popup.setFocusable(true);
                                ImageView btnclose = (ImageView) layout.findViewById(R.id.IMG_close);
                                btnclose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popup.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                            }

                        } else {
                            // Shown when there is neither an image nor text longer than 10
                            // characters, so the user still gets a closable popup.
                            try {
                                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                View layout = inflater.inflate(R.layout.solution_view, null);
                                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                                ImageView img = (ImageView) layout.findViewById(R.id.imgSolution);
                                img.setImageResource(R.drawable.nosolution);
                                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                                popup.setFocusable(true);
                                ImageView btnclose = (ImageView) layout.findViewById(R.id.IMG_close);
                                btnclose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popup.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    Solutionpopupshow(String.valueOf(currentQuestion), StudentSelectedAnswer);
                }
            }
        });

        // Both Home and Back ask for confirmation. With a network, insertStudentHistory posts the
        // summary and finishes the screen; without one, the dialog only closes and the practice
        // stays open.
        final ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("Do you want to terminate the Practice?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // flagVal records which control ended the practice, "Home" here and
                            // "Back" for the back icon.
                            flagVal = "Home";
                            boolean check_net = new checkConnectivity().check(getApplicationContext());
                            if (check_net) {
                                insertStudentHistory kj = new insertStudentHistory();
                                kj.execute();
                            }
                        } catch (Exception e) {
                        }
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        final ImageView btnback = (ImageView) findViewById(R.id.btnBack);
        btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("Do you want to terminate the Practice?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            flagVal = "Back";
                            boolean check_net = new checkConnectivity().check(getApplicationContext());
                            if (check_net) {
                                insertStudentHistory kj = new insertStudentHistory();
                                kj.execute();
                            }
                        } catch (Exception e) {
                        }
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Plays the reverse slide when the activity is closed through onBackPressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in, R.animator.trans_right_out);
    }

    /**
     * Downloads questions in a loop on a background thread while a non-cancelable progress dialog
     * blocks the screen. finished is volatile and ends the loop on an empty batch, on reaching 50
     * stored questions, or on any error.
     */
    class getLiveQuestions extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private volatile boolean finished = false;

        /**
         * Shows the running count, for example "20 Questions Completed".
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            pd.setMessage(progress[0] + " Questions Completed");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(NeetPracticeExamView.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }

        /**
         * Each pass posts the current Qid, stores every returned question through DBController,
         * recounts the stored questions for the category and subject, and sets Qid to count + 1
         * for the next request.
         */
        @Override
        protected String doInBackground(String... sf) {
            // Downloads question batches until the server sends none or 50 questions are stored
            do {
                BufferedReader reader = null;
                try {
                    URLConnection url;
                    // The first connection is used only to read the Server response header. If
                    // that header is absent, the task returns "404" at once and onPostExecute
                    // shows the connectivity message.
                    URL istUrl3 = new URL("https://neetapi.example/NEETApp/NeetChapterPractice?");
                    url = istUrl3.openConnection();
                    String serverprocess = url.getHeaderField("Server");
                    if (serverprocess == "" || serverprocess == null) {
                        return "404";
                    } else {
                        URL zone = new URL("https://neetapi.example/NEETApp/NeetChapterPractice?");
                        URLConnection conn = zone.openConnection();
                        // A connect timeout of 0 means no timeout. setDoOutput makes the request a
                        // POST carrying the form body below.
                        conn.setConnectTimeout(0);
                        conn.setDoOutput(true);
                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        // The form body sends SyncEvent as the batch position, KeyVal and CateId
                        // from the arguments, and SchoolCode from the registration row read in
                        // onCreate.
                        wr.write("&SyncEvent=" + Qid + "&KeyVal=" + sf[0] + "&CateId=" + sf[1] + "&SchoolCode=" + SchoolCode);
                        wr.flush();
                        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        String place = sb.toString();
                        // The response must be a JSON array. A parse failure reaches the outer
                        // catch and ends the loop, and an empty array ends it normally.
                        JSONArray jArray = new JSONArray(place);
                        if (jArray.length() == 0) {
                            finished = true;
                            break;
                        }
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            if (json_data != null) {
                                try {
                                    DBController a = new DBController(NeetPracticeExamView.this);
                                    a.open();
                                    // Each object's fields are mapped by name into
                                    // insertRecordPractice. A failed insert marks the loop
                                    // finished, but the rest of the current batch is still
                                    // processed.
                                    a.insertRecordPractice(json_data.getInt("Subject_Id"), json_data.getInt("Cate_Id"), json_data.getString("Question"), json_data.getString("Option_A"), json_data.getString("Option_B"), json_data.getString("Option_C"), json_data.getString("Option_D"), json_data.getString("QuestionImg"), json_data.getString("soultionImg"), json_data.getString("Correct_Answer"), json_data.getString("soultionText"), json_data.getString("Contextbook"), json_data.getInt("Id"), json_data.getString("QuestionMode"));
                                    a.close();
                                } catch (Exception e) {
                                    finished = true;
                                }
                            }
                        }
                        long totalqID = 0;
                        try {
                            // Counts stored questions for this category and subject. sf[1] is
                            // placed into the SQL as given, while sf[2] is parsed as an integer
                            // first.
                            String strTextview = "select count(*) from Practice_Question_Master where Category_Id=" + sf[1] + " and Subject_Id=" + Integer.parseInt(sf[2]);
                            Cursor cursor;
                            cursor = sql.rawQuery(strTextview, null);
                            if (cursor.moveToFirst()) {
                                totalqID = cursor.getInt(0);
                            }
                            cursor.close();
                            // The loop stops at 50 or more stored questions, even if the server
                            // has more.
                            if (totalqID >= 50) {
                                finished = true;
                            } else {
                                try {
                                    String strTextview1 = "select count(*) from Practice_Question_Master where Category_Id=" + sf[1] + " and Subject_Id=" + Integer.parseInt(sf[2]);
                                    Cursor cursor1;
                                    cursor1 = sql.rawQuery(strTextview1, null);
                                    int totalNeetActualQuestionID = 0;
                                    if (cursor1.moveToFirst()) {
                                        totalNeetActualQuestionID = cursor1.getInt(0);
                                    }
                                    cursor1.close();
                                    // The next request starts after the rows already held. With 20
                                    // stored, Qid becomes "21" and the dialog shows "20 Questions
                                    // Completed".
                                    totalNeetActualQuestionID = totalNeetActualQuestionID + 1;
                                    Qid = String.valueOf(totalNeetActualQuestionID);
                                    publishProgress(String.valueOf(totalNeetActualQuestionID - 1));
                                } catch (Exception e) {
                                    finished = true;
                                }
                            }
                        } catch (Exception e) {
                            finished = true;
                        }
                    }
                } catch (Exception e) {
                    finished = true;
                } finally {
                    // Closes the reader on every pass. If it was never opened, the null reader
                    // throws here and the catch absorbs it.
                    try {
                        reader.close();
                    } catch (Exception ex) {
                    }
                }
            } while (!finished);
            // On every path except the early "404", the result is the last Qid, for example "21",
            // which onPostExecute treats as success.
            return Qid;
        }

        /**
         * "404" leaves the screen open with a connectivity alert. Any other result unchecks the
         * switch and restarts this activity with its own intent, so onCreate reloads the question
         * list and exam label.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("404")) {
                pd.dismiss();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                builder2.setMessage("Internet connectivity is failed...Please check your internet connection.");
                builder2.setCancelable(false);
                builder2.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder2.show();
            } else {
                pd.dismiss();
                // Unchecking before the restart keeps the switch listener idle, because it acts
                // only on a checked state.
                syncswitch.setChecked(false);
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * Posts one summary of the current exam to the server, then finishes the activity. While it
     * runs, the progress dialog cannot be cancelled.
     */
    class insertStudentHistory extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            pd.setMessage(progress[0] + " Records Updated");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(NeetPracticeExamView.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            // Indeterminate, because a single request is made and there is no count to show.
            pd.setIndeterminate(true);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... sf) {
            BufferedReader reader = null;
            // Connectivity is checked again here. When it fails, no request is made and QidVal is
            // returned unchanged.
            boolean check_net = new checkConnectivity().check(getApplicationContext());
            if (check_net) {
                int rowCount = 0;
                try {
                    // NoOfQuestion is the number of PRACTICERESULTMASTER rows stored under the
                    // current ExamName. The label is placed into the SQL as quoted text.
                    String Getid = "select * from PRACTICERESULTMASTER where ExamId='" + ExamName + "'";
                    Cursor c = sql.rawQuery(Getid, null);
                    rowCount = c.getCount();
                    c.close();
                    URLConnection url;
                    URL istUrl3 = new URL("https://neetapi.example/NEETModelExams.asmx/PracticeQuestionResult?");
                    url = istUrl3.openConnection();
                    // The same Server-header probe as the question download. A missing header
                    // yields "404".
                    String serverprocess = url.getHeaderField("Server");
                    if (serverprocess == "" || serverprocess == null) {
                        return "404";
                    } else {
                        URL zone = new URL("https://neetapi.example/NEETModelExams.asmx/PracticeQuestionResult?");
                        URLConnection conn = zone.openConnection();
                        // A 15-second connect timeout and a 30-second read timeout bound the wait,
                        // unlike the download, which sets no connect timeout.
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(30000);
                        conn.setDoOutput(true);
                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        // Sends the student id, category, school code, exam label, result row
                        // count and the date captured when the screen opened.
                        wr.write("&StudentId=" + Student_Id + "&CategoryId=" + category_id + "&Schoolcode=" + SchoolCode + "&examname=" + ExamName + "&NoOfQuestion=" + rowCount + "&ExamDate=" + sdf.format(NeetPracticeExamView.this.c.getTime()));
                        wr.flush();
                        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        // "1" marks success, and publishProgress shows "1 Records Updated" before
                        // the dialog closes.
                        QidVal = String.valueOf(1);
                        publishProgress(QidVal);
                    }
                } catch (Exception e) {
                    // Any failure in the query, connection or read is reported as "404", which
                    // keeps the screen open.
                    return "404";
                }
            }
            // Returns QidVal: "" on a first run, "1" after an earlier success. Either value makes
            // onPostExecute finish the activity.
            return QidVal;
        }

        /**
         * Only the exact string "404" counts as failure. Anything else dismisses the dialog and
         * closes the practice screen.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("404")) {
                pd.dismiss();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                builder2.setMessage("Internet connectivity is failed...Please check your internet connection.");
                builder2.setCancelable(false);
                builder2.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder2.show();
            } else {
                pd.dismiss();
                finish();
            }
        }
    }

    /**
     * The back key, and the home key when it reaches the activity, show the same confirmation as
     * the on-screen Back control. Returning true consumes the key, so the default back handling
     * does not run. Other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("Do you want to terminate the Practice?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        flagVal = "Back";
                        boolean check_net = new checkConnectivity().check(getApplicationContext());
                        if (check_net) {
                            insertStudentHistory kj = new insertStudentHistory();
                            kj.execute();
                        }
                    } catch (Exception e) {
                    }
                    dialog.cancel();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Judges Option for the question at currentSelectedQuote. It resets all colors, reads the
     * row's ids and CorrectAnswer, colors the pick green or red with the correct one green,
     * records the result, and shows a dialog whose Done button reopens the WebView gate.
     */
    public void ShowAnswerStatus(final String Option) {
        try {
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            StudentSelectedAnswer = Option;
            int qmid = 0;
            int qid = 0;
            int catid = 0;
            int subid = 0;
            try {
                // Reads subject_id, id, Category_Id and qid for the stored result. If this query
                // fails, all four stay 0 and the result is still written with zeros.
                String sqlStr = "SELECT subject_id,id,Category_Id,qid FROM Practice_Question_Master where id=" + Integer.parseInt(QuestionId[currentSelectedQuote]);
                Cursor cursor;
                cursor = sql.rawQuery(sqlStr, null);
                if (cursor.moveToFirst()) {
                    subid = cursor.getInt(0);
                    qmid = cursor.getInt(1);
                    catid = cursor.getInt(2);
                    qid = cursor.getInt(3);
                }
                cursor.close();
            } catch (Exception e) {
            }
            try {
                String sqlStr = "SELECT CorrectAnswer FROM practice_question_master where id=" + Integer.parseInt(QuestionId[currentSelectedQuote]);
                Cursor cursor;
                cursor = sql.rawQuery(sqlStr, null);
                if (cursor.moveToFirst()) {
                    String answer = cursor.getString(0);
                    // A correct pick turns only that option green. An answer value outside "A" to
                    // "D" matches no branch and leaves every option yellow.
                    if (answer.equals(Option)) {
                        if (Option.equals("A")) {
                            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        } else if (Option.equals("B")) {
                            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        } else if (Option.equals("C")) {
                            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        } else if (Option.equals("D")) {
                            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        }
                    } else {
                        if (Option.equals("A")) {
                            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_red);
                        } else if (Option.equals("B")) {
                            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_red);
                        } else if (Option.equals("C")) {
                            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_red);
                        } else if (Option.equals("D")) {
                            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_red);
                        }
                        if (answer.equals("A")) {
                            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        } else if (answer.equals("B")) {
                            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        } else if (answer.equals("C")) {
                            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        } else if (answer.equals("D")) {
                            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        }
                    }
                    if (answer.equals(Option)) {
                        try {
                            DBController a = new DBController(NeetPracticeExamView.this);
                            a.open();
                            // The flag "1" marks a correct answer and "0" a wrong one. Both are
                            // stored under ExamName with the ids read above.
                            a.insertPracticeResultRecord(subid, qmid, answer, Option, ExamName, "1", catid, 0, qid);
                            a.close();
                        } catch (Exception e) {
                        }
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder2.setTitle("Correct Answer")
                                .setIcon(R.drawable.ic_tick)
                                .setCancelable(false)
                                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Reopening the gate here means a WebView option cannot be
                                        // judged again until this dialog is dismissed. If no
                                        // CorrectAnswer row is found, no dialog appears and the
                                        // gate stays closed.
                                        webviewclick = true;
                                        dialog.cancel();
                                    }
                                });
                        builder2.create().show();
                    } else {
                        try {
                            DBController a = new DBController(NeetPracticeExamView.this);
                            a.open();
                            a.insertPracticeResultRecord(subid, qmid, answer, Option, ExamName, "0", catid, 0, qid);
                            a.close();
                        } catch (Exception e) {
                        }
                        // The message names the correct letter, for example "Correct Answer Option
                        // is: C".
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder2.setTitle("Wrong Answer")
                                .setMessage("Correct Answer Option is: " + answer)
                                .setIcon(R.drawable.ic_wrong)
                                .setCancelable(false)
                                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        webviewclick = true;
                                        dialog.cancel();
                                    }
                                });
                        builder2.create().show();
                    }
                }
                cursor.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Highlights a previously stored answer. It reads StudentAns for the given aid and exam label,
     * with the label bound as a parameter, resets every option to yellow, and turns the stored
     * letter green. No row, or a value outside "A" to "D", leaves all options yellow.
     */
    public void getstudentAnsweredoption(int questionid, String examname) {
        try {
            String strTextview = "";
            try {
                String sqlStr = "SELECT StudentAns FROM PRACTICERESULTMASTER where aid=" + questionid + " and ExamId=?";
                Cursor cursor;
                cursor = sql.rawQuery(sqlStr, new String[]{examname});
                if (cursor.moveToFirst()) {
                    try {
                        strTextview = cursor.getString(0);
                    } catch (Exception e) {
                    }
                }
                cursor.close();
            } catch (Exception e) {
            }
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            if (strTextview.equals("A")) {
                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_green);
            } else if (strTextview.equals("B")) {
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_green);
            } else if (strTextview.equals("C")) {
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_green);
            } else if (strTextview.equals("D")) {
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_green);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Judges and records Option like ShowAnswerStatus, then shows the same dialogs. It does not
     * recolor the options and does not touch webviewclick.
     */
    public void InsertStudentAnswer(final String Option) {
        int qmid = 0;
        int qid = 0;
        int catid = 0;
        int subid = 0;
        try {
            String sqlStr = "SELECT subject_id,id,Category_Id,qid FROM Practice_Question_Master where id=" + Integer.parseInt(QuestionId[currentSelectedQuote]);
            Cursor cursor;
            cursor = sql.rawQuery(sqlStr, null);
            if (cursor.moveToFirst()) {
                subid = cursor.getInt(0);
                qmid = cursor.getInt(1);
                catid = cursor.getInt(2);
                qid = cursor.getInt(3);
            }
            cursor.close();
        } catch (Exception e) {
        }
        try {
            String sqlStr = "SELECT CorrectAnswer FROM practice_question_master where id=" + Integer.parseInt(QuestionId[currentSelectedQuote]);
            Cursor cursor;
            cursor = sql.rawQuery(sqlStr, null);
            if (cursor.moveToFirst()) {
                String answer = cursor.getString(0);
                if (answer.equals(Option)) {
                    try {
                        DBController a = new DBController(NeetPracticeExamView.this);
                        a.open();
                        a.insertPracticeResultRecord(subid, qmid, answer, Option, ExamName, "1", catid, 0, qid);
                        a.close();
                    } catch (Exception e) {
                    }
                    try {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder2.setTitle("Correct Answer")
                                .setIcon(R.drawable.ic_tick)
                                .setCancelable(false)
                                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder2.create().show();
                    } catch (Exception e) {
                        // If building the dialog throws, the method returns here before the cursor
                        // at the end is closed.
                        return;
                    }
                } else {
                    try {
                        DBController a = new DBController(NeetPracticeExamView.this);
                        a.open();
                        a.insertPracticeResultRecord(subid, qmid, answer, Option, ExamName, "0", catid, 0, qid);
                        a.close();
                    } catch (Exception e) {
                    }
                    try {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(NeetPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder2.setTitle("Wrong Answer")
                                .setMessage("Correct Answer Option is: " + answer)
                                .setIcon(R.drawable.ic_wrong)
                                .setCancelable(false)
                                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder2.create().show();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the answer sheet for an "N" question. Inside this method, QuestionId is the String
     * parameter, which hides the activity's id array. The given id also becomes currentQuestion.
     */
    public void Solutionpopupshow(String QuestionId, String anwerId) {
        currentQuestion = Integer.parseInt(QuestionId);
        int studentansweredoption;
        try {
            // Digits are used as given: "2" means the second option.
            studentansweredoption = Integer.parseInt(anwerId);
        } catch (NumberFormatException e) {
            // Answers chosen through ShowAnswerStatus are stored as letters A-D
            studentansweredoption = (anwerId != null && anwerId.length() == 1) ? "ABCD".indexOf(anwerId) + 1 : 0;
        }
        try {
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Practice_Question_Master where id=" + currentQuestion;
        } catch (Exception e) {
        }

        String solutiontext1 = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        solutionText = solutiontext1;

        String contextbook = "";
        String CA = "";
        String explanation = "";
        String optionA = "";
        String optionB = "";
        String optionC = "";
        String optionD = "";
        String QuestionText = "";
        if (solutiontext1.length() > 10) {
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The popup has its own WebViews and option containers. The local rbOptionA to
                // rbOptionD are LinearLayouts in this popup and hide the activity's radio-button
                // fields.
                View layout = inflater.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                final WebView tvMyTextView = (WebView) layout.findViewById(R.id.questioncontent);
                final WebView optionA1 = (WebView) layout.findViewById(R.id.tv_option_A);
                final WebView optionB1 = (WebView) layout.findViewById(R.id.tv_option_B);
                final WebView optionC1 = (WebView) layout.findViewById(R.id.tv_option_C);
                final WebView optionD1 = (WebView) layout.findViewById(R.id.tv_option_D);
                final WebView txtCorrectAnswer = (WebView) layout.findViewById(R.id.tv_AnswerSheet);
                final WebView Context = (WebView) layout.findViewById(R.id.tv_Contextfrombook);
                final LinearLayout rbOptionA = (LinearLayout) layout.findViewById(R.id.ll_optionA);
                final LinearLayout rbOptionB = (LinearLayout) layout.findViewById(R.id.ll_optionB);
                final LinearLayout rbOptionC = (LinearLayout) layout.findViewById(R.id.ll_optionC);
                final LinearLayout rbOptionD = (LinearLayout) layout.findViewById(R.id.ll_optionD);
                Cursor cursor = sql.rawQuery(sqlStrVal, null);
                if (cursor.moveToFirst()) {
                    try {
                        // The question, the options, the explanation and the context are flattened
                        // with Html.fromHtml. CorrectAnswer is kept raw, because it is compared
                        // against the letters "A" to "D".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            QuestionText = Html.fromHtml(cursor.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionA = Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionB = Html.fromHtml(cursor.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionC = Html.fromHtml(cursor.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionD = Html.fromHtml(cursor.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                            CA = cursor.getString(5);
                            explanation = Html.fromHtml(cursor.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                            contextbook = Html.fromHtml(cursor.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            QuestionText = Html.fromHtml(cursor.getString(0)).toString();
                            optionA = Html.fromHtml(cursor.getString(1)).toString();
                            optionB = Html.fromHtml(cursor.getString(2)).toString();
                            optionC = Html.fromHtml(cursor.getString(3)).toString();
                            optionD = Html.fromHtml(cursor.getString(4)).toString();
                            CA = cursor.getString(5);
                            explanation = Html.fromHtml(cursor.getString(6)).toString();
                            contextbook = Html.fromHtml(cursor.getString(7)).toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The student's choice is painted red first, and the correct option green
                    // after it. A correct choice therefore ends up green only: choice 2 with CA
                    // "B" turns B red and then green.
                    if (studentansweredoption == 1) {
                        rbOptionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (studentansweredoption == 2) {
                        rbOptionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (studentansweredoption == 3) {
                        rbOptionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (studentansweredoption == 4) {
                        rbOptionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    if (CA.equals("A")) {
                        rbOptionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CA.equals("B")) {
                        rbOptionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CA.equals("C")) {
                        rbOptionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CA.equals("D")) {
                        rbOptionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    tvMyTextView.loadDataWithBaseURL(null, QuestionText, "text/html", "UTF-8", null);
                    optionA1.loadDataWithBaseURL(null, optionA, "text/html", "UTF-8", null);
                    optionB1.loadDataWithBaseURL(null, optionB, "text/html", "UTF-8", null);
                    optionC1.loadDataWithBaseURL(null, optionC, "text/html", "UTF-8", null);
                    optionD1.loadDataWithBaseURL(null, optionD, "text/html", "UTF-8", null);
                    // The explanation from column 6 goes into the tv_AnswerSheet view, and the
                    // context text from column 7 into tv_Contextfrombook.
                    txtCorrectAnswer.loadDataWithBaseURL(null, explanation, "text/html", "UTF-8", null);
                    Context.loadDataWithBaseURL(null, contextbook, "text/html", "UTF-8", null);
                }
                cursor.close();
                // The popup is shown even when no row was found, with its WebViews left empty, so
                // the close icon can still dismiss it.
                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                popup.setFocusable(true);
                ImageView btnclose = (ImageView) layout.findViewById(R.id.IMG_close);
                btnclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            } catch (Exception e) {
            }

        } else {
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Fallback sheet that shows the "nosolution" picture with the same close behavior
                // as the other solution popups.
                View layout = inflater.inflate(R.layout.solution_view, null);
                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView img = (ImageView) layout.findViewById(R.id.imgSolution);
                img.setImageResource(R.drawable.nosolution);
                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                popup.setFocusable(true);
                ImageView btnclose = (ImageView) layout.findViewById(R.id.IMG_close);
                btnclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            } catch (Exception e) {
            }
        }
    }
}
