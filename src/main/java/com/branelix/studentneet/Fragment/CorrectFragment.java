/*
 * Shows the student's answered questions for the current exam as a table, and opens a full-screen
 * popup with the question and its solution when a row is tapped. onCreateView opens the local
 * SQLite database and reads the exam title and selected year id from AppSharedPreferences. It
 * pairs each result row having AnswerStatus=1 with its question-paper row, fills five parallel
 * lists, copies them to arrays, then calls Refresh_Table to draw one row per entry. Each row's
 * view id is the question id, and a tap passes that id to Solutionpopupshow, which reads the
 * question's texts from the same database through the shared sql field. The sql field and the
 * arrays must be filled before Refresh_Table or Solutionpopupshow run.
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

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class CorrectFragment extends Fragment
{
    /**
     * Opened in onCreateView and shared by both query sites; if opening throws, it stays null, the
     * later query fails inside its try block, and the table stays empty.
     */
    SQLiteDatabase sql;
    String ExamName;
    TableLayout table_layout;
    TableRow row;
    String login_value;
    /**
     * Parallel arrays: index i in each one describes the same question (id, correct answer,
     * student answer, serial number, status), so they must keep equal lengths.
     */
    String[] StrQuid, StrCans,StrSans, Strsrno, Stransstatus;
    View view;
    /**
     * Collect the cells created by Refresh_Table; lsttxtviewcrans receives both the correct-answer
     * and the student-answer cell of each row, in that order.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<>(), lsttxtviewsrno = new ArrayList<>(), lsttxtviewsoltuion = new ArrayList<>();
    List<ImageView> lstimgrw = new ArrayList<>();
   String selectedYearId;

    /**
     * Growable buffers filled during the query loop and copied into the Str arrays; an entry is
     * added to all five lists together or to none.
     */
    ArrayList<String> ArQuid = new ArrayList(), ArCans = new ArrayList(), ArSans = new ArrayList(), Arsrno = new ArrayList(), Aransstatus = new ArrayList();
 // Variable for Solution View
    String SQL_AnswerorSolution="";
    /**
     * Id of the question most recently opened, parsed from the tapped row's id and embedded in
     * SQL_AnswerorSolution.
     */
    int currentQuestion=0;
    String solutionview,solutionText;
    byte[] imageBytes;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_correct, container, false);
        table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);

        try {
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }catch (Exception e)
        {

        }
        AppSharedPreferences appSharedPreferences=new AppSharedPreferences(getActivity());
        ExamName=appSharedPreferences.getExamTitle();
        selectedYearId = appSharedPreferences.getSelectedYearId();

        try {

            // Cleared first because onCreateView can run again on the same fragment instance, and
            // without this the earlier rows would be loaded a second time.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            // Column order matters for the cursor reads below: 0 StudentAns, 1 AnswerStatus, 2
            // AId, 3 SubjectId; SubjectId is read only to order the rows.
            String sqlQueryAns = "select StudentAns,AnswerStatus,AId,SubjectId from PREVIOUSYEARRESULTTABLE where AnswerStatus=1 and ExamId=? order by SubjectId asc";
            // The value from getExamTitle is bound as the ExamId parameter.
            Cursor c_Ans = sql.rawQuery(sqlQueryAns, new String[]{String.valueOf(ExamName)});
            if (c_Ans.moveToFirst()) {
                do
                {

                    // The answer's AId is joined into the text as an integer, while the year is
                    // bound; for AId 57 and year "3" this selects the row with id=57 and YearId=3.
                    String SQL_String = "select id,CorrectAnswer,SRNo from HIFIEDUPREVIOUSYEARQUESTIONPAPER where YearId=? and " +
                            "   id=" + c_Ans.getInt(2) + " ";
                    Cursor c = sql.rawQuery(SQL_String, new String[]{String.valueOf(selectedYearId)});
                    c.getCount();
                    // An answer whose question is not found in the paper for that year is skipped,
                    // which keeps the five lists the same length.
                    if (c.moveToFirst()) {
                        ArQuid.add(String.valueOf(c.getInt(0)));
                        ArCans.add(c.getString(1));
                        ArSans.add(c_Ans.getString(0));
                        Aransstatus.add(String.valueOf(c_Ans.getInt(1)));
                        int SrNo = c.getInt(2);
                        Arsrno.add(String.valueOf(SrNo));

                    }
                    c.close();
                }
                while (c_Ans.moveToNext());
            }
            c_Ans.close();
        }
        catch (Exception e)
        {

        }

        try {

            // Sized arrays are passed so toArray fills them directly; with no answers all arrays
            // are empty and the table draws no rows.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
            // Setting this just before the call makes Refresh_Table take its table-building branch
            // instead of showing the toast.
            login_value = "BOAN";
            Refresh_Table();
        } catch (Exception e) {

        }

        return view;
    }

    /**
     * Rebuilds the table from the Str arrays: one row per index, with cells for serial number,
     * correct answer, student answer, status icon and a "View" link, in that order. Any exception
     * stops the loop and leaves the rows already added on screen.
     */
    public void Refresh_Table()
    {

        try
        {
            // Removing the old rows first lets repeated calls redraw the table instead of stacking
            // duplicates.
            table_layout.removeAllViews();

            if (login_value.equals("BOAN")) {

                // Loops over StrQuid's length and indexes the other arrays with the same counter,
                // relying on their equal lengths.
                for (int loop = 0; loop <= Integer.valueOf(StrQuid.length) - 1; loop++) {

                    row = new TableRow(getContext());
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    row.setLayoutParams(lp);
                    // The question id becomes the row id so the click handler can recover it;
                    // StrQuid[0]="57" gives row id 57, and a tap calls Solutionpopupshow("57"). A
                    // non-numeric id throws here and stops the build.
                    row.setId(Integer.parseInt(StrQuid[loop].toString()));
                    row.setClickable(true);

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // v is the tapped row, so its id is the question id set above.
                            Solutionpopupshow(String.valueOf(v.getId()));

                        }

                    });

                    // Replaces the row's earlier params with TableLayout params, the type its
                    // TableLayout parent uses; the margins are 10 px on the left and 20 px on top.
                    TableLayout.LayoutParams TableParams = new TableLayout.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    TableParams.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(TableParams);

                    // Each pass adds exactly one cell, so cells appear in column order 1 to 5.
                    for (int col = 1; col <= 5; col++) {

                        if (col == 1) {
                            TextView txt_srno = new TextView(getContext());
                            TableRow.LayoutParams l = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);

                            txt_srno.setLayoutParams(l);
                            txt_srno.setBackgroundResource(R.drawable.cellborder_new);
                            txt_srno.setGravity(Gravity.CENTER);
                            txt_srno.setTextColor(Color.BLACK);
                            txt_srno.setPadding(5, 5, 5, 5);
                            txt_srno.setText(String.valueOf(Strsrno[loop]).toUpperCase());
                            lsttxtviewsrno.add(txt_srno);
                            row.addView(txt_srno);

                        }

                        if (col == 2) {
                            TextView txt_canswer = new TextView(getContext());
                            TableRow.LayoutParams l = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
                            txt_canswer.setLayoutParams(l);
                            txt_canswer.setBackgroundResource(R.drawable.cellborder_new);
                            txt_canswer.setTextColor(Color.BLACK);
                            txt_canswer.setPadding(5, 5, 5, 5);
                            txt_canswer.setText(String.valueOf(StrCans[loop]).toUpperCase());
                            txt_canswer.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txt_canswer);
                            row.addView(txt_canswer);
                        }

                        if (col == 3) {
                            TextView txt_sanswer = new TextView(getContext());
                            TableRow.LayoutParams l = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
                            txt_sanswer.setLayoutParams(l);
                            txt_sanswer.setBackgroundResource(R.drawable.cellborder_new);
                            txt_sanswer.setPadding(5, 5, 5, 5);
                            txt_sanswer.setTextColor(Color.BLACK);
                            txt_sanswer.setText(String.valueOf(StrSans[loop]).toUpperCase());
                            txt_sanswer.setGravity(Gravity.CENTER);
                            // Goes into the same list as the correct-answer cell, so that list
                            // alternates correct and student answers row by row.
                            lsttxtviewcrans.add(txt_sanswer);
                            row.addView(txt_sanswer);
                        }

                        if (col == 4)
                        {

                            // Status "1" shows a tick, "2" a skip icon, and any other value a
                            // cross; rows loaded by the AnswerStatus=1 query carry "1".
                            if (String.valueOf(Stransstatus[loop]).toString().equals("1"))
                            {
                                ImageView img = new ImageView(getContext());
                                TableRow.LayoutParams l = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT);
                                img.setLayoutParams(l);
                                img.setBackgroundResource(R.drawable.cellborder_new);
                                img.setPadding(5, 5, 5, 5);
                                // Works on the params object set just before, fixing the icon
                                // height at 50 px while its width stays wrap_content.
                                img.getLayoutParams().height = 50;
                                img.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(img);
                                row.addView(img);
                            } else if (String.valueOf(Stransstatus[loop]).toString().equals("2")) {
                                ImageView img = new ImageView(getContext());
                                TableRow.LayoutParams l = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT);
                                img.setLayoutParams(l);
                                img.getLayoutParams().height = 50;
                                img.setBackgroundResource(R.drawable.cellborder_new);
                                img.setPadding(5, 5, 5, 5);
                                img.setImageResource(R.drawable.skip);
                                lstimgrw.add(img);
                                row.addView(img);
                            } else
                                {
                                ImageView img = new ImageView(getContext());
                                TableRow.LayoutParams l = new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT);
                                img.setLayoutParams(l);
                                img.getLayoutParams().height = 50;
                                img.setBackgroundResource(R.drawable.cellborder_new);
                                img.setPadding(5, 5, 5, 5);
                                img.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(img);
                                row.addView(img);

                            }
                        }

                        if (col == 5) {

                            TextView txt_Solution = new TextView(getContext());
                            TableRow.LayoutParams l = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
                            txt_Solution.setLayoutParams(l);
                            txt_Solution.setBackgroundResource(R.drawable.cellborder_new);
                            txt_Solution.setPadding(5, 5, 5, 5);
                            txt_Solution.setGravity(Gravity.CENTER);

                            txt_Solution.setText("View");
                            txt_Solution.setTextColor(Color.BLACK);
                            // The underline makes the cell look like a link; the cell has no
                            // listener of its own, and a tap is handled by the row.
                            txt_Solution.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(txt_Solution);
                            row.addView(txt_Solution);
                        }
                    }
                    table_layout.addView(row);

                }

            } else {

                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads the question whose id is itemId and shows its question text, four options, solution
     * and book context in a full-screen popup, with the correct option's box highlighted green.
     * itemId must be a decimal integer, since it is parsed outside any try block.
     */
    public void Solutionpopupshow(final String itemId) {
        currentQuestion=Integer.parseInt(itemId);

        try {

            // The query filters by id only, not by year; column positions 0 to 7 match the reads
            // below.
            SQL_AnswerorSolution="SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDUPREVIOUSYEARQUESTIONPAPER where id="+currentQuestion+"";
        }
        catch (Exception e)
        {

        }

        solutionText="kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        int  databaseLength=solutionText.length();

        // The literal assigned just above is longer than ten characters, so the question-sheet
        // popup is the branch taken, and the branch showing the placeholder image is not reached.
        if (databaseLength>10) {

            try {

                LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.answer_sheet_view, null);
                // The popup fills the screen, and the true argument makes it focusable from
                // creation.
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                WebView questioncontent = (WebView) popupView.findViewById(R.id.questioncontent);
                WebView answer_A = (WebView) popupView.findViewById(R.id.tv_option_A);
                WebView answer_B = (WebView) popupView.findViewById(R.id.tv_option_B);
                WebView answer_C = (WebView) popupView.findViewById(R.id.tv_option_C);
                WebView answer_D = (WebView) popupView.findViewById(R.id.tv_option_D);
                WebView answer_Sheet = (WebView) popupView.findViewById(R.id.tv_AnswerSheet);
                WebView context_Book = (WebView) popupView.findViewById(R.id.tv_Contextfrombook);
                LinearLayout ll_optionA = (LinearLayout) popupView.findViewById(R.id.ll_optionA);
                LinearLayout ll_optionB = (LinearLayout) popupView.findViewById(R.id.ll_optionB);
                LinearLayout ll_optionC = (LinearLayout) popupView.findViewById(R.id.ll_optionC);
                LinearLayout ll_optionD = (LinearLayout) popupView.findViewById(R.id.ll_optionD);
                // No bind arguments are passed because the id is already part of the query text.
                Cursor c = sql.rawQuery(SQL_AnswerorSolution, null);
                // Empty defaults make the WebViews show nothing for any field that was not read.
                String ques = "", option_a = "", option_b = "", option_c = "", option_d = "", crtanswer = "", soultionText = "", Contextbook = "";

                if (c.moveToFirst())
                {

                    // Fields are read in order; once one fails, it and all following fields stay empty
                    try {
                        // The flags overload of Html.fromHtml needs API 24 (N); older devices use
                        // the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ques = Html.fromHtml(c.getString(0), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST).toString();
                            option_a = Html.fromHtml(c.getString(1), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST).toString();
                            option_b = Html.fromHtml(c.getString(2), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST).toString();
                            option_c = Html.fromHtml(c.getString(3), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST).toString();
                            option_d = Html.fromHtml(c.getString(4), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST).toString();
                            // The correct answer is kept raw, not HTML-decoded, because it is
                            // compared with single letters below.
                            crtanswer = c.getString(5);
                            soultionText = Html.fromHtml(c.getString(6), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST).toString();
                            Contextbook = Html.fromHtml(c.getString(7), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST).toString();
                        } else {
                            ques = Html.fromHtml(c.getString(0)).toString();
                            option_a = Html.fromHtml(c.getString(1)).toString();
                            option_b = Html.fromHtml(c.getString(2)).toString();
                            option_c = Html.fromHtml(c.getString(3)).toString();
                            option_d = Html.fromHtml(c.getString(4)).toString();
                            crtanswer = c.getString(5);
                            soultionText = Html.fromHtml(c.getString(6)).toString();
                            Contextbook = Html.fromHtml(c.getString(7)).toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the exact uppercase letters A to D highlight a box; a value such as "c"
                    // or an empty string leaves all four unhighlighted.
                    boolean boll_Answer = crtanswer.equals("A");

                    if (boll_Answer) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (crtanswer.equals("B")) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (crtanswer.equals("C")) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (crtanswer.equals("D")) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    // The text is decoded once by Html.fromHtml and loaded as HTML. The encoding is
                    // passed as its own argument, so "%" and "#" are not read as URL escapes.
                    questioncontent.loadDataWithBaseURL(null, ques, "text/html", "UTF-8", null);
                    answer_A.loadDataWithBaseURL(null, option_a, "text/html", "UTF-8", null);
                    answer_B.loadDataWithBaseURL(null, option_b, "text/html", "UTF-8", null);
                    answer_C.loadDataWithBaseURL(null, option_c, "text/html", "UTF-8", null);
                    answer_D.loadDataWithBaseURL(null, option_d, "text/html", "UTF-8", null);
                    answer_Sheet.loadDataWithBaseURL(null, soultionText, "text/html", "UTF-8", null);
                    context_Book.loadDataWithBaseURL(null, Contextbook, "text/html", "UTF-8", null);
                }
                // The cursor is closed before the popup is shown because every value needed has
                // already been copied into local strings.
                c.close();
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                // The close icon inside the popup layout dismisses this popup instance through the
                // captured final reference.
                ImageView img = (ImageView) popupView.findViewById(R.id.IMG_close);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {

            }
        }
        else
        {
            try {
                // We need to get the instance of the LayoutInflater
                LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // This layout holds only a solution image and the close icon.
                View popupView = layoutInflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView soultionimage = (ImageView)popupView.findViewById(R.id.imgSolution);

                // Always shows the fixed no-solution drawable, whatever question was tapped.
                soultionimage.setImageResource(R.drawable.nosolution);

                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                // Same dismiss wiring as in the question-sheet popup.
                ImageView img = (ImageView)popupView.findViewById(R.id.IMG_close);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }catch (Exception e)
            {

            }

        }

    }

}
