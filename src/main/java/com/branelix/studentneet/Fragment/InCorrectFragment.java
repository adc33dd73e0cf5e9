/*
 * Lists the student's answers whose stored status is 0 for the current exam and year as a table,
 * and opens a full-screen popup with the question, its options and the solution when a row is
 * tapped. onCreateView opens the app database and reads the exam title and year id from
 * preferences. It joins each result row to its question by id and fills five parallel arrays, then
 * calls Refresh_Table. Refresh_Table builds one TableRow per array index, storing the question id
 * as the row id and the student's answer index as the row tag. The row click handler passes both
 * values to Solutionpopupshow, which queries that question by id and colours the chosen and
 * correct options.
 */
package com.branelix.studentneet.Fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class InCorrectFragment extends Fragment {



    TableLayout table_layout;
    TableRow row;
    /**
     * Root view inflated in onCreateView and returned from it; Refresh_Table fills the table found
     * inside it.
     */
    View view;
    /**
     * Parallel arrays copied from the Ar lists. Index r holds the correct answer, student answer,
     * answer status, serial number and question id of one table row. Refresh_Table reads all five
     * by the same index, so they must be equal in length.
     */
    String[] StrCans, StrSans, Stransstatus,Strsrno, StrQuid;
    byte[] imageBytes;
    String  login_value;
    String ExamName;
    /**
     * These lists collect the cells that Refresh_Table creates. Nothing here clears them, so each
     * rebuild appends more views. lsttxtviewcrans receives both the correct-answer cell and the
     * student-answer cell of every row.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    List<ImageView> lstimgrw = new ArrayList<ImageView>();


    /**
     * Build-up lists for the parallel arrays. onCreateView adds to all five in one step, and only
     * when a matching question row exists, which keeps their sizes equal.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * Database handle opened in onCreateView and reused by Solutionpopupshow. It stays null if
     * opening failed; every query then throws and is swallowed by the surrounding catch.
     */
    SQLiteDatabase sql;

    /**
     * sqlStrVal holds the question query built by Solutionpopupshow. selectedYearId comes from
     * preferences and is bound as the YearId filter of the question lookup.
     */
    String sqlStrVal = "",selectedYearId;
    /**
     * Question id of the row last tapped; Solutionpopupshow builds sqlStrVal from it.
     */
    int currentQuestion=0;
    String solutionText;
    String solutionview;
    public InCorrectFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, loads the rows and renders them. The lists are cleared before loading,
     * so recreating the view reloads from the database instead of appending to old data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fragment_in_correct, container, false);
        table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);
        try {
            // If this fails, sql stays null. The first rawQuery below then throws inside the next
            // try, the lists stay empty and the table shows no rows.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);

        } catch (Exception e) {
        }
        AppSharedPreferences preferences = new AppSharedPreferences(getActivity());
        // The exam title, not a numeric id, is bound as the ExamId value in the result query
        // below, so results are matched by that string.
        ExamName=preferences.getExamTitle();
        selectedYearId=preferences.getSelectedYearId();
        try {

            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            // Only answers with AnswerStatus 0 are selected, ordered by subject, so table rows
            // follow subject order. Columns are read by position: 0 is StudentAns, 1 is
            // AnswerStatus, 2 is AId.
            Cursor UserCur = sql.rawQuery("select StudentAns,AnswerStatus,AId,SubjectId from PREVIOUSYEARRESULTTABLE where AnswerStatus=0 and ExamId=? order by SubjectId asc",new String[]{String.valueOf(ExamName)});
            if (UserCur.moveToFirst()) {

                do {
                    // AId is concatenated as an int, while YearId is bound as a parameter. A
                    // result whose question is not in the selected year yields an empty cursor and
                    // is left out of the table.
                    String sqLite_Query = "select id,CorrectAnswer,SRNo from HIFIEDUPREVIOUSYEARQUESTIONPAPER where YearId=? and   id=" + UserCur.getInt(2) + " ";
                    Cursor selectCursor = sql.rawQuery(sqLite_Query, new String[]{String.valueOf(selectedYearId)});
                    selectCursor.getCount();
                    if (selectCursor.moveToFirst()) {

                        // The question id and correct answer from the question table are added
                        // together with the student's answer and status from the result row, so
                        // one index describes one question. Example: result AId 57 with StudentAns
                        // b and status 0, matching a question with SRNo 12 and CorrectAnswer C,
                        // gives entries 57, C, b, 0 and 12 at the same index.
                        ArQuid.add(String.valueOf(selectCursor.getInt(0)));
                        ArCans.add(selectCursor.getString(1));
                        ArSans.add(UserCur.getString(0));
                        Aransstatus.add(String.valueOf(UserCur.getInt(1)));
                        int se=selectCursor.getInt(2);
                        Arsrno.add(String.valueOf(se));

                    }
                    // A new cursor is opened for each result row, so each one is closed inside the
                    // loop.
                    selectCursor.close();
                } while (UserCur.moveToNext());
            }
            UserCur.close();
        } catch (Exception e) {}

        try {
            // Each list is copied into an array sized to that list.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
            // Refresh_Table builds rows only when login_value is BOAN, so it must be set before
            // the call.
            login_value = "BOAN";
            Refresh_Table();
        } catch (Exception ex) {
        }



        return view;
    }

    /**
     * Clears the table and rebuilds it from the parallel arrays, one row per question with five
     * cells: serial number, correct answer, student answer, status icon and a View link. An
     * exception, such as a non-numeric question id, stops the build and keeps the rows already
     * added.
     */
    public void Refresh_Table() {
        try {
            table_layout.removeAllViews();


            // login_value is null until onCreateView sets it, so calling this method earlier
            // throws, and the catch leaves the table empty.
            if (login_value.equals("BOAN")) {

                // Runs r from 0 to StrQuid.length - 1; an empty array adds no rows and shows no
                // message.
                for (int r = 0; r <= Integer.valueOf(StrQuid.length) - 1; r++) {
                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    // The question id doubles as the view id so that the click handler can recover
                    // it. It must parse as an int, or the exception ends the build.
                    row.setId(Integer.parseInt(StrQuid[r].toString()));
                    row.setClickable(true);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // v.getId() is the question id and v.getTag() is the answer index set
                            // while building cell 3. Both are passed as strings and parsed back to
                            // ints in Solutionpopupshow.
                            Solutionpopupshow(String.valueOf(v.getId()),String.valueOf(v.getTag()).toString());

                        }
                    });


                    // These TableLayout params replace the TableRow params set above. setMargins
                    // takes pixel values.
                    TableLayout.LayoutParams tableRowParams =
                            new TableLayout.LayoutParams
                                    (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

                    int leftMargin = 10;
                    int topMargin = 20;
                    int rightMargin = 0;
                    int bottomMargin = 0;

                    tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

                    row.setLayoutParams(tableRowParams);

                    // Each pass adds exactly one cell, so cells appear in column order 1 to 5.
                    for (int c = 1; c <= 5; c++) {

                        if (c == 1) {
                            TextView crans = new TextView(getContext());
                            crans.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            crans.setBackgroundResource(R.drawable.cellborder_new);
                            crans.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                            crans.setTextColor(Color.BLACK);
                            crans.setPadding(5, 5, 5, 5);
                            // String.valueOf turns a null entry into the text null rather than
                            // throwing.
                            crans.setText(String.valueOf(Strsrno[r]).toUpperCase());
                            lsttxtviewsrno.add(crans);
                            row.addView(crans);
                        }
                        if (c == 2) {
                            TextView crans = new TextView(getContext());
                            crans.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            crans.setBackgroundResource(R.drawable.cellborder_new);
                            crans.setTextColor(Color.BLACK);
                            crans.setPadding(5, 5, 5, 5);
                            crans.setText(String.valueOf(StrCans[r]).toUpperCase());
                            crans.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                            lsttxtviewcrans.add(crans);
                            row.addView(crans);
                        }
                        if (c == 3) {

                            // Row tag holds the student's answer as 1..4 (A..D), 0 if none
                            int s=0;
                            // The answer is upper-cased before comparing, so a and A both give 1.
                            // Any other value, such as an empty string, leaves 0, and
                            // Solutionpopupshow then marks no option red.
                            if(String.valueOf(StrSans[r]).toUpperCase().equals("A")){
                                s=1;
                            }else if(String.valueOf(StrSans[r]).toUpperCase().equals("B")){
                                s=2;
                            }else if(String.valueOf(StrSans[r]).toUpperCase().equals("C")){
                                s=3;
                            }else if(String.valueOf(StrSans[r]).toUpperCase().equals("D")){
                                s=4;
                            }

                            row.setTag(s);
                            TextView crans = new TextView(getContext());
                            crans.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            crans.setBackgroundResource(R.drawable.cellborder_new);
                            crans.setPadding(5, 5, 5, 5);
                            crans.setTextColor(Color.BLACK);
                            crans.setText(String.valueOf(StrSans[r]).toUpperCase());
                            crans.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                            lsttxtviewcrans.add(crans);
                            row.addView(crans);
                        }
                        if (c == 4) {
                            // Status 1 shows a tick, 2 a skip icon and anything else a cross. Rows
                            // loaded by onCreateView all carry status 0 because of the
                            // AnswerStatus=0 filter, so they take the last branch.
                            if (String.valueOf(Stransstatus[r]).toString().equals("1")) {
                                ImageView imgrw = new ImageView(getContext());
                                imgrw.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                imgrw.setBackgroundResource(R.drawable.cellborder_new);
                                imgrw.setPadding(5, 5, 5, 5);
                                // The height is set on the params just assigned, fixing the icon
                                // cell at 50 pixels while its width wraps the content.
                                imgrw.getLayoutParams().height = 50;
                                imgrw.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(imgrw);
                                row.addView(imgrw);

                            } else if (String.valueOf(Stransstatus[r]).toString().equals("2")) {
                                ImageView imgrw = new ImageView(getContext());
                                imgrw.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                imgrw.getLayoutParams().height = 50;
                                imgrw.setBackgroundResource(R.drawable.cellborder_new);
                                imgrw.setPadding(5, 5, 5, 5);
                                imgrw.setImageResource(R.drawable.skip);
                                lstimgrw.add(imgrw);
                                row.addView(imgrw);
                            }else {
                                ImageView imgrw = new ImageView(getContext());
                                imgrw.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                imgrw.getLayoutParams().height = 50;
                                imgrw.setBackgroundResource(R.drawable.cellborder_new);
                                imgrw.setPadding(5, 5, 5, 5);
                                imgrw.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(imgrw);
                                row.addView(imgrw);
                            }
                        }

                        if (c == 5) {
                            // The underlined View text only marks the row as tappable; the click
                            // listener sits on the whole row, not on this cell.
                            TextView txviewsolution = new TextView(getContext());
                            txviewsolution.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txviewsolution.setBackgroundResource(R.drawable.cellborder_new);
                            txviewsolution.setPadding(5, 5, 5, 5);
                            txviewsolution.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                            txviewsolution.setText("View");
                            txviewsolution.setTextColor(Color.BLACK);
                            txviewsolution.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(txviewsolution);
                            row.addView(txviewsolution);
                        }

                    }
                    // The row is attached only after all five cells have been added.
                    table_layout.addView(row);
                }


            } else {
                // Reached only when login_value is not BOAN.
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
        }
    }

    /**
     * Shows a full-screen popup for one question. pos is the question id and ansstatus is the
     * student's answer index from the row tag, 0 to 4. Both are parsed before any try, so a
     * non-numeric value throws out of this method into the click handler.
     */
    public void Solutionpopupshow(String pos,String ansstatus) {
        final int valRowId = Integer.parseInt(pos);
        final int valansstatus = Integer.parseInt(ansstatus);
        this.currentQuestion=valRowId;
        try {

            // The id is concatenated into the SQL. Because it is an int parsed from pos, it holds
            // only digits. The columns are read back by position 0 to 7 below.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText" +
                    ",ContextText FROM HIFIEDUPREVIOUSYEARQUESTIONPAPER where id=" + currentQuestion;
        } catch (Exception e) {
        }

        // Placeholder text; always long enough, so the answer sheet is shown
        solutionText="kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";


        if(solutionText.length()>10){
            try {
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent. The true argument makes the window focusable from
                // creation, and MATCH_PARENT in both directions makes it fill the screen.
                final View popupView = layoutInflater.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popupWindow = new PopupWindow(popupView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, true);


                WebView wvbquestion = (WebView)popupView.findViewById(R.id.questioncontent);
                WebView tvroptionA = (WebView) popupView.findViewById(R.id.tv_option_A);
                WebView tvroptionB = (WebView) popupView.findViewById(R.id.tv_option_B);
                WebView tvroptionC = (WebView) popupView.findViewById(R.id.tv_option_C);
                WebView tvroptionD = (WebView) popupView.findViewById(R.id.tv_option_D);
                WebView wvbsolution= (WebView) popupView.findViewById(R.id.tv_AnswerSheet);
                WebView tvcontextToopen= (WebView) popupView.findViewById(R.id.tv_Contextfrombook);
                LinearLayout ll_optionA = (LinearLayout)popupView.findViewById(R.id.ll_optionA);
                LinearLayout ll_optionB = (LinearLayout)popupView.findViewById(R.id.ll_optionB);
                LinearLayout ll_optionC = (LinearLayout)popupView.findViewById(R.id.ll_optionC);
                LinearLayout ll_optionD = (LinearLayout) popupView.findViewById(R.id.ll_optionD);

                // If no question has this id, the cursor is empty, the views keep their layout
                // defaults and the popup still opens.
                Cursor cursor = sql.rawQuery(sqlStrVal ,null);


                if (cursor.moveToFirst()) {

                    String txtquestionhtmlcode="",txtoptionAhtmlcode="",txtoptionBhtmlcode="",txtoptionChtmlcode="",txtoptionDhtmlcode="",txtSolutionhtmlcode="",txtContexttextcode="" ;
                    String CorrectAns="";
                    // Each field is parsed as HTML and then turned into plain text by toString, so
                    // the WebViews receive the text with its tags removed. An exception at any
                    // step skips the rest. That step and every later string stay empty, and
                    // CorrectAns may stay empty, so no option turns green.
                    try {

                        // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            txtquestionhtmlcode=Html.fromHtml(cursor.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                        }
                        else
                        {
                            txtquestionhtmlcode=Html.fromHtml(cursor.getString(0)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            txtoptionAhtmlcode=Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                        }
                        else
                        {

                            txtoptionAhtmlcode=Html.fromHtml(cursor.getString(1)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            txtoptionBhtmlcode=Html.fromHtml(cursor.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                        }
                        else
                        {


                            txtoptionBhtmlcode=Html.fromHtml(cursor.getString(2)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            txtoptionChtmlcode=Html.fromHtml(cursor.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                        }
                        else
                        {

                            txtoptionChtmlcode=Html.fromHtml(cursor.getString(3)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            txtoptionDhtmlcode=Html.fromHtml(cursor.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                        }
                        else
                        {

                            txtoptionDhtmlcode=Html.fromHtml(cursor.getString(4)).toString();;
                        }
                        CorrectAns=cursor.getString(5);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            txtSolutionhtmlcode=Html.fromHtml(cursor.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                        }
                        else
                        {

                            txtSolutionhtmlcode=Html.fromHtml(cursor.getString(6)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            txtContexttextcode=Html.fromHtml(cursor.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        }
                        else
                        {

                            txtContexttextcode=Html.fromHtml(cursor.getString(7)).toString();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // The student's choice is painted red first and the correct option green
                    // afterwards, so if both name the same option, green wins. Example: tag 2 with
                    // CorrectAnswer C paints B red and C green; tag 0 paints nothing red.
                    if (valansstatus ==1) {

                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);

                    } else if (valansstatus == 2) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);

                    } else if (valansstatus == 3) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);

                    } else if (valansstatus == 4) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);

                    }


                    // CorrectAnswer is compared case-sensitively, so a lower-case value paints
                    // nothing green.
                    if (CorrectAns.equals("A")) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAns.equals("B")) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAns.equals("C")) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAns.equals("D")) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    // A null base URL loads each string as a standalone HTML document in UTF-8.
                    wvbquestion.loadDataWithBaseURL(null, txtquestionhtmlcode, "text/html", "UTF-8", null);
                    tvroptionA.loadDataWithBaseURL(null, txtoptionAhtmlcode, "text/html", "UTF-8", null);
                    tvroptionB.loadDataWithBaseURL(null, txtoptionBhtmlcode, "text/html", "UTF-8", null);
                    tvroptionC.loadDataWithBaseURL(null, txtoptionChtmlcode, "text/html", "UTF-8", null);
                    tvroptionD.loadDataWithBaseURL(null, txtoptionDhtmlcode, "text/html", "UTF-8", null);
                    wvbsolution.loadDataWithBaseURL(null, txtSolutionhtmlcode, "text/html", "UTF-8", null);
                    tvcontextToopen.loadDataWithBaseURL(null, txtContexttextcode, "text/html", "UTF-8", null);
                }
                // The cursor is closed before the popup is shown, whether or not a row was found.
                cursor.close();
                // Centred with no offset; because the window matches its parent in both
                // directions, it covers the screen.
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

                popupWindow.setFocusable(true);

                ImageView Img_close = (ImageView)popupView.findViewById(R.id.IMG_close);

                // The listener captures popupWindow, which is declared final for that reason, and
                // dismisses it on a tap of the close icon.
                Img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            }catch (Exception e){

            }
        }else{
            // This branch inflates a separate layout that shows a fixed no-solution image, with
            // the same close-icon behaviour as above.
            try {

                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(popupView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, true);


                ImageView img_view=(ImageView)popupView.findViewById(R.id.imgSolution);

                img_view.setImageResource(R.drawable.nosolution);
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

                popupWindow.setFocusable(true);

                ImageView Img_close = (ImageView)popupView.findViewById(R.id.IMG_close);

                Img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }

            catch (Exception ex){
            }
        }

    }
}
