/*
 * Shows the questions a student got wrong in one exam as a table and, on tapping a row, opens a
 * full-screen popup with that question's solution. onCreateView reads the exam id from shared
 * preferences. It joins the RESULTMASTER answers marked 0 with HIFIEDULIVEQUESTIONMASTER into five
 * parallel arrays, then calls Refresh_Table to build one clickable row per question. A row click
 * passes the question id and the student's option position to Solutionpopupshow. That method
 * checks the question's InterfaceType: "N" goes to SolutionNewinterfacepopupshow, and other types
 * show a Base64 solution image, a text solution or a no-solution picture. Both popup methods share
 * the database handle, sqlStrVal, solutionText and currentQuestion fields.
 */
package com.branelix.studentneet.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * State filled once in onCreateView is read later by Refresh_Table; the popup methods query the
 * database again for each click instead of reusing the arrays.
 */
public class NeetSelfTestInCorrectFragment extends Fragment {

    /**
     * Root of the inflated fragment_in_correct layout; onCreateView returns it.
     */
    View view;
    /**
     * Gate for Refresh_Table: only "BOAN" builds rows, and any other value shows a toast instead;
     * onCreateView sets it just before the call.
     */
    String login_value;
    /**
     * Opened once in onCreateView and reused by both popup methods; if opening throws it stays
     * null, so every later query throws and is swallowed by the nearest catch.
     */
    SQLiteDatabase sql;
    TableLayout table_layout;
    TableRow row;
    /**
     * Holds the eight-column question SELECT; each popup method assigns it and then runs it, so it
     * must be set before cur_dt is opened.
     */
    String sqlStrVal = "", selectedYearId;
    /**
     * Parallel arrays copied from the Ar lists: index i of every array describes the same
     * question, in the order the result query returned it.
     */
    String[] StrQuid, StrCans, StrSans, Stransstatus, Strsrno;
/**
 * solutionview holds the soultionImg column as text and is treated as a Base64 image when longer
 * than 50 characters; imageBytes keeps the bytes decoded from it.
 */
String solutionview,solutionText;byte[] imageBytes;
    /**
     * Each list keeps every view Refresh_Table creates; this one receives both the correct-answer
     * and student-answer cells, so it gains two entries per row.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * Id of the question whose popup was last requested, parsed from the row id and concatenated
     * into the solution queries.
     */
    String ExamName; int currentQuestion = 0;
    /**
     * The five Ar lists are appended together, one entry each per matched question, so they always
     * have equal length.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads the wrong answers for the exam id stored under "eflag", copies them to arrays and
     * builds the table before returning the view. Every step is wrapped in an empty catch. A
     * database or query failure therefore yields a table with only the rows read so far, or no
     * rows at all.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_in_correct, container, false);
        table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);
        try {
            // OPEN_READWRITE opens an existing database file; on failure sql stays null and the
            // load below fails inside its try.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", SQLiteDatabase.OPEN_READWRITE, null);
        } catch (Exception ex) {

        }
        SharedPreferences prflag = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        String ExamType = prflag.getString("flag", "");

        SharedPreferences preflag = getActivity().getSharedPreferences("eflag", Context.MODE_PRIVATE);
        // Exam id bound as the parameter of both load queries; a missing key gives the empty
        // default.
        String ExamId = preflag.getString("eflag", "");

        try {
            // Cleared first so a second onCreateView on the same fragment instance does not
            // duplicate rows.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            // Only answers with AnswerStatus 0 are read, sorted by SubjectId so rows of one
            // subject sit together; column 2, AId, is the question id used in the lookup below.
            Cursor cur = sql.rawQuery("select StudentAns,AnswerStatus,AId,SubjectId from RESULTMASTER where AnswerStatus=0 and ExamId=? order by SubjectId asc", new String[]{ExamId});
            if (cur.moveToFirst()) {


                do {
                    // The question id comes from getInt and is concatenated as digits, while
                    // ExamId is bound; a question that is not stored under the same exam returns
                    // no row and that answer is dropped.
                    String dr = "select id,CorrectAnswer" + " from HIFIEDULIVEQUESTIONMASTER where ExamId=? and id=" + cur.getInt(2) + " ";
                    Cursor cur1 = sql.rawQuery(dr, new String[]{ExamId});
                    int cnt1 = cur1.getCount();
                    if (cur1.moveToFirst()) {

                        // The question id is stored twice, as the row id source and as the serial
                        // shown in column 1, so the first column shows ids such as 104, 105 rather
                        // than 1, 2.
                        ArQuid.add(String.valueOf(cur1.getInt(0)));
                        int sr = cur1.getInt(0);
                        ArCans.add(cur1.getString(1));
                        // Student answer from RESULTMASTER column 0; it is shown in column 3 and
                        // mapped to an option position there.
                        ArSans.add(cur.getString(0));
                        // Because the query filters AnswerStatus=0, this is always "0" for rows
                        // loaded here, which sends column 4 to the wrong-answer icon.
                        Aransstatus.add(String.valueOf(cur.getInt(1)));
                        Arsrno.add(String.valueOf(sr));

                    }
                    // Each inner cursor is closed within its loop pass, so one lookup cursor is
                    // open at a time.
                    cur1.close();
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception ex) {

        }
        try {
            // Conversion runs even after a failed load; arrays then hold whatever rows were
            // appended before the exception.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
            login_value = "BOAN";
            // Runs only after all five arrays exist, since Refresh_Table indexes each of them by
            // the same counter.
            Refresh_Table();
        } catch (Exception ex) {

        }
        return view;

    }


    /**
     * Rebuilds the table from the parallel arrays: one TableRow per question holding five cells,
     * with the question id as row id and the student's option position as row tag. Both values
     * feed the click handler. With an empty array no rows are added and no message is shown; any
     * exception ends the build silently, leaving the rows added so far.
     */
    public void Refresh_Table() {
        try {
            // Clears earlier rows so a repeated call does not append a second copy of the table.
            table_layout.removeAllViews();
            if (login_value.equals("BOAN")) {
                // Loops over every index of StrQuid; the other four arrays share its length
                // because they were filled in the same steps.
                for (int cnt = 0; cnt <= Integer.valueOf(StrQuid.length) - 1; cnt++) {
                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    // Question id becomes the view id; the click handler reads it back with getId
                    // to know which question to open.
                    row.setId(Integer.parseInt(StrQuid[cnt].toString()));
                    row.setClickable(true);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View Row) {
                            // The tag is the Integer set in column 3, so String.valueOf turns it
                            // into "0" to "4" for the ansposition argument.
                            Solutionpopupshow(String.valueOf(Row.getId()), String.valueOf(Row.getTag()).toString());
                        }
                    });
                    // These TableLayout params replace the TableRow params set above; the margins
                    // are 10 px left and 20 px top.
                    TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    trParams.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(trParams);

                    // cnt1 runs 1 to 5 and each value adds one cell, so the addView order fixes
                    // the column order: serial, correct, student answer, status, View.
                    for (int cnt1 = 1; cnt1 <= 5; cnt1++) {
                        if (cnt1 == 1) {
                            TextView txtsrno = new TextView(getContext());
                            txtsrno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txtsrno.setBackgroundResource(R.drawable.cellborder_new);
                            txtsrno.setGravity(Gravity.CENTER);
                            txtsrno.setTextColor(Color.BLACK);
                            txtsrno.setPadding(5, 5, 5, 5);
                            // Serial column, which holds the question id copied from the load
                            // step.
                            txtsrno.setText(String.valueOf(Strsrno[cnt]).toUpperCase());
                            lsttxtviewsrno.add(txtsrno);
                            row.addView(txtsrno);
                        }
                        if (cnt1 == 2) {
                            TextView txtcrans = new TextView(getContext());
                            txtcrans.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txtcrans.setBackgroundResource(R.drawable.cellborder_new);
                            txtcrans.setTextColor(Color.BLACK);
                            txtcrans.setPadding(5, 5, 5, 5);
                            // Correct answer from CorrectAnswer, upper-cased for display only.
                            txtcrans.setText(String.valueOf(StrCans[cnt]).toUpperCase());
                            txtcrans.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtcrans);
                            row.addView(txtcrans);
                        }

                        if (cnt1 == 3) {
                            // Row tag holds the student's answer as an option position (1-4, 0 if none)
                            int tagno = 0;
                            // The comparison is made on the upper-cased answer, so "b" and "B"
                            // both give 2; a blank or any other value leaves 0, and the popup then
                            // marks no option red.
                            if (String.valueOf(StrSans[cnt]).toUpperCase().equals("A")) {

                                tagno = 1;
                            } else if (String.valueOf(StrSans[cnt]).toUpperCase().equals("B")) {

                                tagno = 2;
                            } else if (String.valueOf(StrSans[cnt]).toUpperCase().equals("C")) {

                                tagno = 3;
                            } else if (String.valueOf(StrSans[cnt]).toUpperCase().equals("D")) {

                                tagno = 4;
                            }
                            // Tag is set on the row, not the cell, because the click listener
                            // belongs to the row.
                            row.setTag(tagno);

                            TextView txtsans = new TextView(getContext());
                            txtsans.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txtsans.setBackgroundResource(R.drawable.cellborder_new);
                            txtsans.setPadding(5, 5, 5, 5);

                            txtsans.setTextColor(Color.BLACK);
                            txtsans.setText(String.valueOf(StrSans[cnt]).toUpperCase());
                            txtsans.setGravity(Gravity.CENTER);
                            // The student-answer cell goes into the same list as the
                            // correct-answer cell.
                            lsttxtviewcrans.add(txtsans);
                            row.addView(txtsans);
                        }

                        if (cnt1 == 4) {
                            // Status "1" shows a tick and "2" the skip icon; anything else,
                            // including the "0" loaded by onCreateView, shows the wrong icon.
                            if (String.valueOf(Stransstatus[cnt]).toString().equals("1")) {
                                ImageView imgwrnrt = new ImageView(getContext());
                                imgwrnrt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                imgwrnrt.setBackgroundResource(R.drawable.cellborder_new);
                                imgwrnrt.setPadding(5, 5, 5, 5);
                                // The height is written into the params object already attached,
                                // giving a fixed 50 px icon height while the width wraps.
                                imgwrnrt.getLayoutParams().height = 50;
                                imgwrnrt.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(imgwrnrt);
                                row.addView(imgwrnrt);
                            } else if (String.valueOf(Stransstatus[cnt]).toString().equals("2")) {
                                ImageView imgwrnrt = new ImageView(getContext());
                                imgwrnrt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                imgwrnrt.getLayoutParams().height = 50;
                                imgwrnrt.setBackgroundResource(R.drawable.cellborder_new);
                                imgwrnrt.setPadding(5, 5, 5, 5);
                                imgwrnrt.setImageResource(R.drawable.skip);
                                lstimgrw.add(imgwrnrt);
                                row.addView(imgwrnrt);
                            } else {
                                ImageView imgwrnrt = new ImageView(getContext());
                                imgwrnrt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                imgwrnrt.getLayoutParams().height = 50;
                                imgwrnrt.setBackgroundResource(R.drawable.cellborder_new);
                                imgwrnrt.setPadding(5, 5, 5, 5);
                                imgwrnrt.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(imgwrnrt);
                                row.addView(imgwrnrt);
                            }
                        }

                        // The "View" cell is only an underlined label; the tap that opens the
                        // popup is handled by the whole row.
                        if (cnt1 == 5) {
                            TextView txtsoluton = new TextView(getContext());
                            txtsoluton.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txtsoluton.setBackgroundResource(R.drawable.cellborder_new);
                            txtsoluton.setPadding(5, 5, 5, 5);
                            txtsoluton.setGravity(Gravity.CENTER);
                            txtsoluton.setText("View");
                            txtsoluton.setTextColor(Color.BLACK);
                            txtsoluton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(txtsoluton);
                            row.addView(txtsoluton);
                        }

                    }
                    // The row is added to the table only after all five cells, so a failure midway
                    // leaves this row out.
                    table_layout.addView(row);
                }
            } else {
                // Reached only when login_value is not "BOAN", never for an empty result.
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }


        } catch (Exception ex) {

        }
    }

    /**
     * Opens the solution for one question id. It first looks up InterfaceType and sends "N"
     * questions to SolutionNewinterfacepopupshow. Otherwise it reads soultionImg and soultionText
     * and picks one popup: an image when the image text exceeds 50 characters, else the question
     * with options and explanation when the text exceeds 10, else a no-solution picture.
     * ansposition is not used on the non-"N" paths.
     */
    public void Solutionpopupshow(String questionrwid, String ansposition) {
        // The id comes from a row id that was set from an int, so parseInt gets digits here.
        currentQuestion = Integer.parseInt(questionrwid);
        String sql_str_val_live = "";
        String interfasetype = "";
        // currentQuestion is an int, so only its digits are concatenated into the SQL.
        sql_str_val_live = "select InterfaceType" + " from HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion + "  ";
        Cursor check_cur = sql.rawQuery(sql_str_val_live, null);
        if (check_cur.moveToFirst()) {
            interfasetype = check_cur.getString(0);
        } else {
            // A missing question gives "0", which takes the non-"N" path below.
            interfasetype = "0";
        }
        check_cur.close();
        // Exact, case-sensitive match: only "N" selects the HTML answer-sheet popup.
        if ("N".equals(interfasetype)) {
            // A fixed position "0" is passed, so that popup highlights only the correct option and
            // none in red.
            SolutionNewinterfacepopupshow(questionrwid, "0");
        } else {
            try {
                // Stored here and run later by the text popup; it must be assigned before that
                // branch opens cur_dt.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;
                Cursor cur_solution = sql.rawQuery("select soultionImg,soultionText from HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion, null);
                if (cur_solution.moveToFirst()) {
                    // Null columns become empty strings so the length checks below have a value to
                    // test.
                    solutionview = cur_solution.isNull(0) ? "" : cur_solution.getString(0);
                    solutionText = cur_solution.isNull(1) ? "" : cur_solution.getString(1);
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                cur_solution.close();
            } catch (Exception ex) {

            }
            // Image first, text second: an image string of 40 characters with 200 characters of
            // text goes to the text popup, and 60 characters of image shows the image even if text
            // exists.
            if (solutionview.length() > 50) {
                try {
                    LayoutInflater layoutInflaterAndroid = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mView = layoutInflaterAndroid.inflate(R.layout.solution_view, null);
                    final PopupWindow solutionPopup = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
                    ImageView img = (ImageView) mView.findViewById(R.id.imgSolution);
                    if (solutionview.length() > 50) {
                        // Base64.DEFAULT also accepts line breaks; an invalid string throws and
                        // the catch shows nothing, while bytes that are not an image make
                        // decodeByteArray return null and the view stays empty.
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        img.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                    } else {
                        img.setImageResource(R.drawable.nosolution);
                    }
                    solutionPopup.showAtLocation(mView, 17, 0, 0);
                    // The popup is full-screen and already focusable from its constructor's last
                    // argument.
                    solutionPopup.setFocusable(true);
                    ((ImageView) mView.findViewById(R.id.IMG_close)).setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // The close icon is the only handler here that dismisses the popup.
                            solutionPopup.dismiss();
                        }
                    });
                } catch (Exception ex) {
                }
            } else {
                // Text solution branch: at least 11 characters of soultionText are needed to show
                // the question view.
                if (solutionText.length() > 10) {
                    try {

                        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View mView = layoutInflaterAndroid.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow solutionPopup = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
                        LinearLayout aaa = (LinearLayout) mView.findViewById(R.id.LL_ONLINE);
                        // Empties the container before adding the question view, so the popup
                        // holds only this question.
                        aaa.removeAllViews();

                        // The question text view lives in a separate activity_textview layout
                        // added into LL_ONLINE; the option and answer views are found in mView
                        // itself.
                        View child = getLayoutInflater().inflate(R.layout.activity_textview, null);
                        TextView tv1 = (TextView) child.findViewById(R.id.txtQuestion);
                        aaa.addView(child);

                        // Runs the SELECT built above; its columns 0 to 7 are question, options A
                        // to D, CorrectAnswer, soultionText and ContextText, which the getString
                        // indexes follow.
                        Cursor cur_dt = sql.rawQuery(sqlStrVal, null);
                        if (cur_dt.moveToFirst()) {
                            tv1.setText(cur_dt.getString(0));
                            tv1.setTextSize(18);
                            TextView tv2 = (TextView) mView.findViewById(R.id.rbOptionA);
                            tv2.setText("A. " + cur_dt.getString(1));
                            tv2.setTextSize(18);
                            TextView tv3 = (TextView) mView.findViewById(R.id.rbOptionB);
                            tv3.setText("B. " + cur_dt.getString(2));
                            tv3.setTextSize(18);
                            TextView tv4 = (TextView) mView.findViewById(R.id.rbOptionC);
                            tv4.setText("C. " + cur_dt.getString(3));
                            tv4.setTextSize(18);
                            TextView tv5 = (TextView) mView.findViewById(R.id.rbOptionD);
                            tv5.setText("D. " + cur_dt.getString(4));
                            tv5.setTextSize(18);
                            TextView tv6 = (TextView) mView.findViewById(R.id.txtCorrectAnswer);
                            // The correct answer and explanation are shown as stored, without HTML
                            // parsing.
                            tv6.setText(cur_dt.getString(5));
                            tv6.setTextSize(18);
                            TextView tv7 = (TextView) mView.findViewById(R.id.txtExplanation);
                            tv7.setText(cur_dt.getString(6));
                            tv7.setTextSize(18);
                            TextView tv8 = (TextView) mView.findViewById(R.id.txtContext);
                            tv8.setText(cur_dt.getString(7));
                            tv8.setTextSize(18);
                            // Strictly greater than KITKAT, so the Calibri asset is applied only
                            // from API 20 up; if loading it throws, the catch skips showing the
                            // popup.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                tv1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv6.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv8.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv7.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            }
                        }
                        // The cursor is closed before the popup is shown, since every value has
                        // already been copied into the views.
                        cur_dt.close();
                        solutionPopup.showAtLocation(mView, Gravity.CENTER, 0, 0);
                        solutionPopup.setFocusable(true);
                        ((ImageView) mView.findViewById(R.id.IMG_close)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                solutionPopup.dismiss();
                            }
                        });
                    } catch (Exception ex) {

                    }
                } else {
                    // Neither an image over 50 characters nor text over 10: a popup with the
                    // nosolution drawable is shown.
                    try {
                        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View mView = layoutInflaterAndroid.inflate(R.layout.solution_view, null);
                        final PopupWindow solutionPopup = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
                        ImageView img = (ImageView) mView.findViewById(R.id.imgSolution);
                        img.setImageResource(R.drawable.nosolution);
                        solutionPopup.showAtLocation(mView, Gravity.CENTER, 0, 0);
                        solutionPopup.setFocusable(true);
                        ((ImageView) mView.findViewById(R.id.IMG_close)).setOnClickListener(new OnClickListener() {

                            public void onClick(View v) {
                                solutionPopup.dismiss();
                            }

                        });
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Shows the answer-sheet popup for HTML-formatted questions. It reads the eight question
     * columns, strips each HTML value to text, colours the student's option red and the correct
     * one green, and loads the texts into WebViews. ansposition is the 1 to 4 option position,
     * with 0 marking none. Failures in parsing keep earlier values, and failures elsewhere leave
     * the popup unshown.
     */
    public void SolutionNewinterfacepopupshow(String questionrwid, String ansposition) {
        currentQuestion = Integer.parseInt(questionrwid);
        // Only 1 to 4 colours an option red; the caller passes "0", which matches none of them.
        int rtans = Integer.parseInt(ansposition);
        String options_a_val = "", options_b_val = "", options_c_val = "", options_d_val = "", question_val = "", CorrectOption_val = "", Explanation = "";
        String contextText = "";
        try {
            // Same eight-column SELECT as the text popup, shared through the sqlStrVal field.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDULIVEQUESTIONMASTER where id=" + currentQuestion;
        } catch (Exception ex) {

        }
        // solutionText is overwritten with a fixed literal longer than 10 characters, so the
        // condition below holds and the answer-sheet branch runs.
        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        if (solutionText.length() > 10) {
            try {

                LayoutInflater layoutInflaterAndroid = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mView = layoutInflaterAndroid.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow solutionPopup = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

                // The popup holds seven WebViews: question, four options, explanation and context.
                final WebView tv1 = (WebView) mView.findViewById(R.id.questioncontent);
                final WebView tv2 = (WebView) mView.findViewById(R.id.tv_option_A);
                final WebView tv3 = (WebView) mView.findViewById(R.id.tv_option_B);
                final WebView tv4 = (WebView) mView.findViewById(R.id.tv_option_C);
                final WebView tv5 = (WebView) mView.findViewById(R.id.tv_option_D);
                final WebView tv6 = (WebView) mView.findViewById(R.id.tv_AnswerSheet);
                final WebView tv8 = (WebView) mView.findViewById(R.id.tv_Contextfrombook);
                final LinearLayout ll_optionA = (LinearLayout) mView.findViewById(R.id.ll_optionA);
                final LinearLayout ll_optionB = (LinearLayout) mView.findViewById(R.id.ll_optionB);
                final LinearLayout ll_optionC = (LinearLayout) mView.findViewById(R.id.ll_optionC);
                final LinearLayout ll_optionD = (LinearLayout) mView.findViewById(R.id.ll_optionD);
                // Queried after the views are found so each column can be written straight to its
                // view.
                Cursor cur_dt = sql.rawQuery(sqlStrVal, null);
                if (cur_dt.moveToFirst()) {

                    // Values parsed before a failure are kept, the rest stay empty
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // FROM_HTML_MODE_COMPACT exists from API 24 (N), and older devices use
                            // the one-argument form; toString keeps only the text, so markup is
                            // dropped before it reaches the WebView.
                            question_val = Html.fromHtml(cur_dt.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            question_val = Html.fromHtml(cur_dt.getString(0)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            options_a_val = Html.fromHtml(cur_dt.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            options_a_val = Html.fromHtml(cur_dt.getString(1)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            options_b_val = Html.fromHtml(cur_dt.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            options_b_val = Html.fromHtml(cur_dt.getString(2)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            options_c_val = Html.fromHtml(cur_dt.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            options_c_val = Html.fromHtml(cur_dt.getString(3)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            options_d_val = Html.fromHtml(cur_dt.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            options_d_val = Html.fromHtml(cur_dt.getString(4)).toString();
                        }
                        // Kept as stored and compared below against upper-case "A" to "D", so a
                        // lower-case value highlights nothing.
                        CorrectOption_val = cur_dt.getString(5);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Explanation = Html.fromHtml(cur_dt.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            Explanation = Html.fromHtml(cur_dt.getString(6)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contextText = Html.fromHtml(cur_dt.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            contextText = Html.fromHtml(cur_dt.getString(7)).toString();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Red for the student's choice is applied first.
                    if (rtans == 1) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (rtans == 2) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (rtans == 3) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (rtans == 4) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }
                    // Green is set after red, so a correct choice ends up green: rtans 2 with
                    // CorrectAnswer "C" shows B red and C green, while rtans 3 with "C" shows only
                    // C, in green.
                    if (CorrectOption_val.equals("A")) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectOption_val.equals("B")) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectOption_val.equals("C")) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectOption_val.equals("D")) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    // The encoding is passed as its own argument, so "%" and "#" are not read as
                    // URL escapes.
                    tv1.loadDataWithBaseURL(null, question_val, "text/html", "UTF-8", null);
                    tv2.loadDataWithBaseURL(null, options_a_val, "text/html", "UTF-8", null);
                    tv3.loadDataWithBaseURL(null, options_b_val, "text/html", "UTF-8", null);
                    tv4.loadDataWithBaseURL(null, options_c_val, "text/html", "UTF-8", null);
                    tv5.loadDataWithBaseURL(null, options_d_val, "text/html", "UTF-8", null);
                    // The answer-sheet view shows the soultionText explanation; the correct letter
                    // appears only through the green highlight.
                    tv6.loadDataWithBaseURL(null, Explanation, "text/html", "UTF-8", null);
                    tv8.loadDataWithBaseURL(null, contextText, "text/html", "UTF-8", null);
                }
                // Closed before the popup opens; when no row matched, the popup still opens with
                // empty WebViews.
                cur_dt.close();
                // Full-screen, centred and focusable; the close icon below is its dismiss handler.
                solutionPopup.showAtLocation(mView, Gravity.CENTER, 0, 0);
                solutionPopup.setFocusable(true);
                ((ImageView) mView.findViewById(R.id.IMG_close)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        solutionPopup.dismiss();
                    }
                });
            } catch (Exception ex) {

            }
        } else {
            // Runs when solutionText is 10 characters or fewer and shows the nosolution picture in
            // the solution_view layout.
            try {
                LayoutInflater layoutInflaterAndroid = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mView = layoutInflaterAndroid.inflate(R.layout.solution_view, null);
                final PopupWindow solutionPopup = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
                ImageView img = (ImageView) mView.findViewById(R.id.imgSolution);
                img.setImageResource(R.drawable.nosolution);
                solutionPopup.showAtLocation(mView, Gravity.CENTER, 0, 0);
                solutionPopup.setFocusable(true);
                ((ImageView) mView.findViewById(R.id.IMG_close)).setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        solutionPopup.dismiss();
                    }

                });
            } catch (Exception ex) {
            }
        }
    }


}
