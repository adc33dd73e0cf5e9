package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Utilities.OptionTap;
import com.branelix.studentneet.Activity.TeacherAssessmentScoreActivity;
import com.branelix.studentneet.Models.StudentAllResultModel;
import com.branelix.studentneet.Server.ApiClient;
import com.branelix.studentneet.Server.ApiInterface;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every listener below is an anonymous inner class that reads and writes these instance fields
 * directly, so the fields act as the shared state of one exam session. The two static fields are
 * the exception: they are shared by every instance of this activity.
 */
public class TeachersAssessmentExamView extends AppCompatActivity {

    /**
     * BTN_NEXT_QUESTION either advances or, when its label reads DONE, opens the summary popup.
     * BTN_VIEW_SOLUTION's handler steps back one question and is made visible only when the
     * current index is 1 or more.
     */
    Button BTN_VIEW_SOLUTION, BTN_NEXT_QUESTION;

    /**
     * Radio group for the plain-text layout. Its change listener takes the answer letter from the
     * checked button's tag, and each question change calls clearCheck with flag set to false.
     */
    RadioGroup rg;
    RadioButton RBOPTION_A, RBOPTION_B, RBOPTION_C, RBOPTION_D;

    /**
     * TXT_NO_QUES shows the position as display number over total, for example 3/20, and opens the
     * question grid when tapped. TXT_TIMER receives the countdown text once per second.
     */
    TextView TXT_NO_QUES;
    TextView TXT_TIMER;
    TextView TXT_MAIN_TITLE;
    final Context context = this;
    /**
     * Static, so one timer slot is shared across instances. startTimer cancels any running timer
     * before creating a new one, and onDestroy cancels it so it stops once the screen is gone.
     */
    private static CountDownTimer countDownTimer;

    /**
     * Handle to the app-private database, opened once in onCreate and used by every raw query in
     * this class. If opening fails it stays null, and each later query throws into its surrounding
     * empty catch.
     */
    SQLiteDatabase sql;
    /**
     * Calendar captured once in onCreate. Every date written to the database or sent to the server
     * formats this same instant through sdf with the pattern dd-MM-yyyy, not the time of the
     * individual save.
     */
    Calendar c;
    SimpleDateFormat sdf;
    /**
     * Database ids of the assignment's questions as strings, in the order the id cursor returned
     * them. currentSelectedQuote indexes this array, and every answer save and question load
     * parses an entry back to int.
     */
    String[] QuestionId;
    /**
     * Rebuilt empty on each upload and filled with one model per pending question before being
     * posted in a single call.
     */
    ArrayList<StudentAllResultModel> studentAllResultModelArrayList;
    /**
     * Display numbers "1" to "n", parallel to QuestionId and used by the grid label. For example,
     * ids 501, 507 and 512 get display numbers 1, 2 and 3.
     */
    String[] QuestionIdNew;
    /**
     * Growable lists filled in onCreate and then copied into the two fixed arrays above.
     */
    ArrayList<String> ArQuestionId = new ArrayList<String>();
    ArrayList<String> ArQuestionIdNew = new ArrayList<String>();
    /**
     * Controller reassigned to a new instance for each question load. Each use opens it, reads one
     * cursor and closes it again before the handler returns.
     */
    DBController db;
    /**
     * Zero-based index into QuestionId of the question on screen. It starts at 0 and is moved by
     * Next (+1), the solution button (−1) and the grid (set to the tapped position).
     */
    int currentSelectedQuote = 0;
    /**
     * Gate for the radio group listener. It is cleared before rg.clearCheck and set back after a
     * question loads, so only selections made while a question is displayed update the pending
     * answer.
     */
    boolean flag = false;
    /**
     * Static progress counter used by insertStudentHistory. It holds the number of uploaded rows
     * as a string and is also that task's return value.
     */
    static String Qid = "";
    /**
     * Scratch buffer for the most recently decoded question image; each render that shows an image
     * overwrites it.
     */
    byte[] imageBytes;
    /**
     * assignmentid is the string read from the aid preference and is concatenated into every
     * query. correctans is overwritten by each question load, and again by InsertStudentAnswer's
     * own lookup before it is compared.
     */
    String assignmentid, ExamName = "",Student_Id = "",SchoolCode = "", correctans ;
    /**
     * Static slot that UploadAnswerToServer reassigns to a new model for each row. The list keeps
     * each reference it receives, so reusing this slot does not overwrite earlier entries.
     */
    public static StudentAllResultModel studentAllResultModel;

    /**
     * ll_old_question and ll_new_interface_question are the two alternative question layouts; per
     * question one is made visible and the other GONE. ll_optionA to ll_optionD are the tappable
     * option containers of the WebView layout.
     */
    LinearLayout ll_new_interface_question,ll_old_question,ll_optionA,ll_optionB,ll_optionC,ll_optionD ;

