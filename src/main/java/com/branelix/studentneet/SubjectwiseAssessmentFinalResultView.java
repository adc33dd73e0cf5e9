/*
 * Shows the result of one subject-wise exam as a table with one row per question, read from the
 * local SQLite database, and opens a solution popup when a row is tapped. onCreate reads the
 * subject id and exam id from two shared-preference files. It loads up to 45 question ids with
 * their correct answers, joins each with the student's stored answer and status, and copies them
 * into parallel arrays that Refresh_Table turns into rows. Each row carries its question id as its
 * view id, so a tap passes that id to Solutionpopupshow, which picks a popup layout from the
 * question's InterfaceType and solution columns.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Activity.SubjectResultMenuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every query here uses the database handle opened in onCreate, so the popup methods work only
 * after onCreate has opened it.
 */
public class SubjectwiseAssessmentFinalResultView extends AppCompatActivity {
    /**
     * Question ids as strings, in the order the question query returned them; index i here matches
     * index i in StrCans, StrSans, Strsrno and Stransstatus.
     */
    String[] StrQuid;
    String[] StrCans,StrSans;
    String[] Strsrno;
    String[] Stransstatus;
    TableLayout table_layout;
    String login_value;
    TableRow row;
    /**
     * View lists are only added to while rows are built, and the shown code never reads them back.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * Lists filled row by row in onCreate, then copied into the String arrays above once the query
     * has finished.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * Opened in onCreate; stays null if opening fails, and any later query then throws inside a
     * try block that ignores the exception.
     */
    SQLiteDatabase sql;
    /**
     * Query text shared between methods: Solutionpopupshow sets it and then runs it again in its
     * text-solution branch, and SolutionNewinterfacepopupshow sets its own version.
     */
    String sqlStrVal = "";
    /**
     * Filled from the soultionImg and soultionText columns of the question being viewed; each
     * becomes "" when the column is null or the row is missing.
     */
    String solutionview,solutionText;
    final Context context = this;
    /**
     * Id of the question whose popup was opened last, parsed from the tapped row's view id.
     */
    int currentQuestion = 0;

