/*
 * Runs a timed multiple-choice self-test from the local SQLite database. onCreate opens the
 * database, picks or creates the exam name, loads the question ids and shows the first question,
 * then wires listeners for option taps, next, previous, the question grid and leaving the exam. A
 * chosen option waits in StudentSelectedAnswer until the student moves away; InsertStudentAnswer
 * then writes it to RESULTMASTER, using currentSelectedQuote, which must still point at the
 * question being left. A three-hour CountDownTimer runs alongside, and quitting or running out of
 * time calls UploadAnswerToServer. That method posts the results, marks accepted questions,
 * rebuilds Result_History for this exam and opens the score menu. The insertStudentHistory task
 * does the same work one question at a time over a plain URL connection.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Utilities.OptionTap;
import com.branelix.studentneet.Activity.NeetSelfTestScoreMenuActivity;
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
 * All screen state lives in fields that the listeners created in onCreate read and change. The
 * question index, the pending answer and the exam name must stay in step, because
 * InsertStudentAnswer and the upload code read them from fields rather than taking them as
 * arguments.
 */
public class SelfAssessmentNeetExamView extends AppCompatActivity {
    TextView TXT_NO_QUES,TXT_TIMER,TXT_MAIN_TITLE;
    Button BTN_NEXT_QUESTION,BTN_VIEW_SOLUTION;
    WebView tv_option_A,tv_option_B,tv_option_C,tv_option_D,questioncontent;
    SQLiteDatabase sql;
    DBController db;
    RadioButton RBOPTION_A,RBOPTION_B,RBOPTION_C,RBOPTION_D;
    LinearLayout ll_old_question,ll_new_interface_question,ll_optionA,ll_optionB,ll_optionC,ll_optionD,
            rd_ll_A,rd_ll_B,rd_ll_C,rd_ll_D;
    /**
     * correctans holds the correct-answer text of the shown question, read from column 7 of the
     * question cursor and read again from HIFIEDULIVEQUESTIONMASTER inside InsertStudentAnswer.
     * interfaceType holds column 8 and picks which of the two layouts renders the question; "N"
     * selects the WebView layout.
     */
    String correctans,interfaceType;
    /**
     * Holds the Base64-decoded bytes of the most recently loaded question image. Each image load
     * overwrites it, and the Bitmap decoded from it is captured by the click listener that opens
     * the full-screen view.
     */
    byte[] imageBytes;
    final Context context = this;
    /**
     * Static, so a single slot is shared by every instance of this activity. startTimer replaces
     * whatever is stored there, and stopCountdown cancels that timer and clears the slot.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Set to the remaining milliseconds on every tick and written to the saved-state bundle, which
     * onCreate reads back to restart the countdown where it stopped.
     */
    long timeLeftInMillis;
    /**
     * ArQuestionId collects the database ids from GETLiveQuestId in cursor order, and QuestionId
     * is its array copy. currentSelectedQuote indexes this array, and InsertStudentAnswer looks up
     * the id stored at that position.
     */
    ArrayList<String> ArQuestionId = new ArrayList<String>();
    String[] QuestionId;
    /**
     * Both stay empty strings when Registration_Details has no row, and are then sent as they are
     * with the uploaded results.
     */
    String Student_Id="",SchoolCode="";

    /**
     * Zero-based position of the displayed question in QuestionId. Next adds one after loading,
     * previous subtracts one after loading, and the grid sets it to the tapped cell. The counter
     * label shows it plus one, so index 0 of 90 questions reads "1/90".
     */
    int currentSelectedQuote = 0;
    /**
     * Gates the RadioGroup listener. It is set false before rg.clearCheck() during a question
     * change and true once the new question is shown, so the change event raised by clearing
     * cannot set a pending answer.
     */
    boolean flag = false;
    /**
     * Exam label such as "TEST 3", chosen in onCreate. It is the ExamId for every RESULTMASTER
     * read and write and the Exam_Id of Result_History rows, so answers from different sittings
     * are kept apart by this text.
     */
    String ExamName = "";
    int Sub_Category_id = 0;
    RadioGroup rg;
    /**
     * Count text returned by insertStudentHistory: the number of questions posted in the latest
     * run. Because it is static, it keeps its last value across runs and instances until it is
     * overwritten.
     */
    static String QidVal = "";
    /**
     * Reassigned to a new model for each question row during an upload and added to
     * studentAllResultModelArrayList; after the loop it references the last model built.
     */
    public static StudentAllResultModel studentAllResultModel;
    ArrayList<StudentAllResultModel> studentAllResultModelArrayList;

    /**
     * Raw HTML of the new-layout question and its four options, taken from cursor columns 2 to 6
     * and converted to plain text before being loaded into the WebViews.
     */
    String questionContentText="", optionA="", optionB="", optionC="", optionD="";
    /**
     * The Calendar is read once in onCreate, so every date formatted from it in this screen
     * (Exam_Master, uploaded results, Result_History) is the day the screen opened, written as
     * two-digit day, two-digit month and four-digit year joined by dashes.
     */
    Calendar c;
    SimpleDateFormat sdf;
    /**
     * StudentSelectedAnswer holds the option letter chosen but not yet stored; "0" means nothing
     * is pending. Option taps set it, navigation stores it through InsertStudentAnswer, and that
     * method resets it to "0".
     */
    String sqlStrVal="", StudentSelectedAnswer = "0";
    boolean webviewclick = true;
    /**
     * A single OptionTap instance serves all four option WebViews, so any state it keeps between
     * touch events is shared among them.
     */
    final OptionTap optionTap = new OptionTap();
    /**
     * ArQuestionIdNew holds the display labels "1", "2", ..., built alongside ArQuestionId, so
     * QuestionIdNew[k] is k+1 as text. The grid and its counter label use these labels, while
     * QuestionId supplies the database ids.
     */
    ArrayList<String> ArQuestionIdNew = new ArrayList<String>();
    String[] QuestionIdNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Window features have to be requested before setContentView, which is why this block
            // runs first. Any failure here is swallowed and the screen still loads.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppSharedPreferences appSharedPreferences=new AppSharedPreferences(getApplicationContext());
            // When the stored screenshot flag is "1", the window is marked FLAG_SECURE, which
            // keeps its content out of screenshots and off non-secure displays such as screen
            // recordings.
            if (appSharedPreferences.getScreenshotFlag().equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){

        }
        setContentView(R.layout.activity_self_assessment_neet_exam_view);