    /**
     * WebViews of the HTML layout: one for the question body and one for each option.
     */
    WebView questioncontent,tv_option_A,tv_option_B,tv_option_C,tv_option_D;
    /**
     * Background containers of the radio options in the plain layout. They are highlighted
     * separately from the ll_option containers.
     */
    LinearLayout rd_ll_A,rd_ll_B,rd_ll_C,rd_ll_D;
    /**
     * Text of the current HTML-layout question and options as read from the cursor. interfaceType
     * holds column 8 of the question row, and only the value "N" selects the WebView layout.
     */
    String questionContentText="", optionA="", optionB="", optionC="", optionD="", interfaceType, sqlStrVal="";
    /**
     * Pending answer letter, A to D, for the question on screen; "0" means nothing to save. Option
     * taps set it, InsertStudentAnswer resets it to "0" after writing, and Next resets it again
     * when the next question loads.
     */
    String StudentSelectedAnswer = "0";
    boolean webviewclick = true;
    /**
     * Shared tap detector for the four option WebViews. A touch counts as a selection only when
     * isTap returns true for it.
     */
    final OptionTap optionTap = new OptionTap();
    /**
     * Builds the exam session: window flags, database and identity lookups, the countdown, the
     * first question, and every click and touch handler. The handlers run only after onCreate
     * returns, by which time QuestionId has been filled, or left null if the id load failed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Screenshot Flag
        try {
            // Window features must be requested before setContentView further down. The soft
            // keyboard is kept hidden while this window has focus.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            String screenshotflag = appSharedPreferences.getScreenshotFlag();
            // When the stored screenshot flag is "1", FLAG_SECURE keeps the window content out of
            // screenshots and non-secure displays. Any other value, or a failure reading it,
            // leaves capture allowed.
            if (screenshotflag.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){}

        setContentView(R.layout.activity_teachers_assessment_exam_view);

        // Installs ExceptionHandler as the default handler for uncaught exceptions on every thread
        // of the process, not only for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler (TeachersAssessmentExamView.this));

        try {
            // Opens the app-private database by name, creating it if needed. If this fails, sql
            // stays null and the queries below fall into their catches.
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        }catch (Exception e){}

        BTN_VIEW_SOLUTION = (Button)findViewById(R.id.BTN_VIEW_SOLUTION);
        BTN_NEXT_QUESTION = (Button)findViewById(R.id.BTN_NEXT_QUESTION);

        RBOPTION_A = (RadioButton) findViewById(R.id.RBOPTION_A);
        RBOPTION_B = (RadioButton) findViewById(R.id.RBOPTION_B);
        RBOPTION_C = (RadioButton) findViewById(R.id.RBOPTION_C);
        RBOPTION_D = (RadioButton) findViewById(R.id.RBOPTION_D);
        TXT_NO_QUES = (TextView)findViewById(R.id.TXT_NO_QUES);
        TXT_TIMER = (TextView)findViewById(R.id.TXT_TIMER);
        TXT_MAIN_TITLE = (TextView)findViewById(R.id.TXT_MAIN_TITLE);

        ll_new_interface_question = (LinearLayout)findViewById(R.id.ll_new_interface_question);
        ll_old_question = (LinearLayout)findViewById(R.id.ll_old_question);
        questioncontent = (WebView)findViewById(R.id.questioncontent);
        tv_option_A = (WebView)findViewById(R.id.tv_option_A);
        tv_option_B = (WebView)findViewById(R.id.tv_option_B);
        tv_option_C = (WebView)findViewById(R.id.tv_option_C);
        tv_option_D = (WebView)findViewById(R.id.tv_option_D);
        ll_optionA = (LinearLayout)findViewById(R.id.ll_optionA);
        ll_optionB = (LinearLayout)findViewById(R.id.ll_optionB);
        ll_optionC = (LinearLayout)findViewById(R.id.ll_optionC);
        ll_optionD = (LinearLayout)findViewById(R.id.ll_optionD);
        rd_ll_A = (LinearLayout)findViewById(R.id.rd_ll_A);
        rd_ll_B = (LinearLayout)findViewById(R.id.rd_ll_B);
        rd_ll_C = (LinearLayout)findViewById(R.id.rd_ll_C);
        rd_ll_D = (LinearLayout)findViewById(R.id.rd_ll_D);

        try {
            // Takes only the first registration row. With no rows, Student_Id and SchoolCode keep
            // their empty defaults and are uploaded that way.
            String stQry = "select Student_Id,PromoCode from Registration_Details";
            Cursor cur = sql.rawQuery(stQry, null);
            if (cur.moveToFirst()) {
                Student_Id = String.valueOf(cur.getInt(0));
                SchoolCode = cur.getString(1);
            }
            cur.close();
        }catch (Exception e){}

        SharedPreferences shPr = getSharedPreferences("aid", Context.MODE_PRIVATE);
        // Assignment id stored by the previous screen, or "" when the preference is missing. An
        // empty id makes the numeric queries below malformed, and their catches skip them.
        assignmentid = shPr.getString("aid", "");

        try {
            // Sets the title from each matching row in turn, so with several rows the last row's
            // name is the one that remains.
            String ck = "Select AssignmentName from Assignment_Master where Assign_Id="+ assignmentid;
            Cursor cur = sql.rawQuery(ck, null);
            if (cur.moveToFirst()) {
                do{
                    TXT_MAIN_TITLE.setText(cur.getString(0));
                }while(cur.moveToNext());
            }
            cur.close();
        }catch (Exception e){}

        ImageView btnhome=(ImageView)findViewById(R.id.btnHome);
        ImageView btnback=(ImageView)findViewById(R.id.btnBack);

        // Container for the plain-layout question body. Each question load empties it and adds a
        // text row; the image branches empty it again and add their own row.
        final LinearLayout myLayout = (LinearLayout) findViewById(R.id.LL_ONLINE);

        // Home and back run the same sequence: a confirmation dialog, then a full-screen summary
        // popup with total, answered and unanswered counts, whose Quit button ends the exam.
        btnhome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TeachersAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setMessage("Do you want to terminate the Exam?");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        try {
                            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View popupView = layoutInflater.inflate(R.layout.activity_result_layout, null);
                            final PopupWindow popupWindow = new PopupWindow(
                                    popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);

                            TextView txtTotalQuestions = (TextView) popupView.findViewById(R.id.txtTotalQuestions);
                            // Reads QuestionId.length. If the id load failed, the array is null,
                            // this access throws, and the outer catch means no popup appears.
                            txtTotalQuestions.setText(String.valueOf(QuestionId.length));

                            int TotalAnswered, TotalUnAnswered;

                            try {
                                // The answered count is the number of stored result rows for this
                                // assignment with a non-null qid, as written by
                                // InsertStudentAnswer.
                                String wh = "SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id='" + assignmentid + "'";
                                Cursor cur = sql.rawQuery(wh, null);
                                if (cur.moveToFirst()) {
                                    try {
                                        TotalAnswered = cur.getInt(0);
                                    } catch (Exception e) {
                                        TotalAnswered = 0;
                                    }
                                } else {
                                    TotalAnswered = 0;
                                }
                                try {
                                    cur.close();
                                } catch (Exception e) {}
                            } catch (Exception e) {
                                TotalAnswered = 0;
                            }

                            // Unanswered is total minus answered; for example, 20 questions with
                            // 14 result rows shows 6.
                            TotalUnAnswered = QuestionId.length - TotalAnswered;

                            TextView txtTotalAnswered = (TextView) popupView.findViewById(R.id.txtTotalAnswered);
                            txtTotalAnswered.setText(String.valueOf(TotalAnswered));

                            TextView txtTotalUnAnswered = (TextView) popupView.findViewById(R.id.txtTotalUnAnswered);
                            txtTotalUnAnswered.setText(String.valueOf(TotalUnAnswered));

                            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                            popupWindow.setFocusable(true);

                            // Continue only closes the popup. The countdown keeps running and the
                            // exam resumes on the same question.
                            Button btnContinue = (Button) popupView.findViewById(R.id.btnContinue);
                            btnContinue.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });

                            Button btnQuit = (Button) popupView.findViewById(R.id.btnQuit);
                            btnQuit.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        // The timer is stopped before uploading, so onFinish
                                        // cannot start a second upload while this one is in
                                        // flight.
                                        stopCountdown();
                                    } catch (Exception e) {
                                    }
                                        try {
                                            // Leaving this screen happens only inside the upload's
                                            // success callback. If the device is offline or the
                                            // call fails, the user stays here and sees a toast.
                                            UploadAnswerToServer();
                                        }catch (Exception e){}

                                    popupWindow.dismiss();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        // Same flow as the home button above, including the counting, the popup and
        // quit-to-upload.
        btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TeachersAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setMessage("Do you want to terminate the Exam?");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        try {
                            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View popupView = layoutInflater.inflate(R.layout.activity_result_layout, null);
                            final PopupWindow popupWindow = new PopupWindow(
                                    popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);

                            TextView txtTotalQuestions = (TextView) popupView.findViewById(R.id.txtTotalQuestions);
                            txtTotalQuestions.setText(String.valueOf(QuestionId.length));

                            int TotalAnswered, TotalUnAnswered;

                            try {
                                String wh = "SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id='" + assignmentid + "'";
                                Cursor cur = sql.rawQuery(wh, null);
                                if (cur.moveToFirst()) {
                                    try {
                                        TotalAnswered = cur.getInt(0);
                                    } catch (Exception e) {
                                        TotalAnswered = 0;
                                    }
                                } else {
                                    TotalAnswered = 0;
                                }
                                try {
                                    cur.close();
                                } catch (Exception e) {}
                            } catch (Exception e) {
                                TotalAnswered = 0;
                            }

                            TotalUnAnswered = QuestionId.length - TotalAnswered;

                            TextView txtTotalAnswered = (TextView) popupView.findViewById(R.id.txtTotalAnswered);
                            txtTotalAnswered.setText(String.valueOf(TotalAnswered));

                            TextView txtTotalUnAnswered = (TextView) popupView.findViewById(R.id.txtTotalUnAnswered);
                            txtTotalUnAnswered.setText(String.valueOf(TotalUnAnswered));

                            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                            popupWindow.setFocusable(true);

                            Button btnContinue = (Button) popupView.findViewById(R.id.btnContinue);
                            btnContinue.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });

                            Button btnQuit = (Button) popupView.findViewById(R.id.btnQuit);
                            btnQuit.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        stopCountdown();
                                    } catch (Exception e) {
                                    }
                                    try {
                                        UploadAnswerToServer();
                                    }catch (Exception e){}

                                    popupWindow.dismiss();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        rg = (RadioGroup) findViewById(R.id.radio_group1);

        try {
            // Returns one row per question of the assignment, so the cursor count is the number of
            // questions. A non-numeric assignment id throws in parseInt and no timer is started.
            String query = "SELECT duration FROM Assignment_Question_Master where Assignment_Id=" + Integer.parseInt(assignmentid);
            Cursor cur = sql.rawQuery(query, null);
            int noofquestions = cur.getCount();
            // Example: a duration of 2 with 25 questions gives 2 times 25 times 60 times 1000 =
            // 3,000,000 ms, shown as 00:50:00. A non-numeric duration throws, and the timer text
            // stays unchanged.
            if (cur.moveToFirst()) {
                // total time: first question's duration (minutes) times the number of questions
                startTimer(Integer.parseInt(cur.getString(0)) * noofquestions * 60 * 1000);
            }
            cur.close();
        } catch (Exception e) {}

        // Opens a dialog with a grid of question numbers. Tapping a cell saves the pending answer
        // for the question still on screen, then jumps straight to the tapped question.
        TXT_NO_QUES.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.gridviewlayout, null);

                    GridView grid = (GridView) popupView.findViewById(R.id.grid);
                    grid.setAdapter(new CustomGrid(TeachersAssessmentExamView.this, QuestionIdNew,assignmentid, currentSelectedQuote, QuestionId, "A"));

                    final Dialog dialog = new Dialog(TeachersAssessmentExamView.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(popupView);

                    dialog.setTitle("QUESTIONS");

                    // Not cancelable, so the grid closes only through its close icon or by
                    // choosing a cell.
                    dialog.setCancelable(false);

                    ImageView IMG_close = (ImageView) popupView.findViewById(R.id.IMG_close);

                    IMG_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                            dialog.dismiss();

                            try {

                                // Must run before currentSelectedQuote is set to the tapped
                                // position below, because InsertStudentAnswer saves against
                                // QuestionId[currentSelectedQuote]. Reversing the order would file
                                // the answer under the destination question.
                                if (!StudentSelectedAnswer.equals("0")) {

                                    InsertStudentAnswer(StudentSelectedAnswer);
                                }

                                try {
                                    // flag is cleared first so the change event from clearCheck
                                    // cannot overwrite StudentSelectedAnswer, in addition to the
                                    // checkedId > 0 test in the listener. It is set back once the
                                    // new question is on screen.
                                    flag = false;
                                    rg.clearCheck();
                                } catch (Exception e) {
                                }

                                // Position is zero-based, so with 20 questions tapping position 19
                                // (shown as 20) turns the button into DONE. Any other cell
                                // restores NEXT.
                                if ((position + 1) == QuestionIdNew.length)
                                    BTN_NEXT_QUESTION.setText("DONE");
                                else
                                    BTN_NEXT_QUESTION.setText("NEXT");

                                // The grid path uses the activity_textview row with txtQuestion,
                                // the same row used by Next and the solution button.
                                myLayout.removeAllViews();
                                // add the textview on the fly....
                                LayoutInflater inflater;
                                inflater = getLayoutInflater();
                                final View rowView = inflater.inflate(R.layout.activity_textview, myLayout, false);
                                final TextView Question = (TextView) rowView.findViewById(R.id.txtQuestion);
                                myLayout.addView(rowView);

                                db = new DBController(TeachersAssessmentExamView.this);
                                db.open();
                                // Cursor columns as read below: 0 question id, 2 question text, 3
                                // to 6 options A to D, 7 correct answer, 8 interface type.
                                Cursor cur = db.GETAssignmentQuestions(Integer.parseInt(QuestionId[position]), Integer.parseInt(assignmentid));
                                if (cur.moveToFirst()) {

                                    try {

                                        final int questionId = cur.getInt(0);

                                        interfaceType = cur.getString(8);

                                        // Any interface type other than "N" uses the plain layout.
                                        // A null value makes equals throw, and the catch skips
                                        // rendering this question.
                                        if (!interfaceType.equals("N")) {

                                            ll_old_question.setVisibility(View.VISIBLE);
                                            ll_new_interface_question.setVisibility(View.GONE);

                                            String Question1 = cur.getString(2);

                                            Question.setText(cur.getString(2));

                                            // The bundled font asset is applied only above API 19;
                                            // older devices keep the default typeface.
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                                Question.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                                RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                                RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                                RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                                RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            }

                                            Question.setTextSize(18);

                                            RBOPTION_A.setText(" "+cur.getString(3));
                                            RBOPTION_A.setTextSize(18);
                                            RBOPTION_B.setText(" "+cur.getString(4));
                                            RBOPTION_B.setTextSize(18);
                                            RBOPTION_C.setText(" "+cur.getString(5));
                                            RBOPTION_C.setTextSize(18);
                                            RBOPTION_D.setText(" "+cur.getString(6));
                                            RBOPTION_D.setTextSize(18);

                                            // Kept for reference only; InsertStudentAnswer reads
                                            // the correct answer again from the database before
                                            // grading.
                                            correctans = cur.getString(7);

                                            try {
                                                // Re-highlights any answer already saved for this
                                                // question, so revisiting it shows the earlier
                                                // choice. The pending letter itself is not restored.
                                                getstudentAnsweredoption(questionId, assignmentid);
                                            }catch (Exception e){}

                                            //------------- Question Image ---------------//

                                            String QuestionImage = "";
                                            try {
                                                // The image is fetched with a separate query on the
                                                // shared handle. With no row, or on failure,
                                                // QuestionImage stays empty and the text row
                                                // remains.
                                                String rle = "select QuestionImg from Assignment_Question_Master where id="+ questionId +" and assignment_id="+ assignmentid;
                                                Cursor re = sql.rawQuery(rle, null);

                                                if (re.moveToFirst()) {
                                                    QuestionImage = re.getString(0);
                                                }
                                                re.close();
                                            }catch (Exception e){}


                                            // Three outcomes. No text plus an image string longer
                                            // than 50 characters gives an image-only row. Text
                                            // plus such an image gives a text-and-image row.
                                            // Anything else, including an image of 50 characters
                                            // or fewer, keeps the text row already added.
                                            if((Question1.length() == 0) && (QuestionImage.length() > 50))
                                            {
                                                myLayout.removeAllViews();
                                                //---------- QuestionImage ---------//
                                                imageBytes = Base64.decode(QuestionImage, 0);
                                                // Base64 flag 0 is the default alphabet. If the
                                                // bytes are not a decodable image, BitmapFactory
                                                // returns null and the ImageView stays empty;
                                                // malformed Base64 throws, and the catch skips the
                                                // rest of this question.
                                                final Bitmap bitmap1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                                // add the Imageview on the fly....

                                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                View rowView1 = layoutInflater.inflate(R.layout.activity_image_view_hifi, null);
                                                ImageView QuestionImageI = (ImageView) rowView1.findViewById(R.id.imgQuestion);
                                                QuestionImageI.setImageBitmap(bitmap1);
                                                myLayout.addView(rowView1);

                                                // Tapping the image opens a full-screen popup with
                                                // the same bitmap; the close icon in that popup
                                                // dismisses it.
                                                QuestionImageI.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {

                                                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                        View popupView = layoutInflater.inflate(R.layout.question_view, null);
                                                        final PopupWindow popupWindow = new PopupWindow(
                                                                popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                                                ViewGroup.LayoutParams.MATCH_PARENT, true);

                                                        ImageView imgQuestionView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
                                                        imgQuestionView.setImageBitmap(bitmap1);

                                                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                                                        popupWindow.setOutsideTouchable(true);

                                                        ImageView IMG_close = (ImageView) popupView.findViewById(R.id.IMG_close);
                                                        IMG_close.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                popupWindow.dismiss();
                                                            }
                                                        });

                                                    }
                                                });

                                            }else if((Question1.length() > 0) && (QuestionImage.length() > 50))
                                            {
                                                myLayout.removeAllViews();
                                                //---------- QuestionImage ---------//
                                                imageBytes = Base64.decode(QuestionImage, 0);
                                                final Bitmap bitmap1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                                // add the Imageview on the fly....

                                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                View rowView1 = layoutInflater.inflate(R.layout.activity_image_textview, null);

                                                TextView txtQuestion = (TextView) rowView1.findViewById(R.id.txtQuestion);
                                                txtQuestion.setText(Question1);
                                                ImageView QuestionImageI = (ImageView) rowView1.findViewById(R.id.imgQuestion);
                                                QuestionImageI.setImageBitmap(bitmap1);
                                                myLayout.addView(rowView1);

                                                QuestionImageI.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {

                                                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                        View popupView = layoutInflater.inflate(R.layout.question_view, null);
                                                        final PopupWindow popupWindow = new PopupWindow(
                                                                popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                                                ViewGroup.LayoutParams.MATCH_PARENT, true);

                                                        ImageView imgQuestionView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
                                                        imgQuestionView.setImageBitmap(bitmap1);

                                                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                                                        popupWindow.setOutsideTouchable(true);

                                                        ImageView IMG_close = (ImageView) popupView.findViewById(R.id.IMG_close);
                                                        IMG_close.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                popupWindow.dismiss();
                                                            }
                                                        });

                                                    }
                                                });

                                            }
                                        } else {

                                            // HTML layout: the raw strings are kept in fields,
                                            // then converted below before display.
                                            ll_old_question.setVisibility(View.GONE);
                                            ll_new_interface_question.setVisibility(View.VISIBLE);

                                            questionContentText = cur.getString(2);
                                            optionA = cur.getString(3);
                                            optionB = cur.getString(4);
                                            optionC = cur.getString(5);
                                            optionD = cur.getString(6);
                                            correctans = cur.getString(7);

                                            try {

                                                String questionText, optA, optB, optC, optD;

                                                // Html.fromHtml renders the markup to styled text
                                                // and toString drops the styling, so each WebView
                                                // receives the text content only; for example, "<b>2
                                                // + 3</b>" reaches the WebView as "2 + 3". API 24
                                                // and up use the compact-mode overload, older
                                                // releases the single-argument one.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                                    questionText = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                                    optA = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                                    optB = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                                    optC = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                                    optD = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();

                                                } else {

                                                    questionText = Html.fromHtml(questionContentText).toString();
                                                    optA = Html.fromHtml(optionA).toString();
                                                    optB = Html.fromHtml(optionB).toString();
                                                    optC = Html.fromHtml(optionC).toString();
                                                    optD = Html.fromHtml(optionD).toString();
                                                }

                                                // A null base URL and null history URL load the
                                                // string as an inline document. The WebView still
                                                // interprets the text as HTML.
                                                questioncontent.loadDataWithBaseURL(null, questionText, "text/html", "UTF-8", null);
                                                tv_option_A.loadDataWithBaseURL(null, optA, "text/html", "UTF-8", null);
                                                tv_option_B.loadDataWithBaseURL(null, optB, "text/html", "UTF-8", null);
                                                tv_option_C.loadDataWithBaseURL(null, optC, "text/html", "UTF-8", null);
                                                tv_option_D.loadDataWithBaseURL(null, optD, "text/html", "UTF-8", null);

                                                try {
                                                    // Highlights both container sets when a saved answer
                                                    // for this question exists.
                                                    getstudentAnsweredoption(questionId, assignmentid);
                                                }catch (Exception e){}

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                                // The cursor and controller are closed whether or not a row was
                                // found.
                                if (cur != null && !cur.isClosed())
                                    cur.close();
                                db.close();
                                // The index changes only here, after the old answer was saved at
                                // the top of the handler.
                                currentSelectedQuote = position;

                                // Back-stepping is offered only from the second question on:
                                // hidden at index 0, shown at index 1 and above.
                                if (currentSelectedQuote >= 1) {
                                    BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
                                } else {
                                    BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
                                }

                                // The label uses the display number; for example, position 4 of 20
                                // shows 5/20.
                                TXT_NO_QUES.setText(QuestionIdNew[position] + "/" + QuestionIdNew.length);

                                // Re-arms the radio listener for the newly shown question.
                                flag = true;
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception ex) {}
            }
        });

        // Exam date for the whole session. Later saves and the upload reuse this same instant
        // rather than reading the current time again.
        c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");

        try{
            // Exam name read into a field for the history rows and the eflag preference; an
            // unknown id leaves it empty.
            String qry = "select AssignmentName from Assignment_Master where assign_id="+ assignmentid +" ";
            Cursor c1 = sql.rawQuery(qry,null);
            if(c1.moveToFirst()){
                ExamName = c1.getString(0);
            }
            c1.close();
        }catch(Exception e){}

        try{
            // Stamps the current date onto the assignment row when the exam opens, before any
            // answer is given.
            String qry = "update assignment_master set exam_date='"+ sdf.format(c.getTime()) +"' where assign_id="+ assignmentid +"";
            sql.execSQL(qry);
        }catch(Exception ce){}

        try {
            // Stores the exam name under eflag; commit writes synchronously before continuing.
            SharedPreferences.Editor editor = getSharedPreferences("eflag", MODE_PRIVATE).edit();
            editor.putString("eflag", ExamName);
            editor.commit();
        }catch(Exception c2){}

        try
        {
            db = new DBController(TeachersAssessmentExamView.this);
            db.open();

            // Question ids come from DBController. fcount is the number of questions, and j
            // numbers them from 1.
            Cursor cur = db.GETAssignmentQuId(Integer.parseInt(assignmentid));
            int fcount = cur.getCount();

            int j = 1;
            if (cur.moveToFirst()) {
                do {
                    // Each id is converted to a string here and parsed back to int wherever a
                    // question is loaded or saved.
                    ArQuestionId.add(String.valueOf(cur.getInt(0)));
                    ArQuestionIdNew.add(String.valueOf(j));
                    j++;
                } while (cur.moveToNext());
            }
            if (cur != null && !cur.isClosed())
                cur.close();

            // The arrays are built once here and stay fixed for the session; nothing later in this
            // class adds or removes questions.
            QuestionId = ArQuestionId.toArray(new String[ArQuestionId.size()]);
            QuestionIdNew = ArQuestionIdNew.toArray(new String[ArQuestionIdNew.size()]);
            db.close();

            // With no questions, the dialog sends the user back to the assignment list. The
            // first-question lookup below then indexes an empty array and throws, and the outer
            // catch skips the first-question render.
            if(fcount == 0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TeachersAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setMessage("No Questions!! Please try again");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                        startActivity(new Intent(getApplicationContext(), TeachersAvailableAssessmentList.class));
                    }
                });
                alertDialogBuilder.show();
            }

            // currentSelectedQuote is still 0 here, so the button starts hidden.
            if (currentSelectedQuote >= 1) {
                BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
            } else {
                BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
            }

            myLayout.removeAllViews();
            // add the textview on the fly....
            LayoutInflater inflater;
            inflater = getLayoutInflater();
            // The first question uses the activity_textview_new row and its TXT_NEET_QUESTION
            // view; later loads use activity_textview with txtQuestion.
            final View rowView = inflater.inflate(R.layout.activity_textview_new, myLayout, false);
            final TextView Question = (TextView) rowView.findViewById(R.id.TXT_NEET_QUESTION);
            myLayout.addView(rowView);

            db = new DBController(TeachersAssessmentExamView.this);
            db.open();
            // Loads index 0, the first id returned by the id query.
            Cursor cur1 = db.GETAssignmentQuestions(Integer.parseInt(QuestionId[currentSelectedQuote]), Integer.parseInt(assignmentid));
            if (cur1.moveToFirst()) {

                try {

                    final int questionId = cur1.getInt(0);

                    interfaceType = cur1.getString(8);

                    if (!interfaceType.equals("N")) {

                        ll_old_question.setVisibility(View.VISIBLE);
                        ll_new_interface_question.setVisibility(View.GONE);

                        String Question1 = cur1.getString(2);

                        Question.setText(cur1.getString(2));

                        try {
                            // Here, unlike in the navigation paths, typeface loading has its own
                            // try, so a failure there does not stop the first question from
                            // rendering.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                Question.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                            }
                        } catch (Exception e) {
                        }

                        Question.setTextSize(18);

                        RBOPTION_A.setText(" "+cur1.getString(3));
                        RBOPTION_A.setTextSize(18);
                        RBOPTION_B.setText(" "+cur1.getString(4));
                        RBOPTION_B.setTextSize(18);
                        RBOPTION_C.setText(" "+cur1.getString(5));
                        RBOPTION_C.setTextSize(18);
                        RBOPTION_D.setText(" "+cur1.getString(6));
                        RBOPTION_D.setTextSize(18);

                        correctans = cur1.getString(7);

                            // Called without its own try here; the method catches its own failures
                            // internally.
                            getstudentAnsweredoption(questionId, assignmentid);

                        //------------- Question Image ---------------//

                        String QuestionImage = "";
                        try {
                            // Same separate image lookup as in the grid path.
                            String rle = "select QuestionImg from Assignment_Question_Master where id="+ questionId +" and assignment_id="+ assignmentid;
                            Cursor re = sql.rawQuery(rle, null);

                            if (re.moveToFirst()) {
                                QuestionImage = re.getString(0);
                            }
                            re.close();
                        }catch (Exception e){}


                        // Same three-way choice as the grid handler: image-only, text-and-image,
                        // or the text row left in place.
                        if((Question1.length() == 0) && (QuestionImage.length() > 50))
                        {
                            myLayout.removeAllViews();
                            //---------- QuestionImage ---------//
                            imageBytes = Base64.decode(QuestionImage, 0);
                            final Bitmap bitmap1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                            // add the Imageview on the fly....

                            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View rowView1 = layoutInflater.inflate(R.layout.activity_image_view_hifi, null);
                            ImageView QuestionImageI = (ImageView) rowView1.findViewById(R.id.imgQuestion);
                            QuestionImageI.setImageBitmap(bitmap1);
                            myLayout.addView(rowView1);

                            QuestionImageI.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View popupView = layoutInflater.inflate(R.layout.question_view, null);
                                    final PopupWindow popupWindow = new PopupWindow(
                                            popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT, true);

                                    ImageView imgQuestionView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
                                    imgQuestionView.setImageBitmap(bitmap1);

                                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                                    popupWindow.setOutsideTouchable(true);

                                    ImageView IMG_close = (ImageView) popupView.findViewById(R.id.IMG_close);
                                    IMG_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupWindow.dismiss();
                                        }
                                    });

                                }
                            });

                        }else if((Question1.length() > 0) && (QuestionImage.length() > 50))
                        {
                            myLayout.removeAllViews();
                            //---------- QuestionImage ---------//
                            imageBytes = Base64.decode(QuestionImage, 0);
                            final Bitmap bitmap1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                            // add the Imageview on the fly....

                            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View rowView1 = layoutInflater.inflate(R.layout.activity_image_textview, null);

                            TextView txtQuestion = (TextView) rowView1.findViewById(R.id.txtQuestion);
                            txtQuestion.setText(Question1);
                            ImageView QuestionImageI = (ImageView) rowView1.findViewById(R.id.imgQuestion);
                            QuestionImageI.setImageBitmap(bitmap1);
                            myLayout.addView(rowView1);

                            QuestionImageI.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View popupView = layoutInflater.inflate(R.layout.question_view, null);
                                    final PopupWindow popupWindow = new PopupWindow(
                                            popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT, true);

                                    ImageView imgQuestionView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
                                    imgQuestionView.setImageBitmap(bitmap1);

                                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                                    popupWindow.setOutsideTouchable(true);

                                    ImageView IMG_close = (ImageView) popupView.findViewById(R.id.IMG_close);
                                    IMG_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupWindow.dismiss();
                                        }
                                    });

                                }
                            });

                        }
                    } else {
                        // HTML layout for the first question, rendered the same way as in the grid
                        // path.
                        ll_old_question.setVisibility(View.GONE);
                        ll_new_interface_question.setVisibility(View.VISIBLE);

                        questionContentText = cur1.getString(2);
                        optionA = cur1.getString(3);
                        optionB = cur1.getString(4);
                        optionC = cur1.getString(5);
                        optionD = cur1.getString(6);

                        correctans = cur1.getString(7);

                        try {

                            String questionText, optA, optB, optC, optD;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                questionText = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                optA = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                optB = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                optC = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                optD = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();

                            } else {

                                questionText = Html.fromHtml(questionContentText).toString();
                                optA = Html.fromHtml(optionA).toString();
                                optB = Html.fromHtml(optionB).toString();
                                optC = Html.fromHtml(optionC).toString();
                                optD = Html.fromHtml(optionD).toString();
                            }

                            questioncontent.loadDataWithBaseURL(null, questionText, "text/html", "UTF-8", null);
                            tv_option_A.loadDataWithBaseURL(null, optA, "text/html", "UTF-8", null);
                            tv_option_B.loadDataWithBaseURL(null, optB, "text/html", "UTF-8", null);
                            tv_option_C.loadDataWithBaseURL(null, optC, "text/html", "UTF-8", null);
                            tv_option_D.loadDataWithBaseURL(null, optD, "text/html", "UTF-8", null);

                            try {
                                getstudentAnsweredoption(questionId, assignmentid);
                            }catch (Exception e){}

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception ex) {
                }
            }
            if (cur1 != null && !cur1.isClosed())
                cur1.close();
            db.close();

                // Shows 1/n at the start, using the zero-based index plus one.
                TXT_NO_QUES.setText(currentSelectedQuote + 1 + "/" + QuestionId.length);
                flag = true;

        }catch (Exception e){}

        // Radio taps in the plain layout set the pending letter and highlight the matching rd_ll
        // container. The ll_option containers are left alone.
        RBOPTION_A.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    StudentSelectedAnswer = "A";
                    ChangeRadioSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e){}
            }
        });

        RBOPTION_B.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    StudentSelectedAnswer = "B";
                    ChangeRadioSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e){}
            }
        });

        RBOPTION_C.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    StudentSelectedAnswer = "C";
                    ChangeRadioSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e){}
            }
        });

        RBOPTION_D.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    StudentSelectedAnswer = "D";
                    ChangeRadioSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e){}

            }
        });

        // A second route to the same pending letter: the checked button's tag string becomes the
        // answer, but only while flag is true and a real id is checked. clearCheck reports −1,
        // which this listener ignores.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton idd = (RadioButton) group
                        .findViewById(checkedId);

                if (checkedId > 0) {
                    if (flag) {
                        String Answer = idd.getTag().toString();
                        StudentSelectedAnswer = Answer;

                    }
                }
            }
        });

        // In the HTML layout, option containers and their WebViews both set the pending letter and
        // highlight through ChangeSelectOptionColor.
        ll_optionA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    StudentSelectedAnswer = "A";
                    ChangeSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e){}
            }
        });

        // A WebView consumes its own touch events, so taps on the option text are caught here
        // rather than by the container's click listener.
        tv_option_A.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                // Touches that isTap rejects return false at once, leaving the selection
                // unchanged.
                if (!optionTap.isTap(v, e)) return false;
                try {

                    StudentSelectedAnswer = "A";
                    ChangeSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e1){}

                // Returning false leaves the event to the WebView's own handling even after a
                // selection was made.
                return false;
            }
        });

        ll_optionB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    StudentSelectedAnswer = "B";
                    ChangeSelectOptionColor(StudentSelectedAnswer);
            }
        });

        tv_option_B.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (!optionTap.isTap(v, e)) return false;

                try {

                    StudentSelectedAnswer = "B";
                    ChangeSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e1){}

                return false;
            }
        });

        ll_optionC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    StudentSelectedAnswer = "C";
                    ChangeSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e){}
            }
        });

        tv_option_C.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (!optionTap.isTap(v, e)) return false;

                try {

                    StudentSelectedAnswer = "C";
                    ChangeSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e1){}

                return false;
            }
        });


        ll_optionD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    StudentSelectedAnswer = "D";
                    ChangeSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e){}
            }
        });

        tv_option_D.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (!optionTap.isTap(v, e)) return false;

                try {

                    StudentSelectedAnswer = "D";
                    ChangeSelectOptionColor(StudentSelectedAnswer);

                }catch (Exception e1){}

                return false;
            }
        });

        // Next has two modes, chosen by its label: DONE opens the summary popup, and anything else
        // saves the answer and moves forward one question.
        BTN_NEXT_QUESTION.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Clears the HTML-layout highlights before saving; InsertStudentAnswer then
                // re-highlights the chosen option on the outgoing question.
                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

                // Insert Student Answer
                if(!StudentSelectedAnswer.equals("0")) {
                    // Saves against the question still at currentSelectedQuote, before the index
                    // moves. This also runs on DONE, so the final question's choice is counted in
                    // the summary.
                    InsertStudentAnswer(StudentSelectedAnswer);
                }

                // The label becomes DONE when the last question is reached, either below after
                // advancing or through the grid.
                if (BTN_NEXT_QUESTION.getText().equals("DONE")) {
                    try {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.activity_result_layout, null);
                        final PopupWindow popupWindow = new PopupWindow(
                                popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, true);

                        TextView txtTotalQuestions = (TextView)popupView.findViewById(R.id.txtTotalQuestions);
                        txtTotalQuestions.setText(String.valueOf(QuestionId.length));

                        int TotalAnswered, TotalUnAnswered;

                        try {
                            // Same answered/unanswered computation as the home and back popups;
                            // for example, 10 questions with 10 result rows shows 0 unanswered.
                            String wh = "SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id='" + assignmentid + "'";
                            Cursor cur = sql.rawQuery(wh, null);
                            if (cur.moveToFirst()) {
                                try {
                                    TotalAnswered = cur.getInt(0);
                                } catch (Exception e) {
                                    TotalAnswered = 0;
                                }
                            } else {
                                TotalAnswered = 0;
                            }
                            try {
                                cur.close();
                            } catch (Exception e) {}
                        } catch (Exception e) {
                            TotalAnswered = 0;
                        }

                        TotalUnAnswered = QuestionId.length - TotalAnswered;

                        TextView txtTotalAnswered = (TextView)popupView.findViewById(R.id.txtTotalAnswered);
                        txtTotalAnswered.setText(String.valueOf(TotalAnswered));

                        TextView txtTotalUnAnswered = (TextView)popupView.findViewById(R.id.txtTotalUnAnswered);
                        txtTotalUnAnswered.setText(String.valueOf(TotalUnAnswered));

                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);

                        Button btnContinue = (Button)popupView.findViewById(R.id.btnContinue);
                        btnContinue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }});

                        Button btnQuit = (Button)popupView.findViewById(R.id.btnQuit);
                        btnQuit.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    stopCountdown();
                                } catch (Exception e) {}
                                try {
                                    UploadAnswerToServer();
                                }catch (Exception e){}

                                popupWindow.dismiss();
                            }});
                    }catch (Exception cd){}

                } else {
                    try {
                        // Disables the radio listener while the checks are cleared for the next
                        // question.
                        flag = false;
                        rg.clearCheck();
                    } catch (Exception e) {
                    }

                    try {
                        if (currentSelectedQuote == QuestionId.length) {

                            BTN_NEXT_QUESTION.setText("DONE");

                        } else {
                            // The text row is rebuilt for the next question before its data is
                            // read.
                            myLayout.removeAllViews();
                            // add the textview on the fly....
                            LayoutInflater inflater1;
                            inflater1 = getLayoutInflater();
                            final View rowView1 = inflater1.inflate(R.layout.activity_textview, myLayout, false);
                            final TextView Question = (TextView) rowView1.findViewById(R.id.txtQuestion);
                            myLayout.addView(rowView1);

                            db = new DBController(TeachersAssessmentExamView.this);
                            db.open();
                            // Reads the question one past the current index, and the index itself
                            // advances only after rendering. For example, index 3 loads the fifth
                            // question and then becomes 4.
                            Cursor cur = db.GETAssignmentQuestions(Integer.parseInt(QuestionId[currentSelectedQuote + 1]), Integer.parseInt(assignmentid));
                            if (cur.moveToFirst()) {

                                try {

                                    // Clears the pending letter for the incoming question; any
                                    // choice for the outgoing one was already saved above.
                                    StudentSelectedAnswer = "0";

                                    final int questionId = cur.getInt(0);

                                    interfaceType = cur.getString(8);

                                    if (!interfaceType.equals("N")) {

                                        ll_old_question.setVisibility(View.VISIBLE);
                                        ll_new_interface_question.setVisibility(View.GONE);

                                        String Question1 = cur.getString(2);

                                        Question.setText(cur.getString(2));

                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                            Question.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        }

                                        Question.setTextSize(18);

                                        RBOPTION_A.setText(" "+cur.getString(3));
                                        RBOPTION_A.setTextSize(18);
                                        RBOPTION_B.setText(" "+cur.getString(4));
                                        RBOPTION_B.setTextSize(18);
                                        RBOPTION_C.setText(" "+cur.getString(5));
                                        RBOPTION_C.setTextSize(18);
                                        RBOPTION_D.setText(" "+cur.getString(6));
                                        RBOPTION_D.setTextSize(18);

                                        correctans = cur.getString(7);

                                        try {
                                            getstudentAnsweredoption(questionId, assignmentid);
                                        }catch (Exception e){}

                                        //------------- Question Image ---------------//

                                        String QuestionImage = "";
                                        try {
                                            String rle = "select QuestionImg from Assignment_Question_Master where id="+ questionId +" and assignment_id="+ assignmentid;
                                            Cursor re = sql.rawQuery(rle, null);

                                            if (re.moveToFirst()) {
                                                QuestionImage = re.getString(0);
                                            }
                                            re.close();
                                        }catch (Exception e){}


                                        if((Question1.length() == 0) && (QuestionImage.length() > 50))
                                        {
                                            myLayout.removeAllViews();
                                            //---------- QuestionImage ---------//
                                            imageBytes = Base64.decode(QuestionImage, 0);
                                            final Bitmap bitmap1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                            // add the Imageview on the fly....

                                            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                            View rowView2 = layoutInflater.inflate(R.layout.activity_image_view_hifi, null);
                                            ImageView QuestionImageI = (ImageView) rowView2.findViewById(R.id.imgQuestion);
                                            QuestionImageI.setImageBitmap(bitmap1);
                                            myLayout.addView(rowView2);

                                            QuestionImageI.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {

                                                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                    View popupView = layoutInflater.inflate(R.layout.question_view, null);
                                                    final PopupWindow popupWindow = new PopupWindow(
                                                            popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.MATCH_PARENT, true);

                                                    ImageView imgQuestionView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
                                                    imgQuestionView.setImageBitmap(bitmap1);

                                                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                                                    popupWindow.setOutsideTouchable(true);

                                                    ImageView IMG_close = (ImageView) popupView.findViewById(R.id.IMG_close);
                                                    IMG_close.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            popupWindow.dismiss();
                                                        }
                                                    });

                                                }
                                            });

                                        }else if((Question1.length() > 0) && (QuestionImage.length() > 50))
                                        {
                                            myLayout.removeAllViews();
                                            //---------- QuestionImage ---------//
                                            imageBytes = Base64.decode(QuestionImage, 0);
                                            final Bitmap bitmap1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                            // add the Imageview on the fly....

                                            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                            View rowView2 = layoutInflater.inflate(R.layout.activity_image_textview, null);

                                            TextView txtQuestion = (TextView) rowView2.findViewById(R.id.txtQuestion);
                                            txtQuestion.setText(Question1);
                                            ImageView QuestionImageI = (ImageView) rowView2.findViewById(R.id.imgQuestion);
                                            QuestionImageI.setImageBitmap(bitmap1);
                                            myLayout.addView(rowView2);

                                            QuestionImageI.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {

                                                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                    View popupView = layoutInflater.inflate(R.layout.question_view, null);
                                                    final PopupWindow popupWindow = new PopupWindow(
                                                            popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.MATCH_PARENT, true);

                                                    ImageView imgQuestionView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
                                                    imgQuestionView.setImageBitmap(bitmap1);

                                                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                                                    popupWindow.setOutsideTouchable(true);

                                                    ImageView IMG_close = (ImageView) popupView.findViewById(R.id.IMG_close);
                                                    IMG_close.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            popupWindow.dismiss();
                                                        }
                                                    });

                                                }
                                            });

                                        }
                                    } else {

                                        ll_old_question.setVisibility(View.GONE);
                                        ll_new_interface_question.setVisibility(View.VISIBLE);

                                        questionContentText = cur.getString(2);
                                        optionA = cur.getString(3);
                                        optionB = cur.getString(4);
                                        optionC = cur.getString(5);
                                        optionD = cur.getString(6);

                                        correctans = cur.getString(7);

                                        try {

                                            String questionText, optA, optB, optC, optD;

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                                questionText = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                                optA = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                                optB = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                                optC = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                                optD = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();

                                            } else {

                                                questionText = Html.fromHtml(questionContentText).toString();
                                                optA = Html.fromHtml(optionA).toString();
                                                optB = Html.fromHtml(optionB).toString();
                                                optC = Html.fromHtml(optionC).toString();
                                                optD = Html.fromHtml(optionD).toString();
                                            }

                                            questioncontent.loadDataWithBaseURL(null, questionText, "text/html", "UTF-8", null);
                                            tv_option_A.loadDataWithBaseURL(null, optA, "text/html", "UTF-8", null);
                                            tv_option_B.loadDataWithBaseURL(null, optB, "text/html", "UTF-8", null);
                                            tv_option_C.loadDataWithBaseURL(null, optC, "text/html", "UTF-8", null);
                                            tv_option_D.loadDataWithBaseURL(null, optD, "text/html", "UTF-8", null);

                                            try {
                                                getstudentAnsweredoption(questionId, assignmentid);
                                            }catch (Exception e){}

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } catch (Exception ex) {
                                }
                            }
                            if (cur != null && !cur.isClosed())
                                cur.close();
                            db.close();
                            // The index moves forward only after the next question has rendered.
                            // The label then shows index plus one; for example, index 4 of 20
                            // gives 5/20.
                            currentSelectedQuote = currentSelectedQuote + 1;
                            TXT_NO_QUES.setText(currentSelectedQuote + 1 + "/" + QuestionId.length);
                        }
                    } catch (Exception ex) {
                    }

                    // Re-evaluated after moving: with 20 questions, reaching index 19 switches the
                    // button to DONE.
                    if ((currentSelectedQuote + 1) == QuestionId.length)
                        BTN_NEXT_QUESTION.setText("DONE");
                    else
                        BTN_NEXT_QUESTION.setText("NEXT");

                    // Moving forward from index 0 reveals the back-stepping button.
                    if (currentSelectedQuote >= 1) {
                        BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
                    } else {
                        BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
                    }

                    // Re-arms the radio listener after the new question is shown.
                    flag = true;
                }
            }
        });

        // This handler steps back one question. It saves any pending answer for the current
        // question, then loads the question at currentSelectedQuote − 1.
        BTN_VIEW_SOLUTION.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

                    // Insert Student Answer
                    if(!StudentSelectedAnswer.equals("0")) {
                        InsertStudentAnswer(StudentSelectedAnswer);
                    }

                    try {
                        flag = false;
                        rg.clearCheck();
                    } catch (Exception e) {
                    }

                    if (currentSelectedQuote == QuestionId.length) {
                        BTN_NEXT_QUESTION.setText("DONE");
                    } else {
                        // After stepping back there is at least one question ahead, so the label
                        // returns to NEXT.
                        BTN_NEXT_QUESTION.setText("NEXT");

                        myLayout.removeAllViews();
                        // add the textview on the fly....
                        LayoutInflater inflater2;
                        inflater2 = getLayoutInflater();
                        final View rowView2 = inflater2.inflate(R.layout.activity_textview, myLayout, false);
                        final TextView Question = (TextView) rowView2.findViewById(R.id.txtQuestion);
                        myLayout.addView(rowView2);

                        db = new DBController(TeachersAssessmentExamView.this);
                        db.open();
                        // Loads the previous question; with index 3 this reads QuestionId[2], the
                        // third question.
                        Cursor cur = db.GETAssignmentQuestions(Integer.parseInt(QuestionId[currentSelectedQuote - 1]), Integer.parseInt(assignmentid));
                        if (cur.moveToFirst()) {

                            try {

                                final int questionId = cur.getInt(0);

                                interfaceType = cur.getString(8);

                                if (!interfaceType.equals("N")) {

                                    ll_old_question.setVisibility(View.VISIBLE);
                                    ll_new_interface_question.setVisibility(View.GONE);

                                    String Question1 = cur.getString(2);

                                    Question.setText(cur.getString(2));

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                        Question.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                    }

                                    Question.setTextSize(18);

                                    RBOPTION_A.setText(" "+cur.getString(3));
                                    RBOPTION_A.setTextSize(18);
                                    RBOPTION_B.setText(" "+cur.getString(4));
                                    RBOPTION_B.setTextSize(18);
                                    RBOPTION_C.setText(" "+cur.getString(5));
                                    RBOPTION_C.setTextSize(18);
                                    RBOPTION_D.setText(" "+cur.getString(6));
                                    RBOPTION_D.setTextSize(18);

                                    correctans = cur.getString(7);

                                    try {
                                        getstudentAnsweredoption(questionId, assignmentid);
                                    }catch (Exception e){}

                                    //------------- Question Image ---------------//

                                    String QuestionImage = "";
                                    try {
                                        // Assignment_Id and assignment_id name the same column in
                                        // SQLite, which ignores case in identifiers, so the two
                                        // filters test one condition.
                                        String rle = "select QuestionImg from Assignment_Question_Master where id=" + questionId + " and Assignment_Id="+ assignmentid + " and assignment_id=" + assignmentid;
                                        Cursor re = sql.rawQuery(rle, null);

                                        if (re.moveToFirst()) {
                                            QuestionImage = re.getString(0);
                                        }
                                        re.close();
                                    }catch (Exception e){}


                                    if((Question1.length() == 0) && (QuestionImage.length() > 50))
                                    {
                                        myLayout.removeAllViews();
                                        //---------- QuestionImage ---------//
                                        imageBytes = Base64.decode(QuestionImage, 0);
                                        final Bitmap bitmap1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                        // add the Imageview on the fly....

                                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        View rowView3 = layoutInflater.inflate(R.layout.activity_image_view_hifi, null);
                                        ImageView QuestionImageI = (ImageView) rowView3.findViewById(R.id.imgQuestion);
                                        QuestionImageI.setImageBitmap(bitmap1);
                                        myLayout.addView(rowView3);

                                        QuestionImageI.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {

                                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                View popupView = layoutInflater.inflate(R.layout.question_view, null);
                                                final PopupWindow popupWindow = new PopupWindow(
                                                        popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.MATCH_PARENT, true);

                                                ImageView imgQuestionView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
                                                imgQuestionView.setImageBitmap(bitmap1);

                                                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                                                popupWindow.setOutsideTouchable(true);

                                                ImageView IMG_close = (ImageView) popupView.findViewById(R.id.IMG_close);
                                                IMG_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        popupWindow.dismiss();
                                                    }
                                                });

                                            }
                                        });

                                    }else if((Question1.length() > 0) && (QuestionImage.length() > 50))
                                    {
                                        myLayout.removeAllViews();
                                        //---------- QuestionImage ---------//
                                        imageBytes = Base64.decode(QuestionImage, 0);
                                        final Bitmap bitmap1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                        // add the Imageview on the fly....

                                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        View rowView3 = layoutInflater.inflate(R.layout.activity_image_textview, null);

                                        TextView txtQuestion = (TextView) rowView3.findViewById(R.id.txtQuestion);
                                        txtQuestion.setText(Question1);
                                        ImageView QuestionImageI = (ImageView) rowView3.findViewById(R.id.imgQuestion);
                                        QuestionImageI.setImageBitmap(bitmap1);
                                        myLayout.addView(rowView3);

                                        QuestionImageI.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {

                                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                View popupView = layoutInflater.inflate(R.layout.question_view, null);
                                                final PopupWindow popupWindow = new PopupWindow(
                                                        popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.MATCH_PARENT, true);

                                                ImageView imgQuestionView = (ImageView) popupView.findViewById(R.id.imgQuestionView);
                                                imgQuestionView.setImageBitmap(bitmap1);

                                                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                                                popupWindow.setOutsideTouchable(true);

                                                ImageView IMG_close = (ImageView) popupView.findViewById(R.id.IMG_close);
                                                IMG_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        popupWindow.dismiss();
                                                    }
                                                });

                                            }
                                        });

                                    }
                                } else {

                                    ll_old_question.setVisibility(View.GONE);
                                    ll_new_interface_question.setVisibility(View.VISIBLE);

                                    questionContentText = cur.getString(2);
                                    optionA = cur.getString(3);
                                    optionB = cur.getString(4);
                                    optionC = cur.getString(5);
                                    optionD = cur.getString(6);
                                    correctans = cur.getString(7);

                                    try {

                                        String questionText, optA, optB, optC, optD;

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                            questionText = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optA = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optB = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optC = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optD = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();

                                        } else {

                                            questionText = Html.fromHtml(questionContentText).toString();
                                            optA = Html.fromHtml(optionA).toString();
                                            optB = Html.fromHtml(optionB).toString();
                                            optC = Html.fromHtml(optionC).toString();
                                            optD = Html.fromHtml(optionD).toString();
                                        }

                                        questioncontent.loadDataWithBaseURL(null, questionText, "text/html", "UTF-8", null);
                                        tv_option_A.loadDataWithBaseURL(null, optA, "text/html", "UTF-8", null);
                                        tv_option_B.loadDataWithBaseURL(null, optB, "text/html", "UTF-8", null);
                                        tv_option_C.loadDataWithBaseURL(null, optC, "text/html", "UTF-8", null);
                                        tv_option_D.loadDataWithBaseURL(null, optD, "text/html", "UTF-8", null);

                                        try {
                                            getstudentAnsweredoption(questionId, assignmentid);
                                        }catch (Exception e){}

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception ex) {
                            }
                        }
                        if (cur != null && !cur.isClosed())
                            cur.close();
                        db.close();
                        // The label is set before the decrement, so it shows the old index as the
                        // new display number. From index 3, the label reads 3/n and the index
                        // becomes 2.
                        TXT_NO_QUES.setText(currentSelectedQuote + "/" + QuestionId.length);
                        currentSelectedQuote = currentSelectedQuote - 1;
                    }
                } catch (Exception e){}

                // Returning to index 0 hides the button again, and an invisible view receives no
                // clicks, so this handler cannot move the index below 0.
                if (currentSelectedQuote >= 1) {
                    BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
                } else {
                    BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
                }
                flag = true;
            }
        });
    }

    // student answered options highlight
    public void getstudentAnsweredoption(int QuestionId, String assignmentId){

        // Restores the highlight of an answer already saved for a question. It looks up the
        // StudentAns stored in the result table, resets all eight option backgrounds to the plain
        // drawable, then highlights both the HTML container and the radio container for the saved
        // letter.
        try {

            // This local variable shadows the field of the same name, so the lookup leaves the
            // pending answer untouched.
            String StudentSelectedAnswer = "";
            try {
                // The aid column is matched against the question's database id passed in. With no
                // saved row, the letter stays empty and nothing is highlighted.
                String sos = "SELECT StudentAns FROM Assignment_Result_Master where aid=" + QuestionId + " and Assignment_Id='" + assignmentId + "'";
                Cursor cof = sql.rawQuery(sos, null);
                if (cof.moveToFirst()) {
                    try {
                        StudentSelectedAnswer = cof.getString(0);
                    } catch (Exception e) {
                    }
                }
                cof.close();
            }catch (Exception g){}

            // Both container sets are reset so a highlight from the previous question does not
            // carry over.
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

            // Only the letters A to D highlight anything; any other stored value leaves all
            // options plain.
            if (StudentSelectedAnswer.equals("A")) {
                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }

            else if (StudentSelectedAnswer.equals("B")) {
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }

            else if (StudentSelectedAnswer.equals("C")) {
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }

            else if (StudentSelectedAnswer.equals("D")) {
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }

        }catch (Exception e){}

    }
    //---------------------------------------------------------//


    // student selected option
    public void ChangeSelectOptionColor(String str) {
        // Resets the four HTML-layout containers and highlights the one for the given letter. A
        // letter outside A to D, such as "0", leaves all four plain, and the radio containers are
        // not touched.
        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

        if (str.equals("A"))
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);

        else if (str.equals("B")) {
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        }
        else if (str.equals("C")) {
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        }
        else if (str.equals("D")) {
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        }
    }
    //---------------------------------------------------------//


    public void ChangeRadioSelectOptionColor(String str) {
        // Same as ChangeSelectOptionColor, but for the radio layout's rd_ll containers.
        rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
        rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

        if (str.equals("A"))
            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);

        else if (str.equals("B")) {
            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        }
        else if (str.equals("C")) {
            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        }
        else if (str.equals("D")) {
            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
        }
    }

    /**
     * Grades and stores the pending answer for the question at currentSelectedQuote, so callers
     * must run it before changing that index. The parameter shadows the field, and the field is
     * reset to "0" at the end.
     */
    public void InsertStudentAnswer(String StudentSelectedAnswer){

        try{

            // Highlights the chosen container on the outgoing question, since the caller may have
            // just reset all four.
            if (StudentSelectedAnswer.equals("A")) {
                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }
            else if (StudentSelectedAnswer.equals("B")) {
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }
            else if (StudentSelectedAnswer.equals("C")) {
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }
            else if (StudentSelectedAnswer.equals("D")) {
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }

            // Defaults that are written if the metadata lookup fails; the row is still inserted,
            // with zeros.
            int question_id = 0;
            int subject_id = 0;
            int mark = 0;
            int qid = 0;
            int cateid = 0;
            int subcateid = 0;

            try {
                // Reads the question's subject, id, mark, qid, category, sub-category and correct
                // answer fresh from the database rather than using the field set at render time.
                String w2 = "SELECT subject_id,id,Total_Mark,qid,Category_Id,SubCategory_Id,CorrectAnswer FROM Assignment_Question_Master where id=" + Integer.parseInt(QuestionId[currentSelectedQuote]) + " and assignment_id=" + assignmentid;
                Cursor curs = sql.rawQuery(w2, null);
                if (curs.moveToFirst()) {
                    try {
                        subject_id = curs.getInt(0);
                        question_id = curs.getInt(1);
                        mark = curs.getInt(2);
                        qid = curs.getInt(3);
                        cateid = curs.getInt(4);
                        subcateid = curs.getInt(5);
                        correctans = curs.getString(6);
                    } catch (Exception e) {
                    }
                }
                try {
                    curs.close();
                } catch (Exception e) {}
            } catch (Exception e) {}

            // Case-sensitive string match: a correct answer of "B" with a chosen "B" stores status
            // "1", and a chosen "C" stores "0". A null correct answer grades as wrong.
            if (StudentSelectedAnswer.equals(correctans)) {

                DBController controller = new DBController(this);
                controller.open();
                // Status is stored as the string "1" or "0". The summary popup, the upload and the
                // history totals later read it back as AnswerStatus.
                controller.insertResultRecordAssignment(subject_id, question_id, qid , correctans, StudentSelectedAnswer, assignmentid, "1", sdf.format(c.getTime()), mark, cateid, subcateid);
                controller.close();

            }else{

                DBController controller = new DBController(this);
                controller.open();
                controller.insertResultRecordAssignment(subject_id, question_id, qid , correctans, StudentSelectedAnswer, assignmentid, "0", sdf.format(c.getTime()), mark, cateid, subcateid);
                controller.close();
            }

            // Clears the field, not the parameter, so the same letter is not saved a second time
            // by the next navigation.
            this.StudentSelectedAnswer = "0";

        }catch (Exception e){}
    }