    /**
     * Bytes of the decoded Base64 solution image for the popup shown last.
     */
    byte[] imageBytes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature must come before setContentView, which is why this block runs
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // FLAG_SECURE makes the window secure, so screenshots and non-secure displays cannot
            // show it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }catch(Exception e){}
        setContentView(R.layout.activity_subjectwise_assessment_final_result_view);
        try {
            // MODE_PRIVATE keeps the database file private to this app; the same name must match
            // wherever the exam data was written.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch(Exception e) {
        }
        // Sends any uncaught exception on any thread to ExceptionHandler from this point on.
        Thread.setDefaultUncaughtExceptionHandler(new com.branelix.studentneet.ExceptionHandler(this));
        table_layout = (TableLayout) findViewById(R.id.tableLayout1);
        ImageView IMG_Home = (ImageView) findViewById(R.id.btnHome);
        IMG_Home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The back icon closes this screen and opens the subject performance screen again, while
        // the home icon only closes it.
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentSubjectPerformance.class));
            }
        });
        // The "flag" preference holds the subject id and "eflag" the exam id; both default to "",
        // which matches no rows, so the no-questions dialog appears.
        SharedPreferences getPrefs = getSharedPreferences("flag", MODE_PRIVATE);
        String mvalue = getPrefs.getString("flag", "");
        SharedPreferences getPrefs1 = getSharedPreferences("eflag", MODE_PRIVATE);
        String examid = getPrefs1.getString("eflag", "");
        try {
            // At most 45 questions are listed; with no ORDER BY, the row order is whatever SQLite
            // returns.
            String sqry = "select id,CorrectAnswer from SUBJECTWISEEXAMQUESTIONMASTER where subject_id=? and ExamId=?  LIMIT 45 ";
            Cursor curgetSolQuery = sql.rawQuery(sqry, new String[]{mvalue, examid});
            // Serial numbers are 1-based and count the rows in query order, so the third question
            // read is shown as 3 whatever its id.
            int srno = 1;
            int data_value = curgetSolQuery.getCount();
            if (curgetSolQuery.moveToFirst()) {
                do {
                    ArQuid.add(String.valueOf(curgetSolQuery.getInt(0)));
                    ArCans.add(curgetSolQuery.getString(1));
                    // Looks up the student's stored answer and status for this question in the
                    // same exam; when several rows match, only the first is used.
                    Cursor cur = sql.rawQuery("select StudentAns,AnswerStatus from SUBJECTWISEEXAMRESULTMASTER where aid=" + curgetSolQuery.getInt(0) + " and ExamId=?", new String[]{examid});
                    int cds = cur.getCount();
                    // When a result row exists, its answer and status are stored; the status
                    // column is read as an int and kept as a string such as "1".
                    if (cur.moveToFirst()) {
                        ArSans.add(cur.getString(0));
                        Aransstatus.add(String.valueOf(cur.getInt(1)));
                    }
                    cur.close();
                    // Unanswered question: shown as skipped
                    if (cds == 0) {
                        ArSans.add("-");
                        Aransstatus.add("2");
                    }
                    cur.close();
                    // All five lists gain one entry per question, which keeps them the same length
                    // and index i aligned across the arrays built below.
                    Arsrno.add(String.valueOf(srno));
                    srno = srno + 1;
                } while (curgetSolQuery.moveToNext());
            }
            curgetSolQuery.close();
            // data_value is the question count read before the loop, so zero questions leads to
            // the dialog rather than an empty table.
            if (data_value > 0) {
                StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
                StrCans = ArCans.toArray(new String[ArCans.size()]);
                StrSans = ArSans.toArray(new String[ArSans.size()]);
                Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
                Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
                // Refresh_Table builds rows only when login_value is "BOAN", so this value must be
                // set before the call.
                login_value = "BOAN";
                Refresh_Table();
            } else {
                // The dialog cannot be cancelled by back or an outside tap; its only button closes
                // this screen and opens the subject result menu.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setMessage("No Questions List!! You can view only current exam report..If you want to show old exam history please use our web portal?");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                                startActivity(new Intent(getApplicationContext(), SubjectResultMenuActivity.class));
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        } catch (Exception e) {
        }
    }
    //--This will show the Solution details in pop-up window--//
    public void Solutionpopupshow(String value) {
        // value is the tapped row's view id, which Refresh_Table set to the question id, so
        // parseInt cannot fail for rows built there.
        currentQuestion = Integer.parseInt(value);
        // A missing question row leaves InterfaceType at "0", which selects the older popup styles
        // below.
        Cursor cur = sql.rawQuery("select InterfaceType from SUBJECTWISEEXAMQUESTIONMASTER where id="+currentQuestion, null);
        String InterfaceType = "0";
        if(cur.moveToFirst()) {
            InterfaceType = cur.getString(0);
        }
        else {
            InterfaceType = "0";
        }cur.close();
        // Questions marked "N" go to the HTML answer-sheet popup, with option "0" so no option is
        // marked as the student's choice.
        if("N".equals(InterfaceType)) {
            SolutionNewinterfacepopupshow(value,"0");
        }
        else {
            try {
                // Only saved here; the text-solution branch below runs it to fill the question,
                // the four options, the correct answer, the explanation and the context.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText,InterfaceType FROM SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion;

                // A second, smaller query reads just the two solution columns so the branch below
                // can choose between image and text.
                Cursor c = sql.rawQuery("select soultionImg,soultionText from SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
                if (c.moveToFirst()) {
                    // Null columns become "" so the length checks below never meet a null.
                    solutionview = c.isNull(0) ? "" : c.getString(0);
                    solutionText = c.isNull(1) ? "" : c.getString(1);
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                c.close();
            } catch (Exception e) {
            }
            // A long value is a Base64-encoded solution image
            if (solutionview.length() > 50) {
                try {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.solution_view, null);
                    final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    ImageView IMG = (ImageView) layout.findViewById(R.id.imgSolution);
                    if (solutionview.length() > 50) {
                        // Flag 0 is Base64.DEFAULT; BitmapFactory returns null for bytes it cannot
                        // decode, and the ImageView then shows no image.
                        imageBytes = Base64.decode(solutionview, 0);
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        IMG.setImageBitmap(decodedImage);
                    } else {
                        IMG.setImageResource(R.drawable.nosolution);
                    }
                    // The popup is built with match-parent size and focusable set to true, so it
                    // covers the screen and takes touches until IMG_close dismisses it.
                    popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);
                    ImageView IMG_close = (ImageView) layout.findViewById(R.id.IMG_close);
                    IMG_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                } catch (Exception e) {
                }
            } else {
                // With no usable image, a solution text longer than 10 characters selects the text
                // popup; shorter text, such as "", shows the no-solution image.
                int Sollength = solutionText.length();
                try {
                    if (Sollength > 10) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        LinearLayout linear11 = (LinearLayout) layout.findViewById(R.id.LL_ONLINE);
                        linear11.removeAllViews();
                        View inflatedView = getLayoutInflater().inflate(R.layout.activity_textview, null);
                        final TextView questiontv = (TextView) inflatedView.findViewById(R.id.txtQuestion);
                        linear11.addView(inflatedView);
                        // Reuses the query saved in sqlStrVal; cur was closed above, so assigning
                        // a new cursor here is needed before reading columns.
                        cur = sql.rawQuery(sqlStrVal, null);
                        if (cur.moveToFirst()) {
                            // The question text goes into a TextView inflated from
                            // activity_textview and placed in LL_ONLINE, which is emptied first so
                            // only one copy is shown.
                            questiontv.setText(cur.getString(0));
                            questiontv.setTextSize(18);

                            final TextView rb_optionA = (TextView) layout.findViewById(R.id.rbOptionA);
                            rb_optionA.setText("A. " + cur.getString(1));
                            rb_optionA.setTextSize(18);
                            final TextView rb_optionB = (TextView) layout.findViewById(R.id.rbOptionB);
                            rb_optionB.setText("B. " + cur.getString(2));
                            rb_optionB.setTextSize(18);
                            final TextView rb_optionC = (TextView) layout.findViewById(R.id.rbOptionC);
                            rb_optionC.setText("C. " + cur.getString(3));
                            rb_optionC.setTextSize(18);
                            final TextView rb_optionD = (TextView) layout.findViewById(R.id.rbOptionD);
                            rb_optionD.setText("D. " + cur.getString(4));
                            rb_optionD.setTextSize(18);

                            TextView txtCorrectAnswer = (TextView) layout.findViewById(R.id.txtCorrectAnswer);
                            txtCorrectAnswer.setText(cur.getString(5));
                            txtCorrectAnswer.setTextSize(18);


                            TextView txt_explanation = (TextView) layout.findViewById(R.id.txtExplanation);
                            txt_explanation.setText(cur.getString(6));
                            txt_explanation.setTextSize(18);

                            TextView txt_context = (TextView) layout.findViewById(R.id.txtContext);
                            txt_context.setText(cur.getString(7));
                            txt_context.setTextSize(18);
                            // The Calibri font from the app's assets is used only on API levels
                            // above KitKat; older devices keep the default typeface.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                questiontv.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                rb_optionA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                rb_optionB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                rb_optionC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                rb_optionD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                txtCorrectAnswer.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                txt_context.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                txt_explanation.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                            }


                        }
                        cur.close();

                        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView IMG_close = (ImageView) layout.findViewById(R.id.IMG_close);
                        IMG_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                    } else {
                        // Fallback when the solution text is 10 characters or fewer: the same
                        // image popup as above, always showing the no-solution drawable.
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.solution_view, null);
                        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        ImageView IMG = (ImageView) layout.findViewById(R.id.imgSolution);
                        IMG.setImageResource(R.drawable.nosolution);
                        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView IMG_close = (ImageView) layout.findViewById(R.id.IMG_close);
                        IMG_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }
    }
    // Shows the question with HTML content; value1 is the option (1-4) to mark as chosen
    public void SolutionNewinterfacepopupshow(String value,String value1) {
        // value is the question id; value1 is the option number to mark red, and a value outside 1
        // to 4, such as the "0" sent from Solutionpopupshow, marks none.
        currentQuestion = Integer.parseInt(value);
        int optionvalue =  Integer.parseInt(value1);
        try {
            // Unlike the query in Solutionpopupshow, this one leaves out InterfaceType, so the
            // columns are indexed 0 to 7.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion;
        } catch (Exception e) {
        }
        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        // Chooses between the answer-sheet popup and the no-solution image, based on the length of
        // solutionText.
        if (solutionText.length()>10) {
        try{
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.answer_sheet_view, null);
            final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            WebView questiontv = (WebView) layout.findViewById(R.id.questioncontent);
            WebView rb_optionA = (WebView) layout.findViewById(R.id.tv_option_A);
            WebView rb_optionB = (WebView) layout.findViewById(R.id.tv_option_B);
            WebView rb_optionC = (WebView) layout.findViewById(R.id.tv_option_C);
            WebView rb_optionD = (WebView) layout.findViewById(R.id.tv_option_D);
            WebView tv_AnswerSheet = (WebView) layout.findViewById(R.id.tv_AnswerSheet);
            WebView tv_Contextfrombook = (WebView) layout.findViewById(R.id.tv_Contextfrombook);
            LinearLayout ll_optionA = (LinearLayout) layout.findViewById(R.id.ll_optionA);
            LinearLayout ll_optionB = (LinearLayout) layout.findViewById(R.id.ll_optionB);
            LinearLayout ll_optionC = (LinearLayout) layout.findViewById(R.id.ll_optionC);
            LinearLayout ll_optionD = (LinearLayout) layout.findViewById(R.id.ll_optionD);
            String question = "";
            String optionA = "";
            String optionB = "";
            String optionC = "";
            String optionD = "";
            String answer = "";
            String solution = "";
            String Contextfrombook = "";
            // Every field stays "" unless the row is found, and a popup is shown even when it is
            // not.
            Cursor cur = sql.rawQuery(sqlStrVal, null);
            if (cur.moveToFirst()) {
                // Fields read before a failure keep their values, the rest stay empty
                try {
                    // From Android N, fromHtml needs a mode flag; compact mode puts block elements
                    // on separate lines. Older devices use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        question = Html.fromHtml(cur.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                        optionA = Html.fromHtml(cur.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                        optionB = Html.fromHtml(cur.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                        optionC = Html.fromHtml(cur.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                        optionD = Html.fromHtml(cur.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                        answer = cur.getString(5);
                        solution = Html.fromHtml(cur.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                        Contextfrombook = Html.fromHtml(cur.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                    } else {
                        question = Html.fromHtml(cur.getString(0)).toString();
                        optionA = Html.fromHtml(cur.getString(1)).toString();
                        optionB = Html.fromHtml(cur.getString(2)).toString();
                        optionC = Html.fromHtml(cur.getString(3)).toString();
                        optionD = Html.fromHtml(cur.getString(4)).toString();
                        answer = cur.getString(5);
                        solution = Html.fromHtml(cur.getString(6)).toString();
                        Contextfrombook = Html.fromHtml(cur.getString(7)).toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The chosen option is painted red first, so when it is also the correct answer
                // the green background set next replaces it; with choice 2 and answer "B", option
                // B ends up green.
                if (optionvalue == 1) {
                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                } else if (optionvalue == 2) {
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                } else if (optionvalue == 3) {
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                } else if (optionvalue == 4) {
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                }
                // The correct answer must be one of the capital letters "A" to "D"; any other
                // value leaves every option without a green mark.
                if (answer.equals("A")) {
                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                } else if (answer.equals("B")) {
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                } else if (answer.equals("C")) {
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                } else if (answer.equals("D")) {
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                }
                // A null base URL loads each string as standalone text/html data in UTF-8.
                questiontv.loadDataWithBaseURL(null, question, "text/html", "UTF-8", null);
                rb_optionA.loadDataWithBaseURL(null, optionA, "text/html", "UTF-8", null);
                rb_optionB.loadDataWithBaseURL(null, optionB, "text/html", "UTF-8", null);
                rb_optionC.loadDataWithBaseURL(null, optionC, "text/html", "UTF-8", null);
                rb_optionD.loadDataWithBaseURL(null, optionD, "text/html", "UTF-8", null);
                tv_AnswerSheet.loadDataWithBaseURL(null, solution, "text/html", "UTF-8", null);
                tv_Contextfrombook.loadDataWithBaseURL(null, Contextfrombook, "text/html", "UTF-8", null);


            }
            cur.close();
            // The popup is shown after the cursor is closed, whether or not a row was found.
            popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
            popupWindow.setFocusable(true);
            ImageView IMG_close = (ImageView) layout.findViewById(R.id.IMG_close);
            IMG_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }catch(Exception e){}
        } else {
            // No-solution fallback, the same image popup used at the end of Solutionpopupshow.
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView IMG = (ImageView) layout.findViewById(R.id.imgSolution);
                IMG.setImageResource(R.drawable.nosolution);
                popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView IMG_close = (ImageView) layout.findViewById(R.id.IMG_close);
                IMG_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds one clickable row per question from the parallel arrays filled in onCreate; the
     * arrays must be set and of equal length, or the loop stops at the first failing index and the
     * exception is swallowed.
     */
    public void Refresh_Table() {
        try {
            // Clears the old rows first so that a repeated call does not add a second copy of
            // every row.
            table_layout.removeAllViews();
            if (login_value.equals("BOAN")) {
                // Loops i from 0 to StrQuid.length - 1, so with 45 questions it builds rows for
                // indexes 0 to 44.
                for (int i = 0; i <= Integer.valueOf(StrQuid.length).intValue() - 1; i++) {
                    row = new TableRow(this);
                    row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The question id becomes the row's view id, and the click handler reads it
                    // back with getId, so each row opens its own question.
                    row.setId(Integer.parseInt(StrQuid[i].toString()));
                    row.setClickable(true);
                    // The whole row is clickable, so a tap on any cell opens the popup, not just
                    // the View link.
                    row.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Solutionpopupshow(String.valueOf(v.getId()));

                        }
                    });
                    TableLayout.LayoutParams par = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    par.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(par);
                    // Builds five cells in order: serial number, correct answer, student answer,
                    // status icon and a View link.
                    for (int j = 1; j <= 5; j++) {
                        if (j == 1) {
                            TextView tv1 = new TextView(this);
                            tv1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            tv1.setBackgroundResource(R.drawable.cellborder_new);
                            tv1.setGravity(Gravity.CENTER);
                            tv1.setTextColor(Color.BLACK);
                            tv1.setPadding(5, 5, 5, 5);
                            // The serial number and both answer columns are shown in upper case,
                            // so a stored answer "b" appears as B.
                            tv1.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(tv1);
                            row.addView(tv1);
                        }
                        if (j == 2) {
                            TextView tv1 = new TextView(this);
                            tv1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            tv1.setBackgroundResource(R.drawable.cellborder_new);
                            tv1.setTextColor(Color.BLACK);
                            tv1.setPadding(5, 5, 5, 5);
                            tv1.setText(String.valueOf(StrCans[i]).toUpperCase());
                            tv1.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(tv1);
                            row.addView(tv1);
                        }
                        if (j == 3) {
                            TextView tv1 = new TextView(this);
                            tv1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            tv1.setBackgroundResource(R.drawable.cellborder_new);
                            tv1.setPadding(5, 5, 5, 5);
                            tv1.setTextColor(Color.BLACK);
                            // An unanswered question shows "-", which onCreate stores when no
                            // result row exists.
                            tv1.setText(String.valueOf(StrSans[i]).toUpperCase());
                            tv1.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(tv1);
                            row.addView(tv1);
                        }
                        if (j == 4) {
                            // Status: 1 = correct, 2 = skipped, otherwise wrong
                            if (String.valueOf(Stransstatus[i]).toString().equals("1")) {
                                ImageView tv1 = new ImageView(this);
                                tv1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                tv1.setBackgroundResource(R.drawable.cellborder_new);
                                tv1.setPadding(5, 5, 5, 5);
                                // The height of 50 is in pixels and is set on the layout params
                                // already given to the view, which keeps the icon rows from
                                // growing with large images.
                                tv1.getLayoutParams().height = 50;
                                tv1.setImageResource(R.drawable.righticon);
                                lstimgrw.add(tv1);
                                row.addView(tv1);
                            } else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
                                ImageView tv1 = new ImageView(this);
                                tv1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                tv1.getLayoutParams().height = 50;
                                tv1.setBackgroundResource(R.drawable.cellborder_new);
                                tv1.setPadding(5, 5, 5, 5);
                                tv1.setImageResource(R.drawable.skip);
                                lstimgrw.add(tv1);
                                row.addView(tv1);
                            } else {
                                ImageView tv1 = new ImageView(this);
                                tv1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                tv1.getLayoutParams().height = 50;
                                tv1.setBackgroundResource(R.drawable.cellborder_new);
                                tv1.setPadding(5, 5, 5, 5);
                                tv1.setImageResource(R.drawable.wrongicon);
                                lstimgrw.add(tv1);
                                row.addView(tv1);
                            }
                        }

                        // The View cell looks like a link but has no listener of its own; the tap
                        // is handled by the row's listener.
                        if (j == 5) {
                            TextView tv1 = new TextView(this);
                            tv1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            tv1.setBackgroundResource(R.drawable.cellborder_new);
                            tv1.setPadding(5, 5, 5, 5);
                            tv1.setGravity(Gravity.CENTER);
                            tv1.setText("View");
                            tv1.setTextColor(Color.BLACK);
                            tv1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(tv1);
                            row.addView(tv1);
                        }
                    }
                    table_layout.addView(row);

                }
            } else {
                // Reached only when login_value is not "BOAN", which onCreate does not do before
                // calling this method.
                Toast.makeText(getApplicationContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){}
    }
    /**
     * Back and Home both close this screen and open the subject performance screen, the same as
     * the back icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentSubjectPerformance.class));
        }
        // The event still goes to the superclass after finish, so the default back handling also
        // runs on an activity that is already finishing.
        return super.onKeyDown(keyCode, event);
    }
}
