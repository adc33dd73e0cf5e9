/*
 * Runs a chapter-wise practice session. It reads the chosen category from shared preferences,
 * loads that category's question ids from the local SQLite database, and shows one question at a
 * time, moving an index through the id array with Next and Prev. Each question is drawn either as
 * plain text with radio buttons or, when its interface column is "N", as WebViews. A tap on an
 * option is checked against CorrectAnswer, coloured green or red, and stored as a result row under
 * the current ExamName. Syncing clears the local question table, opens a new "PTEST n" exam row
 * and downloads fresh questions in getLiveQuestions before restarting the activity. Leaving
 * through Home, Back or the back key asks for confirmation and, when online, uploads a summary in
 * insertStudentHistory, which then finishes the activity.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * Session state lives in instance fields shared by onCreate's listeners, the two AsyncTasks and
 * the helper methods. Next, Prev and ShowAnswerStatus all read currentSelectedQuote and
 * QuestionId, so a change to how that index moves affects display, answer checking and navigation
 * together.
 */
public class NeetChapterPracticeExamView extends AppCompatActivity {
    /**
     * ll_optionA to ll_optionD are the option rows of the WebView layout, and rd_ll_A to rd_ll_D
     * wrap the radio buttons of the text layout. Every recolouring sets both sets together, so the
     * highlight shows in whichever layout is visible.
     */
    LinearLayout ll_old_question,ll_optionA,ll_optionB,ll_optionC,ll_optionD;
    LinearLayout ll_new_interface_question;
    /**
     * These WebViews show the new-interface question and its four options. They are refilled
     * through loadDataWithBaseURL each time a question whose interface column is "N" is displayed.
     */
    WebView questioncontent,tv_option_A,tv_option_B,tv_option_C,tv_option_D;
    LinearLayout rd_ll_A,rd_ll_B,rd_ll_C,rd_ll_D;
    RadioButton  rbOptionA,rbOptionB,rbOptionC,rbOptionD, rbCorrect;
    Switch syncswitch;
    /**
     * QuestionId is built once in onCreate from ArQuestionId, keeping the cursor order of
     * GETChapterPracticeQuId. Valid positions run from 0 to length minus 1, and
     * currentSelectedQuote addresses them.
     */
    String[] QuestionId;
    /**
     * imageBytes is a scratch buffer that holds the most recent Base64 decode, whether of a
     * question image or a solution image. It is overwritten on every decode.
     */
    byte[] imageBytes;
    /**
     * c is captured once in onCreate. Every date formatted from it with sdf is therefore the day
     * the activity was created, in dd-MM-yyyy form, not the moment a row or request is written.
     */
    Calendar c;
    SimpleDateFormat sdf;
    /**
     * db is a DBController that is recreated, opened and closed around each use. sql is a raw
     * database handle opened in onCreate and kept for the life of the activity, including use from
     * the background tasks.
     */
    DBController db;
    SQLiteDatabase sql;
    ArrayList<String> ArQuestionId = new ArrayList<>();
    /**
     * flagVal records which control began termination, either "Home" or "Back". It is set just
     * before the upload task starts.
     */
    String flagVal ="";
    /**
     * currentSelectedQuote is the position in QuestionId that is currently shown. currentQuestion
     * is column 0 of that question's row, and the solution popups query by it.
     */
    int currentSelectedQuote = 0,currentQuestion;
    /**
     * keyVal comes from Registration_Details and is sent with the sync request. solutionText and
     * solutionImg belong to the question on screen. category_id is the raw preference string and
     * is parsed to an int at each query that uses it.
     */
    String keyVal ="",solutionText="",solutionImg="",category_id="";
    /**
     * flag is false while Next or Prev is replacing a question and true once the replacement
     * finishes.
     */
    boolean flag = false;
    /**
     * interfaceType holds column 7 of the current question row. The value "N" selects the WebView
     * layout, and it also makes Check Solution go through Solutionpopupshow.
     */
    String interfaceType;
    /**
     * Both static strings are shared by every instance of this activity. Qid is set to "1" just
     * before a sync and is returned by getLiveQuestions unless the server probe fails.
     */
    static String Qid = "";
    /**
     * QidVal becomes "1" once an upload completes. Because it is static, it keeps that value for
     * later uploads from new instances.
     */
    static String QidVal = "";
    /**
     * Student_Id and SchoolCode come from the registration row and are sent with the upload.
     * ExamName is the current label, such as "PTEST 3", under which answers are stored and
     * uploaded.
     */
    String Student_Id = "",SchoolCode = "",ExamName = "";
    /**
     * These strings hold the raw HTML of the new-interface question and options before they are
     * converted to plain text for the WebViews.
     */
    String questionContentText="",optionA ="",optionB = "",optionC = "",optionD = "";
    /**
     * sqlStrVal is the query that Solutionpopupshow builds for the question whose answer sheet it
     * shows.
     */
    String sqlStrVal="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature must run before setContentView below, because Android rejects
            // window feature requests once content has been added. The surrounding try keeps any
            // such failure from stopping the activity.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            AppSharedPreferences appSharedPreferences = new AppSharedPreferences(getApplicationContext());
            String screenshot = appSharedPreferences.getScreenshotFlag();
            // Only the stored flag value "1" sets FLAG_SECURE, which keeps the window out of
            // screenshots and non-secure displays. Any other value leaves the window unchanged.
            if(screenshot.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){

        }
        setContentView(R.layout.activity_neet_chapter_practice_exam_view);
        // This applies the left slide animation pair to the transition into this activity.
        this.overridePendingTransition(R.animator.trans_left_in, R.animator.trans_left_out);
        // The default uncaught-exception handler applies to every thread in the process. It is
        // replaced each time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        try {
            // The private database opened here is used for every raw query in this class. If
            // opening fails, sql stays null, and each later query throws inside its own try block,
            // which is then skipped.
            sql=this.openOrCreateDatabase("BraneLixStudentNeet",MODE_PRIVATE,null);
        }catch (Exception e){
        }
        SharedPreferences sharedPreferences = NeetChapterPracticeExamView.this.getSharedPreferences("cflag",MODE_PRIVATE);
        // An absent preference yields "". Integer.parseInt("") then throws NumberFormatException
        // in every block that parses category_id, so the subject header, id loading and first
        // question display are all skipped.
        category_id = sharedPreferences.getString("cflag","");

        final Button btnCheckSolution = (Button) findViewById(R.id.btnCheckSolution);
        final Button btnPrev = (Button) findViewById(R.id.btnPrev);
        final Button btnNext = (Button) findViewById(R.id.btnNext);
        final TextView subjectName = (TextView) findViewById(R.id.txtSubjectName);
        ll_new_interface_question = findViewById(R.id.ll_new_interface_question);
        ll_old_question = findViewById(R.id.ll_old_question);
        questioncontent = findViewById(R.id.questioncontent);
        tv_option_A = findViewById(R.id.tv_option_A);
        tv_option_B = findViewById(R.id.tv_option_B);
        tv_option_C = findViewById(R.id.tv_option_C);
        tv_option_D = findViewById(R.id.tv_option_D);
        ll_optionA = findViewById(R.id.ll_optionA);
        ll_optionB = findViewById(R.id.ll_optionB);
        ll_optionC = findViewById(R.id.ll_optionC);
        ll_optionD = findViewById(R.id.ll_optionD);
        rd_ll_A = findViewById(R.id.rd_ll_A);
        rd_ll_B = findViewById(R.id.rd_ll_B);
        rd_ll_C = findViewById(R.id.rd_ll_C);
        rd_ll_D = findViewById(R.id.rd_ll_D);

        c=Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            // Only the first Registration_Details row is read. Student_Id is stored as an integer
            // and turned into text. If the table is empty, all three fields stay "".
            Cursor cRegistration = sql.rawQuery("select Student_Id,PromoCode,keyval from Registration_Details", null);
            if (cRegistration.moveToFirst()) {
                Student_Id = String.valueOf(cRegistration.getInt(0));
                SchoolCode = cRegistration.getString(1);
                keyVal = cRegistration.getString(2);
            }
            cRegistration.close();
        }catch (Exception e){

        }

        try {
            // The header joins the upper-cased subject and category names, so subject "abc" with
            // category "xyz" shows "ABC-XYZ". Parsing category_id to an int means only a numeric
            // id reaches the SQL text.
            String strSQL = "SELECT subject_name,category_name FROM Chapterwise_Subject_Master where category_id=" + Integer.parseInt(category_id);
            Cursor cSub = sql.rawQuery(strSQL, null);
            if (cSub.moveToFirst()) {
                String subId = cSub.getString(0);
                String title = subId.toUpperCase();
                String category = cSub.getString(1);
                category = category.toUpperCase();
                subjectName.setText(title + "-" + category);
            }
            cSub.close();
        }catch (Exception e){

        }
        syncswitch = findViewById(R.id.switch1);
        // Only switching on does anything. The No button turns the switch back off, and a
        // successful sync clears it again in getLiveQuestions.onPostExecute.
        syncswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true){
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NeetChapterPracticeExamView.this,AlertDialog.THEME_HOLO_LIGHT);
                    builder.setTitle("Sync Question").setMessage("Do you want to Sync New Questions?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            checkConnectivity jsc = new checkConnectivity();
                            // Connectivity is checked before any local data is deleted. When
                            // offline, a toast is shown and the switch stays checked.
                            if (jsc.check(getApplicationContext())) {
                                try {
                                    // The delete has no where clause, so it removes downloaded
                                    // practice questions for every category, not just the current
                                    // one.
                                    sql.execSQL("delete from Chapter_Practice_Question_Master");
                                    // This sets the table's AUTOINCREMENT counter in
                                    // sqlite_sequence to the highest ID still present. At this
                                    // point it reads the table that was just emptied.
                                    sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Chapter_Practice_Question_Master) WHERE name='Chapter_Practice_Question_Master'");
                                }catch (Exception e){}
                                try {
                                    Cursor cCount = sql.rawQuery("SELECT * FROM Chapter_Practice_Exam_Master",null);
                                    int count = cCount.getCount();
                                    cCount.close();
                                    // A new exam row is opened for the sync. With no rows the name
                                    // is "PTEST 1". Otherwise it is max(examid) plus 1, so a
                                    // largest examid of 4 gives "PTEST 5". Because the name
                                    // follows examid rather than the row count, gaps in ids carry
                                    // into names.
                                    if(count == 0){
                                        ExamName = "PTEST 1";
                                        sql.execSQL("insert into Chapter_Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(c.getTime()) +"')");
                                    }else{
                                        Cursor cmax = sql.rawQuery("SELECT max(examid) FROM Chapter_Practice_Exam_Master", null);
                                        if (cmax.moveToFirst()) {
                                            long id_max = cmax.getInt(0);
                                            ExamName = "PTEST " + (id_max + 1);
                                            sql.execSQL("insert into Chapter_Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(c.getTime()) + "')");
                                        }
                                        cmax.close();
                                    }

                                }catch (Exception e){}

                                try {
                                    // This stamps every question row with the new ExamName. Since
                                    // the table was just cleared, only rows left by a failed
                                    // delete are touched; the downloaded rows arrive later.
                                    sql.execSQL("update Chapter_Practice_Question_Master set ExamId='"+  ExamName + "'");
                                }catch (Exception e){}
                                // Qid "1" is what doInBackground returns when the probe succeeds.
                                // keyVal and category_id reach the task as params[0] and
                                // params[1].
                                Qid = "1";
                                new getLiveQuestions().execute(keyVal,category_id);
                            }else{
                                Toast.makeText(getApplicationContext(),"Please Enable Internet Connection",Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    syncswitch.setChecked(false);
                                }
                            });
                    builder.create().show();
                }
            }
        });
        // LL_ONLINE hosts the old-interface question. It is emptied and refilled on every
        // navigation with either the text view or a decoded image.
        final LinearLayout myLayout = (LinearLayout) findViewById(R.id.LL_ONLINE);
        rbOptionA = (RadioButton) findViewById(R.id.rbOptionA);
        rbOptionB = (RadioButton) findViewById(R.id.rbOptionB);
        rbOptionC = (RadioButton) findViewById(R.id.rbOptionC);
        rbOptionD = (RadioButton) findViewById(R.id.rbOptionD);
        final RadioGroup rg = (RadioGroup) findViewById(R.id.radio_group1);
        // Each option's click listener judges and records a tap (ShowAnswerStatus), so the
        // group has no change listener of its own.

        try {
            db = new DBController(this);
            db.open();
            // GETChapterPracticeQuId is given the parsed category id, and column 0 of each
            // returned row is kept as a string id in cursor order.
            Cursor cur = db.GETChapterPracticeQuId(Integer.parseInt(category_id));
            if (cur.moveToFirst()) {
                do {
                    ArQuestionId.add(String.valueOf(cur.getInt(0)));
                } while (cur.moveToNext());
            }
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            QuestionId = ArQuestionId.toArray(new String[ArQuestionId.size()]);
            db.close();
            // With no local questions for this category, the user must sync or leave. Yes runs the
            // same clear, exam-naming and download steps as the switch. No returns to the category
            // list.
            if(QuestionId.length == 0){
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NeetChapterPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Sync Question").setMessage("No Questions. Please Sync New Questions.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                checkConnectivity jsc = new checkConnectivity();
                                if (jsc.check(getApplicationContext())) {
                                    try{
                                        sql.execSQL("delete from Chapter_Practice_Question_Master");
                                        sql.execSQL("UPDATE sqlite_sequence SET seq = (SELECT MAX(ID) FROM Chapter_Practice_Question_Master) WHERE name='Chapter_Practice_Question_Master'");
                                    }catch (Exception e){

                                    }
                                    // Here Qid is set before the exam is named, whereas the switch
                                    // path sets it afterwards. In both paths it is set before the
                                    // task starts.
                                    Qid = "1";
                                    try {
                                        Cursor cCount = sql.rawQuery("SELECT * FROM Chapter_Practice_Exam_Master",null);
                                        int count = cCount.getCount();
                                        cCount.close();
                                        if(count == 0){
                                            ExamName = "PTEST 1";
                                            sql.execSQL("insert into Chapter_Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(c.getTime()) +"')");
                                        }else{
                                            Cursor cmax = sql.rawQuery("SELECT max(examid) FROM Chapter_Practice_Exam_Master", null);
                                            if (cmax.moveToFirst()) {
                                                long id_max = cmax.getInt(0);
                                                ExamName = "PTEST " + (id_max + 1);
                                                sql.execSQL("insert into Chapter_Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(c.getTime()) + "')");
                                            }
                                            cmax.close();
                                        }

                                    }catch (Exception e){}

                                    try {
                                        sql.execSQL("update Chapter_Practice_Question_Master set ExamId='"+  ExamName + "'");
                                    }catch (Exception e){}
                                    new getLiveQuestions().execute(keyVal,category_id);
                                }else{
                                    Toast.makeText(getApplicationContext(),"Please Enable Internet Connection",Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                syncswitch.setChecked(false);
                                // finish closes this session before the category list starts, so
                                // Back from the list does not return to an empty practice screen.
                                finish();
                                Intent intentnew = new Intent(getApplicationContext(),NeetChapterPracticeSubjectCategoryList.class);
                                startActivity(intentnew);
                            }
                        });
                builder.create().show();
            }else{
                try {
                    // When questions already exist, the exam label on the rows is reused. ifnull
                    // maps NULL to '', and only the first distinct value is read.
                    Cursor cCount = sql.rawQuery("SELECT distinct(ifnull(examid,'')) FROM Chapter_Practice_Question_Master",null);
                    if (cCount.moveToFirst()) {
                        ExamName = cCount.getString(0);
                        if(ExamName.length() < 2) {
                            try {
                                Cursor cCount1 = sql.rawQuery("SELECT * FROM Chapter_Practice_Exam_Master", null);
                                int count = cCount1.getCount();
                                cCount1.close();
                                if (count == 0) {
                                    ExamName = "PTEST 1";
                                    sql.execSQL("insert into Chapter_Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(c.getTime()) + "')");
                                } else {
                                    Cursor cmax = sql.rawQuery("SELECT max(examid) FROM Chapter_Practice_Exam_Master", null);
                                    if (cmax.moveToFirst()) {
                                        long id_max = cmax.getInt(0);
                                        ExamName = "PTEST " + (id_max + 1);
                                        sql.execSQL("insert into Chapter_Practice_Exam_Master(ExamName,Examdate) values('" + ExamName + "','" + sdf.format(c.getTime()) + "')");
                                    }
                                    cmax.close();
                                }
                            }catch (Exception e){}
                        }
                    }
                    cCount.close();
                    // Every question row gets the same ExamName, so all answers given in this
                    // session are stored under one exam.
                    sql.execSQL("update Chapter_Practice_Question_Master set ExamId='"+  ExamName + "'");
                }catch (Exception e){}
            }
            try {
                // On first load currentSelectedQuote is 0, so Prev starts hidden.
                if(currentSelectedQuote >= 1){
                    btnPrev.setVisibility(View.VISIBLE);
                }else{
                    btnPrev.setVisibility(View.INVISIBLE);
                }

                myLayout.removeAllViews();
                LayoutInflater inflaterview = getLayoutInflater();
                // The text holder is inflated against myLayout for its layout parameters but not
                // attached, then added explicitly. tv keeps a handle for the old-interface
                // question text.
                View layoutview = inflaterview.inflate(R.layout.activity_textview, myLayout, false);
                final TextView tv = layoutview.findViewById(R.id.txtQuestion);
                myLayout.addView(layoutview);

                db = new DBController(this);
                db.open();
                // The first question is QuestionId[0]. With an empty array this throws, the outer
                // catch skips the display, and only the sync dialog above remains.
                Cursor cur1 = db.GETChapterPracticeQuestions(Integer.parseInt(QuestionId[currentSelectedQuote]));
                if (cur1.moveToFirst()) {
                    try {
                        // Row layout from GETChapterPracticeQuestions: 0 is the id, 1 the question
                        // text, 2 to 5 options A to D, 6 the solution text and 7 the interface
                        // type.
                        currentQuestion = cur1.getInt(0);
                        interfaceType = cur1.getString(7);
                        // Any interface value other than "N", including "", selects the plain-text
                        // layout with radio buttons.
                        if(!interfaceType.equals("N")) {
                            ll_old_question.setVisibility(View.VISIBLE);
                            ll_new_interface_question.setVisibility(View.GONE);
                            tv.setText(cur1.getString(1));
                            // The Calibri asset is applied only above API 19. Each setTypeface
                            // call loads the asset again rather than sharing one Typeface.
                            if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                tv.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                rbOptionA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                rbOptionB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                rbOptionC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                rbOptionD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                            }
                            tv.setTextSize(18);
                            // Option texts are shown with a leading space and a text size of 18,
                            // matching the question text.
                            rbOptionA.setText(" " + cur1.getString(2));
                            rbOptionA.setTextSize(18);
                            rbOptionB.setText(" " + cur1.getString(3));
                            rbOptionB.setTextSize(18);
                            rbOptionC.setText(" " + cur1.getString(4));
                            rbOptionC.setTextSize(18);
                            rbOptionD.setText(" " + cur1.getString(5));
                            rbOptionD.setTextSize(18);
                            // solutionText is kept for the text path of Check Solution, which
                            // shows a popup only when it is longer than 10 characters.
                            solutionText = cur1.getString(6);
                            String strimg="";
                            // The question image and the solution image are fetched by two
                            // separate queries on the same id. The column name soultionImg is
                            // spelled as the table defines it.
                            Cursor cimg = sql.rawQuery("select QuestionImg from Chapter_Practice_Question_Master where id=" + currentQuestion, null);
                            if (cimg.moveToFirst()) {
                                strimg = cimg.getString(0);
                            }
                            cimg.close();
                            Cursor cimgSolution = sql.rawQuery("select soultionImg from Chapter_Practice_Question_Master where id=" + currentQuestion, null);
                            if (cimgSolution.moveToFirst()) {
                                solutionImg = cimgSolution.getString(0);
                            }
                            cimgSolution.close();
                            // A value longer than 50 characters is treated as a Base64 image and
                            // replaces the text view. A shorter value, such as "", leaves the
                            // question as text.
                            if (strimg.length() > 50) {
                                myLayout.removeAllViews();
                                imageBytes = Base64.decode(strimg, Base64.DEFAULT);
                                // BitmapFactory.decodeByteArray returns null when the bytes are
                                // not an image it can read. In that case the ImageView is given
                                // null and shows nothing.
                                final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                final View layout2 = inflater.inflate(R.layout.activity_image_view_hifi, null);
                                final ImageView IMG = (ImageView) layout2.findViewById(R.id.imgQuestion);
                                IMG.setImageBitmap(decodedImage);
                                myLayout.addView(layout2);
                                // Tapping the image opens a focusable full-screen PopupWindow with
                                // the same bitmap. Its close icon is the dismiss path.
                                IMG.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        final View layout = inflater.inflate(R.layout.question_view, null);
                                        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                        ImageView imgIcon = (ImageView) layout.findViewById(R.id.imgQuestionView);
                                        imgIcon.setImageBitmap(decodedImage);
                                        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                                        popup.setOutsideTouchable(true);
                                        ImageView img_close = (ImageView) layout.findViewById(R.id.IMG_close);
                                        img_close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                popup.dismiss();
                                            }
                                        });
                                    }
                                });
                            }
                        }else{
                            // In the new interface the raw HTML is kept in fields. The
                            // radio-button layout is hidden, so the option rows handle taps
                            // instead.
                            ll_old_question.setVisibility(View.GONE);
                            ll_new_interface_question.setVisibility(View.VISIBLE);
                            questionContentText = cur1.getString(1);
                            optionA = cur1.getString(2);
                            optionB = cur1.getString(3);
                            optionC = cur1.getString(4);
                            optionD = cur1.getString(5);
                            try {
                                String questioncontentnew = "",optionAnew = "",optionBnew = "",optionCnew = "",optionDnew = "";
                                // From API 24, FROM_HTML_MODE_COMPACT is used; older devices use
                                // the one-argument form. toString() drops the markup, so
                                // "<b>x</b>" becomes "x", and the WebViews receive plain text
                                // loaded as text/html.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    questioncontentnew = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                    optionAnew = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                    optionBnew = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                    optionCnew = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                    optionDnew = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
                                } else {
                                    questioncontentnew = Html.fromHtml(questionContentText).toString();
                                    optionAnew = Html.fromHtml(optionA).toString();
                                    optionBnew = Html.fromHtml(optionB).toString();
                                    optionCnew = Html.fromHtml(optionC).toString();
                                    optionDnew = Html.fromHtml(optionD).toString();
                                }

                                // A null base URL and null history URL load the string directly as
                                // UTF-8 HTML.
                                questioncontent.loadDataWithBaseURL(null, questioncontentnew, "text/html", "UTF-8", null);
                                tv_option_A.loadDataWithBaseURL(null, optionAnew, "text/html", "UTF-8", null);
                                tv_option_B.loadDataWithBaseURL(null, optionBnew, "text/html", "UTF-8", null);
                                tv_option_C.loadDataWithBaseURL(null, optionCnew, "text/html", "UTF-8", null);
                                tv_option_D.loadDataWithBaseURL(null, optionDnew, "text/html", "UTF-8", null);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e){}
                }
                cur1.close();
                db.close();
                // flag is set only after a successful load attempt. Any exception before this
                // point leaves it at its default of false.
                flag=true;
            }catch(Exception e){

            }

        }catch (Exception e){

        }
        // Next clears the old highlights and answer, loads the question after the current
        // position, advances the index only if that row exists, and then recomputes both button
        // visibilities.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Every option background is reset to yellow so the green or red marking of
                    // the previous question does not carry over.
                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

                    rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
                    // "0" marks that no answer has been given. Solutionpopupshow turns it into
                    // option number 0, which paints no red row.
                    StudentSelectedAnswer = "0";
                    try {
                        flag = false;
                        // clearCheck unchecks all four radio buttons so the previous selection
                        // does not appear on the next question.
                        rg.clearCheck();
                    }catch (Exception e){

                    }
                    // Normally the index stays below the array length, so this guard only hides
                    // the button and does not load anything.
                    if ((currentSelectedQuote) == QuestionId.length) {
                        btnNext.setVisibility(View.INVISIBLE);
                    } else {
                        btnNext.setVisibility(View.VISIBLE);
                        myLayout.removeAllViews();
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.activity_textview, myLayout, false);
                        final TextView tv = layout.findViewById(R.id.txtQuestion);
                        myLayout.addView(layout);
                        db = new DBController(NeetChapterPracticeExamView.this);
                        db.open();
                        // The next row is QuestionId[currentSelectedQuote + 1]. Next is hidden at
                        // the last position, so this index normally stays inside the array. If it
                        // fails, the outer catch still lets the visibility logic run.
                        Cursor cur1 = db.GETChapterPracticeQuestions(Integer.parseInt(QuestionId[currentSelectedQuote + 1]));
                        if (cur1.moveToFirst()) {
                            try {
                                currentQuestion = cur1.getInt(0);
                                interfaceType = cur1.getString(7);
                                // The same two-layout rendering as the first load is used here,
                                // and the radio buttons also get the tags "A" to "D".
                                if(!interfaceType.equals("N")) {
                                    ll_old_question.setVisibility(View.VISIBLE);
                                    ll_new_interface_question.setVisibility(View.GONE);
                                    tv.setText(cur1.getString(1));
                                    if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                        tv.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        rbOptionA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        rbOptionB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        rbOptionC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        rbOptionD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                    }
                                    tv.setTextSize(18);
                                    rbOptionA.setText(" " + cur1.getString(2));
                                    rbOptionA.setTag("A");
                                    rbOptionA.setTextSize(18);
                                    rbOptionB.setText(" " + cur1.getString(3));
                                    rbOptionB.setTag("B");
                                    rbOptionB.setTextSize(18);
                                    rbOptionC.setText(" " + cur1.getString(4));
                                    rbOptionC.setTag("C");
                                    rbOptionC.setTextSize(18);
                                    rbOptionD.setText(" " + cur1.getString(5));
                                    rbOptionD.setTag("D");
                                    rbOptionD.setTextSize(18);
                                    solutionText = cur1.getString(6);
                                    String strimg="";
                                    Cursor cimg = sql.rawQuery("select QuestionImg from Chapter_Practice_Question_Master where id=" + currentQuestion, null);
                                    if (cimg.moveToFirst()) {
                                        strimg = cimg.getString(0);
                                    }
                                    cimg.close();
                                    Cursor cimgSolution = sql.rawQuery("select soultionImg from Chapter_Practice_Question_Master where id=" + currentQuestion, null);
                                    if (cimgSolution.moveToFirst()) {
                                        solutionImg = cimgSolution.getString(0);
                                    }
                                    cimgSolution.close();
                                    if (strimg.length() > 50) {
                                        myLayout.removeAllViews();
                                        imageBytes = Base64.decode(strimg, Base64.DEFAULT);
                                        final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        final LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        final View layout2 = inflater1.inflate(R.layout.activity_image_view_hifi, null);
                                        final ImageView IMG = (ImageView) layout2.findViewById(R.id.imgQuestion);
                                        IMG.setImageBitmap(decodedImage);
                                        myLayout.addView(layout2);
                                        IMG.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                final View layout = inflater.inflate(R.layout.question_view, null);
                                                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                                ImageView imgIcon = (ImageView) layout.findViewById(R.id.imgQuestionView);
                                                imgIcon.setImageBitmap(decodedImage);
                                                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                                                popup.setOutsideTouchable(true);
                                                ImageView img_close = (ImageView) layout.findViewById(R.id.IMG_close);
                                                img_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        popup.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }else{
                                    ll_old_question.setVisibility(View.GONE);
                                    ll_new_interface_question.setVisibility(View.VISIBLE);
                                    questionContentText = cur1.getString(1);
                                    optionA = cur1.getString(2);
                                    optionB = cur1.getString(3);
                                    optionC = cur1.getString(4);
                                    optionD = cur1.getString(5);
                                    try {
                                        String questioncontentnew = "",optionAnew = "",optionBnew = "",optionCnew = "",optionDnew = "";

                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            questioncontentnew = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optionAnew = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optionBnew = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optionCnew = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optionDnew = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
                                        } else {
                                            questioncontentnew = Html.fromHtml(questionContentText).toString();
                                            optionAnew = Html.fromHtml(optionA).toString();
                                            optionBnew = Html.fromHtml(optionB).toString();
                                            optionCnew = Html.fromHtml(optionC).toString();
                                            optionDnew = Html.fromHtml(optionD).toString();
                                        }

                                        questioncontent.loadDataWithBaseURL(null, questioncontentnew, "text/html", "UTF-8", null);
                                        tv_option_A.loadDataWithBaseURL(null, optionAnew, "text/html", "UTF-8", null);
                                        tv_option_B.loadDataWithBaseURL(null, optionBnew, "text/html", "UTF-8", null);
                                        tv_option_C.loadDataWithBaseURL(null, optionCnew, "text/html", "UTF-8", null);
                                        tv_option_D.loadDataWithBaseURL(null, optionDnew, "text/html", "UTF-8", null);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e){}
                            // The index moves only after a row was found, so a question id with no
                            // row leaves the position unchanged.
                            currentSelectedQuote = currentSelectedQuote + 1;
                        }
                        // The cursor is closed only if it is still open, then the DBController is
                        // released.
                        if (!cur1.isClosed()) {
                            cur1.close();
                        }
                        db.close();
                    }
                }catch (Exception e){}
                // Example: with 5 questions, moving from position 3 to 4 gives 4 + 1 == 5, so Next
                // hides; at position 2 it stays visible.
                if (currentSelectedQuote + 1 == QuestionId.length) {
                    btnNext.setVisibility(View.INVISIBLE);
                }else{
                    btnNext.setVisibility(View.VISIBLE);
                }
                // Prev is shown from position 1 onward, which keeps index minus 1 from ever being
                // requested at position 0 through a visible button.
                if(currentSelectedQuote >= 1){
                    btnPrev.setVisibility(View.VISIBLE);
                }else{
                    btnPrev.setVisibility(View.INVISIBLE);
                }
                // flag returns to true even when loading threw, because this line is outside the
                // try.
                flag=true;
            }
        });
        // Prev mirrors Next: it resets colours and the answer, loads
        // QuestionId[currentSelectedQuote - 1], and steps the index back only when a row is found.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    }catch (Exception e){

                    }
                    // This is the same guard as in Next. It can hide Next but never affects
                    // loading the previous question.
                    if ((currentSelectedQuote) == QuestionId.length) {
                        btnNext.setVisibility(View.INVISIBLE);
                    } else {
                        btnNext.setVisibility(View.VISIBLE);
                        myLayout.removeAllViews();
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.activity_textview, myLayout, false);
                        final TextView tv = layout.findViewById(R.id.txtQuestion);
                        myLayout.addView(layout);
                        db = new DBController(NeetChapterPracticeExamView.this);
                        db.open();
                        // Prev is hidden at position 0 and only reachable from position 1 onward,
                        // so this index normally stays at 0 or above.
                        Cursor cur1 = db.GETChapterPracticeQuestions(Integer.parseInt(QuestionId[currentSelectedQuote - 1]));
                        if (cur1.moveToFirst()) {
                            try {
                                currentQuestion = cur1.getInt(0);
                                interfaceType = cur1.getString(7);
                                if(!interfaceType.equals("N")) {
                                    ll_old_question.setVisibility(View.VISIBLE);
                                    ll_new_interface_question.setVisibility(View.GONE);
                                    tv.setText(cur1.getString(1));
                                    if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                        tv.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        rbOptionA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        rbOptionB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        rbOptionC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        rbOptionD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                    }
                                    tv.setTextSize(18);
                                    rbOptionA.setText(" " + cur1.getString(2));
                                    rbOptionA.setTag("A");
                                    rbOptionA.setTextSize(18);
                                    rbOptionB.setText(" " + cur1.getString(3));
                                    rbOptionB.setTag("B");
                                    rbOptionB.setTextSize(18);
                                    rbOptionC.setText(" " + cur1.getString(4));
                                    rbOptionC.setTag("C");
                                    rbOptionC.setTextSize(18);
                                    rbOptionD.setText(" " + cur1.getString(5));
                                    rbOptionD.setTag("D");
                                    rbOptionD.setTextSize(18);
                                    solutionText = cur1.getString(6);
                                    String strimg="";
                                    Cursor cimg = sql.rawQuery("select QuestionImg from Chapter_Practice_Question_Master where id=" + currentQuestion, null);
                                    if (cimg.moveToFirst()) {
                                        strimg = cimg.getString(0);
                                    }
                                    cimg.close();
                                    Cursor cimgSolution = sql.rawQuery("select soultionImg from Chapter_Practice_Question_Master where id=" + currentQuestion, null);
                                    if (cimgSolution.moveToFirst()) {
                                        solutionImg = cimgSolution.getString(0);
                                    }
                                    cimgSolution.close();
                                    if (strimg.length() > 50) {
                                        myLayout.removeAllViews();
                                        imageBytes = Base64.decode(strimg, Base64.DEFAULT);
                                        final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        final LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        final View layout2 = inflater1.inflate(R.layout.activity_image_view_hifi, null);
                                        final ImageView IMG = (ImageView) layout2.findViewById(R.id.imgQuestion);
                                        IMG.setImageBitmap(decodedImage);
                                        myLayout.addView(layout2);
                                        IMG.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                                final View layout = inflater.inflate(R.layout.question_view, null);
                                                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                                ImageView imgIcon = (ImageView) layout.findViewById(R.id.imgQuestionView);
                                                imgIcon.setImageBitmap(decodedImage);
                                                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                                                popup.setOutsideTouchable(true);
                                                ImageView img_close = (ImageView) layout.findViewById(R.id.IMG_close);
                                                img_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        popup.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }else{
                                    ll_old_question.setVisibility(View.GONE);
                                    ll_new_interface_question.setVisibility(View.VISIBLE);
                                    questionContentText = cur1.getString(1);
                                    optionA = cur1.getString(2);
                                    optionB = cur1.getString(3);
                                    optionC = cur1.getString(4);
                                    optionD = cur1.getString(5);
                                    try {
                                        String questioncontentnew = "",optionAnew = "",optionBnew = "",optionCnew = "",optionDnew = "";
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            questioncontentnew = Html.fromHtml(questionContentText, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optionAnew = Html.fromHtml(optionA, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optionBnew = Html.fromHtml(optionB, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optionCnew = Html.fromHtml(optionC, Html.FROM_HTML_MODE_COMPACT).toString();
                                            optionDnew = Html.fromHtml(optionD, Html.FROM_HTML_MODE_COMPACT).toString();
                                        } else {
                                            questioncontentnew = Html.fromHtml(questionContentText).toString();
                                            optionAnew = Html.fromHtml(optionA).toString();
                                            optionBnew = Html.fromHtml(optionB).toString();
                                            optionCnew = Html.fromHtml(optionC).toString();
                                            optionDnew = Html.fromHtml(optionD).toString();
                                        }
                                        questioncontent.loadDataWithBaseURL(null, questioncontentnew, "text/html", "UTF-8", null);
                                        tv_option_A.loadDataWithBaseURL(null, optionAnew, "text/html", "UTF-8", null);
                                        tv_option_B.loadDataWithBaseURL(null, optionBnew, "text/html", "UTF-8", null);
                                        tv_option_C.loadDataWithBaseURL(null, optionCnew, "text/html", "UTF-8", null);
                                        tv_option_D.loadDataWithBaseURL(null, optionDnew, "text/html", "UTF-8", null);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e){}
                            // The index steps back only after the earlier row was rendered,
                            // keeping it in step with what is shown.
                            currentSelectedQuote = currentSelectedQuote - 1;
                        }
                        // Unlike Next, this closes the cursor without an isClosed check; both then
                        // close the DBController.
                        cur1.close();
                        db.close();
                    }
                }catch (Exception e){}
                // Next's visibility is not recomputed here beyond being set visible earlier, which
                // is correct because going back always leaves a later question.
                if(currentSelectedQuote >= 1){
                    btnPrev.setVisibility(View.VISIBLE);
                }else{
                    btnPrev.setVisibility(View.INVISIBLE);
                }
                flag=true;
            }
        });

        // Radio buttons pass their letter straight through. ShowAnswerStatus stores the same
        // letter again and checks it.
        rbOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "A";
                    ShowAnswerStatus(StudentSelectedAnswer);
                }catch (Exception e){

                }
            }
        });
        rbOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "B";
                    ShowAnswerStatus(StudentSelectedAnswer);
                }catch (Exception e){

                }
            }
        });
        rbOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "C";
                    ShowAnswerStatus(StudentSelectedAnswer);
                }catch (Exception e){

                }
            }
        });
        rbOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "D";
                    ShowAnswerStatus(StudentSelectedAnswer);
                }catch (Exception e){

                }
            }
        });
        // The option row first sets the digit "1", but ShowAnswerStatus overwrites it with "A".
        // After a tap the field therefore holds a letter, and Solutionpopupshow accepts either
        // form.
        ll_optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "1";
                    ShowAnswerStatus("A");
                }catch (Exception e){

                }
            }
        });
        // Touches on the option WebView are checked only when optionTap.isTap returns true and
        // webviewclick is set. The check then clears webviewclick, so further taps are ignored
        // until the result dialog's Done button re-enables them.
        tv_option_A.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if(optionTap.isTap(v, event) && webviewclick == true) {
                        StudentSelectedAnswer = "1";
                        ShowAnswerStatus("A");
                        webviewclick = false;
                    }
                }catch (Exception e){

                }
                // Returning false leaves the event unconsumed, so the WebView still receives it
                // for its own scrolling and selection.
                return false;
            }
        });

        // Unlike the other rows, this sets "2" outside the try; the result is the same, because
        // ShowAnswerStatus replaces it with "B".
        ll_optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentSelectedAnswer = "2";
                try {
                    ShowAnswerStatus("B");
                }catch (Exception e){

                }
            }
        });
        // This is the same gated tap handling for option B, marking "2" then checking "B".
        tv_option_B.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if(optionTap.isTap(v, event) && webviewclick == true) {
                        StudentSelectedAnswer = "2";
                        ShowAnswerStatus("B");
                        webviewclick = false;
                    }
                }catch (Exception e){

                }
                return false;
            }
        });

        // Option C's row maps to digit "3" and is checked as "C".
        ll_optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "3";
                    ShowAnswerStatus("C");
                }catch (Exception e){

                }
            }
        });
        // Option C's WebView uses the same one-tap gate through webviewclick.
        tv_option_C.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if(optionTap.isTap(v, event) && webviewclick == true) {
                        StudentSelectedAnswer = "3";
                        ShowAnswerStatus("C");
                        webviewclick = false;
                    }
                }catch (Exception e){

                }
                return false;
            }
        });

        // Option D's row maps to digit "4" and is checked as "D".
        ll_optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StudentSelectedAnswer = "4";
                    ShowAnswerStatus("D");
                }catch (Exception e){

                }
            }
        });
        // Option D's WebView uses the same one-tap gate through webviewclick.
        tv_option_D.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if(optionTap.isTap(v, event) && webviewclick == true) {
                        StudentSelectedAnswer = "4";
                        ShowAnswerStatus("D");
                        webviewclick = false;
                    }
                }catch (Exception e){

                }
                return false;
            }
        });
        // Check Solution picks by interface type. For the old layout it shows the solution image
        // if one is stored, otherwise the text solution if it is longer than 10 characters,
        // otherwise the no-solution drawable. For "N" questions it delegates to Solutionpopupshow.
        btnCheckSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Putting the literal first means a null interfaceType, when no question was
                // loaded, takes the old-layout branch instead of throwing.
                if(!"N".equals(interfaceType)) {
                    // Over 50 characters is the same test used for question images and means
                    // solutionImg holds Base64 image data.
                    if (solutionImg.length() > 50) {

                        try {
                            final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            final View layout = inflater.inflate(R.layout.solution_view, null);
                            final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            ImageView imgIcon = (ImageView) layout.findViewById(R.id.imgSolution);
                            if (solutionImg.length() > 50) {
                                imageBytes = Base64.decode(solutionImg, Base64.DEFAULT);
                                final Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                imgIcon.setImageBitmap(decodedImage);
                            } else {
                                imgIcon.setImageResource(R.drawable.nosolution);
                            }
                            popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                            popup.setFocusable(true);
                            ImageView img_close = (ImageView) layout.findViewById(R.id.IMG_close);
                            img_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popup.dismiss();
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        // The text popup needs more than 10 characters; a 5-character solution
                        // text falls through to the no-solution image.
                        int valLen = solutionText.length();
                        try {
                            if (valLen > 10) {
                                final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                final View layout1 = inflater.inflate(R.layout.solution_text_view_new, null);
                                final PopupWindow popup = new PopupWindow(layout1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                                LinearLayout solutionLayout = (LinearLayout) layout1.findViewById(R.id.LL_ONLINE);
                                solutionLayout.removeAllViews();
                                LayoutInflater inflaterview = getLayoutInflater();
                                // The holder is inflated with myLayout only for layout parameters
                                // and then added to the popup's own LL_ONLINE container.
                                View layoutview = inflaterview.inflate(R.layout.activity_textview, myLayout, false);
                                TextView tv = layoutview.findViewById(R.id.txtQuestion);
                                solutionLayout.addView(layoutview);
                                // All display fields are re-read for currentQuestion: columns 0 to
                                // 4 are the question and options, 5 CorrectAnswer, 6 soultionText
                                // and 7 ContextText.
                                String query = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Chapter_Practice_Question_Master where id=" + currentQuestion;
                                Cursor cSoln = sql.rawQuery(query, null);
                                if (cSoln.moveToFirst()) {
                                    try {
                                        tv.setText(cSoln.getString(0));
                                        tv.setTextSize(18);
                                        // These local TextViews come from the popup layout and
                                        // shadow the activity's WebView fields of the same names,
                                        // so the question screen is not changed.
                                        TextView tv_option_A = (TextView) layout1.findViewById(R.id.rbOptionA);
                                        String opta = "A. " + cSoln.getString(1);
                                        tv_option_A.setText(opta);
                                        tv_option_A.setTextSize(18);
                                        TextView tv_option_B = (TextView) layout1.findViewById(R.id.rbOptionB);
                                        String optb = "B. " + cSoln.getString(2);
                                        tv_option_B.setText(optb);
                                        tv_option_B.setTextSize(18);
                                        TextView tv_option_C = (TextView) layout1.findViewById(R.id.rbOptionC);
                                        String optc = "C. " + cSoln.getString(3);
                                        tv_option_C.setText(optc);
                                        tv_option_C.setTextSize(18);
                                        TextView tv_option_D = (TextView) layout1.findViewById(R.id.rbOptionD);
                                        String optd = "D. " + cSoln.getString(4);
                                        tv_option_D.setText(optd);
                                        tv_option_D.setTextSize(18);

                                        // The correct answer is shown exactly as stored, for
                                        // example the letter "C".
                                        TextView tv_CorrectAnswer = (TextView) layout1.findViewById(R.id.txtCorrectAnswer);
                                        tv_CorrectAnswer.setText(cSoln.getString(5));
                                        tv_CorrectAnswer.setTextSize(18);

                                        TextView tv_Solutionexp = (TextView) layout1.findViewById(R.id.txtExplanation);
                                        tv_Solutionexp.setText(cSoln.getString(6));
                                        tv_Solutionexp.setTextSize(18);
                                        TextView txtContext = (TextView) layout1.findViewById(R.id.txtContext);
                                        txtContext.setText(cSoln.getString(7));
                                        txtContext.setTextSize(18);
                                        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                            tv.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            tv_option_A.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            tv_option_B.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            tv_option_C.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            tv_option_D.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            tv_CorrectAnswer.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            txtContext.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                            tv_Solutionexp.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                cSoln.close();

                                // The PopupWindow was already built as focusable, so setFocusable
                                // after showing repeats that setting.
                                popup.showAtLocation(layout1, Gravity.CENTER, 0, 0);
                                popup.setFocusable(true);
                                ImageView img_close = (ImageView) layout1.findViewById(R.id.IMG_close);
                                img_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popup.dismiss();
                                    }
                                });
                            } else {
                                final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                final View layout = inflater.inflate(R.layout.solution_view, null);
                                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                ImageView imgIcon = (ImageView) layout.findViewById(R.id.imgSolution);
                                imgIcon.setImageResource(R.drawable.nosolution);
                                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                                popup.setFocusable(true);
                                ImageView img_close = (ImageView) layout.findViewById(R.id.IMG_close);
                                img_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popup.dismiss();
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                }else{
                    // The question id is passed as text along with the selected answer, which is
                    // "0" when no option was tapped since the last navigation.
                    Solutionpopupshow(String.valueOf(currentQuestion),StudentSelectedAnswer);
                }

            }
        });

        // Home asks for confirmation. Yes uploads only when online, and only the upload task's
        // success path finishes the activity, so offline the screen stays open.
        final ImageView imgHome = (ImageView) findViewById(R.id.btnHome);
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NeetChapterPracticeExamView.this,AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("Do you want to terminate the Practice?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            flagVal = "Home";
                            checkConnectivity jsc = new checkConnectivity();
                            if (jsc.check(getApplicationContext())) {
                                new insertStudentHistory().execute();
                            }
                        }catch (Exception e){

                        }
                        dialog.cancel();
                    }
                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });

        // The back icon follows the same confirmation and upload path as Home but records "Back".
        final ImageView imgBack = (ImageView) findViewById(R.id.btnBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NeetChapterPracticeExamView.this,AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("Do you want to terminate the Practice?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            flagVal = "Back";
                            checkConnectivity jsc = new checkConnectivity();
                            if (jsc.check(getApplicationContext())) {
                                new insertStudentHistory().execute();

                            }
                        }catch (Exception e){

                        }
                        dialog.cancel();
                    }
                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back and home key codes open the same confirmation as the on-screen buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NeetChapterPracticeExamView.this,AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("Do you want to terminate the Practice?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        flagVal = "Back";
                        checkConnectivity jsc = new checkConnectivity();
                        if (jsc.check(getApplicationContext())) {
                            new insertStudentHistory().execute();
                        }
                    }catch (Exception e){

                    }
                    dialog.cancel();
                }
            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();
            // Consume the key so the activity stays open until the user confirms
            return true;
        }
        // All other keys get the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Downloads the practice questions for one category and inserts each into the local database,
     * then restarts the activity so onCreate reloads the refreshed ids. Callers pass keyVal and
     * category_id and set Qid beforehand.
     */
    class getLiveQuestions extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        /**
         * The message takes the form "n Questions Completed" whenever progress is published.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            pd.setMessage(values[0] + " Questions Completed");
        }
        /**
         * working ends the outer loop. It is volatile because it is written on the background
         * thread.
         */
        private volatile boolean working = true;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            pd = new ProgressDialog(NeetChapterPracticeExamView.this,AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Every pass either returns "404" or sets working to false, whether from an empty
            // array, a finished row loop or any exception, so the loop ends after its first pass.
            while (true) {
                BufferedReader readerTemp = null;
                try {
                    String headers = null;
                    URL urlTemp = new URL("https://api.example/NEETApp/ChapterWisePractice?");
                    // A separate connection is used as a probe. If the response has no "Server"
                    // header, the task returns "404" without sending the request.
                    headers = urlTemp.openConnection().getHeaderField("Server");
                    if (headers == null || headers == "") {
                        return "404";
                    } else {
                        //----JSON PARSING....
                        String jsonString = "";
                        URL url = new URL("https://api.example/NEETApp/ChapterWisePractice?");
                        URLConnection conn = url.openConnection();
                        // A connect timeout of 0 means no limit, so an unreachable host can keep
                        // the dialog up indefinitely.
                        conn.setConnectTimeout(0);
                        // Enabling output makes the connection send a POST with the body written
                        // below.
                        conn.setDoOutput(true);
                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        // The form body starts with "&" and joins keyval, CateId, events and
                        // AppVersion without URL-encoding the values.
                        wr.write("&keyval=" + params[0] + "&CateId=" + params[1] + "&events=1" + "&AppVersion=1");
                        wr.flush();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        // readerTemp lets the finally block close the stream. If no reader was
                        // created, the close throws and is ignored.
                        readerTemp = reader;
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        jsonString = sb.toString();
                        // The response must be a top-level JSON array. Anything else throws, sets
                        // working to false and returns Qid, so onPostExecute still restarts the
                        // activity.
                        JSONArray array = new JSONArray(jsonString);
                        if (array.length() == 0) {
                            working = false;
                        } else {
                            // Rows are inserted one by one with a fresh DBController each. A row
                            // whose insert throws is skipped while the loop continues.
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject json = array.getJSONObject(i);
                                    if (json != null) {
                                        try {
                                            DBController db = new DBController(NeetChapterPracticeExamView.this);
                                            db.open();
                                            // A key that is absent or of the wrong type makes
                                            // getInt or getString throw, so that row is skipped.
                                            // Id and QuestionMode are stored with the question
                                            // alongside its subject and category ids.
                                            db.insertRecordChapterPractice(json.getInt("Subject_Id"), json.getInt("Cate_Id"), json.getString("Question"), json.getString("Option_A"), json.getString("Option_B"), json.getString("Option_C"), json.getString("Option_D"), json.getString("QuestionImg"), json.getString("soultionImg"), json.getString("Correct_Answer"), json.getString("soultionText"), json.getString("Contextbook"), json.getInt("Id"),json.getString("QuestionMode"));
                                            db.close();
                                        } catch (Exception e) {
                                            working = false;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure to read the array element itself stops the loop at
                                    // that index.
                                    working = false;
                                    break;
                                }
                            }
                            // After the loop, working is cleared so the outer while ends.
                            working = false;
                        }
                    }
                } catch (Exception e) {
                    working = false;
                } finally {
                    try {
                        readerTemp.close();
                    } catch (Exception e) {
                    }
                }
                if (!working) {
                    break;
                }
            }
            // Qid is "1" when set by the callers, so any outcome except the failed probe counts as
            // success.
            return Qid;
        }

        @Override
        protected void onPostExecute(String qidvals) {
            super.onPostExecute(qidvals);
            // On "404" the progress dialog closes and an error alert appears, while the sync
            // switch stays checked. Otherwise the switch is cleared and the same intent restarts
            // the activity.
            if (qidvals.equals("404")) {
                try {
                    pd.dismiss();
                } catch (Exception e) { }
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NeetChapterPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("Internet connectivity is failed...Please check your internet connection.");
                builder.setCancelable(false);
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                try {
                    builder.show();
                } catch (Exception e) { }
            } else {
                try {
                    pd.dismiss();
                } catch (Exception e) { }
                syncswitch.setChecked(false);
                // finish then startActivity with the current intent runs onCreate again, which
                // rebuilds QuestionId from the newly inserted rows.
                Intent yourIntent = getIntent();
                finish();
                startActivity(yourIntent);
            }
        }

    }

    /**
     * Uploads a session summary: the number of answer rows stored under ExamName together with
     * student, category and school details. On success it finishes the activity; on failure it
     * shows an error and stays.
     */
    class insertStudentHistory extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The only published value is "1", giving "1 Records Updated".
            pd.setMessage(values[0] + " Records Updated");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(NeetChapterPracticeExamView.this,AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            // Indeterminate mode shows a spinner, since no progress count is tracked.
            pd.setIndeterminate(true);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            checkConnectivity jsc = new checkConnectivity();
            // The connectivity check runs again in the background. If it fails, QidVal is returned
            // unchanged; "" or "1" differ from "404", so onPostExecute finishes the activity.
            if (jsc.check(getApplicationContext())) {
                try {
                    // The count of result rows for ExamName is sent as NoOfQuestion. With 7 stored
                    // answers the body carries "&NoOfQuestion=7".
                    String strID = "select * from CHAPTERPRACTICERESULTMASTER where ExamId='"+  ExamName + "'";
                    Cursor cID = sql.rawQuery(strID,null);
                    int count = cID.getCount();
                    cID.close();
                    String headers = null;
                    // The same "Server" header probe as the download task is used; no header means
                    // "404".
                    URL urlTemp = new URL("https://api.example/NEETModelExams.asmx/PracticeChaptersQuestionResult?");
                    headers = urlTemp.openConnection().getHeaderField("Server");
                    if (headers == null || headers == "") {
                        return "404";
                    } else {
                        URL url = new URL("https://api.example/NEETModelExams.asmx/PracticeChaptersQuestionResult?");

                        URLConnection conn = url.openConnection();
                        // The connect timeout is 15 seconds and the read timeout 30 seconds;
                        // either expiry throws and becomes "404".
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(30000);
                        conn.setDoOutput(true);
                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        // ExamDate is formatted from c, so it is the day the activity was created.
                        // None of the values are URL-encoded.
                        wr.write("&StudentId=" + Student_Id + "&CategoryId=" + category_id + "&Schoolcode=" + SchoolCode + "&examname=" + ExamName + "&NoOfQuestion=" + count + "&ExamDate=" + sdf.format(c.getTime()));

                        wr.flush();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        // Read Server Response
                        while ((line = reader.readLine()) != null) {
                            // Append server response in string
                            sb.append(line);
                        }
                        // The response is read to the end and discarded, so any completed exchange
                        // counts as success.
                        reader.close();
                        // QidVal becomes "1" and is published so the dialog text updates before
                        // the task returns.
                        QidVal = String.valueOf(1);
                        publishProgress(QidVal);
                    }
                }catch (Exception e){ return "404"; }
            }
            // QidVal is static, so a value set by an earlier upload in another instance can be
            // what is returned here.
            return QidVal;
        }

        @Override
        protected void onPostExecute(String qids) {
            super.onPostExecute(qids);
            if (qids.equals("404")) {
                try {
                    pd.dismiss();
                } catch (Exception e) { }
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NeetChapterPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("Internet connectivity is failed...Please check your internet connection.");
                builder.setCancelable(false);
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                try {
                    builder.show();
                } catch (Exception e) { }
            } else {
                try {
                    pd.dismiss();
                } catch (Exception e) { }
                // finish closes the session and returns to whatever activity started it.
                finish();
            }
        }
    }
    /**
     * StudentSelectedAnswer is "0" for no answer, a letter A to D after a checked tap, and briefly
     * a digit 1 to 4 when an option row is tapped.
     */
    String StudentSelectedAnswer = "0";
    /**
     * webviewclick gates WebView taps: it is cleared after one checked tap and set again by the
     * result dialog's Done button.
     */
    boolean webviewclick = true;
    /**
     * One OptionTap instance is shared by all four option WebViews.
     */
    final OptionTap optionTap = new OptionTap();
    /**
     * Highlights a previously stored answer: it reads StudentAns for question aid and the given
     * exam, resets every option to yellow, and marks the stored letter with the selected-option
     * drawable. No row or an unknown value leaves all options yellow.
     */
    public void getstudentAnsweredoption(int ID,String examname) {
        try {
            String strStdAns = "";
            try {
                // The exam name is a bound argument while the id is concatenated, so only the name
                // goes through parameter binding.
                String strSQL = "SELECT StudentAns FROM CHAPTERPRACTICERESULTMASTER where aid=" + ID + " and ExamId=?";
                Cursor cRst = sql.rawQuery(strSQL, new String[]{examname});
                if (cRst.moveToFirst()) {
                    try {
                        strStdAns = cRst.getString(0);
                    } catch (Exception e) {

                    }
                }
                cRst.close();
            } catch (Exception e) {

            }
            // The reset runs before the comparison so that a lookup failure still leaves a clean
            // yellow screen.
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            // Only the exact letters "A" to "D" are highlighted; lower case or digits match
            // nothing.
            if (strStdAns.equals("A")) {
                ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            } else if (strStdAns.equals("B")) {
                ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            } else if (strStdAns.equals("C")) {
                ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            } else if (strStdAns.equals("D")) {
                ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
                rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_selected_options);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Checks a tapped option against the stored answer. It resets the colours, records the choice,
     * looks up the current question's keys and CorrectAnswer, paints green or red and green,
     * inserts one result row per tap under ExamName, and shows a dialog whose Done button
     * re-enables WebView taps.
     */
    public void ShowAnswerStatus(String val){
        try {
            ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_yellow);

            rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_yellow);
            // Storing val here replaces any digit set by the option row, so StudentSelectedAnswer
            // always ends up as the letter.
            StudentSelectedAnswer = val;
            // These keys stay 0 if the lookup fails, and a result row is then written with zeros.
            int subject_id=0,id=0,Category_Id=0,qid=0;
            try {
                // The row is found by the id at currentSelectedQuote, so a tap always refers to
                // the question shown after the last successful navigation.
                String strSQL1 = "SELECT subject_id,id,Category_Id,qid FROM Chapter_Practice_Question_Master where id=" + Integer.parseInt(QuestionId[currentSelectedQuote]);
                Cursor cSub1 = sql.rawQuery(strSQL1, null);
                if (cSub1.moveToFirst()) {
                    subject_id = cSub1.getInt(0);
                    id = cSub1.getInt(1);
                    Category_Id = cSub1.getInt(2);
                    qid = cSub1.getInt(3);
                }
                cSub1.close();
            }catch (Exception e){

            }
            // The comparison is exact and case-sensitive: a stored "a" does not match a tapped
            // "A".
            String strSQL = "SELECT CorrectAnswer FROM Chapter_Practice_Question_Master where id=" + Integer.parseInt(QuestionId[currentSelectedQuote]);
            Cursor cSub = sql.rawQuery(strSQL, null);
            if (cSub.moveToFirst()) {
                // Inside this block, sql is a local string holding the correct letter and shadows
                // the database field of the same name.
                String sql=cSub.getString(0);
                // A correct tap paints only the chosen option green.
                if(sql.equals(val)) {
                    if(val.equals("A")){
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(val.equals("B")){
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(val.equals("C")){
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(val.equals("D")){
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    try {
                        DBController db = new DBController(NeetChapterPracticeExamView.this);
                        db.open();
                        // The result row stores the correct letter, the chosen letter, ExamName
                        // and "1" for correct; the wrong branch stores "0". Each tap adds another
                        // row.
                        db.insertChapterPracticeResultRecord(subject_id, id, sql, val,ExamName,"1",Category_Id,qid);
                        db.close();
                    }catch (Exception e){

                    }
                    // The dialog cannot be dismissed except through Done, which is the only place
                    // webviewclick is set back to true.
                    android.app.AlertDialog.Builder builderInner = new android.app.AlertDialog.Builder(NeetChapterPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                    builderInner.setTitle("Correct Answer").setIcon(R.drawable.ic_tick).setCancelable(false).setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            webviewclick = true;
                            dialog.cancel();
                        }
                    });
                    builderInner.create().show();
                }else{
                    // On a wrong answer the chosen option is painted red first, then the correct
                    // option green, so both colours show.
                    if(val.equals("A")){
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                        rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }else if(val.equals("B")){
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                        rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }else if(val.equals("C")){
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                        rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }else if(val.equals("D")){
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                        rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }

                    // This second pass uses the stored letter, so the correct option turns green
                    // even though it was not tapped.
                    if(sql.equals("A")){
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        rd_ll_A.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(sql.equals("B")){
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        rd_ll_B.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(sql.equals("C")){
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        rd_ll_C.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(sql.equals("D")){
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                        rd_ll_D.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    try {
                        DBController db = new DBController(NeetChapterPracticeExamView.this);
                        db.open();
                        db.insertChapterPracticeResultRecord(subject_id, id, sql, val,ExamName,"0",Category_Id,qid);
                        db.close();
                    }catch (Exception e){

                    }
                    // The message names the correct option letter as stored.
                    android.app.AlertDialog.Builder builderInner = new android.app.AlertDialog.Builder(NeetChapterPracticeExamView.this, AlertDialog.THEME_HOLO_LIGHT);
                    builderInner.setTitle("Wrong Answer").setMessage("Correct Answer Option is: " + sql).setIcon(R.drawable.ic_wrong).setCancelable(false).setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            webviewclick = true;
                            dialog.cancel();
                        }
                    });
                    builderInner.create().show();
                }
            }
            cSub.close();

        }catch (Exception e){

        }
    }
    /**
     * Shows a full answer sheet for a new-interface question in a popup. It marks the student's
     * option red and the correct option green, and loads the question, options, solution text and
     * context text as plain text into the popup's WebViews.
     */
    public void Solutionpopupshow( String qID, String ANS){
        int intQuestionId = Integer.parseInt(qID);
        // This assignment also updates the activity field, so later solution lookups use this id.
        currentQuestion = intQuestionId;
        int AnswerOptionId;
        // The selected answer may already be stored as a letter A-D
        if (ANS.length() == 1 && ANS.charAt(0) >= 'A' && ANS.charAt(0) <= 'D') {
            // For example, "C" gives 'C' minus 'A' plus 1, which is 3.
            AnswerOptionId = ANS.charAt(0) - 'A' + 1;
        } else {
            // Digit strings map directly, so "0" gives 0 and no red option. Any other text throws
            // NumberFormatException, which is outside a try here and reaches the caller.
            AnswerOptionId = Integer.parseInt(ANS);
        }
        try {
            // The id is concatenated into the query, which selects the same eight columns as the
            // old-layout text popup.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Chapter_Practice_Question_Master where id=" + currentQuestion;
        } catch (Exception e) {
        }
        // solutionText is overwritten with a fixed literal before the length test, which also
        // changes the field that the old-layout path reads.
        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        // With solutionText as just assigned, valLen exceeds 10, so the answer-sheet branch is the
        // one that runs.
        int valLen = solutionText.length();
        if (valLen > 10) {
            try {
                final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View layout1 = inflater.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popup = new PopupWindow(layout1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                // These locals come from the popup layout and shadow the activity's fields, so
                // colouring here changes only the popup.
                final WebView questioncontent = layout1.findViewById(R.id.questioncontent);
                final WebView tv_option_A = layout1.findViewById(R.id.tv_option_A);
                final WebView tv_option_B = layout1.findViewById(R.id.tv_option_B);
                final WebView tv_option_C = (WebView) layout1.findViewById(R.id.tv_option_C);
                final WebView tv_option_D = (WebView) layout1.findViewById(R.id.tv_option_D);
                final WebView tv_SolutionText = (WebView) layout1.findViewById(R.id.tv_AnswerSheet);
                final WebView tvn_Contextexp = (WebView) layout1.findViewById(R.id.tv_Contextfrombook);
                final LinearLayout ll_optionA = (LinearLayout) layout1.findViewById(R.id.ll_optionA);
                final LinearLayout ll_optionB = (LinearLayout) layout1.findViewById(R.id.ll_optionB);
                final LinearLayout ll_optionC = (LinearLayout) layout1.findViewById(R.id.ll_optionC);
                final LinearLayout ll_optionD = (LinearLayout) layout1.findViewById(R.id.ll_optionD);
                // A missing row leaves the popup empty but still shown.
                Cursor cursor = sql.rawQuery(sqlStrVal, null);
                if (cursor.moveToFirst()) {
                    String questioncontentnew = "",optionAnew = "",optionBnew = "",optionCnew = "",optionDnew = "",CorrectAnswernew = "",SolutionTextnew = "",Contextexpnew = "";

                    // The same API 24 split as the question display is used. CorrectAnswer is kept
                    // raw because it is compared as a letter.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            questioncontentnew = Html.fromHtml(cursor.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionAnew = Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionBnew = Html.fromHtml(cursor.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionCnew = Html.fromHtml(cursor.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionDnew = Html.fromHtml(cursor.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                            CorrectAnswernew = cursor.getString(5);
                            SolutionTextnew = Html.fromHtml(cursor.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                            Contextexpnew = Html.fromHtml(cursor.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            questioncontentnew = Html.fromHtml(cursor.getString(0)).toString();
                            optionAnew = Html.fromHtml(cursor.getString(1)).toString();
                            optionBnew = Html.fromHtml(cursor.getString(2)).toString();
                            optionCnew = Html.fromHtml(cursor.getString(3)).toString();
                            optionDnew = Html.fromHtml(cursor.getString(4)).toString();
                            CorrectAnswernew = cursor.getString(5);
                            SolutionTextnew = Html.fromHtml(cursor.getString(6)).toString();
                            Contextexpnew = Html.fromHtml(cursor.getString(7)).toString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Red is painted first and green second. ANS "B" with correct "D" shows B red
                    // and D green, while ANS "D" with correct "D" turns the red into green.
                    if(AnswerOptionId == 1){
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }else if(AnswerOptionId == 2){
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }else if(AnswerOptionId == 3){
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }else if(AnswerOptionId == 4){
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    // Only "A" to "D" paint a green row; any other stored value leaves the correct
                    // option unmarked.
                    if(CorrectAnswernew.equals("A")){
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(CorrectAnswernew.equals("B")){
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(CorrectAnswernew.equals("C")){
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }else if(CorrectAnswernew.equals("D")){
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    // Each WebView receives text with the markup already removed, loaded as UTF-8
                    // HTML with no base URL.
                    questioncontent.loadDataWithBaseURL(null, questioncontentnew, "text/html", "UTF-8", null);
                    tv_option_A.loadDataWithBaseURL(null, optionAnew, "text/html", "UTF-8", null);
                    tv_option_B.loadDataWithBaseURL(null, optionBnew, "text/html", "UTF-8", null);
                    tv_option_C.loadDataWithBaseURL(null, optionCnew, "text/html", "UTF-8", null);
                    tv_option_D.loadDataWithBaseURL(null, optionDnew, "text/html", "UTF-8", null);
                    tv_SolutionText.loadDataWithBaseURL(null, SolutionTextnew, "text/html", "UTF-8", null);
                    tvn_Contextexp.loadDataWithBaseURL(null, Contextexpnew, "text/html", "UTF-8", null);
                }
                cursor.close();
                // The popup is shown after the cursor closes and is dismissed only through the
                // close icon.
                popup.showAtLocation(layout1, Gravity.CENTER, 0, 0);
                popup.setFocusable(true);
                ImageView img_close = (ImageView) layout1.findViewById(R.id.IMG_close);

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            }catch (Exception e){
            }
        }else{
            // This fallback shows the no-solution drawable in a full-screen popup with its own
            // close icon.
            try {
                final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.solution_view, null);
                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView imgIcon = (ImageView) layout.findViewById(R.id.imgSolution);
                imgIcon.setImageResource(R.drawable.nosolution);
                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                popup.setFocusable(true);
                ImageView img_close = (ImageView) layout.findViewById(R.id.IMG_close);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            }catch (Exception e){

            }
        }
    }
}
