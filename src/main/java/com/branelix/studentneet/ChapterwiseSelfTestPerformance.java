/*
 * Shows the result of one chapterwise self test from the local SQLite database: a table with one
 * row per question (serial number, correct answer, student's answer, status icon and a "View"
 * link) and a half pie chart of correct, wrong and skipped counts. onCreate reads the exam id and
 * chapter id from shared preferences, fills parallel lists from the question and result tables,
 * and hands them to Refresh_Table to build the rows. Tapping a row opens a solution popup through
 * Solutionpopupshow, which may pass on to SolutionNewinterfacepopupshow. While questions still
 * carry flag=1, the chart is skipped and a dialog offers to run insertStudentHistory instead. That
 * task posts each pending answer to a web service, marks it flag=2, writes
 * Chapterwise_Result_History rows if the exam has none, and then restarts this screen.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * State lives in fields so that onCreate, the table builder, the popups and the inner upload task
 * can all reach the database handle, the exam id and the student details loaded at start.
 */
public class ChapterwiseSelfTestPerformance extends AppCompatActivity implements OnChartValueSelectedListener {
    private PieChart chart;
    /**
     * Header that shows the chapter name found in CHAPTER_MASTER_TABLE.
     */
    TextView TXT_MARK_HEAD;
    /**
     * Single database handle opened in onCreate and used by every method, including the upload
     * task's background thread.
     */
    SQLiteDatabase sql;
    ArrayList<Entry> yvalues = new ArrayList<>();
    ArrayList<String> xVals = new ArrayList<>();
    /**
     * Totals read from Chapterwise_Result_History; they become the three chart slices and stay 0
     * when the read fails.
     */
    long wrongMarks = 0, correctMarks = 0, skipMarks = 0;
    /**
     * ChapterId comes from the "cflag" preference; Student_Id and SchoolCode come from the first
     * Registration_Details row. All three stay "" when nothing is found.
     */
    String ChapterId = "", Student_Id = "", SchoolCode = "";
    TableLayout table_layout;
    /**
     * Holds the decoded bytes of the most recently shown Base64 solution image.
     */
    byte[] imageBytes;
    /**
     * Reassigned for each question in Refresh_Table; only the row being built is held here.
     */
    TableRow row;
    /**
     * Parallel arrays: index i in each describes the same question, copied from the Ar lists once
     * all questions are read.
     */
    String[] StrQuid, StrCans, StrSans, Stransstatus;
    /**
     * Exam id from the "eflag" preference, used as the ExamId / Exam_Id filter in every query and
     * sent with each upload.
     */
    String ExamName = "";
    /**
     * Refresh_Table builds rows only when this equals "BOAN"; onCreate sets it just before calling
     * it.
     */
    String login_value;
    /**
     * Shared between the pending-upload dialog and the task: set to "1" before the upload, then
     * overwritten with the running success count or the latest exception message.
     */
    static String Qid = "";
    /**
     * Formats dates as dd-MM-yyyy for the upload and for ExamDate in the history table.
     */
    SimpleDateFormat sdf;
    LinearLayout no_record;
    TextView txt_msg_info;
    /**
     * Captured once in onCreate, so every date written during one upload run is that same moment.
     */
    Calendar c;
    /**
     * One-based serial numbers, one per question, in query order.
     */
    String[] Strsrno;
    /**
     * Collects the answer cells built by Refresh_Table; both the correct-answer cell and the
     * student-answer cell are added here.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * Growing lists filled row by row in onCreate; ArSans and Aransstatus get exactly one entry
     * per question, so all five lists keep the same length.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * Holds the detail query for the current question, built by the popup methods and run again
     * when the text popup is filled.
     */
    String sqlStrVal = "", solutionText;
    /**
     * Raw soultionImg text for the current question, treated as Base64 image data when it is long
     * enough.
     */
    String solutionview;
    final Context context = this;
    /**
     * Numeric question id parsed from the tapped row's id and used in the popup queries.
     */
    int currentQuestion = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_result);
        try {
            // Each hide call sits in its own try, so a missing action bar only skips that one
            // call.
            this.getSupportActionBar().hide();
        } catch (Exception e) {
        }

        try {
            this.getActionBar().hide();
        } catch (Exception e) {
        }

        try {
            // Any exception from changing window features at this point is ignored, and the screen
            // is built as it stands.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        chart = (PieChart) findViewById(R.id.piechart);

        table_layout = (TableLayout) findViewById(R.id.tableLayout1);
        TXT_MARK_HEAD = (TextView) findViewById(R.id.TXT_MARK_HEAD);
        no_record = (LinearLayout) findViewById(R.id.no_record);
        txt_msg_info = (TextView) findViewById(R.id.txt_msg_info);

        try {
            // If opening fails, sql stays null. Every later query then throws into its own catch
            // block and the defaults stay in place.
            sql = openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {
        }
        try {
            // Only the first registration row is read; the integer student id is kept as text for
            // the upload body.
            Cursor rc = sql.rawQuery("select Student_Id,PromoCode from Registration_Details", null);
            if (rc.moveToFirst()) {
                Student_Id = String.valueOf(rc.getInt(0));
                SchoolCode = rc.getString(1);
            }
            rc.close();
        } catch (Exception e) {
        }

        c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");


        SharedPreferences sp = getSharedPreferences("eflag", MODE_PRIVATE);
        String retrievedString = sp.getString("eflag", "");
        // Falls back to "" when the preference was never written.
        ExamName = retrievedString;

        sp = getSharedPreferences("cflag", MODE_PRIVATE);
        retrievedString = sp.getString("cflag", "");
        // The same chapter id serves as Category_Id for questions and Subject_Master, and as
        // ChapterId for the chapter name lookup.
        ChapterId = retrievedString;
        try {
            // ChapterId is placed unquoted, so it must be numeric text. An empty value leaves the
            // SQL incomplete, rawQuery throws, and the catch below skips the whole table block.
            String QuerySt = "select id,CorrectAnswer from CHAPTERWISEEXAMQUESTIONMASTER where Category_Id=" + sp.getString("cflag", "") + " and ExamId='" + ExamName + "'";

            Cursor ExamQuestions = sql.rawQuery(QuerySt, null);
            // Count taken before iterating; it decides below whether the table or the no-record
            // panel is shown.
            int ExamQuesCount = ExamQuestions.getCount();
            int SrNo = 1;
            if (ExamQuestions.moveToFirst()) {
                do {
                    ArQuid.add(String.valueOf(ExamQuestions.getInt(0)));
                    ArCans.add(ExamQuestions.getString(1));
                    // One result lookup per question, matched by aid and exam id; if several rows
                    // match, only the first is used.
                    Cursor rs = sql.rawQuery("select StudentAns,AnswerStatus from CHAPTERWISEEXAMRESULTMASTER where aid=" + ExamQuestions.getInt(0) +" and ExamId='"+ExamName+"'", null);
                    int rscnt = rs.getCount();
                    if (rs.moveToFirst()) {
                        ArSans.add(rs.getString(0));
                        Aransstatus.add(String.valueOf(rs.getInt(1)));
                    }
                    rs.close();
                    // A question with no result row is shown with "-" and status "2", the same as
                    // a skip, so each question still gets exactly one answer entry.
                    if (rscnt == 0) {
                        ArSans.add("-");
                        Aransstatus.add("2");
                    }
                    // Serial increases once per question whether or not it was answered, e.g. 1,
                    // 2, 3 for three questions.
                    Arsrno.add(String.valueOf(SrNo));
                    SrNo = SrNo + 1;

                } while (ExamQuestions.moveToNext());
            }
            ExamQuestions.close();
            // The table is built only when there are at least two questions. With one or none, the
            // no-record panel shows this message instead.
            if (ExamQuesCount > 1) {
                no_record.setVisibility(View.GONE);
                StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
                StrCans = ArCans.toArray(new String[ArCans.size()]);
                StrSans = ArSans.toArray(new String[ArSans.size()]);
                Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
                Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
                // Refresh_Table checks this value before building any row.
                login_value = "BOAN";
                Refresh_Table();
            } else {
                no_record.setVisibility(View.VISIBLE);
                txt_msg_info.setText("You Can View only Last Exam Answer Sheet");
            }
        } catch (Exception e) {
        }

        // Check whether any questions are still pending upload
        try {
            // flag=1 marks a question whose answer has not been sent yet; the upload task changes
            // it to 2 after each success.
            Cursor Result = sql.rawQuery("select * from CHAPTERWISEEXAMQUESTIONMASTER where flag=1", null);
            int Rcount = Result.getCount();
            Result.close();
            // The chapter header and the chart are built only when nothing is pending; otherwise
            // only this dialog appears, and the chart waits for the restart after the upload.
            if (Rcount > 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChapterwiseSelfTestPerformance.this,AlertDialog.THEME_HOLO_LIGHT);
                // The pending count is placed at the front of the message, e.g. "3 These Questions
                // ...".
                alertDialog.setMessage(Rcount + " These Questions are not uploaded into our server. Please upload pening questions");
                alertDialog.setCancelable(false);

                // Setting OK Button
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        try {
                            // Qid is reset before the task starts, so a run that uploads nothing
                            // still returns "1".
                            Qid = "1";
                            insertStudentHistory s = new insertStudentHistory();
                            // Runs the upload on a background thread, with a progress dialog on
                            // screen until onPostExecute.
                            s.execute();
                        } catch (Exception e) {

                        }
                    }
                });
                // "Later" just closes the dialog; the questions stay at flag=1 and the dialog
                // appears again next time this screen opens.
                alertDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();

            } else {
                if (ExamName != null) {

                    // Exam name header
                    try {
                        // distinct together with group by yields each chapter name once; the first
                        // name found becomes the header.
                        Result = sql.rawQuery("select distinct(ChapterName) from CHAPTER_MASTER_TABLE where ChapterId=" + ChapterId + " group by ChapterName", null);
                        if (Result.moveToFirst()) {
                            TXT_MARK_HEAD.setText(Result.getString(0));
                        }
                        Result.close();
                    } catch (Exception e) {

                    }

                    // SetData
                    try {
                        // This local shadows the field of the same name. The sums run over every
                        // history row of the exam, one row per subject, category and sub-category
                        // written by the upload task.
                        String sqlStrVal = "SELECT sum(NoOfCorrectQuestion),sum(NoOfWrongQuestion),sum(NoOfSkipQuestion),sum(NoOfQuestion) FROM Chapterwise_Result_History where Exam_Id='" + ExamName + "'";
                        Result = sql.rawQuery(sqlStrVal, null);
                        if (Result.getCount() > 0) {
                            if (Result.moveToFirst()) {
                                correctMarks = Result.getLong(0);
                                wrongMarks = Result.getLong(1);
                                // Skipped is derived as total minus correct and wrong, not read
                                // from the stored skip column. For example, 45 questions with 30
                                // correct and 10 wrong gives 5 skipped.
                                skipMarks = Result.getLong(3) - (correctMarks + wrongMarks);
                            }
                            Result.close();
                        } else {
                            // The else branch resets all three counts to 0, giving an empty chart.
                            Result.close();
                            correctMarks = 0;
                            wrongMarks = 0;
                            skipMarks = 0;
                        }
                    } catch (Exception e) {

                    }

                    // With percent values on, each slice is drawn as a share of the sum. Counts
                    // 30, 10 and 5 become about 66.7%, 22.2% and 11.1%.
                    chart.setUsePercentValues(true);
                    chart.getDescription().setEnabled(false);
                    chart.setDrawHoleEnabled(true);
                    chart.setHoleColor(Color.WHITE);
                    chart.setTransparentCircleColor(Color.WHITE);
                    chart.setTransparentCircleAlpha(110);
                    chart.setHoleRadius(58f);
                    chart.setTransparentCircleRadius(61f);
                    chart.setDrawCenterText(true);
                    chart.setRotationEnabled(false);
                    chart.setHighlightPerTapEnabled(true);

                    // A max angle of 180 degrees starting at 180 degrees draws the donut as a half
                    // circle, spread over its upper half.
                    chart.setMaxAngle(180f); // HALF CHART
                    chart.setRotationAngle(180f);
                    chart.setCenterTextOffset(0, -20);

                    // Slices grow in over 1400 ms with ease-in-out timing.
                    chart.animateY(1400, Easing.EaseInOutQuad);
                    Legend l = chart.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                    l.setDrawInside(false);
                    l.setXEntrySpace(7f);
                    l.setYEntrySpace(0f);
                    l.setYOffset(0f);

                    chart.setEntryLabelColor(Color.WHITE);
                    chart.setEntryLabelTextSize(12f);
                    ArrayList<PieEntry> entries = new ArrayList<>();
                    // Entry order sets the color pairing below: correct takes the first color,
                    // wrong the second and skipped the third.
                    entries.add(new PieEntry(correctMarks, "# Correct"));
                    entries.add(new PieEntry(wrongMarks, "# Wrong"));
                    entries.add(new PieEntry(skipMarks, "# Skipped"));


                    PieDataSet dataSet = new PieDataSet(entries, "");

                    dataSet.setSliceSpace(3f);
                    dataSet.setSelectionShift(5f);

                    ArrayList<Integer> colors = new ArrayList<Integer>();
                    // Colors are applied to slices in list order, repeating if there are fewer
                    // colors than slices.
                    colors.add(getResources().getColor(R.color.darker_blue));
                    colors.add(getResources().getColor(R.color.holo_baby_pink));
                    colors.add(getResources().getColor(R.color.green));
                    colors.add(ColorTemplate.getHoloBlue());
                    dataSet.setColors(colors);

                    // Labels sit outside the slices, joined by two-part lines that start at 80% of
                    // the radius.
                    dataSet.setValueLinePart1OffsetPercentage(80.f);
                    dataSet.setValueLinePart1Length(0.2f);
                    dataSet.setValueLinePart2Length(0.4f);

                    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


                    PieData data = new PieData(dataSet);
                    // PercentFormatter adds the percent sign to each value label.
                    data.setValueFormatter(new PercentFormatter());
                    data.setValueTextSize(11f);
                    data.setValueTextColor(Color.BLACK);
                    chart.setData(data);

                    // undo all highlights
                    chart.highlightValues(null);

                    // Forces a redraw so the new data and settings show at once.
                    chart.invalidate();
                } else {
                    finish();
                    startActivity(new Intent(getApplicationContext(), ChapterwiseViewResultExamList.class)); }

            }
        } catch (Exception e) {
        }

        // Home only closes this screen; back also opens the exam list explicitly.
        ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), ChapterwiseViewResultExamList.class));
            }
        });

        TextView txtCategoryReport = (TextView) findViewById(R.id.txtCategoryReport);
        // The underline flag is OR'd in so the existing paint flags are kept.
        txtCategoryReport.setPaintFlags(txtCategoryReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtCategoryReport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), SubjectwiseAssessmentCategoryReport.class));
            }
        });
    }

    /**
     * Chart selection callbacks do nothing, so tapping a slice has no effect beyond the chart's
     * own highlight.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Picks a solution view for one question. Questions marked "N" go to the answer-sheet popup;
     * others show a Base64 image, a text solution, or a "no solution" image, in that order of
     * preference.
     */
    public void Solutionpopupshow(String popupqid) {
        // The id comes from a table row whose id was set from the question id, so it parses as an
        // integer.
        currentQuestion = Integer.parseInt(popupqid);
        Cursor rsPopUp = sql.rawQuery("select InterfaceType from CHAPTERWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
        // Defaults to "0" when no row matches, which takes the old-interface branch.
        String InterfaceType = "0";
        if (rsPopUp.moveToFirst()) {
            InterfaceType = rsPopUp.getString(0);
        }
        rsPopUp.close();
        if ("N".equals(InterfaceType)) {
            //New Interface
            SolutionNewinterfacepopupshow(popupqid, "0");
        } else {
            //old interface
            try {
                // Stored in the field so the text popup below can run it; the column order is
                // question, options A to D, correct answer, solution text, context.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM CHAPTERWISEEXAMQUESTIONMASTER where id=" + currentQuestion;

                Cursor rs1 = sql.rawQuery("select soultionImg,soultionText from CHAPTERWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
                if (rs1.moveToFirst()) {
                    // NULL columns become "" so the length checks below never hit a null.
                    solutionview = rs1.isNull(0) ? "" : rs1.getString(0);
                    solutionText = rs1.isNull(1) ? "" : rs1.getString(1);
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                rs1.close();
            } catch (Exception e) {

            }

            // Image text longer than 50 characters wins. Otherwise a solution text longer than 10
            // characters gives the text popup, and anything shorter gives the no-solution image.
            // For example, an empty image with a 12-character text shows the text popup.
            if (solutionview.length() > 50) {
                try {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View customView = layoutInflater.inflate(R.layout.solution_view, null);
                    // Full-screen popup; the fourth argument makes it focusable so it receives
                    // touches and key events.
                    final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    ImageView sltimageviewexistingpopup = (ImageView) customView.findViewById(R.id.imgSolution);

                    if (solutionview.length() > 50) {
                        // Solution image is stored as Base64
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        // If the bytes do not decode to an image, decodeByteArray returns null and
                        // the view shows no bitmap.
                        sltimageviewexistingpopup.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                    } else {
                        sltimageviewexistingpopup.setImageResource(R.drawable.nosolution);//image is set to imageView
                    }
                    popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);
                    // Each popup closes only through its close icon, which dismisses it.
                    ImageView imgdetailssolutionforexistingpopup = (ImageView) customView.findViewById(R.id.IMG_close);
                    imgdetailssolutionforexistingpopup.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                } catch (Exception e) {
                }
            } else {
                int slt_length = solutionText.length();
                if (slt_length > 10) {
                    try {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View customView = layoutInflater.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                        // declared
                        TextView txtQuestion = null;

                        LinearLayout layout = (LinearLayout) customView.findViewById(R.id.LL_ONLINE);
                        // The container is emptied before the question view is added, so it never
                        // holds leftover children.
                        layout.removeAllViews();

                        View layout2 = getLayoutInflater().inflate(R.layout.activity_textview, null);

                        // Assigned objects
                        txtQuestion = (TextView) layout2.findViewById(R.id.txtQuestion);

                        layout.addView(layout2);

                        // Runs the detail query stored in sqlStrVal above; if no row matches, the
                        // labels keep their layout defaults.
                        Cursor cQuiz = sql.rawQuery(sqlStrVal, null);
                        if (cQuiz.moveToFirst()) {
                            txtQuestion.setText(cQuiz.getString(0));
                            txtQuestion.setTextSize(18);

                            TextView lblOptionA = (TextView) customView.findViewById(R.id.rbOptionA);
                            // Options are prefixed A. to D. in column order.
                            lblOptionA.setText("A. " + cQuiz.getString(1));
                            lblOptionA.setTextSize(18);

                            TextView lblOptionB = (TextView) customView.findViewById(R.id.rbOptionB);
                            lblOptionB.setText("B. " + cQuiz.getString(2));
                            lblOptionB.setTextSize(18);

                            TextView lblOptionC = (TextView) customView.findViewById(R.id.rbOptionC);
                            lblOptionC.setText("C. " + cQuiz.getString(3));
                            lblOptionC.setTextSize(18);

                            TextView lblOptionD = (TextView) customView.findViewById(R.id.rbOptionD);
                            lblOptionD.setText("D. " + cQuiz.getString(4));
                            lblOptionD.setTextSize(18);

                            TextView lblCorrectAnswer = (TextView) customView.findViewById(R.id.txtCorrectAnswer);
                            lblCorrectAnswer.setText(cQuiz.getString(5));
                            lblCorrectAnswer.setTextSize(18);

                            TextView lblexplanation = (TextView) customView.findViewById(R.id.txtExplanation);
                            lblexplanation.setText(cQuiz.getString(6));
                            lblexplanation.setTextSize(18);

                            TextView txtcontext = (TextView) customView.findViewById(R.id.txtContext);
                            txtcontext.setText(cQuiz.getString(7));
                            txtcontext.setTextSize(18);

                            // The bundled font asset is applied only above API 19; older devices
                            // keep the default typeface.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                txtQuestion.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                lblOptionA.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                lblOptionB.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                lblOptionC.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                lblOptionD.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                lblCorrectAnswer.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                txtcontext.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                                lblexplanation.setTypeface(Typeface.createFromAsset(getAssets(), "Calibri.ttf"));
                            }
                        }
                        // Closed before the popup is shown; the labels already hold their text.
                        cQuiz.close();


                        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView imgdetailssolutionforexistingpopup = (ImageView) customView.findViewById(R.id.IMG_close);
                        imgdetailssolutionforexistingpopup.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View customView = layoutInflater.inflate(R.layout.solution_view, null);
                        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        ImageView sltimageviewexistingpopup = (ImageView) customView.findViewById(R.id.imgSolution);


                        // Fallback when there is neither a long enough image nor a text solution.
                        sltimageviewexistingpopup.setImageResource(R.drawable.nosolution);//image is set to imageView
                        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView imgdetailssolutionforexistingpopup = (ImageView) customView.findViewById(R.id.IMG_close);
                        imgdetailssolutionforexistingpopup.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }//InterfaceType
    }

    /**
     * Builds the answer-sheet popup. It converts each stored HTML field to plain text, shows the
     * fields in WebViews, and colors the option boxes: red for a chosen option number, green for
     * the correct letter.
     */
    public void SolutionNewinterfacepopupshow(String SolutionNIFPopupQid, String iRemainingSecond) {
        currentQuestion = Integer.parseInt(SolutionNIFPopupQid);
        // The second argument is used as an option number: 1 to 4 mark A to D red, and any other
        // number marks none.
        int wAnswerColor = Integer.parseInt(iRemainingSecond);

        try {
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM CHAPTERWISEEXAMQUESTIONMASTER where id=" + currentQuestion;

        } catch (Exception e) {
        }
        // A fixed text longer than 10 characters is assigned here, so the length check below takes
        // the answer-sheet branch.
        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        int slt_length = solutionText.length();
        if (slt_length > 10) {
            try {

                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                // Seven WebViews take the converted fields, and the four option containers carry
                // the color backgrounds.
                WebView question = (WebView) customView.findViewById(R.id.questioncontent);
                WebView optionA = (WebView) customView.findViewById(R.id.tv_option_A);
                WebView optionB = (WebView) customView.findViewById(R.id.tv_option_B);
                WebView optionC = (WebView) customView.findViewById(R.id.tv_option_C);
                WebView optionD = (WebView) customView.findViewById(R.id.tv_option_D);
                WebView webAnswerSheet = (WebView) customView.findViewById(R.id.tv_AnswerSheet);
                WebView contextfrombook = (WebView) customView.findViewById(R.id.tv_Contextfrombook);

                LinearLayout ll_optionA = (LinearLayout) customView.findViewById(R.id.ll_optionA);
                LinearLayout ll_optionB = (LinearLayout) customView.findViewById(R.id.ll_optionB);
                LinearLayout ll_optionC = (LinearLayout) customView.findViewById(R.id.ll_optionC);
                LinearLayout ll_optionD = (LinearLayout) customView.findViewById(R.id.ll_optionD);

                // Same column order as the old-interface query: question, A to D, correct answer,
                // solution text, context.
                Cursor cQuiz = sql.rawQuery(sqlStrVal, null);
                if (cQuiz.moveToFirst()) {
                    String strQuestion = "";
                    String optionA1 = "", optionB1 = "", CorrectAnswer = "", optionC1 = "", optionD1 = "";
                    String AnswerSheet = "";
                    String strcontextfrombook = "";
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // fromHtml(...).toString() turns the stored HTML into plain text,
                            // dropping tags and decoding entities. API 24 and later use compact
                            // mode, older versions the one-argument form.
                            strQuestion = Html.fromHtml(cQuiz.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            strQuestion = Html.fromHtml(cQuiz.getString(0)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optionA1 = Html.fromHtml(cQuiz.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optionA1 = Html.fromHtml(cQuiz.getString(1)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optionB1 = Html.fromHtml(cQuiz.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optionB1 = Html.fromHtml(cQuiz.getString(2)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optionC1 = Html.fromHtml(cQuiz.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optionC1 = Html.fromHtml(cQuiz.getString(3)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optionD1 = Html.fromHtml(cQuiz.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optionD1 = Html.fromHtml(cQuiz.getString(4)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The correct answer is kept raw so it can be compared with the
                            // letters below.
                            CorrectAnswer = cQuiz.getString(5);
                        } else {
                            CorrectAnswer = cQuiz.getString(5);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            AnswerSheet = Html.fromHtml(cQuiz.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            AnswerSheet = Html.fromHtml(cQuiz.getString(6)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            strcontextfrombook = Html.fromHtml(cQuiz.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            strcontextfrombook = Html.fromHtml(cQuiz.getString(7)).toString();
                        }
                    } catch (Exception ex) {
                        // If any conversion throws, the fields not yet set stay "", and the popup
                        // still opens with what was converted.
                        ex.printStackTrace();
                    }


                    //To Set Color
                    if (wAnswerColor == 1) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (wAnswerColor == 2) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (wAnswerColor == 3) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (wAnswerColor == 4) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }

                    // Only an exact uppercase A to D match is highlighted; any other value leaves
                    // all four boxes uncolored.
                    if (CorrectAnswer.equals("A")) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAnswer.equals("B")) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAnswer.equals("C")) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAnswer.equals("D")) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }


                    // Each field is loaded with a null base URL as text/html in UTF-8.
                    question.loadDataWithBaseURL(null, strQuestion, "text/html", "UTF-8",null);
                    optionA.loadDataWithBaseURL(null, optionA1, "text/html", "UTF-8",null);
                    optionB.loadDataWithBaseURL(null, optionB1, "text/html", "UTF-8",null);
                    optionC.loadDataWithBaseURL(null, optionC1, "text/html", "UTF-8",null);
                    optionD.loadDataWithBaseURL(null, optionD1, "text/html", "UTF-8",null);
                    webAnswerSheet.loadDataWithBaseURL(null, AnswerSheet, "text/html", "UTF-8",null);
                    contextfrombook.loadDataWithBaseURL(null, strcontextfrombook, "text/html", "UTF-8",null);

                }
                cQuiz.close();


                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView imgdetailssolutionforexistingpopup = (ImageView) customView.findViewById(R.id.IMG_close);
                imgdetailssolutionforexistingpopup.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception e) {
            }
        } else {
            // Fallback popup with the no-solution image, shown when the solution text length is 10
            // or less.
            try {
                //image no solution
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView sltimageviewexistingpopup = (ImageView) customView.findViewById(R.id.imgSolution);


                sltimageviewexistingpopup.setImageResource(R.drawable.nosolution);//image is set to imageView
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView imgdetailssolutionforexistingpopup = (ImageView) customView.findViewById(R.id.IMG_close);
                imgdetailssolutionforexistingpopup.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * Rebuilds the answer table from the parallel arrays. Each question gets a clickable row with
     * five cells: serial, correct answer, student answer, status icon and "View".
     */
    public void Refresh_Table() {
        try {
            // Old rows are removed first, so calling this again does not duplicate the table.
            table_layout.removeAllViews();


            if (login_value.equals("BOAN")) {
                // Runs once for each question index; the other arrays are read with the same
                // index, so they must be at least as long as StrQuid.
                for (int i = 0; i <= (Integer.valueOf(StrQuid.length) - 1); i++) {

                    row = new TableRow(this);
                    row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    // The question id becomes the row's view id so the click handler can recover
                    // it; a non-numeric id would throw and stop the build.
                    row.setId(Integer.parseInt(StrQuid[i].toString()));
                    row.setClickable(true);
                    // The whole row is the click target; it opens the solution popup for that
                    // row's question id.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String popupqid = String.valueOf(v.getId());
                            Solutionpopupshow(popupqid);
                        }
                    });

                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(10, 20, 0, 0);
                    // These params replace the ones set on the row just above, adding a left
                    // margin of 10 and a top margin of 20.
                    row.setLayoutParams(params);


                    // The loop runs the column number from 1 to 5, and each if adds exactly one
                    // cell, so the cells always appear in the same order.
                    for (int i1 = 1; i1 <= 5; i1++) {
                        // Create a TextView to set column content
                        if (i1 == 1) {
                            TextView tv = new TextView(this);
                            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            tv.setBackgroundResource(R.drawable.cellborder_new);
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextColor(Color.BLACK);
                            tv.setPadding(5, 5, 5, 5);
                            tv.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(tv);
                            row.addView(tv);
                        }

                        if (i1 == 2) {
                            TextView tv = new TextView(this);
                            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            tv.setBackgroundResource(R.drawable.cellborder_new);
                            tv.setTextColor(Color.BLACK);
                            tv.setPadding(5, 5, 5, 5);
                            tv.setText(String.valueOf(StrCans[i]).toUpperCase());
                            tv.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(tv);
                            row.addView(tv);
                        }

                        if (i1 == 3) {
                            TextView tv = new TextView(this);
                            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            tv.setBackgroundResource(R.drawable.cellborder_new);
                            tv.setPadding(5, 5, 5, 5);
                            tv.setTextColor(Color.BLACK);
                            // Shows "-" for questions with no stored answer, as filled in
                            // onCreate.
                            tv.setText(String.valueOf(StrSans[i]).toUpperCase());
                            tv.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(tv);
                            row.addView(tv);
                        }
                        if (i1 == 4) {
                            // Status "1" shows a tick and "2" shows the skip icon; any other
                            // value, such as "0", shows the wrong-answer icon.
                            if (String.valueOf(Stransstatus[i]).toString().equals("1")) {
                                ImageView iv = new ImageView(this);
                                iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                iv.setBackgroundResource(R.drawable.cellborder_new);
                                iv.setPadding(5, 5, 5, 5);
                                // The icon height is fixed at 50 pixels so the rows stay even.
                                iv.getLayoutParams().height = 50;
                                iv.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(iv);
                                row.addView(iv);
                            } else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
                                ImageView iv = new ImageView(this);
                                iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                iv.getLayoutParams().height = 50;
                                iv.setBackgroundResource(R.drawable.cellborder_new);
                                iv.setPadding(5, 5, 5, 5);
                                iv.setImageResource(R.drawable.skip);
                                lstimgrw.add( iv);
                                row.addView( iv);
                            } else {
                                ImageView iv = new ImageView(this);
                                iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                iv.getLayoutParams().height = 50;
                                iv.setBackgroundResource(R.drawable.cellborder_new);
                                iv.setPadding(5, 5, 5, 5);
                                iv.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(iv);
                                row.addView(iv);
                            }
                        }
                        if (i1 == 5) {
                            TextView tv = new TextView(this);
                            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            tv.setBackgroundResource(R.drawable.cellborder_new);
                            tv.setPadding(5, 5, 5, 5);
                            tv.setGravity(Gravity.CENTER);
                            tv.setText("View");
                            tv.setTextColor(Color.BLACK);
                            // This replaces the cell's paint flags with the underline flag alone.
                            // The cell has no listener of its own, so a tap reaches the row's
                            // handler.
                            tv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(tv);
                            row.addView(tv);
                        }
                    }
                    // Add the TableRow to the TableLayout
                    table_layout.addView(row);
                }
            } else {
                // Shown instead of rows when login_value is not the expected marker.
                Toast.makeText(getApplicationContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Back or home closes this screen and opens the exam list before the default key handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {

            finish();

            startActivity(new Intent(getApplicationContext(), ChapterwiseViewResultExamList.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds a slide-right transition when the screen is closed with back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in,
                R.animator.trans_right_out);
    }

    /**
     * Background upload of pending answers. onPreExecute shows a blocking progress dialog,
     * doInBackground posts each flag=1 question and marks it sent, and onPostExecute fills the
     * local result history and offers to reload the screen.
     */
    class insertStudentHistory extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private volatile boolean finished = false;

        /**
         * Shows the count published by doInBackground, e.g. "3 Records Updated".
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            pd.setMessage(progress[0] + " Records Updated");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable and indeterminate, so the user waits until the task ends.
            pd = new ProgressDialog(ChapterwiseSelfTestPerformance.this, AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please wait ...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // Only questions still at flag=1 are sent; the cursor gives each one's question id
                // and category id.
                Cursor r1 = sql.rawQuery("select Qid,Category_Id from CHAPTERWISEEXAMQUESTIONMASTER where flag=1", null);
                if (r1.moveToFirst()) {
                    // Counts successful uploads only; failed questions do not advance it.
                    int QuesCount = 0;
                    do {
                        int ansstatus = 0;
                        String StudentAns = "";
                        String CorrectAns = "";

                        try {
                            // When no result row is found, the defaults stay: empty answers and
                            // status 0, which gives 0 marks.
                            Cursor rs1 = sql.rawQuery("select StudentAns,AnswerStatus,CorrectAns from CHAPTERWISEEXAMRESULTMASTER where ExamId='" + ExamName + "' and Qid=" + r1.getInt(0), null);
                            if (rs1.moveToFirst()) {
                                StudentAns = rs1.getString(0);
                                ansstatus = rs1.getInt(1);
                                CorrectAns = rs1.getString(2);
                            }
                            rs1.close();
                        } catch (Exception e) {
                            // A lookup error is stored in Qid, and the upload still goes ahead
                            // with the default answer values.
                            Qid = e.getMessage();
                        }


                        try {

                            URL url = new URL("https://exam-api.example/NEETModelExams.asmx/StudentOnlineMobileResult?");
                            URLConnection urlConnection = url.openConnection();
                            // Connect timeout of 15 s and read timeout of 30 s; either failure
                            // drops into the catch below for this question only.
                            urlConnection.setConnectTimeout(15000);
                            urlConnection.setReadTimeout(30000);
                            // Enabling output makes the connection send the body written below as
                            // a POST.
                            urlConnection.setDoOutput(true);

                            int Marks = 0;
                            // A correct answer earns 4 marks and anything else 0; Question_Marks
                            // is always sent as 4.
                            if (ansstatus == 1) {
                                Marks = 4;
                            }

                            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
                            // The date sent is the moment captured in onCreate, in dd-MM-yyyy
                            // form; Result_Type is fixed at 3.
                            writer.write("&StudentId=" + Student_Id + "&Exam_Mobile_Id=" + ExamName + "&Exams_Id=" + r1.getInt(1) + "&Schoolcode=" + SchoolCode + "&Question_Id=" + r1.getInt(0) + "&Correct_Ans=" + CorrectAns + "&Student_Ans=" + StudentAns + "&Marks=" + Marks + "&AssignementDate=" + sdf.format(c.getTime()) + "&Question_Marks=4&Result_Type=3");
                            writer.flush();
                            writer.close();

                            // getInputStream waits for the server's response and throws on
                            // failure, so the flag update below runs only after a reply. The reply
                            // text is collected but not used.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            StringBuilder buf = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                buf.append(line);
                            }
                            reader.close();

                            // Mark the question as uploaded
                            try {
                                // flag=2 takes the question out of the pending query. An error
                                // here is ignored, and the success count still increases.
                                sql.execSQL("update CHAPTERWISEEXAMQUESTIONMASTER set flag=2 where Qid=" + r1.getInt(0));
                            } catch (Exception e) {

                            }
                            QuesCount = QuesCount + 1;
                            // The count doubles as the progress value; after the third success the
                            // dialog reads "3 Records Updated".
                            Qid = String.valueOf(QuesCount);
                            publishProgress(Qid);
                        } catch (Exception ex) {
                            // On failure the question stays at flag=1, so the next run retries it;
                            // the error message replaces Qid.
                            Qid = ex.getMessage();
                        }

                    } while (r1.moveToNext());
                }
                r1.close();
            } catch (Exception ex) {
                Qid = ex.getMessage();
            }


            // Returns the last count or the last error message; onPostExecute does not use it.
            return Qid;
        }

        @Override
        protected void onPostExecute(String Result) {
            super.onPostExecute(Result);

            try {
                // Build the result history if none exists for this exam
                try {
                    // History rows are built only when the exam has none yet; otherwise only the
                    // closing dialog is shown.
                    Cursor Result1 = sql.rawQuery("select * from Chapterwise_Result_History where Exam_Id='" + ExamName + "'", null);
                    int ResultCount = Result1.getCount();
                    Result1.close();
                    if (ResultCount == 0) {
                        try {
                            // Insert Chapterwise Result History Master Subject Wise
                            Cursor CRHN = sql.rawQuery("select Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion from Subject_Master where Category_Id=" + ChapterId + " group by Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion", null);
                            if (CRHN.moveToFirst()) {
                                // Declared outside the loop, so a value that is not reset can
                                // carry over from the previous pass.
                                long totcltques = 0, crctqst = 0, wrongqst = 0, skipquest = 0, noofques = 0;
                                do {
                                    try {
                                        // On failure the previous sub-category's count is kept
                                        try {
                                            DBController controller = new DBController(ChapterwiseSelfTestPerformance.this);
                                            controller.open();
                                            // The group's total question count comes from
                                            // DBController for this subject, category and
                                            // sub-category.
                                            noofques = controller.recordCountChapterWise(CRHN.getInt(0), CRHN.getInt(1), CRHN.getInt(2));
                                            controller.close();
                                        } catch (Exception e) {

                                        }
                                        totcltques = noofques;
                                        try {
                                            crctqst = 0;
                                            // Counts answers with AnswerStatus=1 in this group;
                                            // grouping by sub-category returns one row or none,
                                            // and none leaves 0.
                                            String StSbCtCrAns = "SELECT count(qid) FROM CHAPTERWISEEXAMRESULTMASTER where ExamId='" + ExamName + "' and AnswerStatus=1 and SubjectId=" + CRHN.getInt(0) + " and CateId=" + CRHN.getInt(1) + " and SubCateId=" + CRHN.getInt(2) + " group by SubCateId";
                                            Cursor SbCtCrAns = sql.rawQuery(StSbCtCrAns, null);
                                            if (SbCtCrAns.moveToFirst()) {
                                                crctqst = SbCtCrAns.getLong(0);
                                            }
                                            SbCtCrAns.close();
                                        } catch (Exception e) {

                                        }

                                        wrongqst = 0;
                                        try {
                                            // The same count for AnswerStatus=0, taken as wrong
                                            // answers.
                                            String StSbCtCrAns1 = "SELECT count(qid) FROM CHAPTERWISEEXAMRESULTMASTER where ExamId='" + ExamName + "' and AnswerStatus=0 and SubjectId=" + CRHN.getInt(0) + " and CateId=" + CRHN.getInt(1) + " and SubCateId=" + CRHN.getInt(2) + " group by SubCateId";
                                            Cursor SbCtCrAns1 = sql.rawQuery(StSbCtCrAns1, null);
                                            if (SbCtCrAns1.moveToFirst()) {
                                                wrongqst = SbCtCrAns1.getLong(0);
                                            }
                                            SbCtCrAns1.close();
                                        } catch (Exception e) {

                                        }
                                        // Skipped is whatever remains of the total. For example,
                                        // 20 questions with 12 correct and 5 wrong gives 3.
                                        skipquest = totcltques - (crctqst + wrongqst);
                                        String sselaans = "select * from Chapterwise_Result_History where Exam_Id='" + ExamName + "' and Subject_Id=" + CRHN.getInt(0) + " and Category_Id=" + CRHN.getInt(1) + " and Sub_Category_Id=" + CRHN.getInt(2) + "";
                                        Cursor rsselaans = sql.rawQuery(sselaans, null);
                                        int sselaanscnt = rsselaans.getCount();
                                        rsselaans.close();
                                        // Inserts when the group has no row for this exam and
                                        // updates it otherwise, so the same exam never gets two
                                        // rows for one group.
                                        if (sselaanscnt == 0) {
                                            sql.execSQL("insert into Chapterwise_Result_History(Exam_Id,Subject_Id,Category_Id,Sub_Category_Id,NoOfQuestion,NoOfCorrectQuestion,NoOfWrongQuestion,NoOfSkipQuestion,ExamDate) values('" + ExamName + "'," + CRHN.getInt(0) + "," + CRHN.getInt(1) + "," + CRHN.getInt(2) + "," + totcltques + "," + crctqst + "," + wrongqst + "," + skipquest + ",'" + sdf.format(c.getTime()) + "')");
                                        } else {
                                            sql.execSQL("update Chapterwise_Result_History set NoOfQuestion=" + totcltques + ",NoOfCorrectQuestion=" + crctqst + ",NoOfWrongQuestion=" + wrongqst + ",NoOfSkipQuestion=" + skipquest + ",ExamDate='" + sdf.format(c.getTime()) + "' where Exam_Id='" + ExamName + "' and Subject_Id=" + CRHN.getInt(0) + " and Category_Id=" + CRHN.getInt(1) + " and Sub_Category_Id=" + CRHN.getInt(2));
                                        }

                                    } catch (Exception ex) {

                                    }
                                }
                                while (CRHN.moveToNext());
                            }
                            CRHN.close();
                        } catch (Exception ex) {
                        }
                        // Close restarts this activity, so onCreate runs again and, once no
                        // question is at flag=1, builds the chart from the new history.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChapterwiseSelfTestPerformance.this, AlertDialog.THEME_HOLO_LIGHT);
                        alertDialog.setMessage("Done!!");
                        alertDialog.setCancelable(false);

                        // Setting OK Button
                        alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                finish();
                                startActivity(new Intent(getApplicationContext(), ChapterwiseSelfTestPerformance.class));
                            }
                        });
                        alertDialog.show();
                    } else {
                        // Here history already exists, so the progress dialog is dismissed and the
                        // same reload dialog is shown.
                        pd.dismiss();
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChapterwiseSelfTestPerformance.this, AlertDialog.THEME_HOLO_LIGHT);
                        alertDialog.setMessage("Done!!");
                        alertDialog.setCancelable(false);

                        // Setting OK Button
                        alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                finish();
                                startActivity(new Intent(getApplicationContext(), ChapterwiseSelfTestPerformance.class));
                            }
                        });
                        alertDialog.show();

                    }
                } catch (Exception e) {
                }
            } catch (Exception ex) {

            }
        }
    }
}