        // Installs an ExceptionHandler built from this activity as the default handler for
        // uncaught exceptions on every thread that has no handler of its own. The setting is
        // process-wide, not limited to this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        try {
            // If opening fails, sql stays null. Every later query in this class then throws inside
            // its own try block and leaves default values instead of stopping the screen.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception e){

        }

        BTN_VIEW_SOLUTION = (Button)findViewById(R.id.BTN_VIEW_SOLUTION);
        BTN_NEXT_QUESTION = (Button)findViewById(R.id.BTN_NEXT_QUESTION);
        RBOPTION_A = (RadioButton) findViewById(R.id.RBOPTION_A);
        RBOPTION_B = (RadioButton) findViewById(R.id.RBOPTION_B);
        RBOPTION_C = (RadioButton) findViewById(R.id.RBOPTION_C);
        RBOPTION_D = (RadioButton) findViewById(R.id.RBOPTION_D);
        TXT_NO_QUES = (TextView) findViewById(R.id.TXT_NO_QUES);
        TXT_TIMER = (TextView) findViewById(R.id.TXT_TIMER);
        TXT_MAIN_TITLE = (TextView) findViewById(R.id.TXT_MAIN_TITLE);
        ll_new_interface_question = (LinearLayout)findViewById(R.id.ll_new_interface_question);
        ll_old_question = (LinearLayout)findViewById(R.id.ll_old_question);
        questioncontent = (WebView) findViewById(R.id.questioncontent);
        tv_option_A = (WebView) findViewById(R.id.tv_option_A);
        tv_option_B = (WebView) findViewById(R.id.tv_option_B);
        tv_option_C = (WebView) findViewById(R.id.tv_option_C);
        tv_option_D = (WebView) findViewById(R.id.tv_option_D);
        ll_optionA = (LinearLayout)findViewById(R.id.ll_optionA);
        ll_optionB = (LinearLayout)findViewById(R.id.ll_optionB);
        ll_optionC = (LinearLayout)findViewById(R.id.ll_optionC);
        ll_optionD = (LinearLayout)findViewById(R.id.ll_optionD);
        rd_ll_A = (LinearLayout)findViewById(R.id.rd_ll_A);
        rd_ll_B = (LinearLayout)findViewById(R.id.rd_ll_B);
        rd_ll_C = (LinearLayout)findViewById(R.id.rd_ll_C);
        rd_ll_D = (LinearLayout)findViewById(R.id.rd_ll_D);

        try {
            // Only the first registration row is read. Student_Id is turned into text because it
            // is sent as a string with the results.
            Cursor c_masterupload = sql.rawQuery("select Student_Id,PromoCode from Registration_Details",null);
            if(c_masterupload.moveToFirst()){
                Student_Id = String.valueOf(c_masterupload.getInt(0));
                SchoolCode = c_masterupload.getString(1);
            }
            c_masterupload.close();
        }catch (Exception e){

        }

        ImageView BTNHOME = (ImageView) findViewById(R.id.btnHome);
        // Home first asks for confirmation, then shows the same summary popup as the DONE button:
        // total, answered and unanswered counts. Continue returns to the exam; Quit stops the
        // timer and uploads.
        BTNHOME.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(SelfAssessmentNeetExamView.this,AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("Do you want to terminate the Exam?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                try {
                                    LayoutInflater menuPlaylist = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    final View pop_view_menu_playlist = menuPlaylist.inflate(R.layout.activity_result_layout, null);
                                    final PopupWindow pw = new PopupWindow(pop_view_menu_playlist, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

                                    TextView txtTotalQuestions = pop_view_menu_playlist.findViewById(R.id.txtTotalQuestions);
                                    // QuestionId is assigned later in onCreate, but this code runs
                                    // only on a click after onCreate has returned, so by then the
                                    // array holds the loaded ids.
                                    txtTotalQuestions.setText(String.valueOf(QuestionId.length));

                                    int totalAnswered = 0,totalUnanswered = 0;
                                    try {
                                        // Rows in RESULTMASTER for this exam with a qid count as
                                        // answered, and the unanswered figure is the total minus
                                        // that count. For example, 90 questions with 72 stored
                                        // rows show 72 answered and 18 unanswered.
                                        String countExamQuery = "SELECT count(qid) FROM RESULTMASTER where ExamId='" + ExamName + "'";
                                        Cursor cr_count_exam = sql.rawQuery(countExamQuery,null);
                                        if(cr_count_exam.moveToFirst()){
                                            try {
                                                totalAnswered = cr_count_exam.getInt(0);
                                            }catch (Exception e){

                                            }
                                        }

                                        try {
                                            cr_count_exam.close();
                                        }catch (Exception e){

                                        }
                                    }catch (Exception e){

                                    }
                                    totalUnanswered = (QuestionId.length - totalAnswered);

                                    TextView txtTotalAnswered = pop_view_menu_playlist.findViewById(R.id.txtTotalAnswered);
                                    txtTotalAnswered.setText(String.valueOf(totalAnswered));

                                    TextView txtTotalUnAnswered = pop_view_menu_playlist.findViewById(R.id.txtTotalUnAnswered);
                                    txtTotalUnAnswered.setText(String.valueOf(totalUnanswered));

                                    pw.showAtLocation(pop_view_menu_playlist, Gravity.CENTER, 0, 0);
                                    pw.setFocusable(true);

                                    final Button btnContinue = pop_view_menu_playlist.findViewById(R.id.btnContinue);
                                    btnContinue.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pw.dismiss();
                                        }
                                    });

                                    final Button btnQuit = pop_view_menu_playlist.findViewById(R.id.btnQuit);
                                    btnQuit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try{
                                                // The timer is stopped before the upload starts, so
                                                // onFinish cannot start a second upload while this
                                                // one is running.
                                                stopCountdown();
                                            }catch (Exception e){

                                            }

                                            try{
                                                UploadAnswerToServer();
                                            }catch (Exception e){

                                            }
                                            // The popup closes right after the upload request is
                                            // queued. The screen itself stays open until the
                                            // server reply leads to the score menu.
                                            pw.dismiss();
                                        }
                                    });
                                }catch (Exception e){

                                }
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

        ImageView BTNBACK = (ImageView) findViewById(R.id.btnBack);
        BTNBACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation, summary and quit flow as the home button. The two copies must
                // be kept in step if either changes.
                final AlertDialog.Builder builder = new AlertDialog.Builder(SelfAssessmentNeetExamView.this,AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("Do you want to terminate the Exam?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                try {
                                    LayoutInflater menuPlaylist = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    final View pop_view_menu_playlist = menuPlaylist.inflate(R.layout.activity_result_layout, null);
                                    final PopupWindow pw = new PopupWindow(pop_view_menu_playlist, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

                                    TextView txtTotalQuestions = pop_view_menu_playlist.findViewById(R.id.txtTotalQuestions);
                                    txtTotalQuestions.setText(String.valueOf(QuestionId.length));

                                    int totalAnswered = 0,totalUnanswered = 0;
                                    try {
                                        String countExamQuery = "SELECT count(qid) FROM RESULTMASTER where ExamId='" + ExamName + "'";
                                        Cursor cr_count_exam = sql.rawQuery(countExamQuery,null);
                                        if(cr_count_exam.moveToFirst()){
                                            try {
                                                totalAnswered = cr_count_exam.getInt(0);
                                            }catch (Exception e){

                                            }
                                        }

                                        try {
                                            cr_count_exam.close();
                                        }catch (Exception e){

                                        }
                                    }catch (Exception e){

                                    }
                                    totalUnanswered = (QuestionId.length - totalAnswered);

                                    TextView txtTotalAnswered = pop_view_menu_playlist.findViewById(R.id.txtTotalAnswered);
                                    txtTotalAnswered.setText(String.valueOf(totalAnswered));

                                    TextView txtTotalUnAnswered = pop_view_menu_playlist.findViewById(R.id.txtTotalUnAnswered);
                                    txtTotalUnAnswered.setText(String.valueOf(totalUnanswered));

                                    pw.showAtLocation(pop_view_menu_playlist, Gravity.CENTER, 0, 0);
                                    pw.setFocusable(true);

                                    final Button btnContinue = pop_view_menu_playlist.findViewById(R.id.btnContinue);
                                    btnContinue.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pw.dismiss();
                                        }
                                    });

                                    final Button btnQuit = pop_view_menu_playlist.findViewById(R.id.btnQuit);
                                    btnQuit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try{
                                                stopCountdown();
                                            }catch (Exception e){

                                            }
                                            try{
                                                UploadAnswerToServer();
                                            }catch (Exception e){

                                            }
                                            pw.dismiss();
                                        }
                                    });

                                }catch (Exception e){

                                }
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Container for the old-layout question. Every question load clears it and inflates a
        // fresh text view, and replaces that view with an image view when the question has a
        // stored image. The listeners below capture it.
        LinearLayout myLayout = (LinearLayout) findViewById(R.id.LL_ONLINE);

        // Radio group of the old layout; it is cleared on every question change so no earlier
        // check carries over.
        rg = (RadioGroup) findViewById(R.id.radio_group1);

        // 10800000 ms is three hours. When the time runs out, onFinish uploads without asking.
        // A recreated screen continues with the time that was left.
        startTimer(savedInstanceState != null && savedInstanceState.containsKey("timeLeftInMillis")
                ? (int) savedInstanceState.getLong("timeLeftInMillis") : 10800000);

        // Tapping the counter opens a non-cancelable dialog with a grid of question labels. The
        // close icon dismisses it, and tapping a cell jumps straight to that question.
        TXT_NO_QUES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LayoutInflater menuPlaylist = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    final View pop_view_menu_playlist = menuPlaylist.inflate(R.layout.gridviewlayout, null);
                    GridView grid = (GridView) pop_view_menu_playlist.findViewById(R.id.grid);
                    // CustomGrid receives the labels, the exam name, the current index, the
                    // database ids and an empty string. Grid positions match positions in
                    // QuestionId.
                    grid.setAdapter(new CustomGrid(SelfAssessmentNeetExamView.this, QuestionIdNew,ExamName,currentSelectedQuote,QuestionId,""));
                    final Dialog dialog = new Dialog(SelfAssessmentNeetExamView.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(pop_view_menu_playlist);
                    dialog.setTitle("QUESTIONS");
                    dialog.setCancelable(false);
                    ImageView ImgClose = (ImageView) pop_view_menu_playlist.findViewById(R.id.IMG_close);
                    ImgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                            dialog.dismiss();
                            try {
                                // The pending answer is stored before currentSelectedQuote
                                // changes, because InsertStudentAnswer looks up
                                // QuestionId[currentSelectedQuote]. Swapping the order would file
                                // the answer under the question being jumped to.
                                if (!StudentSelectedAnswer.equals("0")){
                                    InsertStudentAnswer(StudentSelectedAnswer);
                                }

                                // InsertStudentAnswer has just highlighted the answer of the
                                // question being left, so all eight option backgrounds go back to
                                // yellow. getstudentAnsweredoption then re-highlights any answer
                                // already stored for the new question.
                                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                                rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                                rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                                rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                                rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

                                try {
                                    flag = false;
                                    rg.clearCheck();
                                }catch (Exception e){

                                }

                                // Positions are zero-based, so with 90 questions, tapping the last
                                // cell gives position 89, 89 + 1 equals 90, and the button reads
                                // DONE.
                                if((position + 1) == QuestionIdNew.length){
                                    BTN_NEXT_QUESTION.setText("DONE");
                                }else {
                                    BTN_NEXT_QUESTION.setText("NEXT");
                                }

                                // The old text view is dropped and a fresh one inflated, so an
                                // image shown for the previous question does not remain.
                                myLayout.removeAllViews();
                                View questionFile = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
                                TextView txtQuestion = (TextView) questionFile.findViewById(R.id.txtQuestion);
                                myLayout.addView(questionFile);
                                //db control

                                db = new DBController(SelfAssessmentNeetExamView.this);
                                db.open();
                                // The cursor is read by column position: 0 is the question id, 1
                                // the subject id, 2 the question text, 3 to 6 options A to D, 7
                                // the correct answer and 8 the interface type. A change to the
                                // DBController query must keep this order.
                                Cursor c = db.GETLiveQuestions(Integer.parseInt(QuestionId[position]));

                                if (c.moveToFirst()) {
                                    try {
                                        final int i = c.getInt(0);

                                        interfaceType = c.getString(8);

                                        // Any interface type other than "N" renders in the old
                                        // layout with a plain TextView and RadioButtons. "N"
                                        // renders the question and options in WebViews.
                                        if (!interfaceType.equals("N")){
                                            ll_old_question.setVisibility(View.VISIBLE);
                                            ll_new_interface_question.setVisibility(View.GONE);

                                            txtQuestion.setText(c.getString(2));

                                            // The Calibri font is loaded from assets only above
                                            // KitKat; older versions keep the default font. Every
                                            // call creates a new Typeface from the asset file.
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                                txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                                RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                                RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                                RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                                RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            }

                                            txtQuestion.setTextSize(18);

                                            // A leading space separates the option text from the
                                            // radio circle.
                                            RBOPTION_A.setText(" " + c.getString(3));
                                            RBOPTION_A.setTextSize(18);
                                            RBOPTION_B.setText(" " + c.getString(4));
                                            RBOPTION_B.setTextSize(18);
                                            RBOPTION_C.setText(" " + c.getString(5));
                                            RBOPTION_C.setTextSize(18);
                                            RBOPTION_D.setText(" " + c.getString(6));
                                            RBOPTION_D.setTextSize(18);

                                            correctans = c.getString(7);

                                            // Restores the highlight for any answer already stored
                                            // for this question in this exam, so revisiting a
                                            // question shows the earlier choice.
                                            getstudentAnsweredoption(i,ExamName);

                                            try {
                                                String selectSubject = "SELECT subject_name FROM subject_master where subject_id=" + c.getInt(1);
                                                Cursor c_subject = sql.rawQuery(selectSubject, null);
                                                if (c_subject.moveToFirst()) {

                                                    // The subject name is uppercased and checked for
                                                    // "BOT" or "ZOO", so names such as "Botany" and
                                                    // "Zoology" both show as "BIOLOGY". Other subjects
                                                    // show their stored name.
                                                    if (c_subject.getString(0).toUpperCase().contains("bot".toUpperCase()) ||
                                                            c_subject.getString(0).toUpperCase().contains("zoo".toUpperCase())){
                                                        TXT_MAIN_TITLE.setText("BIOLOGY");
                                                    }else {
                                                        TXT_MAIN_TITLE.setText(c_subject.getString(0));
                                                    }
                                                }
                                                c_subject.close();
                                            } catch (Exception e) {

                                            }

                                            // The image is fetched by question id. With no
                                            // matching row, QuestionImg stays empty and the text
                                            // view remains.
                                            Cursor cr_image_cursor = sql.rawQuery("select QuestionImg from HIFIEDULIVEQUESTIONMASTER where id="+ i,null);
                                            String QuestionImg = "";
                                            if (cr_image_cursor.moveToFirst()){
                                                QuestionImg = cr_image_cursor.getString(0);
                                            }
                                            cr_image_cursor.close();

                                            // Only strings longer than 50 characters are decoded
                                            // as an image. When one is, the text view is removed
                                            // and the image view takes its place, so an image
                                            // question shows no separate question text.
                                            if (QuestionImg.length() > 50){
                                                myLayout.removeAllViews();

                                                imageBytes = Base64.decode(QuestionImg, Base64.DEFAULT);
                                                // BitmapFactory returns null for bytes it cannot
                                                // decode; the ImageView then shows nothing.
                                                final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                                LayoutInflater imageQuestionFile = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                final View pop_view_menu_playlist1 = imageQuestionFile.inflate(R.layout.activity_image_view_hifi, null);
                                                ImageView imgQuestion = pop_view_menu_playlist1.findViewById(R.id.imgQuestion);

                                                imgQuestion.setImageBitmap(decodedImage);

                                                myLayout.addView(pop_view_menu_playlist1);

                                                // Tapping the image opens a full-screen popup
                                                // showing the same bitmap; the close icon in that
                                                // popup dismisses it.
                                                imgQuestion.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //show the question image full screen
                                                        LayoutInflater imageShow = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                        final View pop_view_question = imageShow.inflate(R.layout.question_view, null);
                                                        ImageView imgQuestionView = pop_view_question.findViewById(R.id.imgQuestionView);

                                                        final PopupWindow pw1 = new PopupWindow(pop_view_question, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

                                                        imgQuestionView.setImageBitmap(decodedImage);
                                                        pw1.showAtLocation(pop_view_question, Gravity.CENTER, 0, 0);
                                                        pw1.setOutsideTouchable(true);

                                                        ImageView imgClose = pop_view_question.findViewById(R.id.IMG_close);
                                                        imgClose.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                pw1.dismiss();
                                                            }
                                                        });
                                                    }
                                                });
                                            }

                                        }else {
                                            // New layout: the WebView block is shown and the
                                            // radio-button block hidden, so only one set of option
                                            // controls is visible.
                                            ll_old_question.setVisibility(View.GONE);
                                            ll_new_interface_question.setVisibility(View.VISIBLE);

                                            questionContentText = c.getString(2);
                                            optionA = c.getString(3);
                                            optionB = c.getString(4);
                                            optionC = c.getString(5);
                                            optionD = c.getString(6);

                                            correctans = c.getString(7);

                                            try {
                                                String optA="", optB="", optC="", optD="", quesContentText=questionContentText;

                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    // fromHtml followed by toString drops the tags and
                                                    // turns entities into characters, so the WebViews
                                                    // receive plain text. The two-argument form is used
                                                    // from Android N on, and the single-argument form on
                                                    // older versions.
                                                    quesContentText = (Html.fromHtml(questionContentText,Html.FROM_HTML_MODE_COMPACT)).toString();
                                                    optA = (Html.fromHtml(optionA,Html.FROM_HTML_MODE_COMPACT)).toString();
                                                    optB = (Html.fromHtml(optionB,Html.FROM_HTML_MODE_COMPACT)).toString();
                                                    optC = (Html.fromHtml(optionC,Html.FROM_HTML_MODE_COMPACT)).toString();
                                                    optD = (Html.fromHtml(optionD,Html.FROM_HTML_MODE_COMPACT)).toString();
                                                } else {
                                                    quesContentText = (Html.fromHtml(questionContentText)).toString();
                                                    optA = (Html.fromHtml(optionA)).toString();
                                                    optB = (Html.fromHtml(optionB)).toString();
                                                    optC = (Html.fromHtml(optionC)).toString();
                                                    optD = (Html.fromHtml(optionD)).toString();
                                                }

                                                // A null base URL and the text/html type with UTF-8
                                                // are used for the question and all four options
                                                // alike.
                                                questioncontent.loadDataWithBaseURL(null, quesContentText, "text/html", "UTF-8", null);
                                                tv_option_A.loadDataWithBaseURL(null, optA, "text/html", "UTF-8", null);
                                                tv_option_B.loadDataWithBaseURL(null, optB, "text/html", "UTF-8", null);
                                                tv_option_C.loadDataWithBaseURL(null, optC, "text/html", "UTF-8", null);
                                                tv_option_D.loadDataWithBaseURL(null, optD, "text/html", "UTF-8", null);

                                                getstudentAnsweredoption(i,ExamName);

                                            }catch (Exception e){
                                                e.printStackTrace();
                                                //skip the subject title below
                                                throw e;
                                            }

                                            String selectSubject = "SELECT subject_name FROM subject_master where subject_id=" + c.getInt(1);
                                            Cursor c_subject = sql.rawQuery(selectSubject, null);
                                            if (c_subject.moveToFirst()) {

                                                if (c_subject.getString(0).toUpperCase().contains("bot".toUpperCase()) ||
                                                        c_subject.getString(0).toUpperCase().contains("zoo".toUpperCase())){
                                                    TXT_MAIN_TITLE.setText("BIOLOGY");
                                                }else {
                                                    TXT_MAIN_TITLE.setText(c_subject.getString(0));
                                                }
                                            }
                                            c_subject.close();
                                        }

                                    }catch (Exception e){

                                    }
                                }

                                // A new DBController is opened for every question change, so the
                                // cursor and the controller are both closed here before the next
                                // change opens them again.
                                if (c != null && !c.isClosed()) {
                                    c.close();
                                }
                                db.close();

                                // The index is updated only after the question has loaded, so the
                                // next InsertStudentAnswer targets the question now shown. If
                                // anything above throws, the outer catch skips this line and the
                                // index stays on the previous question.
                                currentSelectedQuote = position;

                                // Previous navigation needs an earlier question, so the button is
                                // hidden on the first one.
                                if (currentSelectedQuote >= 1) {
                                    BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
                                } else {
                                    BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
                                }

                                // QuestionIdNew[position] is position + 1 as text, so the counter
                                // reads like "12/90" after tapping the twelfth cell.
                                TXT_NO_QUES.setText(QuestionIdNew[position] + "/" + QuestionIdNew.length);
                                flag = true;

                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });


        // A stored "eeflag" of "1" starts a new exam record; any other value, including a missing
        // one, resumes the exam name saved under "eflag".
        SharedPreferences sharedPref1 = getSharedPreferences("eeflag", Context.MODE_PRIVATE);
        String get1 = sharedPref1.getString("eeflag","");

        // The exam name is set here, before the first question loads, so the stored-answer lookup
        // for that question already uses the right ExamId.
        c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");

        if (get1.equals("1"))
        {
            try{
                Cursor cr = sql.rawQuery("SELECT * FROM Exam_Master",null);
                int count = cr.getCount();
                cr.close();
                // With an empty Exam_Master the first name is "TEST 1". Otherwise the number is
                // one more than the highest examid, so a highest examid of 4 gives "TEST 5". The
                // new name is inserted with today's date.
                if(count == 0){

                    ExamName = "TEST 1";
                    sql.execSQL("insert into Exam_Master(ExamName,Examdate) values('"+ ExamName +"','"+ sdf.format(c.getTime()) +"')");
                }else {
                    Cursor c_index = sql.rawQuery("SELECT max(examid) FROM Exam_Master",null);
                    if(c_index.moveToFirst()){
                        ExamName = "TEST "+ (c_index.getInt(0) + 1);
                        sql.execSQL("insert into Exam_Master(ExamName,Examdate) values('"+ ExamName +"','"+ sdf.format(c.getTime()) +"')");
                    }
                    c_index.close();
                }
            }catch (Exception e){

            }

            try{
                // The update has no WHERE clause, so every row of the question table is stamped
                // with this exam name.
                sql.execSQL("update HIFIEDULIVEQUESTIONMASTER set ExamId='" + ExamName + "'");
            }catch (Exception e){

            }

            try {
                // Saving the name under "eflag" lets a later opening without eeflag "1" resume the
                // same exam and its stored answers.
                SharedPreferences sp1 = getSharedPreferences("eflag", Context.MODE_PRIVATE);
                SharedPreferences.Editor Ed1 = sp1.edit();
                Ed1.putString("eflag", ExamName);
                Ed1.commit();
            }catch (Exception e){

            }
        }else {
            //reuse the stored ExamId
            SharedPreferences ps_ = getSharedPreferences("eflag", Context.MODE_PRIVATE);
            // If "eflag" was never written, ExamName becomes an empty string, and the questions
            // and answers are keyed by that empty name.
            String val = ps_.getString("eflag","");
            ExamName = val;

            try{
                sql.execSQL("update HIFIEDULIVEQUESTIONMASTER set ExamId='"+ val + "'");
            }catch (Exception e){

            }
        }

        // Builds the id and label arrays, then shows the question at currentSelectedQuote, which
        // is 0 here. With no rows from GETLiveQuestId both arrays are empty, indexing QuestionId
        // throws, and the catch leaves the screen without a question.
        try {
            db = new DBController(this);
            db.open();
            Cursor c = db.GETLiveQuId();
            if (c.moveToFirst()) {
                int i=1;
                do {
                    ArQuestionId.add(String.valueOf(c.getInt(0)));
                    // Labels count from 1 while the loop advances through the cursor, so the k-th
                    // id gets label k.
                    ArQuestionIdNew.add(String.valueOf(i));
                    i++;
                } while (c.moveToNext());
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

            QuestionId = ArQuestionId.toArray(new String[ArQuestionId.size()]);
            QuestionIdNew = ArQuestionIdNew.toArray(new String[ArQuestionIdNew.size()]);

            db.close();

            // currentSelectedQuote is 0 on this path, so the previous button starts hidden.
            if (currentSelectedQuote >= 1) {
                BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
            } else {
                BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
            }

            myLayout.removeAllViews();

            View questionFile = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
            TextView txtQuestion = (TextView) questionFile.findViewById(R.id.txtQuestion);
            myLayout.addView(questionFile);

            //db control
            db = new DBController(this);
            db.open();
            // The first question is loaded by the same column layout that navigation uses.
            Cursor cs = db.GETLiveQuestions(Integer.parseInt(QuestionId[currentSelectedQuote]));

            if (cs.moveToFirst()) {
                try {
                    final int i = cs.getInt(0);

                    interfaceType = cs.getString(8);

                    if (!interfaceType.equals("N")){
                        ll_old_question.setVisibility(View.VISIBLE);
                        ll_new_interface_question.setVisibility(View.GONE);

                        txtQuestion.setText(cs.getString(2));

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                            RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                            RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                            RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                            RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                        }

                        txtQuestion.setTextSize(18);

                        RBOPTION_A.setText(" " + cs.getString(3));
                        RBOPTION_A.setTextSize(18);
                        RBOPTION_B.setText(" " + cs.getString(4));
                        RBOPTION_B.setTextSize(18);
                        RBOPTION_C.setText(" " + cs.getString(5));
                        RBOPTION_C.setTextSize(18);
                        RBOPTION_D.setText(" " + cs.getString(6));
                        RBOPTION_D.setTextSize(18);

                        correctans = cs.getString(7);

                        // Same stored-answer highlight as in navigation, so a resumed exam shows
                        // the choice already made for its first question.
                        getstudentAnsweredoption(i,ExamName);

                        try {
                            String selectSubject = "SELECT subject_name FROM subject_master where subject_id=" + cs.getInt(1);
                            Cursor c_subject = sql.rawQuery(selectSubject, null);
                            if (c_subject.moveToFirst()) {

                                if (c_subject.getString(0).toUpperCase().contains("bot".toUpperCase()) ||
                                        c_subject.getString(0).toUpperCase().contains("zoo".toUpperCase())){
                                    TXT_MAIN_TITLE.setText("BIOLOGY");
                                }else {
                                    TXT_MAIN_TITLE.setText(c_subject.getString(0));
                                }
                            }
                            c_subject.close();
                        } catch (Exception e) {

                        }

                        Cursor cr_image_cursor_pre = sql.rawQuery("select QuestionImg from HIFIEDULIVEQUESTIONMASTER where id="+ i,null);
                        String QuestionImg = "";
                        if (cr_image_cursor_pre.moveToFirst()){
                            QuestionImg = cr_image_cursor_pre.getString(0);
                        }
                        cr_image_cursor_pre.close();

                        // Same image rule as in navigation: strings longer than 50 characters
                        // replace the text view with an image.
                        if (QuestionImg.length() > 50){
                            myLayout.removeAllViews();

                            imageBytes = Base64.decode(QuestionImg, Base64.DEFAULT);
                            final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                            LayoutInflater imageQuestionFile = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            final View pop_view_menu_playlist1 = imageQuestionFile.inflate(R.layout.activity_image_view_hifi, null);
                            ImageView imgQuestion = pop_view_menu_playlist1.findViewById(R.id.imgQuestion);

                            imgQuestion.setImageBitmap(decodedImage);

                            myLayout.addView(pop_view_menu_playlist1);

                            imgQuestion.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //show the question image full screen
                                    LayoutInflater imageShow = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    final View pop_view_question = imageShow.inflate(R.layout.question_view, null);
                                    ImageView imgQuestionView = pop_view_question.findViewById(R.id.imgQuestionView);

                                    final PopupWindow pw1 = new PopupWindow(pop_view_question, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

                                    imgQuestionView.setImageBitmap(decodedImage);
                                    pw1.showAtLocation(pop_view_question, Gravity.CENTER, 0, 0);
                                    pw1.setOutsideTouchable(true);

                                    ImageView imgClose = pop_view_question.findViewById(R.id.IMG_close);
                                    imgClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pw1.dismiss();
                                        }
                                    });
                                }
                            });
                        }


                    }else {
                        // The first question in the new layout goes through the same HTML-to-text
                        // conversion and WebView loading as later questions.
                        ll_old_question.setVisibility(View.GONE);
                        ll_new_interface_question.setVisibility(View.VISIBLE);

                        questionContentText = cs.getString(2);
                        optionA = cs.getString(3);
                        optionB = cs.getString(4);
                        optionC = cs.getString(5);
                        optionD = cs.getString(6);

                        correctans = cs.getString(7);

                        try {
                            String optA="", optB="", optC="", optD="", quesContentText=questionContentText;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                quesContentText = (Html.fromHtml(questionContentText,Html.FROM_HTML_MODE_COMPACT)).toString();
                                optA = (Html.fromHtml(optionA,Html.FROM_HTML_MODE_COMPACT)).toString();
                                optB = (Html.fromHtml(optionB,Html.FROM_HTML_MODE_COMPACT)).toString();
                                optC = (Html.fromHtml(optionC,Html.FROM_HTML_MODE_COMPACT)).toString();
                                optD = (Html.fromHtml(optionD,Html.FROM_HTML_MODE_COMPACT)).toString();
                            } else {
                                quesContentText = (Html.fromHtml(questionContentText)).toString();
                                optA = (Html.fromHtml(optionA)).toString();
                                optB = (Html.fromHtml(optionB)).toString();
                                optC = (Html.fromHtml(optionC)).toString();
                                optD = (Html.fromHtml(optionD)).toString();
                            }

                            questioncontent.loadDataWithBaseURL(null, quesContentText, "text/html", "UTF-8", null);
                            tv_option_A.loadDataWithBaseURL(null, optA, "text/html", "UTF-8", null);
                            tv_option_B.loadDataWithBaseURL(null, optB, "text/html", "UTF-8", null);
                            tv_option_C.loadDataWithBaseURL(null, optC, "text/html", "UTF-8", null);
                            tv_option_D.loadDataWithBaseURL(null, optD, "text/html", "UTF-8", null);

                            getstudentAnsweredoption(i,ExamName);

                        }catch (Exception e){
                            e.printStackTrace();
                            //skip the subject title below
                            throw e;
                        }

                        String selectSubject = "SELECT subject_name FROM subject_master where subject_id=" + cs.getInt(1);
                        Cursor c_subject = sql.rawQuery(selectSubject, null);
                        if (c_subject.moveToFirst()) {

                            if (c_subject.getString(0).toUpperCase().contains("bot".toUpperCase()) ||
                                    c_subject.getString(0).toUpperCase().contains("zoo".toUpperCase())){
                                TXT_MAIN_TITLE.setText("BIOLOGY");
                            }else {
                                TXT_MAIN_TITLE.setText(c_subject.getString(0));
                            }
                        }
                        c_subject.close();

                    }

                } catch (Exception e) {
                }
            }

            if (cs != null && !cs.isClosed()) {
                cs.close();
            }
            db.close();

            // With 90 questions the first screen reads "1/90".
            TXT_NO_QUES.setText((currentSelectedQuote + 1) + "/" + QuestionId.length);
            // Radio changes count from here on, now that the first question is in place.
            flag = true;

        } catch (Exception e) {

        }

        // Radio buttons of the old layout set the pending letter and highlight only the rd_ll
        // containers. The letter is stored when the student navigates away, not here.
        RBOPTION_A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "A";
                    ChangeRadioSelectOptionColor(StudentSelectedAnswer);
                } catch (Exception e) {

                }
            }
        });

        RBOPTION_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "B";
                    ChangeRadioSelectOptionColor(StudentSelectedAnswer);
                } catch (Exception e) {

                }
            }
        });

        RBOPTION_C.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "C";
                    ChangeRadioSelectOptionColor(StudentSelectedAnswer);
                } catch (Exception e) {

                }
            }
        });

        RBOPTION_D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "D";
                    ChangeRadioSelectOptionColor(StudentSelectedAnswer);
                } catch (Exception e) {

                }
            }
        });

        // Events from clearCheck arrive with checkedId -1, and events during a question change
        // arrive while flag is false; both are ignored. InsertStudentAnswer compares the tag text
        // with the stored correct answer and highlights only A to D, so the tags must use those
        // letters.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);

                if (checkedId > 0 && flag == true) {

                    String answer = rb.getTag().toString();
                    StudentSelectedAnswer = answer;

                }
            }
        });


        // The option containers of the new layout select on click. Taps that land on the WebView
        // inside a container are handled by the touch listeners below.
        ll_optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "A";
                    ChangeSelectOptionColor(StudentSelectedAnswer);
                } catch (Exception e) {

                }
            }
        });

        // Only a completed tap selects the option (see OptionTap). Returning false leaves the
        // event to the WebView, so its content still scrolls.
        tv_option_A.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                try {
                    if (optionTap.isTap(arg0, arg1)) {
                        StudentSelectedAnswer = "A";
                        ChangeSelectOptionColor(StudentSelectedAnswer);
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });

        // Same selection as the other containers; ChangeSelectOptionColor catches its own
        // exceptions.
        ll_optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentSelectedAnswer = "B";
                ChangeSelectOptionColor(StudentSelectedAnswer);
            }
        });

        tv_option_B.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                try {
                    if (optionTap.isTap(arg0, arg1)) {
                        StudentSelectedAnswer = "B";
                        ChangeSelectOptionColor(StudentSelectedAnswer);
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
                    StudentSelectedAnswer = "C";
                    ChangeSelectOptionColor(StudentSelectedAnswer);
                } catch (Exception e) {

                }
            }
        });

        tv_option_C.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                try {
                    if (optionTap.isTap(arg0, arg1)) {
                        StudentSelectedAnswer = "C";
                        ChangeSelectOptionColor(StudentSelectedAnswer);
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
                    StudentSelectedAnswer = "D";
                    ChangeSelectOptionColor(StudentSelectedAnswer);
                } catch (Exception e) {

                }
            }
        });

        tv_option_D.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                try {
                    if (optionTap.isTap(arg0, arg1)) {
                        StudentSelectedAnswer = "D";
                        ChangeSelectOptionColor(StudentSelectedAnswer);
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });

        // Next clears the highlights, stores the pending answer for the current question, and then
        // either shows the summary (label DONE) or loads the next question.
        BTN_NEXT_QUESTION.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

                // Stored while currentSelectedQuote still points at the question on screen, so the
                // answer goes to that question.
                if (!StudentSelectedAnswer.equals("0")){
                    InsertStudentAnswer(StudentSelectedAnswer);
                }

                // The label, set by the navigation code, decides between finishing and moving on;
                // DONE only opens the summary and does not change the question.
                if (BTN_NEXT_QUESTION.getText().equals("DONE")) {
                    try {
                        LayoutInflater menuPlaylist = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        final View pop_view_menu_playlist = menuPlaylist.inflate(R.layout.activity_result_layout, null);
                        final PopupWindow pw = new PopupWindow(pop_view_menu_playlist, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

                        TextView txtTotalQuestions = pop_view_menu_playlist.findViewById(R.id.txtTotalQuestions);
                        txtTotalQuestions.setText(String.valueOf(QuestionId.length));

                        int totalAnswered = 0,totalUnanswered = 0;
                        try {
                            String countExamQuery = "SELECT count(qid) FROM RESULTMASTER where ExamId='" + ExamName + "'";
                            Cursor cr_count_exam = sql.rawQuery(countExamQuery,null);
                            if(cr_count_exam.moveToFirst()){
                                try {
                                    totalAnswered = cr_count_exam.getInt(0);
                                }catch (Exception e){

                                }
                            }

                            try {
                                cr_count_exam.close();
                            }catch (Exception e){

                            }
                        }catch (Exception e){

                        }
                        totalUnanswered = (QuestionId.length - totalAnswered);

                        TextView txtTotalAnswered = pop_view_menu_playlist.findViewById(R.id.txtTotalAnswered);
                        txtTotalAnswered.setText(String.valueOf(totalAnswered));

                        TextView txtTotalUnAnswered = pop_view_menu_playlist.findViewById(R.id.txtTotalUnAnswered);
                        txtTotalUnAnswered.setText(String.valueOf(totalUnanswered));

                        pw.showAtLocation(pop_view_menu_playlist, Gravity.CENTER, 0, 0);
                        pw.setFocusable(true);

                        final Button btnContinue = pop_view_menu_playlist.findViewById(R.id.btnContinue);
                        btnContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pw.dismiss();
                            }
                        });

                        final Button btnQuit = pop_view_menu_playlist.findViewById(R.id.btnQuit);
                        btnQuit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    stopCountdown();
                                }catch (Exception e){

                                }

                                try{
                                    UploadAnswerToServer();
                                }catch (Exception e){

                                }

                                pw.dismiss();
                            }
                        });
                    }catch (Exception e){

                    }
                } else {

                    try {
                        flag = false;
                        // flag is turned off before clearing, so the clear does not count as a new
                        // choice.
                        rg.clearCheck();
                    }catch (Exception e){

                    }

                    try{

                        if(currentSelectedQuote == QuestionId.length) {
                            BTN_NEXT_QUESTION.setText("DONE");

                        }else {
                            myLayout.removeAllViews();
                            View questionFile = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
                            TextView txtQuestion = (TextView) questionFile.findViewById(R.id.txtQuestion);
                            myLayout.addView(questionFile);
                            //db control
                            db = new DBController(SelfAssessmentNeetExamView.this);
                            db.open();
                            // Loads the question after the current one. This branch relies on the
                            // DONE label to stop before the last index is passed.
                            Cursor c = db.GETLiveQuestions(Integer.parseInt(QuestionId[currentSelectedQuote + 1]));

                            if (c.moveToFirst()) {
                                try {

                                    // The pending answer is cleared as the new question appears;
                                    // it was already stored above.
                                    StudentSelectedAnswer = "0";

                                    final int i = c.getInt(0);

                                    interfaceType = c.getString(8);

                                    if (!interfaceType.equals("N")) {
                                        ll_old_question.setVisibility(View.VISIBLE);
                                        ll_new_interface_question.setVisibility(View.GONE);

                                        txtQuestion.setText(c.getString(2));

                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                            txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        }

                                        txtQuestion.setTextSize(18);

                                        RBOPTION_A.setText(" " + c.getString(3));
                                        RBOPTION_A.setTextSize(18);
                                        RBOPTION_B.setText(" " + c.getString(4));
                                        RBOPTION_B.setTextSize(18);
                                        RBOPTION_C.setText(" " + c.getString(5));
                                        RBOPTION_C.setTextSize(18);
                                        RBOPTION_D.setText(" " + c.getString(6));
                                        RBOPTION_D.setTextSize(18);

                                        correctans = c.getString(7);

                                        getstudentAnsweredoption(i,ExamName);

                                        try {
                                            String selectSubject = "SELECT subject_name FROM subject_master where subject_id=" + c.getInt(1);
                                            Cursor c_subject = sql.rawQuery(selectSubject, null);
                                            if (c_subject.moveToFirst()) {

                                                if (c_subject.getString(0).toUpperCase().contains("bot".toUpperCase()) ||
                                                        c_subject.getString(0).toUpperCase().contains("zoo".toUpperCase())) {
                                                    TXT_MAIN_TITLE.setText("BIOLOGY");
                                                } else {
                                                    TXT_MAIN_TITLE.setText(c_subject.getString(0));
                                                }
                                            }
                                            c_subject.close();
                                        } catch (Exception e) {

                                        }

                                        Cursor cr_image_cursor_pre = sql.rawQuery("select QuestionImg from HIFIEDULIVEQUESTIONMASTER where id="+ i,null);
                                        String QuestionImg = "";
                                        if (cr_image_cursor_pre.moveToFirst()){
                                            QuestionImg = cr_image_cursor_pre.getString(0);
                                        }
                                        cr_image_cursor_pre.close();

                                        if (QuestionImg.length() > 50){
                                            myLayout.removeAllViews();

                                            imageBytes = Base64.decode(QuestionImg, Base64.DEFAULT);
                                            final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                            LayoutInflater imageQuestionFile = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                            final View pop_view_menu_playlist1 = imageQuestionFile.inflate(R.layout.activity_image_view_hifi, null);
                                            ImageView imgQuestion = pop_view_menu_playlist1.findViewById(R.id.imgQuestion);

                                            imgQuestion.setImageBitmap(decodedImage);

                                            myLayout.addView(pop_view_menu_playlist1);

                                            imgQuestion.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //show the question image full screen
                                                    LayoutInflater imageShow = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                    final View pop_view_question = imageShow.inflate(R.layout.question_view, null);
                                                    ImageView imgQuestionView = pop_view_question.findViewById(R.id.imgQuestionView);

                                                    final PopupWindow pw1 = new PopupWindow(pop_view_question, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

                                                    imgQuestionView.setImageBitmap(decodedImage);
                                                    pw1.showAtLocation(pop_view_question, Gravity.CENTER, 0, 0);
                                                    pw1.setOutsideTouchable(true);

                                                    ImageView imgClose = pop_view_question.findViewById(R.id.IMG_close);
                                                    imgClose.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            pw1.dismiss();
                                                        }
                                                    });
                                                }
                                            });
                                        }

                                    } else {
                                        ll_old_question.setVisibility(View.GONE);
                                        ll_new_interface_question.setVisibility(View.VISIBLE);

                                        questionContentText = c.getString(2);
                                        optionA = c.getString(3);
                                        optionB = c.getString(4);
                                        optionC = c.getString(5);
                                        optionD = c.getString(6);

                                        correctans = c.getString(7);

                                        try {
                                            String optA="", optB="", optC="", optD="", quesContentText=questionContentText;

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                quesContentText = (Html.fromHtml(questionContentText,Html.FROM_HTML_MODE_COMPACT)).toString();
                                                optA = (Html.fromHtml(optionA,Html.FROM_HTML_MODE_COMPACT)).toString();
                                                optB = (Html.fromHtml(optionB,Html.FROM_HTML_MODE_COMPACT)).toString();
                                                optC = (Html.fromHtml(optionC,Html.FROM_HTML_MODE_COMPACT)).toString();
                                                optD = (Html.fromHtml(optionD,Html.FROM_HTML_MODE_COMPACT)).toString();
                                            } else {
                                                quesContentText = (Html.fromHtml(questionContentText)).toString();
                                                optA = (Html.fromHtml(optionA)).toString();
                                                optB = (Html.fromHtml(optionB)).toString();
                                                optC = (Html.fromHtml(optionC)).toString();
                                                optD = (Html.fromHtml(optionD)).toString();
                                            }

                                            questioncontent.loadDataWithBaseURL(null, quesContentText, "text/html", "UTF-8", null);
                                            tv_option_A.loadDataWithBaseURL(null, optA, "text/html", "UTF-8", null);
                                            tv_option_B.loadDataWithBaseURL(null, optB, "text/html", "UTF-8", null);
                                            tv_option_C.loadDataWithBaseURL(null, optC, "text/html", "UTF-8", null);
                                            tv_option_D.loadDataWithBaseURL(null, optD, "text/html", "UTF-8", null);

                                            getstudentAnsweredoption(i,ExamName);

                                        }catch (Exception e){
                                            e.printStackTrace();
                                            //skip the subject title below
                                            throw e;
                                        }

                                        String selectSubject = "SELECT subject_name FROM subject_master where subject_id=" + c.getInt(1);
                                        Cursor c_subject = sql.rawQuery(selectSubject, null);
                                        if (c_subject.moveToFirst()) {

                                            if (c_subject.getString(0).toUpperCase().contains("bot".toUpperCase()) ||
                                                    c_subject.getString(0).toUpperCase().contains("zoo".toUpperCase())){
                                                TXT_MAIN_TITLE.setText("BIOLOGY");
                                            }else {
                                                TXT_MAIN_TITLE.setText(c_subject.getString(0));
                                            }
                                        }
                                        c_subject.close();

                                    }

                                } catch (Exception e) {

                                }
                            }

                            if (c != null && !c.isClosed()) {
                                c.close();
                            }
                            db.close();

                            // The index moves forward only after the new question is shown, and
                            // the label then reads the new index plus one, so moving from index 0
                            // shows "2/90".
                            currentSelectedQuote = (currentSelectedQuote + 1);
                            TXT_NO_QUES.setText((currentSelectedQuote + 1) + "/" + QuestionId.length);
                        }

                    }catch (Exception e){

                    }

                    // With 3 questions, moving to index 2 gives 2 + 1 equals 3, so the label
                    // becomes DONE; at index 1 it stays NEXT.
                    if(currentSelectedQuote + 1 == QuestionId.length){
                        BTN_NEXT_QUESTION.setText("DONE");
                    }else {
                        BTN_NEXT_QUESTION.setText("NEXT");
                    }

                    if (currentSelectedQuote >= 1) {
                        BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
                    } else {
                        BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
                    }
                    // Radio changes count again once the new question is in place.
                    flag = true;
                }
            }
        });

        // This button steps back one question. It repeats Next's save-and-reset steps and loads
        // QuestionId[currentSelectedQuote - 1]. It is visible only from index 1, so this path
        // cannot index below 0.
        BTN_VIEW_SOLUTION.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

                if (!StudentSelectedAnswer.equals("0")){
                    InsertStudentAnswer(StudentSelectedAnswer);
                }

                try{
                    flag = false;
                    rg.clearCheck();
                }catch (Exception e){

                }

                try {
                    if(currentSelectedQuote == QuestionId.length) {
                        BTN_NEXT_QUESTION.setText("DONE");
                    }else {

                        // After stepping back there is always a later question, so the label
                        // returns to NEXT.
                        BTN_NEXT_QUESTION.setText("NEXT");

                        myLayout.removeAllViews();
                        View questionFile = getLayoutInflater().inflate(R.layout.activity_textview, myLayout, false);
                        TextView txtQuestion = (TextView) questionFile.findViewById(R.id.txtQuestion);
                        myLayout.addView(questionFile);
                        //db control
                        db = new DBController(SelfAssessmentNeetExamView.this);
                        db.open();
                        // The previous question is loaded before the index changes.
                        Cursor c = db.GETLiveQuestions(Integer.parseInt(QuestionId[currentSelectedQuote - 1]));

                        if (c.moveToFirst()) {
                            try {

                                final int i = c.getInt(0);

                                interfaceType = c.getString(8);

                                if (!interfaceType.equals("N")) {
                                    ll_old_question.setVisibility(View.VISIBLE);
                                    ll_new_interface_question.setVisibility(View.GONE);

                                    txtQuestion.setText(c.getString(2));

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                        txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        RBOPTION_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        RBOPTION_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        RBOPTION_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        RBOPTION_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                    }

                                    txtQuestion.setTextSize(18);

                                    RBOPTION_A.setText(" " + c.getString(3));
                                    RBOPTION_A.setTextSize(18);
                                    RBOPTION_B.setText(" " + c.getString(4));
                                    RBOPTION_B.setTextSize(18);
                                    RBOPTION_C.setText(" " + c.getString(5));
                                    RBOPTION_C.setTextSize(18);
                                    RBOPTION_D.setText(" " + c.getString(6));
                                    RBOPTION_D.setTextSize(18);

                                    correctans = c.getString(7);


                                    getstudentAnsweredoption(i,ExamName);

                                    try {
                                        String selectSubject = "SELECT subject_name FROM subject_master where subject_id=" + c.getInt(1);
                                        Cursor c_subject = sql.rawQuery(selectSubject, null);
                                        if (c_subject.moveToFirst()) {

                                            if (c_subject.getString(0).toUpperCase().contains("bot".toUpperCase()) ||
                                                    c_subject.getString(0).toUpperCase().contains("zoo".toUpperCase())) {
                                                TXT_MAIN_TITLE.setText("BIOLOGY");
                                            } else {
                                                TXT_MAIN_TITLE.setText(c_subject.getString(0));
                                            }
                                        }
                                        c_subject.close();
                                    } catch (Exception e) {

                                    }

                                    Cursor cr_image_cursor_pre = sql.rawQuery("select QuestionImg from HIFIEDULIVEQUESTIONMASTER where id="+ i,null);
                                    String QuestionImg = "";
                                    if (cr_image_cursor_pre.moveToFirst()){
                                        QuestionImg = cr_image_cursor_pre.getString(0);
                                    }
                                    cr_image_cursor_pre.close();

                                    if (QuestionImg.length() > 50){
                                        myLayout.removeAllViews();

                                        imageBytes = Base64.decode(QuestionImg, Base64.DEFAULT);
                                        final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                        LayoutInflater imageQuestionFile = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        final View pop_view_menu_playlist1 = imageQuestionFile.inflate(R.layout.activity_image_view_hifi, null);
                                        ImageView imgQuestion = pop_view_menu_playlist1.findViewById(R.id.imgQuestion);

                                        imgQuestion.setImageBitmap(decodedImage);

                                        myLayout.addView(pop_view_menu_playlist1);

                                        imgQuestion.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //show the question image full screen
                                                LayoutInflater imageShow = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                final View pop_view_question = imageShow.inflate(R.layout.question_view, null);
                                                ImageView imgQuestionView = pop_view_question.findViewById(R.id.imgQuestionView);

                                                final PopupWindow pw1 = new PopupWindow(pop_view_question, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

                                                imgQuestionView.setImageBitmap(decodedImage);
                                                pw1.showAtLocation(pop_view_question, Gravity.CENTER, 0, 0);
                                                pw1.setOutsideTouchable(true);

                                                ImageView imgClose = pop_view_question.findViewById(R.id.IMG_close);
                                                imgClose.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        pw1.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                } else {
                                    ll_old_question.setVisibility(View.GONE);
                                    ll_new_interface_question.setVisibility(View.VISIBLE);

                                    questionContentText = c.getString(2);
                                    optionA = c.getString(3);
                                    optionB = c.getString(4);
                                    optionC = c.getString(5);
                                    optionD = c.getString(6);

                                    correctans = c.getString(7);

                                    try {
                                        String optA="", optB="", optC="", optD="", quesContentText=questionContentText;

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            quesContentText = (Html.fromHtml(questionContentText,Html.FROM_HTML_MODE_COMPACT)).toString();
                                            optA = (Html.fromHtml(optionA,Html.FROM_HTML_MODE_COMPACT)).toString();
                                            optB = (Html.fromHtml(optionB,Html.FROM_HTML_MODE_COMPACT)).toString();
                                            optC = (Html.fromHtml(optionC,Html.FROM_HTML_MODE_COMPACT)).toString();
                                            optD = (Html.fromHtml(optionD,Html.FROM_HTML_MODE_COMPACT)).toString();
                                        } else {
                                            quesContentText = (Html.fromHtml(questionContentText)).toString();
                                            optA = (Html.fromHtml(optionA)).toString();
                                            optB = (Html.fromHtml(optionB)).toString();
                                            optC = (Html.fromHtml(optionC)).toString();
                                            optD = (Html.fromHtml(optionD)).toString();
                                        }

                                        questioncontent.loadDataWithBaseURL(null, quesContentText, "text/html", "UTF-8", null);
                                        tv_option_A.loadDataWithBaseURL(null, optA, "text/html", "UTF-8", null);
                                        tv_option_B.loadDataWithBaseURL(null, optB, "text/html", "UTF-8", null);
                                        tv_option_C.loadDataWithBaseURL(null, optC, "text/html", "UTF-8", null);
                                        tv_option_D.loadDataWithBaseURL(null, optD, "text/html", "UTF-8", null);

                                        getstudentAnsweredoption(i,ExamName);

                                    }catch (Exception e){
                                        e.printStackTrace();
                                        //skip the subject title below
                                        throw e;
                                    }

                                    String selectSubject = "SELECT subject_name FROM subject_master where subject_id=" + c.getInt(1);
                                    Cursor c_subject = sql.rawQuery(selectSubject, null);
                                    if (c_subject.moveToFirst()) {

                                        if (c_subject.getString(0).toUpperCase().contains("bot".toUpperCase()) ||
                                                c_subject.getString(0).toUpperCase().contains("zoo".toUpperCase())){
                                            TXT_MAIN_TITLE.setText("BIOLOGY");
                                        }else {
                                            TXT_MAIN_TITLE.setText(c_subject.getString(0));
                                        }
                                    }
                                    c_subject.close();

                                }

                            } catch (Exception e) {

                            }
                        }

                        if (c != null && !c.isClosed()) {
                            c.close();
                        }
                        db.close();
                        // The label is set before the index is lowered, so the old index already
                        // equals the new display number: from index 2 of 3 the previous question
                        // shows "2/3", then the index becomes 1.
                        TXT_NO_QUES.setText(currentSelectedQuote + "/" + QuestionId.length);
                        currentSelectedQuote = (currentSelectedQuote - 1);
                    }
                }catch (Exception e){

                }
                if (currentSelectedQuote >= 1){
                    BTN_VIEW_SOLUTION.setVisibility(View.VISIBLE);
                } else {
                    BTN_VIEW_SOLUTION.setVisibility(View.INVISIBLE);
                }
                flag = true;
            }
        });

    }

    /**
     * Reads the stored StudentAns for question id i in the given exam, resets both layouts to
     * yellow, and highlights the matching option in both. No stored row, or a value other than A
     * to D, leaves all options yellow; only the first matching row is read.
     */
    public void getstudentAnsweredoption(int i,String ExamName){
        try{
            String questionOption = "";
            try {
                String selQuestion = "SELECT StudentAns FROM RESULTMASTER where aid=" + i + " and ExamId='" + ExamName + "'";
                Cursor c_Question = sql.rawQuery(selQuestion, null);
                if (c_Question.moveToFirst()) {
                    try {
                        questionOption = c_Question.getString(0);
                    } catch (Exception e) {

                    }
                }
                c_Question.close();
            }catch (Exception e){
            }

            //all unselect
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

            if (questionOption.equals("A")){
                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (questionOption.equals("B")){
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (questionOption.equals("C")){
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (questionOption.equals("D")){
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }
        }catch (Exception e){

        }
    }


    /**
     * Highlights one option of the new layout only; the radio containers are left unchanged. Any
     * value other than A to D leaves all four yellow.
     */
    public void ChangeSelectOptionColor(String str) {
        try {
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

            if (str.equals("A")){
                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (str.equals("B")){
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (str.equals("C")){
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (str.equals("D")){
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counterpart for the old layout: only the rd_ll containers change color.
     */
    public void ChangeRadioSelectOptionColor(String str) {
        try {
            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

            if (str.equals("A")){
                rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (str.equals("B")){
                rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (str.equals("C")){
                rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (str.equals("D")){
                rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Two steps. The first highlights the chosen option in both layouts. The second looks up the
     * shown question's ids and correct answer and writes a result row marked "1" if the answer is
     * correct and "0" otherwise. Whatever happens to an earlier row for the same question is
     * decided by insertResultRecord.
     */
    public void InsertStudentAnswer(String str) {
        try {
            if (str.equals("A")){
                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (str.equals("B")){
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (str.equals("C")){
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }else if (str.equals("D")){
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }

        }catch (Exception e){
            try {
                Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }catch (Exception e1){
                return;
            }
        }

        try{
            Cursor cr = null;
            int SubjectId = 0, Aid = 0, CateId = 0, QId = 0;
            try {
                // The row is chosen by QuestionId[currentSelectedQuote], so this method must run
                // before the index moves to another question.
                String strQuery = "SELECT subject_id,id,Category_Id,SubCategory_Id,qid,CorrectAnswer FROM HIFIEDULIVEQUESTIONMASTER where id=" + Integer.parseInt(QuestionId[currentSelectedQuote]);
                cr = sql.rawQuery(strQuery, null);
                if (cr.moveToFirst()) {
                    try {

                        SubjectId = cr.getInt(0);
                        Aid = cr.getInt(1);

                        CateId = cr.getInt(2);

                        // Sub_Category_id is a field, so a failed lookup leaves the value from the
                        // previous question in it.
                        Sub_Category_id = cr.getInt(3);

                        QId = cr.getInt(4);
                        correctans = cr.getString(5);

                    } catch (Exception e) {

                    }
                }
                cr.close();
            } catch (Exception e) {

            }

            // The comparison is exact and case-sensitive: "B" against a stored "B" is recorded as
            // "1", and "b" against "B" as "0". If the lookup failed, the ids stay 0 and correctans
            // keeps the value loaded with the question.
            if (str.equals(correctans)) {
                DBController db = new DBController(this);
                db.open();
                db.insertResultRecord(SubjectId, Aid, correctans, str, ExamName, "1", CateId, Sub_Category_id, QId);
                db.close();
            } else {
                DBController db = new DBController(this);
                db.open();
                db.insertResultRecord(SubjectId, Aid, correctans, str, ExamName, "0", CateId, Sub_Category_id, QId);
                db.close();
            }

            // Clearing the pending letter keeps the next navigation from storing the same answer
            // again.
            StudentSelectedAnswer = "0";

        }catch (Exception e){

        }
    }

    /**
     * Builds one result model for every question with flag 1, adding its stored answer for this
     * exam, and posts them all in a single call. A reply of "1" marks those questions as sent,
     * rebuilds Result_History and opens the score menu. Any other outcome leaves local data
     * unchanged.
     */
    public void UploadAnswerToServer(){
        try {
            studentAllResultModelArrayList = new ArrayList<>();

            checkConnectivity cn = new checkConnectivity();
            boolean val = cn.check(getApplicationContext());
            if (val) {
                // sentQids records exactly the Qids in this batch, so only they get flag 2 when
                // the server accepts it; questions flagged 1 after this point are not touched.
                final ArrayList<Integer> sentQids = new ArrayList<>();

                //Upload student answer to server
                Cursor c_select_Question = sql.rawQuery("select Qid,Category_Id from HIFIEDULIVEQUESTIONMASTER where flag=1", null);
                // An empty result still sends an empty list, because the call below runs whether
                // or not any question was found.
                if (c_select_Question.moveToFirst()) {
                    do {
                        String studAns = "", correctAns = "";
                        int answerStatus = 0,marks = 0;
                        try {
                            // Looks up the stored answer by exam and Qid. With no row, studAns and
                            // correctAns stay empty and answerStatus stays 0, so an unanswered
                            // question is sent with 0 marks.
                            Cursor c = sql.rawQuery("select StudentAns,AnswerStatus,CorrectAns from RESULTMASTER where ExamId='" + ExamName + "' and Qid=" + c_select_Question.getInt(0) + "", null);
                            if (c.moveToFirst()) {
                                try {
                                    studAns = c.getString(0);
                                    answerStatus = c.getInt(1);
                                    correctAns = c.getString(2);

                                } catch (Exception e1) {

                                }
                            }

                            try {
                                c.close();
                            } catch (Exception e1) {

                            }
                        } catch (Exception e) {

                        }

                        // Only a correct answer earns marks: 4 for correct, 0 for wrong or
                        // unanswered; the code gives no negative marks.
                        if (answerStatus == 1) {
                            marks = 4;
                        }

                        studentAllResultModel = new StudentAllResultModel();

                        // Exams_Id carries the question's Category_Id, while Exam_Mobile_Id
                        // carries the local exam name.
                        studentAllResultModel.setExams_Id(String.valueOf(c_select_Question.getInt(1)));
                        studentAllResultModel.setStudentId(Student_Id);
                        studentAllResultModel.setQuestion_Id(String.valueOf(c_select_Question.getInt(0)));
                        studentAllResultModel.setCorrect_Ans(correctAns);
                        studentAllResultModel.setStudent_Ans(studAns);
                        studentAllResultModel.setMarks(String.valueOf(marks));
                        // Every question is sent as worth 4 marks with result type "1".
                        studentAllResultModel.setQuestion_Marks("4");
                        studentAllResultModel.setResult_Type("1");
                        // Here c is the Calendar field, so the date is the day the screen opened.
                        studentAllResultModel.setAssignementDate(sdf.format(c.getTime()));
                        studentAllResultModel.setExam_Mobile_Id(ExamName);
                        studentAllResultModel.setShool_db_name(SchoolCode);

                        studentAllResultModelArrayList.add(studentAllResultModel);

                        try {
                            //flag is updated once the server accepts the batch
                            sentQids.add(c_select_Question.getInt(0));
                        } catch (Exception e) {

                        }

                    } while (c_select_Question.moveToNext());
                }
                c_select_Question.close();

                // A second check through the active network: if it fails, a toast appears. When
                // the first check fails, nothing is shown.
                if(isConnected()){
                    try{

                        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
                        Call<ResponseBody> call = apiInterface.NeetSelfTestStudentResult(studentAllResultModelArrayList);

                        // The dialog cannot be cancelled; every path in the callbacks dismisses
                        // it.
                        final ProgressDialog pd = new ProgressDialog(this,AlertDialog.THEME_HOLO_LIGHT);
                        pd.setCancelable(false);
                        pd.setMessage("Please wait...");
                        pd.show();

                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                try {
                                    if (response.isSuccessful()) {
                                        // Retrofit runs these callbacks on the main thread, so the
                                        // body is read there. Only an exact "1" counts as
                                        // accepted.
                                        String res_ = response.body().string();

                                        if (res_.equals("1")) {
                                            // Flag 2 takes these questions out of the next upload,
                                            // which selects only flag 1.
                                            for (Integer qid : sentQids) {
                                                try {
                                                    sql.execSQL("update HIFIEDULIVEQUESTIONMASTER set flag=2 where Qid=" + qid);
                                                } catch (Exception e) {

                                                }
                                            }
                                            // Rebuild the Result_History rows.
                                            try{
                                                // One Result_History row is kept for every distinct
                                                // subject, category and subcategory combination in
                                                // Subject_Master.
                                                Cursor c_stn = sql.rawQuery("select Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion from Subject_Master group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion", null);
                                                if(c_stn.moveToFirst()){
                                                    //keeps the previous count if a lookup fails
                                                    long rec_count = 0L;
                                                    do {
                                                        long NoOfQuestions = 0L,correct = 0L,wrong = 0L,skip = 0L;
                                                        try{
                                                            try {
                                                                DBController db = new DBController(SelfAssessmentNeetExamView.this);
                                                                db.open();
                                                                // The total comes from recordCountSub for the same
                                                                // three ids.
                                                                rec_count = db.recordCountSub(c_stn.getInt(0), c_stn.getInt(1), c_stn.getInt(2));
                                                                NoOfQuestions = rec_count;
                                                                db.close();
                                                            }catch (Exception e){
                                                                NoOfQuestions = rec_count;
                                                            }

                                                            //total correct questions
                                                            try {
                                                                // With GROUP BY, a count that matches no rows
                                                                // returns no row at all, so moveToFirst fails and
                                                                // the else branch supplies 0.
                                                                Cursor cr_correct = sql.rawQuery("SELECT count(qid) FROM RESULTMASTER where ExamId='" + ExamName + "' and AnswerStatus=1 and SubjectId=" + c_stn.getInt(0) + " and CateId=" + c_stn.getInt(1) + " and SubCateId=" + c_stn.getInt(2) + " group by SubCateId", null);
                                                                if (cr_correct.moveToFirst()) {
                                                                    correct = cr_correct.getLong(0);
                                                                } else {
                                                                    correct = 0L;
                                                                }
                                                                cr_correct.close();
                                                            }catch (Exception e){
                                                                correct = 0L;
                                                            }

                                                            //total wrong questions
                                                            try {
                                                                Cursor cr_wrong = sql.rawQuery("SELECT count(qid) FROM RESULTMASTER where ExamId='" + ExamName + "' and AnswerStatus=0 and SubjectId=" + c_stn.getInt(0) + " and CateId=" + c_stn.getInt(1) + " and SubCateId=" + c_stn.getInt(2) + " group by SubCateId", null);
                                                                if (cr_wrong.moveToFirst()) {
                                                                    wrong = cr_wrong.getLong(0);
                                                                } else {
                                                                    wrong = 0L;
                                                                }
                                                                cr_wrong.close();
                                                            }catch (Exception e){
                                                                wrong = 0L;
                                                            }

                                                            // Skipped questions are the total minus correct and
                                                            // wrong; for example, 45 questions with 30 correct
                                                            // and 10 wrong give 5 skipped.
                                                            skip = (NoOfQuestions - (correct + wrong));

                                                            // An existing row for this exam and group is
                                                            // updated; otherwise a new one is inserted, so
                                                            // repeated uploads do not add duplicate history
                                                            // rows.
                                                            Cursor c_insertupdate = sql.rawQuery("select * from Result_History where Exam_Id='"+ ExamName +"' and Subject_Id=" + c_stn.getInt(0) + " and Category_Id="+ c_stn.getInt(1) +" and Sub_Category_Id=" + c_stn.getInt(2) + "", null);
                                                            int row_check = c_insertupdate.getCount();
                                                            c_insertupdate.close();

                                                            if(row_check == 0){
                                                                //insert
                                                                sql.execSQL("insert into Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('"+ ExamName +"',"+ c_stn.getInt(0) +","+ c_stn.getInt(1) +","+ c_stn.getInt(2) +","+ NoOfQuestions +","+ correct +","+ wrong +","+ skip +",'"+ sdf.format(c.getTime()) +"')");
                                                            }else {
                                                                //update
                                                                sql.execSQL("update Result_History set NoOfQuestion="+ NoOfQuestions +",NoOfCorrectQuestion="+ correct +",NoOfWrongQuestion="+ wrong +",NoOfSkipQuestion="+ skip +",ExamDate='"+ sdf.format(c.getTime()) +"' where Exam_Id='"+ ExamName +"' and Subject_Id=" + c_stn.getInt(0) + " and Category_Id="+ c_stn.getInt(1) +" and Sub_Category_Id=" + c_stn.getInt(2) + "");
                                                            }
                                                        }catch (Exception e){

                                                        }
                                                    } while (c_stn.moveToNext());
                                                }
                                                c_stn.close();

                                                Cursor c_insertupdate_check = sql.rawQuery("select * from Result_History where Exam_Id='"+ ExamName +"'", null);
                                                int row_check_common = c_insertupdate_check.getCount();
                                                c_insertupdate_check.close();

                                                // The dialog is dismissed before either the toast or
                                                // the move to the score menu.
                                                pd.dismiss();

                                                // If no history row exists for this exam, the
                                                // student is asked to send again and stays on the
                                                // screen.
                                                if(row_check_common == 0){
                                                    Toast.makeText(getApplicationContext(), "Please re-send again", Toast.LENGTH_LONG).show();
                                                }else {

                                                    // The score menu opens and this screen finishes, so
                                                    // the exam cannot be resumed with the back key.
                                                    Intent iav = new Intent(getApplicationContext(), NeetSelfTestScoreMenuActivity.class);
                                                    startActivity(iav);
                                                    finish();

                                                }

                                            }catch (Exception e){
                                                pd.dismiss();
                                            }

                                        } else {
                                            // The server answered but did not return "1"; flags
                                            // stay 1, so a later upload resends the same
                                            // questions.
                                            pd.dismiss();

                                            Toast.makeText(getApplicationContext(), "Please re-send again", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        pd.dismiss();
                                        Toast.makeText(getApplicationContext(), "Please re-send again", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    // An exception while handling the reply only dismisses the
                                    // dialog; no message is shown.
                                    pd.dismiss();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Nothing local has changed, so a later upload sends the same
                                // batch.
                                pd.dismiss();

                                // Network failure leaves the screen open. The questions' flags are
                                // still 1 at this point.
                                Toast.makeText(getApplicationContext(), " Failed", Toast.LENGTH_LONG).show();

                            }
                        });

                    }catch (Exception e){

                    }

                }else{
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                }

            }

        }catch (Exception e){

        }
    }

    /**
     * True only when an active network exists and reports itself as connected.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private void stopCountdown() {
        try{
            if (countDownTimer != null) {
                countDownTimer.cancel();
                // Clearing the slot makes a second call do nothing.
                countDownTimer = null;  // set CountDownTimer to null
            }
        }catch (Exception e){

        }
    }

    /**
     * The argument is in milliseconds, despite its name; onCreate passes 10800000 or the saved
     * remainder cast to int.
     */
    private void startTimer(int minutesLeftInMilisecond) {
        timeLeftInMillis = minutesLeftInMilisecond;
        countDownTimer = new CountDownTimer(minutesLeftInMilisecond, 1000) { // tick every second

            public void onTick(long millisUntilFinished) {
                // Formats hours, minutes and seconds with two digits each. For example, 3725000 ms
                // gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as
                // "01:02:05".
                String value = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                TXT_TIMER.setText("Time Left: " + value);
                timeLeftInMillis = millisUntilFinished;
            }

            public void onFinish() {
                TXT_TIMER.setText("TIME'S UP!!");
                // The slot is cleared first, so the stopCountdown call below finds nothing to
                // cancel before the upload starts.
                countDownTimer = null;// set CountDownTimer to null
                try{
                    stopCountdown();
                }catch (Exception e){

                }

                try{
                    UploadAnswerToServer();
                }catch (Exception e){

                }

            }
        }.start();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The last ticked remainder is saved, so a recreated screen can lose up to one tick of
        // time.
        outState.putLong("timeLeftInMillis", timeLeftInMillis);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timer from ticking into this screen's views or uploading from
        // it after the screen is gone. A recreated screen starts a new timer from the saved
        // remainder.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For these keys the default handling in super is not reached; any other key goes through
        // the usual path.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Background task that posts results one question at a time as form data. It marks each
     * question sent after reading the reply, shows progress, then on the main thread rebuilds
     * Result_History for this exam and leaves the screen.
     */
    class insertStudentHistory extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The count published after each question, for example "3 Records Updated" after the
            // third.
            pd.setMessage(values[0]+" Records Updated");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SelfAssessmentNeetExamView.this,AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }

        /**
         * Without connectivity, nothing is posted and QidVal is returned as it stands.
         */
        protected String doInBackground(String... arguments) {

            checkConnectivity cn = new checkConnectivity();
            boolean val = cn.check(getApplicationContext());
            if (val) {
                try {
                    //Upload student answer to server
                    Cursor c_select_Question = sql.rawQuery("select Qid,Category_Id from HIFIEDULIVEQUESTIONMASTER where flag=1", null);
                    if (c_select_Question.moveToFirst()) {
                        int i = 0;
                        do {
                            String studAns = "", correctAns = "";
                            int answerStatus = 0;
                            try{
                                // Same lookup as in UploadAnswerToServer; a missing row sends
                                // empty answers with status 0.
                                Cursor c = sql.rawQuery("select StudentAns,AnswerStatus,CorrectAns from RESULTMASTER where ExamId='" + ExamName + "' and Qid=" + c_select_Question.getInt(0) + "", null);
                                if (c.moveToFirst()) {
                                    try {
                                        studAns = c.getString(0);
                                        answerStatus = c.getInt(1);
                                        correctAns = c.getString(2);

                                    } catch (Exception e1) {

                                    }
                                }

                                try {
                                    c.close();
                                } catch (Exception e1) {

                                }
                            }catch (Exception e){

                            }
                            try {
                                URL url = new URL("https://exam-api.example/NEETModelExams.asmx/StudentOnlineMobileResult?");
                                URLConnection conn = url.openConnection();
                                // A connect timeout of 0 means no timeout, so the call waits until
                                // a connection is made.
                                conn.setConnectTimeout(0);
                                conn.setDoOutput(true);

                                int marks = 0;
                                if (answerStatus == 1){
                                    marks = 4;
                                }

                                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                                // The form body carries the student, exam, category, school,
                                // question, both answers, marks, the screen's opening date, 4
                                // question marks and result type 1.
                                wr.write("&StudentId=" + Student_Id + "&Exam_Mobile_Id=" + ExamName + "&Exams_Id="
                                        + c_select_Question.getInt(1) + "&Schoolcode=" + SchoolCode + "&Question_Id=" + c_select_Question.getInt(0) + "&Correct_Ans=" + correctAns
                                        + "&Student_Ans=" + studAns + "" + "&Marks=" + marks + "&AssignementDate=" + sdf.format(c.getTime()) + "&Question_Marks=4&Result_Type=1");

                                wr.flush();

                                // Reading the reply completes the request. The reply text is
                                // collected but not checked.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                                StringBuilder sb = new StringBuilder();
                                String line = null;

                                while ((line = reader.readLine()) != null) {
                                    sb.append(line);
                                }

                                reader.close();

                                try {
                                    // Flag 2 is set once the reply has been read without an
                                    // exception, whatever the reply contained.
                                    sql.execSQL("update HIFIEDULIVEQUESTIONMASTER set flag=2 where Qid=" + c_select_Question.getInt(0));
                                }catch (Exception e){

                                }

                                i = i + 1;
                                // Counts only questions whose post went through; a failed post is
                                // skipped and keeps flag 1.
                                QidVal = String.valueOf(i);

                                publishProgress(QidVal);

                            } catch (Exception e) {

                            }
                        } while (c_select_Question.moveToNext());
                    }
                    c_select_Question.close();
                } catch (Exception e) {

                }
            }
            // QidVal is static, so with nothing posted this returns the count from an earlier run,
            // or an empty string.
            return QidVal;
        }

        @Override
        protected void onPostExecute(String ui) {
            // The argument is not used; the history is rebuilt from the database.
            super.onPostExecute(ui);

            try {
                // Same per-group aggregation as in UploadAnswerToServer: total from
                // recordCountSub, correct and wrong from RESULTMASTER, skipped as the remainder.
                Cursor c = sql.rawQuery("select Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion from Subject_Master group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion", null);
                if(c.moveToFirst()){
                    //keeps the previous count if a lookup fails
                    long rec_count = 0L;
                    do {
                        long NoOfQuestions = 0L,correct = 0L,wrong = 0L,skip = 0L;
                        try{
                            try {
                                DBController db = new DBController(SelfAssessmentNeetExamView.this);
                                db.open();
                                rec_count = db.recordCountSub(c.getInt(0), c.getInt(1), c.getInt(2));
                                NoOfQuestions = rec_count;
                                db.close();
                            }catch (Exception e){
                                NoOfQuestions = rec_count;
                            }

                            //total correct questions
                            try {
                                Cursor cr_correct = sql.rawQuery("SELECT count(qid) FROM RESULTMASTER where ExamId='" + ExamName + "' and AnswerStatus=1 and SubjectId=" + c.getInt(0) + " and CateId=" + c.getInt(1) + " and SubCateId=" + c.getInt(2) + " group by SubCateId", null);
                                if (cr_correct.moveToFirst()) {
                                    correct = cr_correct.getLong(0);
                                } else {
                                    correct = 0L;
                                }
                                cr_correct.close();
                            }catch (Exception e){
                                correct = 0L;
                            }

                            //total wrong questions
                            try {
                                Cursor cr_wrong = sql.rawQuery("SELECT count(qid) FROM RESULTMASTER where ExamId='" + ExamName + "' and AnswerStatus=0 and SubjectId=" + c.getInt(0) + " and CateId=" + c.getInt(1) + " and SubCateId=" + c.getInt(2) + " group by SubCateId", null);
                                if (cr_wrong.moveToFirst()) {
                                    wrong = cr_wrong.getLong(0);
                                } else {
                                    wrong = 0L;
                                }
                                cr_wrong.close();
                            }catch (Exception e){
                                wrong = 0L;
                            }

                            skip = (NoOfQuestions - (correct + wrong));

                            Cursor c_insertupdate = sql.rawQuery("select * from Result_History where Exam_Id='"+ ExamName +"' and Subject_Id=" + c.getInt(0) + " and Category_Id="+ c.getInt(1) +" and Sub_Category_Id=" + c.getInt(2) + "", null);
                            int row_check = c_insertupdate.getCount();
                            c_insertupdate.close();

                            // Inside this loop c is the cursor, so the date comes from the outer
                            // Calendar through the qualified name
                            // SelfAssessmentNeetExamView.this.c.
                            if(row_check == 0){
                                //insert
                                sql.execSQL("insert into Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('"+ ExamName +"',"+ c.getInt(0) +","+ c.getInt(1) +","+ c.getInt(2) +","+ NoOfQuestions +","+ correct +","+ wrong +","+ skip +",'"+ sdf.format(SelfAssessmentNeetExamView.this.c.getTime()) +"')");
                            }else {
                                //update
                                sql.execSQL("update Result_History set NoOfQuestion="+ NoOfQuestions +",NoOfCorrectQuestion="+ correct +",NoOfWrongQuestion="+ wrong +",NoOfSkipQuestion="+ skip +",ExamDate='"+ sdf.format(SelfAssessmentNeetExamView.this.c.getTime()) +"' where Exam_Id='"+ ExamName +"' and Subject_Id=" + c.getInt(0) + " and Category_Id="+ c.getInt(1) +" and Sub_Category_Id=" + c.getInt(2) + "");
                            }
                        }catch (Exception e){

                        }
                    } while (c.moveToNext());
                }
                c.close();
                // The progress dialog closes after the loop and also when the loop throws.
                pd.dismiss();

            }catch (Exception e){
                pd.dismiss();
            }

            try {
                Cursor c_insertupdate_check = sql.rawQuery("select * from Result_History where Exam_Id='"+ ExamName +"'", null);
                int row_check_common = c_insertupdate_check.getCount();
                c_insertupdate_check.close();

                // No history row for this exam shows a blocking message whose Close button
                // finishes the screen; otherwise the screen finishes and the score menu opens.
                if(row_check_common == 0){
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SelfAssessmentNeetExamView.this,AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("Do not update the Questions to the Server!!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Close",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });

                    final android.app.AlertDialog alert = builder.create();
                    alert.show();
                }else {
                    // finish only marks this screen to close, so startActivity still runs and
                    // opens the score menu.
                    finish();
                    Intent iav = new Intent(getApplicationContext(), NeetSelfTestScoreMenuActivity.class);
                    startActivity(iav);
                }
            }catch (Exception e){

            }
        }

    }
}