    /**
     * Cancels and drops the shared timer; a second call finds null and does nothing.
     */
    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * duration is in milliseconds. Any running timer is cancelled first, then a new one ticks once
     * per second.
     */
    private void startTimer(int duration) {
        stopCountdown();
        countDownTimer = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes within the hour and seconds within
                // the minute; for example, 3,725,000 ms gives 01:02:05.
                String hms = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                TXT_TIMER.setText("Time Left: " + hms);
            }

            public void onFinish() {
                TXT_TIMER.setText("TIME'S UP!!");
                // Cleared before stopCountdown, so that call does nothing, because the finished
                // timer needs no cancel.
                countDownTimer = null;

                try {
                    stopCountdown();
                } catch (Exception e) {
                }

                try {
                    // Running out of time submits automatically, the same way as Quit in the
                    // summary popup; the user stays on screen if the upload cannot complete.
                    UploadAnswerToServer();
                }catch (Exception e){}

            }
        }.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the static timer so its callbacks stop updating this activity's views after it
        // is destroyed.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses return false without calling the superclass, so the activity's
        // default key handling for them is not started here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return ((networkInfo != null) && (networkInfo.isConnected()));
    }

    /**
     * Collects one result model per question still flagged 1, posts the list in a single call, and
     * on a "1" reply finalises the exam locally. Offline and failed calls show a toast and leave
     * the activity and the flags as they were.
     */
    public void UploadAnswerToServer() {

        try {

            studentAllResultModelArrayList = new ArrayList<>();

            checkConnectivity cc = new checkConnectivity();
            // Two connectivity checks guard the call: checkConnectivity first, then isConnected.
            // Either failing shows the same toast, and nothing is sent.
            if (cc.check(getApplicationContext())) {

                // Only questions with flag 1 are sent, and a successful reply moves them to 2. A
                // repeated upload after success therefore finds none and posts an empty list.
                String selectQuery = "select Qid,Total_Mark from Assignment_Question_Master where Assignment_Id=" + assignmentid + " and flag=1";
                Cursor cur = sql.rawQuery(selectQuery, null);
                if (cur.moveToFirst()) {
                    do {
                        String StudentAns = "", CorrectAns = "";
                        int AnswerStatus = 0;
                        // Looks up the saved result by Qid. An unanswered question has no row and
                        // is sent with empty answers and status 0.
                        String sql1 = "select StudentAns,AnswerStatus,CorrectAns from Assignment_Result_Master where Assignment_Id=" + assignmentid + " and Qid=" + cur.getInt(0);
                        Cursor cc1 = sql.rawQuery(sql1, null);
                        if (cc1.moveToFirst()) {
                            StudentAns = cc1.getString(0);
                            AnswerStatus = cc1.getInt(1);
                            CorrectAns = cc1.getString(2);
                        }
                        cc1.close();

                        int mks = 0;
                        // Marks are awarded only for status 1. With a Total_Mark of 4, a correct
                        // answer sends Marks "4" and Question_Marks "4"; a wrong or skipped one
                        // sends "0" and "4".
                        if (AnswerStatus == 1) {
                            mks = cur.getInt(1);
                        }

                        studentAllResultModel = new StudentAllResultModel();

                        studentAllResultModel.setExams_Id(assignmentid);
                        studentAllResultModel.setStudentId(Student_Id);
                        studentAllResultModel.setQuestion_Id(String.valueOf(cur.getInt(0)));
                        studentAllResultModel.setCorrect_Ans(CorrectAns);
                        studentAllResultModel.setStudent_Ans(StudentAns);
                        studentAllResultModel.setMarks(String.valueOf(mks));
                        studentAllResultModel.setQuestion_Marks(String.valueOf(cur.getInt(1)));
                        // Result type is fixed at "0", and the assignment id doubles as the mobile
                        // exam id.
                        studentAllResultModel.setResult_Type("0");
                        studentAllResultModel.setAssignementDate(sdf.format(c.getTime()));
                        studentAllResultModel.setExam_Mobile_Id(assignmentid);
                        studentAllResultModel.setShool_db_name(SchoolCode);

                        studentAllResultModelArrayList.add(studentAllResultModel);

                    } while (cur.moveToNext());
                }
                cur.close();

                if (isConnected()) {
                    ApiInterface api = ApiClient.getClient(TeachersAssessmentExamView.this).create(ApiInterface.class);
                    final Call<ResponseBody> call = api.AssessentbyTeacherStudentResult(studentAllResultModelArrayList);
                    // The non-cancelable progress dialog stays up until one of the callbacks
                    // dismisses it.
                    final ProgressDialog pd = new ProgressDialog(TeachersAssessmentExamView.this, ProgressDialog.THEME_HOLO_LIGHT);
                    pd.setCancelable(false);
                    pd.setMessage("Please wait...");
                    pd.show();
                    // Retrofit delivers these callbacks on the main thread, so they can show
                    // toasts and start activities directly.
                    call.enqueue(new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {
                                pd.dismiss();
                                if (response.isSuccessful()) {
                                    // The body is read once as text. Only the exact string "1"
                                    // counts as success; anything else shows the re-send toast.
                                    String sucess = response.body().string();
                                    if (sucess.equals("1")) {

                                        try {
                                            // Marks every pending question of this assignment as
                                            // uploaded before the local summary is written.
                                            String alterQuery = "update Assignment_Question_Master set flag=2 where Assignment_Id=" + assignmentid + " and flag=1";
                                            sql.execSQL(alterQuery);
                                        }catch (Exception e){}

                                        try {

                                            // Connectivity is checked again before the local
                                            // summary. If that check fails, only a toast appears,
                                            // and the questions are already flagged 2.
                                            if (new checkConnectivity().check(getApplicationContext())) {

                                                // check is entry there are not in result table for insert entry in history table...........

                                                String fg = "select * from Assignment_Result_Master where Assignment_Id='" + assignmentid + "'";
                                                Cursor cud = sql.rawQuery(fg, null);
                                                int fl = cud.getCount();
                                                cud.close();

                                                // No result rows means nothing was answered: the
                                                // assignment flag goes back to 0 and the user
                                                // returns to the assignment list.
                                                if (fl == 0) {

                                                    String qry = "update Assignment_Master set flag=0 where assign_id=" + assignmentid + "";
                                                    sql.execSQL(qry);

                                                    startActivity(new Intent(getApplicationContext(), TeachersAvailableAssessmentList.class));

                                                    finish();

                                                } else {

                                                    // ----------- Entry into history table ---------------//
                                                    // Subject_Id	Category_Id	SubCategory_Id

                                                    String sx = "select Subject_Id,Category_Id,SubCategory_Id from Assignment_Question_Master where Assignment_Id=" + Integer.parseInt(assignmentid) + " group by Subject_Id,Category_Id,SubCategory_Id";
                                                    Cursor cu = sql.rawQuery(sx, null);
                                                    if (cu.moveToFirst()) {
                                                        do {

                                                            long recordcount = 0;
                                                            try {
                                                                DBController controller = new DBController(TeachersAssessmentExamView.this);
                                                                controller.open();
                                                                // Total question count for the group as DBController
                                                                // reports it; 0 if the call fails.
                                                                recordcount = controller.recordCountAssessment(cu.getInt(0), cu.getInt(1), cu.getInt(2), assignmentid);
                                                                controller.close();
                                                            } catch (Exception c) {
                                                            }

                                                            // correct ans

                                                            long correctans = 0;
                                                            try {
                                                                // Counts correct answers within the group. The
                                                                // group-by yields at most one group because the
                                                                // where clause fixes SubCateId, and no rows leave
                                                                // the count at 0.
                                                                String asd = "SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id='" + assignmentid + "' and AnswerStatus=1 and SubjectId=" + cu.getInt(0) + " and CateId=" + cu.getInt(1) + " and SubCateId=" + cu.getInt(2) + " group by SubCateId";
                                                                Cursor curt = sql.rawQuery(asd, null);
                                                                if (curt.moveToFirst()) {
                                                                    correctans = curt.getLong(0);
                                                                }
                                                                curt.close();
                                                            } catch (Exception ee) {
                                                            }

                                                            // wrong ans
                                                            long wrongans = 0;
                                                            try {
                                                                // Same count for status 0, the wrong answers of the
                                                                // group.
                                                                String asg = "SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id='" + assignmentid + "' and AnswerStatus=0 and SubjectId=" + cu.getInt(0) + " and CateId=" + cu.getInt(1) + " and SubCateId=" + cu.getInt(2) + " group by SubCateId";
                                                                Cursor cut = sql.rawQuery(asg, null);
                                                                if (cut.moveToFirst()) {
                                                                    wrongans = cut.getLong(0);
                                                                }
                                                                cut.close();
                                                            } catch (Exception ee) {
                                                            }

                                                            // skip ans
                                                            long skipans = recordcount - (correctans + wrongans);

                                                            // Skipped is the remainder of the group total; for
                                                            // example, 10 questions with 6 correct and 3 wrong
                                                            // gives 1. A first attempt inserts a history row for
                                                            // the group, and a later one overwrites its counts
                                                            // and date. The exam name is bound as a parameter.
                                                            try {
                                                                String s = "select * from Assignment_Result_History where Assignment_Id='" + assignmentid + "' and Subject_Id=" + cu.getInt(0) + " and Category_Id=" + cu.getInt(1) + " and Sub_Category_Id=" + cu.getInt(2) + "";
                                                                Cursor cx = sql.rawQuery(s, null);
                                                                int cnt = cx.getCount();
                                                                cx.close();

                                                                if (cnt == 0) {
                                                                    sql.execSQL("insert into Assignment_Result_History(Assignment_Id,Assignment_Name,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,Assignment_Date) values('" + assignmentid + "',?," + cu.getInt(0) + "," + cu.getInt(1) + "," + cu.getInt(2) + "," + recordcount + "," + correctans + "," + wrongans + "," + skipans + ",'" + sdf.format(c.getTime()) + "')", new Object[]{ExamName});
                                                                } else {
                                                                    sql.execSQL("update Assignment_Result_History set Assignment_Name=?, NoOfQuestion=" + recordcount + ",NoOfCorrectQuestion=" + correctans + ",NoOfWrongQuestion=" + wrongans + ",NoOfSkipQuestion=" + skipans + ",Assignment_Date='" + sdf.format(c.getTime()) + "' where Assignment_Id='" + assignmentid + "' and Subject_Id=" + cu.getInt(0) + " and Category_Id=" + cu.getInt(1) + " and Sub_Category_Id=" + cu.getInt(2) + "", new Object[]{ExamName});
                                                                }

                                                            } catch (Exception e) {
                                                            }

                                                        } while (cu.moveToNext());
                                                    }
                                                    cu.close();

                                                    // ------------ End entry Into history table --------------//

                                                    try {
                                                        // Sets the assignment flag to 1, in contrast to 0 in
                                                        // the no-answer branch, then opens the score screen.
                                                        String qry = "update Assignment_Master set flag=1 where assign_id=" + assignmentid + "";
                                                        sql.execSQL(qry);
                                                    } catch (Exception e) {}

                                                    try {
                                                        startActivity(new Intent(getApplicationContext(), TeacherAssessmentScoreActivity.class));
                                                        finish();
                                                    } catch (Exception e) {}
                                                }

                                            } else {
                                                Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                                            }

                                        } catch (Exception e) {
                                        }

                                    } else {
                                        // Any other reply body leaves the questions flagged 1, so
                                        // the next upload resends them.
                                        Toast.makeText(TeachersAssessmentExamView.this.getApplicationContext(), "Please re-send again", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // In case of failure
                            pd.dismiss();
                            // A network failure leaves every flag unchanged, so a later Quit sends
                            // the same questions again.
                            Toast.makeText(TeachersAssessmentExamView.this.getApplicationContext(), " Failed", Toast.LENGTH_LONG).show();
                        }
                    });

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){}
    }

    /**
     * Posts each pending question separately over a plain connection in the background and reports
     * progress as a count. Afterwards it writes the same per-group history summary and navigates
     * the same way as UploadAnswerToServer's success path.
     */
    class insertStudentHistory extends AsyncTask<String, String, String> {
        /**
         * Dialog created in onPreExecute, then updated and dismissed on the main thread.
         */
        ProgressDialog pd;

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the running count of uploaded rows, shown for example as "3 Records
            // Updated".
            pd.setMessage(progress[0] + " Records Updated");
        }

        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the background work starts. It is not cancelable, so the user waits for
            // onPostExecute.
            pd = new ProgressDialog(TeachersAssessmentExamView.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please Wait While Uploading Answers...");
            pd.show();

        }

        /**
         * Runs off the main thread and shares the activity's database handle. Without connectivity
         * it skips the loop and returns the current Qid.
         */
        protected String doInBackground(String... params) {

            checkConnectivity cc = new checkConnectivity();
            if (cc.check(getApplicationContext())) {

                try {

                    // Same pending-question query and per-question result lookup as
                    // UploadAnswerToServer.
                    String selectQuery = "select Qid,Total_Mark from Assignment_Question_Master where Assignment_Id=" + assignmentid + " and flag=1";
                    Cursor cur = sql.rawQuery(selectQuery, null);

                    if (cur.moveToFirst()) {
                        int i = 0;
                        do {
                            String StudentAns = "", CorrectAns = "";
                            int AnswerStatus = 0;
                            String sql1 = "select StudentAns,AnswerStatus,CorrectAns from Assignment_Result_Master where Assignment_Id=" + assignmentid + " and Qid=" + cur.getInt(0);
                            Cursor cc1 = sql.rawQuery(sql1, null);
                            if (cc1.moveToFirst()) {
                                StudentAns = cc1.getString(0);
                                AnswerStatus = cc1.getInt(1);
                                CorrectAns = cc1.getString(2);
                            }
                            cc1.close();

                            int mks = 0;
                            if (AnswerStatus == 1) {
                                mks = cur.getInt(1);
                            }

                            try {
                                URL url = new URL("https://exam-api.example/NEETModelExams.asmx/NEETStudentResult?");
                                URLConnection conn = url.openConnection();
                                // A connect timeout of 0 means wait indefinitely.
                                conn.setConnectTimeout(0 /* milliseconds */);
                                // Enabling output makes the request a POST carrying the form body
                                // written below.
                                conn.setDoOutput(true);

                                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                                // Fields are written as key=value pairs joined by &, with values
                                // inserted as they are; the body starts with an & before the first
                                // key.
                                wr.write("&StudentId=" + Student_Id + "&NEETExam_Id=" + assignmentid + "&Schoolcode=" + SchoolCode + "&Question_Id=" + cur.getInt(0) + "&Correct_Ans=" + CorrectAns + "&Student_Ans=" + StudentAns + "&Marks=" + mks + "&NEETExamDate=" + sdf.format(c.getTime()) + "&Question_Marks=" + cur.getInt(1));
                                wr.flush();
                                wr.close();

                                // Reading the whole response waits for the server's reply before
                                // the question is flagged as sent.
                                BufferedReader rd = new BufferedReader(
                                        new InputStreamReader(
                                                conn.getInputStream()));
                                StringBuilder sb = new StringBuilder();
                                String line;
                                while ((line = rd.readLine()) != null) {
                                    sb.append(line);
                                }
                                rd.close();

                                try {
                                    // Each question is flagged 2 only after its own request
                                    // completed. A question whose request throws stays at 1, and
                                    // the loop moves on to the next one.
                                    String alterQuery = "update Assignment_Question_Master set flag=2 where Qid=" + cur.getInt(0) + " and Assignment_Id=" + assignmentid;
                                    sql.execSQL(alterQuery);
                                }catch (Exception e){}

                                // i counts only completed uploads, so the progress and the return
                                // value reflect successes; for example, 8 of 10 sent gives "8".
                                i++;

                                Qid = String.valueOf(i);

                                publishProgress(Qid);
                            } catch (Exception ce) {
                            }
                        } while (cur.moveToNext());
                    }
                    cur.close();

                } catch (Exception ce) {
                }

            }

            // Returns the static counter. If nothing was sent in this run, it still holds the
            // previous value, which starts empty.
            return Qid;
        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // On the main thread: closes the dialog, then re-checks connectivity before writing
            // the summary.
            pd.dismiss();

            if (new checkConnectivity().check(getApplicationContext())) {

                try {

                    String s = "select * from Assignment_Result_Master where Assignment_Id='" + assignmentid + "'";
                    Cursor cf = sql.rawQuery(s, null);
                    int f = cf.getCount();
                    cf.close();

                    // No result rows: asks the student to retake the assessment, resets the
                    // assignment flag to 0, and returns to the list.
                    if (f == 0) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TeachersAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                        alertDialogBuilder.setMessage("You have not answered the Questions. Please take the Assessment again!!");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                try {
                                    String qry = "update Assignment_Master set flag=0 where assign_id=" + assignmentid + "";
                                    sql.execSQL(qry);
                                } catch (Exception e) {}
                                finish();
                                startActivity(new Intent(getApplicationContext(), TeachersAvailableAssessmentList.class));
                            }
                        });
                        alertDialogBuilder.show();
                    } else {

                        try {

                            // Same per-group history insert-or-update as the Retrofit success
                            // path, using the same correct, wrong and skipped arithmetic.
                            String sx = "select Subject_Id,Category_Id,SubCategory_Id from Assignment_Question_Master where Assignment_Id=" + Integer.parseInt(assignmentid) + " group by Subject_Id,Category_Id,SubCategory_Id";
                            Cursor cu = sql.rawQuery(sx, null);
                            if (cu.moveToFirst()) {
                                do {

                                    long recordcount = 0;
                                    try {
                                        DBController controller = new DBController(TeachersAssessmentExamView.this);
                                        controller.open();
                                        recordcount = controller.recordCountAssessment(cu.getInt(0), cu.getInt(1), cu.getInt(2), assignmentid);
                                        controller.close();
                                    } catch (Exception c) {
                                    }

                                    // correct ans

                                    long correctans = 0;
                                    try {
                                        String asd = "SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id='" + assignmentid + "' and AnswerStatus=1 and SubjectId=" + cu.getInt(0) + " and CateId=" + cu.getInt(1) + " and SubCateId=" + cu.getInt(2) + " group by SubCateId";
                                        Cursor curt = sql.rawQuery(asd, null);
                                        if (curt.moveToFirst()) {
                                            correctans = curt.getLong(0);
                                        }
                                        curt.close();
                                    } catch (Exception ee) {
                                    }

                                    // wrong ans
                                    long wrongans = 0;
                                    try {
                                        String asg = "SELECT count(qid) FROM Assignment_Result_Master where Assignment_Id='" + assignmentid + "' and AnswerStatus=0 and SubjectId=" + cu.getInt(0) + " and CateId=" + cu.getInt(1) + " and SubCateId=" + cu.getInt(2) + " group by SubCateId";
                                        Cursor cut = sql.rawQuery(asg, null);
                                        if (cut.moveToFirst()) {
                                            wrongans = cut.getLong(0);
                                        }
                                        cut.close();
                                    } catch (Exception ee) {
                                    }

                                    // skip ans
                                    long skipans = recordcount - (correctans + wrongans);

                                    try {
                                        String sh = "select * from Assignment_Result_History where Assignment_Id='" + assignmentid + "' and Subject_Id=" + cu.getInt(0) + " and Category_Id=" + cu.getInt(1) + " and Sub_Category_Id=" + cu.getInt(2) + "";
                                        Cursor cx = sql.rawQuery(sh, null);
                                        int cnt = cx.getCount();
                                        cx.close();

                                        if (cnt == 0) {
                                            sql.execSQL("insert into Assignment_Result_History(Assignment_Id,Assignment_Name,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,Assignment_Date) values('" + assignmentid + "',?," + cu.getInt(0) + "," + cu.getInt(1) + "," + cu.getInt(2) + "," + recordcount + "," + correctans + "," + wrongans + "," + skipans + ",'" + sdf.format(c.getTime()) + "')", new Object[]{ExamName});
                                        } else {
                                            sql.execSQL("update Assignment_Result_History set Assignment_Name=?, NoOfQuestion=" + recordcount + ",NoOfCorrectQuestion=" + correctans + ",NoOfWrongQuestion=" + wrongans + ",NoOfSkipQuestion=" + skipans + ",Assignment_Date='" + sdf.format(c.getTime()) + "' where Assignment_Id='" + assignmentid + "' and Subject_Id=" + cu.getInt(0) + " and Category_Id=" + cu.getInt(1) + " and Sub_Category_Id=" + cu.getInt(2) + "", new Object[]{ExamName});
                                        }

                                    } catch (Exception e) {
                                    }

                                } while (cu.moveToNext());
                            }
                            cu.close();

                        } catch (Exception ce) {
                        }

                        try {
                            // Marks the assignment as completed with flag 1 and opens the score
                            // screen.
                            String qry = "update Assignment_Master set flag=1 where assign_id=" + assignmentid + "";
                            sql.execSQL(qry);
                        }catch(Exception e){}

                        try {
                            finish();
                            startActivity(new Intent(getApplicationContext(), TeacherAssessmentScoreActivity.class));
                        }catch (Exception e){}
                        //-----------------------------------------------------

                    }

                } catch (Exception ce) {
                }
            } else {
                // Offline after the upload loop: only an alert is shown, and the screen stays
                // open.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TeachersAssessmentExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setMessage("Please enable internet connection!!");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        }
    }

}
