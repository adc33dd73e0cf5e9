/*
 * Lists the questions of a previous-year paper that the student has not answered, and lets them
 * open each one with its answer. onCreateView reads the exam title and year id from
 * AppSharedPreferences and opens the local SQLite database. It keeps each question of that year
 * that has no row in the result table, storing its id, correct answer, placeholder answer, status
 * and serial number in parallel lists. Those lists are copied into arrays, which Refresh_Table
 * turns into one clickable table row per question. Tapping a row passes the question id, stored as
 * the row's view id, to Solutionpopupshow, which shows the question, options, solution and context
 * text in a full-screen popup with the correct option highlighted.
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

public class UnattemptedFragment extends Fragment {
    View view;

    TableLayout table_layout;
    TableRow row;
    /**
     * Receives both the correct-answer cell and the student-answer cell of every row, so it grows
     * by two entries per question.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();

    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * Parallel lists filled in onCreateView: index i of each list describes the same question, so
     * they must always be appended together.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * Array copies of the parallel lists, taken after the query loop; Refresh_Table reads only
     * these, so it sees the lists as they were when copied.
     */
    String[] StrQuid, StrCans, StrSans, Strsrno, Stransstatus;

    /**
     * Handle opened in onCreateView and reused by Solutionpopupshow; it stays null if opening
     * fails.
     */
    SQLiteDatabase sql;

    /**
     * Gate checked by Refresh_Table; onCreateView sets it to "BOAN" before building the table,
     * which selects the row-building branch.
     */
    String login_value;
    byte[] imageBytes;

    String solutionText;
    /**
     * Question id of the row last tapped, parsed from the row's view id and used to build
     * sqlStrVal.
     */
    int currentQuestion = 0;

    String solutionview;
    String sqlStrVal = "";

    /**
     * Read from shared preferences: ExamName filters the result table by ExamId, and
     * selectedYearId picks the questions by YearId.
     */
    String ExamName, selectedYearId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it.
        view = inflater.inflate(R.layout.fragment_unattempted, container, false);
        table_layout = (TableLayout)view.findViewById(R.id.tableLayout1);

        try
        {
            // Creates the database file if it is missing. If this throws, sql stays null and the
            // query below throws into the following catch, so the lists stay empty and the table
            // gets no rows.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }
        catch (Exception ex)
        {

        }

        AppSharedPreferences sharedPreferences=new AppSharedPreferences(getActivity());
        ExamName=sharedPreferences.getExamTitle();
        selectedYearId=sharedPreferences.getSelectedYearId();

        try
        {
            // The fragment's fields outlive its view, so onCreateView can run again with the lists
            // already filled; clearing them first keeps rows from appearing twice.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();

            // Ordering by SRNo makes the table rows appear in serial-number order, not id order.
            Cursor cr = sql.rawQuery("select id,CorrectAnswer,SRNo from HIFIEDUPREVIOUSYEARQUESTIONPAPER where YearId=? order by SRNo asc", new String[]{String.valueOf(selectedYearId)});
            if(cr.moveToFirst())
            {
                do
                {
                    int serialnumber = cr.getInt(2);

                    // Looks up whether a result row exists for this question id under the current
                    // exam; only the row count is used, not the returned columns.
                    Cursor c1=sql.rawQuery("select StudentAns,AnswerStatus from PREVIOUSYEARRESULTTABLE where aid="+cr.getInt(0)+" and ExamId=?", new String[]{String.valueOf(ExamName)});

                    // The count is read before the inner cursor is closed, and each inner cursor
                    // is closed within its own loop pass.
                    int Count=c1.getCount();
                    c1.close();

                    // Only questions without a stored answer are listed
                    if(Count==0)
                    {
                        ArQuid.add(String.valueOf(cr.getInt(0)));
                        ArCans.add(cr.getString(1));
                        // The student answer shows as "-" and the status is always "2", so column
                        // four of every row gets the skip image.
                        ArSans.add("-");
                        Aransstatus.add("2");

                        // Example: a question with id 57 and SRNo 3 adds "57" to ArQuid and "3" to
                        // Arsrno at the same index.
                        Arsrno.add(String.valueOf(serialnumber));

                    }

                } while(cr.moveToNext());
            }
            cr.close();
        }
        catch (Exception ex){}

        try
        {
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus=Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno=Arsrno.toArray(new String[Arsrno.size()]);

            // Must be set before Refresh_Table, which compares it with "BOAN" to decide whether to
            // build rows.
            login_value = "BOAN";

            Refresh_Table();
        }
        catch (Exception ex){}

        return view;
    }

    /**
     * Rebuilds the whole table from the String arrays; it clears the layout first, so calling it
     * again replaces the rows instead of adding to them.
     */
    public void Refresh_Table() {
        try
        {
            table_layout.removeAllViews();

            if (login_value.equals("BOAN"))
            {
                // Runs once per question, from index 0 to length - 1; with no unattempted
                // questions the loop body never runs and the table stays empty.
                for (int i = 0; i <= (Integer.valueOf(StrQuid.length)-1); i++) {
                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    // The question id becomes the row's view id, so the click handler can recover
                    // which question was tapped without a lookup. Example: a row for id 57 gets id
                    // 57, and a tap calls Solutionpopupshow("57").
                    row.setId(Integer.parseInt(StrQuid[i].toString()));
                    row.setClickable(true);
                    row.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Solutionpopupshow(String.valueOf(v.getId()));
                        }
                    });

                    // Replaces the params set above with TableLayout params, which the row needs
                    // as a child of the TableLayout; this adds a 10 px left and a 20 px top
                    // margin.
                    TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    tableParams.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(tableParams);
                    TextView txtscrcans;
                    TextView txtsrno;
                    TextView txtsoltuion;
                    ImageView txtsansstatus;

                    // Builds the five cells in fixed order: serial number, correct answer, student
                    // answer, status icon and a "View" link.
                    for (int j = 1; j <= 5; j++)
                    {
                        if (j == 1)
                        {
                            txtsrno = new TextView(this.getContext());
                            txtsrno.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                            txtsrno.setBackgroundResource(R.drawable.cellborder_new);
                            txtsrno.setGravity(Gravity.CENTER);
                            txtsrno.setTextColor(Color.BLACK);
                            txtsrno.setPadding(5, 5, 5, 5);
                            txtsrno.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(txtsrno);
                            row.addView(txtsrno);
                        }
                        if (j == 2)
                        {
                            txtscrcans = new TextView(this.getContext());
                            txtscrcans.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                            txtscrcans.setBackgroundResource(R.drawable.cellborder_new);
                            txtscrcans.setTextColor(Color.BLACK);
                            txtscrcans.setPadding(5, 5, 5, 5);
                            txtscrcans.setText(String.valueOf(StrCans[i]).toUpperCase());
                            txtscrcans.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtscrcans);
                            row.addView(txtscrcans);
                        }
                        if (j == 3)
                        {
                            txtscrcans = new TextView(this.getContext());
                            txtscrcans.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                            txtscrcans.setBackgroundResource(R.drawable.cellborder_new);
                            txtscrcans.setPadding(5, 5, 5, 5);
                            txtscrcans.setTextColor(Color.BLACK);
                            txtscrcans.setText(String.valueOf(StrSans[i]).toUpperCase());
                            txtscrcans.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(txtscrcans);
                            row.addView(txtscrcans);
                        }
                        if (j == 4)
                        {
                            // Status "1" shows a tick, "2" the skip image, and any other value the
                            // wrong image.
                            if (String.valueOf(Stransstatus[i]).toString().equals("1"))
                            {
                                txtsansstatus = new ImageView(this.getContext());
                                txtsansstatus.setLayoutParams(new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                                txtsansstatus.setBackgroundResource(R.drawable.cellborder_new);
                                txtsansstatus.setPadding(5, 5, 5, 5);
                                // Height is set directly on the params object just attached,
                                // fixing the icon at 50 px tall while its width wraps content.
                                txtsansstatus.getLayoutParams().height=50;
                                txtsansstatus.setImageResource(R.drawable.ic_tick );
                                lstimgrw.add(txtsansstatus);
                                row.addView(txtsansstatus);

                            }
                            else if (String.valueOf(Stransstatus[i]).toString().equals("2"))
                            {
                                txtsansstatus = new ImageView(this.getContext());
                                txtsansstatus.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                                txtsansstatus.getLayoutParams().height=50;
                                txtsansstatus.setBackgroundResource(R.drawable.cellborder_new);
                                txtsansstatus.setPadding(5, 5, 5, 5);
                                txtsansstatus.setImageResource(R.drawable.skip );
                                lstimgrw.add(txtsansstatus);
                                row.addView(txtsansstatus);

                            }
                            else
                            {
                                txtsansstatus = new ImageView(this.getContext());
                                txtsansstatus.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                                txtsansstatus.getLayoutParams().height=50;
                                txtsansstatus.setBackgroundResource(R.drawable.cellborder_new);
                                txtsansstatus.setPadding(5, 5, 5, 5);
                                txtsansstatus.setImageResource(R.drawable.ic_wrong );
                                lstimgrw.add(txtsansstatus);
                                row.addView(txtsansstatus);
                            }
                        }
                        if (j == 5)
                        {
                            // soltuion
                            txtsoltuion = new TextView(this.getContext());
                            txtsoltuion.setLayoutParams(new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                            txtsoltuion.setBackgroundResource(R.drawable.cellborder_new);
                            txtsoltuion.setPadding(5, 5, 5, 5);
                            txtsoltuion.setGravity(Gravity.CENTER);

                            // Only a label; the tap is handled by the row's click listener, not by
                            // this cell.
                            txtsoltuion.setText("View");
                            txtsoltuion.setTextColor(Color.BLACK);
                            txtsoltuion.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(txtsoltuion);
                            row.addView(txtsoltuion);
                        }
                    }
                    // Add the TableRow to the TableLayout
                    table_layout.addView(row);
                }

            } else {

                // We are displaying a notification (toast) to the user
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();

            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Loads one question by id and shows it in a full-screen popup. strqid must parse as an int;
     * the row ids produced by Refresh_Table always do.
     */
    public void Solutionpopupshow(String strqid) {
        currentQuestion = Integer.parseInt(strqid);
        try
        {
            // The id is concatenated into the SQL text, so it is always the integer parsed just
            // above.
            sqlStrVal="SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer," +
                    "soultionText" +
                    ",ContextText FROM HIFIEDUPREVIOUSYEARQUESTIONPAPER where id="+currentQuestion;
        } catch (Exception ex) {

        }


        LayoutInflater layoutInflater=null;
        View popupView=null;

        solutionText="kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";

        // More than 10 characters opens the answer sheet popup; otherwise the solution_view popup
        // with the no-solution image is shown.
        if (solutionText.length() > 10)
        {
            try
            {
                layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(R.layout.answer_sheet_view, null);

                // A full-screen popup; the true flag makes it focusable so it takes touch and key
                // input.
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                WebView tv_question = popupView.findViewById(R.id.questioncontent);

                WebView tv_opta = popupView.findViewById(R.id.tv_option_A);
                WebView tv_optb = popupView.findViewById(R.id.tv_option_B);
                WebView tv_optc = popupView.findViewById(R.id.tv_option_C);
                WebView tv_optd = popupView.findViewById(R.id.tv_option_D);
                WebView tv_solution = popupView.findViewById(R.id.tv_AnswerSheet);
                WebView tv_context = popupView.findViewById(R.id.tv_Contextfrombook);


                LinearLayout ll_optiona = popupView.findViewById(R.id.ll_optionA);
                LinearLayout ll_optionb = popupView.findViewById(R.id.ll_optionB);
                LinearLayout ll_optionc = popupView.findViewById(R.id.ll_optionC);
                LinearLayout ll_optiond = popupView.findViewById(R.id.ll_optionD);

                // Selects one row by primary id. If no row matches, every WebView stays empty, but
                // the popup is still shown.
                Cursor c = sql.rawQuery(sqlStrVal, null);
                String question = "";
                String option_a = "";
                String option_b = "";
                String option_c = "";
                String option_d = "";
                String solution = "";
                String contexttext = "";

                String correctAnswer = "";

                // The column order here must match the SELECT list: 0 question, 1 to 4 options A
                // to D, 5 correct answer, 6 solution, 7 context text.
                if (c.moveToFirst()) {

                    try {
                        // FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older devices use
                        // the one-argument form. In both branches the HTML is reduced to plain
                        // text by toString().
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            question = Html.fromHtml(c.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                            option_a = Html.fromHtml(c.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                            option_b = Html.fromHtml(c.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                            option_c = Html.fromHtml(c.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                            option_d = Html.fromHtml(c.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();

                            correctAnswer = c.getString(5);

                            solution = Html.fromHtml(c.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                            contexttext = Html.fromHtml(c.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        }else{
                            question = Html.fromHtml(c.getString(0)).toString();

                            option_a = Html.fromHtml(c.getString(1)).toString();
                            option_b = Html.fromHtml(c.getString(2)).toString();
                            option_c = Html.fromHtml(c.getString(3)).toString();
                            option_d = Html.fromHtml(c.getString(4)).toString();

                            correctAnswer = c.getString(5);

                            solution = Html.fromHtml(c.getString(6)).toString();
                            contexttext = Html.fromHtml(c.getString(7)).toString();
                        }
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }

                    // The correct answer is compared as a single capital letter; any other value,
                    // including "", leaves all four options without the green background.
                    if (correctAnswer.equals("A")) {

                        ll_optiona.setBackgroundResource(R.drawable.rounded_rectangle_green);

                    } else if (correctAnswer.equals("B")) {

                        ll_optionb.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (correctAnswer.equals("C")) {

                        ll_optionc.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (correctAnswer.equals("D")) {

                        ll_optiond.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    // The encoding is passed as its own argument, so "%" and "#" are not read as
                    // URL escapes.
                    tv_question.loadDataWithBaseURL(null, question, "text/html", "UTF-8", null);
                    tv_opta.loadDataWithBaseURL(null, option_a, "text/html", "UTF-8", null);
                    tv_optb.loadDataWithBaseURL(null, option_b, "text/html", "UTF-8", null);
                    tv_optc.loadDataWithBaseURL(null, option_c, "text/html", "UTF-8", null);
                    tv_optd.loadDataWithBaseURL(null, option_d, "text/html", "UTF-8", null);

                    tv_solution.loadDataWithBaseURL(null, solution, "text/html", "UTF-8", null);
                    tv_context.loadDataWithBaseURL(null, contexttext, "text/html", "UTF-8", null);

                }
                // Closed whether or not a row was found, before the popup is shown.
                c.close();

                // Anchored at the centre with no offset; any failure in inflating or querying
                // lands in the catch below, and then no popup appears.
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView close = popupView.findViewById(R.id.IMG_close);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener closes over the final popupWindow, so each popup's close
                        // button dismisses only its own window.
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception ex) {

            }
        }
        else
        {
            try
            {
                // Uses a different layout with its own close button, so it does not depend on the
                // answer sheet's views.
                layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(R.layout.solution_view, null);

                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView solution_image = popupView.findViewById(R.id.imgSolution);

                // The same fixed image is shown whatever question was tapped, since this branch
                // reads nothing from the database.
                solution_image.setImageResource(R.drawable.nosolution);

                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView close = popupView.findViewById(R.id.IMG_close);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            }
            catch (Exception ex)
            {

            }
        }
    }
}
