/*
 * Builds a result table for one previous-year paper from the local SQLite database, then shows a
 * popup with the question and its solution when a row is tapped. onCreateView reads every question
 * for the selected year in serial order and looks up the student's stored answer and status for
 * the current exam. It fills five parallel lists that share one index per question, copies them to
 * arrays, and then calls Refresh_Table. Refresh_Table draws one row per index, with the question
 * id as the row ID and the chosen option number as its tag. A row tap passes those two values to
 * Solutionpopupshow, which loads the full question and colours the chosen and correct options.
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

public class AllAnswerFragment extends Fragment {

    View view;
    TableLayout table_layout;
    TableRow row;
    SQLiteDatabase sql;
    /**
     * Collect the views created for each cell type as rows are built. Nothing shown reads them
     * back.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * Parallel lists: entry i of each one describes the i-th question in SRNo order. Every loop
     * pass adds exactly one entry to each list, which keeps them aligned.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * Array snapshots of the lists above, read by Refresh_Table with the same index i.
     */
    String[] StrQuid,StrCans,StrSans,Stransstatus,Strsrno;
    /**
     * ExamName is the exam title from preferences and is used as the ExamId in the results query.
     * login_value gates which branch Refresh_Table takes.
     */
    String login_value,ExamName,selectedYearId;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_answer, container, false);

        table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);

        try {
            // If opening fails, sql stays null. The query below then throws into its catch, the
            // lists stay empty and the table shows no rows.
            sql=getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {

        }
        AppSharedPreferences sharedPreferences = new AppSharedPreferences(getActivity());
        ExamName=sharedPreferences.getExamTitle();
        selectedYearId=sharedPreferences.getSelectedYearId();

        try {
            // The fragment's fields can outlive its view, so onCreateView may run again with the
            // lists still full. Clearing them first stops the rows from doubling.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            // Ordering by SRNo sets the row order. The number shown in each row is the running
            // counter below, not SRNo itself.
            String CheckSql="select id,CorrectAnswer,Subject_Id,SRNo from HIFIEDUPREVIOUSYEARQUESTIONPAPER where YearId=? order by SRNo asc";
            Cursor Cr=sql.rawQuery(CheckSql, new String[]{String.valueOf(selectedYearId)});
            if(Cr.moveToFirst())
            {
                int count=1;
                do{
                    ArQuid.add(String.valueOf(Cr.getInt(0)));
                    ArCans.add(Cr.getString(1));

                    // The student's answer is matched by question id and exam title. If several
                    // result rows match, only the first is used, so each list still gains exactly
                    // one entry.
                    String studansCheckSql="select StudentAns,AnswerStatus from PREVIOUSYEARRESULTTABLE where aid="+Cr.getInt(0)+" and ExamId=?";
                    Cursor stans=sql.rawQuery(studansCheckSql, new String[]{String.valueOf(ExamName)});
                    // The count is taken before moving the cursor. It is what decides whether the
                    // placeholder entries are added, so a question with a result row never gets
                    // both.
                    int cnt=stans.getCount();
                    if(stans.moveToFirst())
                    {
                        ArSans.add(stans.getString(0));
                        Aransstatus.add(String.valueOf(stans.getInt(1)));
                    }
                    stans.close();
                    // Unanswered questions are shown as skipped
                    if(cnt==0){
                        ArSans.add("-");
                        Aransstatus.add(String.valueOf("2"));
                    }
                    // The serial starts at 1 and rises by one per question, for example 1, 2, 3
                    // for a three-question year, whatever SRNo values are stored.
                    Arsrno.add(String.valueOf(count));
                    count++;
                }while (Cr.moveToNext());
            }
            Cr.close();
        }catch (Exception e){

        }

        try{


            // The arrays are sized to their lists. If the query found nothing they are empty, and
            // the table loop runs zero times.
            StrQuid= ArQuid.toArray(new String[ArQuid.size()]);
            StrCans= ArCans.toArray(new String[ArCans.size()]);
            StrSans= ArSans.toArray(new String[ArSans.size()]);
            Stransstatus= Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno=Arsrno.toArray(new String[Arsrno.size()]);
            // Setting the flag to BOAN routes Refresh_Table into the row-building branch instead
            // of the Empty Rows toast.
            login_value="BOAN";
            Refresh_Table();

        }catch (Exception e){

        }

        return view;
    }

    public void Refresh_Table() {
        try {

            // Removing old rows first lets this method run again without stacking duplicate rows.
            table_layout.removeAllViews();
            if (login_value.equals("BOAN")) {


                for (int i = 0; i <= Integer.valueOf(StrQuid.length) - 1; i++) {

                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    // The question id becomes the row's view ID, and the click handler reads it
                    // back. For example, question 57 answered "b" gets ID 57 and tag 2, so a tap
                    // calls Solutionpopupshow("57", "2").
                    row.setId(Integer.parseInt(StrQuid[i].toString()));
                    row.setClickable(true);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Solutionpopupshow(String.valueOf(view.getId()), String.valueOf(view.getTag()).toString());
                        }
                    });

                    TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(10, 20, 0, 0);
                    // This replaces the TableRow params set above with TableLayout params carrying
                    // a 10-pixel left margin and a 20-pixel top margin.
                    row.setLayoutParams(layoutParams);

                    // j runs from 1 to 5 and picks the column: serial, correct answer, student
                    // answer, status icon, View link.
                    for (int j = 1; j <= 5; j++) {

                        if (j == 1) {
                            TextView tv_sr = new TextView(getContext());
                            tv_sr.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            tv_sr.setBackgroundResource(R.drawable.cellborder_new);
                            tv_sr.setGravity(Gravity.CENTER);
                            tv_sr.setTextColor(Color.BLACK);
                            tv_sr.setPadding(5, 5, 5, 5);
                            tv_sr.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(tv_sr);
                            row.addView(tv_sr);
                        }

                        if (j == 2) {
                            TextView tv_sr = new TextView(getContext());
                            tv_sr.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            tv_sr.setBackgroundResource(R.drawable.cellborder_new);
                            tv_sr.setTextColor(Color.BLACK);
                            tv_sr.setPadding(5, 5, 5, 5);
                            tv_sr.setText(String.valueOf(StrCans[i]).toUpperCase());
                            tv_sr.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(tv_sr);
                            row.addView(tv_sr);
                        }

                        if (j == 3) {
                            // Row tag holds the student's chosen option (1-4, 0 if none)
                            int tagid = 0;
                            // Matching is done on the upper-cased text, so "a" and "A" both give
                            // 1. The "-" placeholder and any other value leave the tag at 0.
                            if (String.valueOf(StrSans[i]).toUpperCase().equals("A")) {
                                tagid = 1;
                            } else if (String.valueOf(StrSans[i]).toUpperCase().equals("B")) {
                                tagid = 2;
                            } else if (String.valueOf(StrSans[i]).toUpperCase().equals("C")) {
                                tagid = 3;
                            } else if (String.valueOf(StrSans[i]).toUpperCase().equals("D")) {
                                tagid = 4;
                            }
                            row.setTag(tagid);
                            TextView tv_sr = new TextView(getContext());
                            tv_sr.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            tv_sr.setBackgroundResource(R.drawable.cellborder_new);
                            tv_sr.setPadding(5, 5, 5, 5);
                            tv_sr.setTextColor(Color.BLACK);
                            tv_sr.setText(String.valueOf(StrSans[i]).toUpperCase());
                            tv_sr.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(tv_sr);
                            row.addView(tv_sr);
                        }

                        if (j == 4) {
                            // Status "1" shows a tick and "2" shows the skip icon. Any other
                            // value, such as "0" converted from the stored integer, shows the
                            // wrong-answer cross.
                            if (String.valueOf(Stransstatus[i]).toString().equals("1")) {

                                ImageView imgV = new ImageView(getContext());
                                imgV.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT));
                                imgV.setBackgroundResource(R.drawable.cellborder_new);
                                imgV.setPadding(5, 5, 5, 5);
                                // The height is set on the params object already attached to the
                                // view, which fixes each icon at 50 pixels high.
                                imgV.getLayoutParams().height = 50;
                                imgV.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(imgV);
                                row.addView(imgV);

                            } else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {

                                ImageView imgV = new ImageView(getContext());
                                imgV.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT));
                                imgV.getLayoutParams().height = 50;
                                imgV.setBackgroundResource(R.drawable.cellborder_new);
                                imgV.setPadding(5, 5, 5, 5);
                                imgV.setImageResource(R.drawable.skip);
                                lstimgrw.add(imgV);
                                row.addView(imgV);
                            } else {

                                ImageView imgV = new ImageView(getContext());
                                imgV.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT));
                                imgV.getLayoutParams().height = 50;
                                imgV.setBackgroundResource(R.drawable.cellborder_new);
                                imgV.setPadding(5, 5, 5, 5);
                                imgV.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(imgV);
                                row.addView(imgV);
                            }

                        }
                        if (j == 5) {
                            TextView tv_sr = new TextView(getContext());
                            tv_sr.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            tv_sr.setBackgroundResource(R.drawable.cellborder_new);
                            tv_sr.setPadding(5, 5, 5, 5);
                            tv_sr.setGravity(Gravity.CENTER);
                            // The label sets no click listener of its own, so a tap on it reaches
                            // the row's listener like any other cell.
                            tv_sr.setText("View");
                            tv_sr.setTextColor(Color.BLACK);
                            tv_sr.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(tv_sr);
                            row.addView(tv_sr);
                        }

                    }
                    table_layout.addView(row);
                }

            } else {

                // Reached only when login_value is not BOAN. Any exception while building ends the
                // loop, and the rows added so far stay on screen.
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
        }


    }

    /**
     * The query text, built per call from the question id.
     */
    String sqlStrVal="";
    int currentQuestion=0;
    String solutionview; byte[] imageBytes;
    String solutionText;
    public void Solutionpopupshow(String qid,String stans){

        // Both arguments come from the row's ID and tag, so they are numeric strings. A tag of "0"
        // means no option is marked red.
        currentQuestion=Integer.parseInt(qid);
        int selectans=Integer.parseInt(stans);
        WebView webquestion, wv_opt_A, wv_opt_B, wv_opt_C, wv_opt_D;
        WebView webviewSolution, webviewContextfrombook;
        String question = "",option_a = "",option_b = "",option_c = "",option_d = "",corrrectAnswer = "",soltutionText="",ContextText = "";
        try{
            sqlStrVal="SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM HIFIEDUPREVIOUSYEARQUESTIONPAPER where id="+currentQuestion+"";
        }catch (Exception e){

        }

        // The fixed literal is longer than 10 characters, so the answer-sheet branch runs. The
        // no-solution popup below is reached only if this text is 10 characters or shorter.
        solutionText="kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        if(solutionText.length()>10) {

            try {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View popupView = inflater.inflate(R.layout.answer_sheet_view, null);
                // The final true makes the popup focusable, so it takes key input such as Back.
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                webquestion = popupView.findViewById(R.id.questioncontent);
                wv_opt_A = popupView.findViewById(R.id.tv_option_A);
                wv_opt_B = popupView.findViewById(R.id.tv_option_B);
                wv_opt_C = popupView.findViewById(R.id.tv_option_C);
                wv_opt_D = popupView.findViewById(R.id.tv_option_D);
                webviewSolution = popupView.findViewById(R.id.tv_AnswerSheet);
                webviewContextfrombook = popupView.findViewById(R.id.tv_Contextfrombook);

                LinearLayout ll_optionA = popupView.findViewById(R.id.ll_optionA);
                LinearLayout ll_optionB = popupView.findViewById(R.id.ll_optionB);
                LinearLayout ll_optionC = popupView.findViewById(R.id.ll_optionC);
                LinearLayout ll_optionD = popupView.findViewById(R.id.ll_optionD);

                // If no question has this id, every text stays empty and corrrectAnswer is "", so
                // no option is coloured green.
                Cursor Cr=sql.rawQuery(sqlStrVal, null);
                if(Cr.moveToFirst()){
                    try{
                        // The flagged overload of Html.fromHtml exists only from API 24, so older
                        // devices use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Calling toString on the parsed result keeps only the text. Tags
                            // stored in the columns are dropped before the WebViews receive the
                            // content.
                            question=Html.fromHtml(Cr.getString(0),Html.FROM_HTML_MODE_COMPACT).toString();
                            option_a=Html.fromHtml(Cr.getString(1),Html.FROM_HTML_MODE_COMPACT).toString();
                            option_b=Html.fromHtml(Cr.getString(2),Html.FROM_HTML_MODE_COMPACT).toString();
                            option_c=Html.fromHtml(Cr.getString(3),Html.FROM_HTML_MODE_COMPACT).toString();
                            option_d=Html.fromHtml(Cr.getString(4),Html.FROM_HTML_MODE_COMPACT).toString();
                            corrrectAnswer=Cr.getString(5);
                            soltutionText=Html.fromHtml(Cr.getString(6),Html.FROM_HTML_MODE_COMPACT).toString();
                            ContextText=Html.fromHtml(Cr.getString(7),Html.FROM_HTML_MODE_COMPACT).toString();
                        }else{
                            question=Html.fromHtml(Cr.getString(0)).toString();
                            option_a=Html.fromHtml(Cr.getString(1)).toString();
                            option_b=Html.fromHtml(Cr.getString(2)).toString();
                            option_c=Html.fromHtml(Cr.getString(3)).toString();
                            option_d=Html.fromHtml(Cr.getString(4)).toString();
                            corrrectAnswer=Cr.getString(5);
                            soltutionText=Html.fromHtml(Cr.getString(6)).toString();
                            ContextText=Html.fromHtml(Cr.getString(7)).toString();
                        }

                    }catch (Exception e11){
                        e11.printStackTrace();
                    }
                }
                Cr.close();

                // Mark the student's choice red, then the correct option green
                if(selectans==1){
                    // When the student picked the correct option, the green set next overwrites
                    // this red. For example, selectans 3 with correct answer C leaves C green
                    // only.
                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                }else if(selectans==2){
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                }else if(selectans==3){
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                }else if(selectans==4){
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                }

                // The comparison is exact, so only the upper-case letters A to D match. Any other
                // value leaves the backgrounds as the step above set them.
                if(corrrectAnswer.equals("A")){
                    ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                }else if(corrrectAnswer.equals("B")){
                    ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                }else if(corrrectAnswer.equals("C")){
                    ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                }else if(corrrectAnswer.equals("D")){
                    ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                }

                // The encoding is passed as its own argument, so "%" and "#" are not read as URL
                // escapes.
                webquestion.loadDataWithBaseURL(null, question, "text/html", "UTF-8", null);
                wv_opt_A.loadDataWithBaseURL(null, option_a, "text/html", "UTF-8", null);
                wv_opt_B.loadDataWithBaseURL(null, option_b, "text/html", "UTF-8", null);
                wv_opt_C.loadDataWithBaseURL(null, option_c, "text/html", "UTF-8", null);
                wv_opt_D.loadDataWithBaseURL(null, option_d, "text/html", "UTF-8", null);
                webviewSolution.loadDataWithBaseURL(null, soltutionText, "text/html", "UTF-8", null);
                webviewContextfrombook.loadDataWithBaseURL(null, ContextText, "text/html", "UTF-8", null);

                // The popup fills the window and is centred, because its size was given as
                // MATCH_PARENT in both directions.
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView close = popupView.findViewById(R.id.IMG_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing the popup is the only action wired in the shown code. A new
                        // popup is inflated on every row tap.
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {

            }
        }else {
            try {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The fallback layout shows only the no-solution image, with the same close button
                // handling as the answer sheet.
                final View popupView = inflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                ImageView imgSolution=popupView.findViewById(R.id.imgSolution);
                imgSolution.setImageResource(R.drawable.nosolution);

                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView close = popupView.findViewById(R.id.IMG_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception e) {
            }
        }

    }
}
