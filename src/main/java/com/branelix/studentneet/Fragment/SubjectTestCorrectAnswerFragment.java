/*
 * Shows a student's answer review for one subject-wise exam as a table, with a popup that explains
 * any chosen question. onCreateView reads the subject and exam ids from shared preferences and
 * queries the local SQLite database. It fills five parallel arrays, one entry per question, and
 * Refresh_Table turns those arrays into table rows. Tapping a row passes the question id, stored
 * as the row's view id, to Solutionpopupshow. That method picks an image, text or HTML popup from
 * what the question record holds. Both popup methods share the fields sqlStrVal and
 * currentQuestion, so the query string must be set before any branch reads it.
 */
package com.branelix.studentneet.Fragment;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the database handle, the answer arrays built in onCreateView and the table
 * views built from them.
 */
public class SubjectTestCorrectAnswerFragment extends Fragment {
    /**
     * Database opened in onCreateView. The popup methods query it later, so they depend on
     * onCreateView having run first.
     */
    SQLiteDatabase sql;
    View view;
    /**
     * Table that Refresh_Table empties and refills with one row per question.
     */
    TableLayout table_layout;
    /**
     * Reassigned on every pass of the row loop, so after Refresh_Table it holds only the last row
     * built.
     */
    TableRow row;
    /**
     * Gate value for Refresh_Table; onCreateView sets it to "BOAN" just before the call, which
     * selects the row-building branch.
     */
    String login_value;
    /**
     * Question ids, one per row; each must parse as an int because it becomes the row's view id.
     */
    String[] StrQuid;
    String[] StrCans;
    String[] StrSans;
    String[] Strsrno;
    String ExamName;
    /**
     * Cell views collected while rows are built; the correct-answer and student-answer cells both
     * go into this first list.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<>();
    List<TextView> lsttxtviewsrno = new ArrayList<>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<>();
    List<ImageView> lstimgrw = new ArrayList<>();
    /**
     * Answer status per row as text: "1" shows a tick, "2" a skip icon and anything else a wrong
     * icon.
     */
    String[] Stransstatus;
    /**
     * Growable lists filled row by row from the cursor and then copied into the String arrays
     * above. They stay the same length because every match adds to all five together.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    String selectedYearId;
    /**
     * Bytes decoded from the Base64 solution image in Solutionpopupshow.
     */
    byte[] imageBytes;
    /**
     * solutionview and solutionText hold the image and text solution of the current question.
     * sqlStrVal holds the question query that a later popup branch runs.
     */
    String solutionview, solutionText,sqlStrVal="";
    /**
     * Id of the question whose popup is open, parsed from the row id passed to either popup
     * method.
     */
    int currentQuestion=0;

    public SubjectTestCorrectAnswerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the answer table, loads the exam results and builds the rows. Database or query
     * failures are caught, and the view is then returned with no rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_answer, container, false);
        table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);

        try {
            // Opens the app's private database by name, creating it if absent; on failure sql
            // stays null.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception e) {

        }
        // Subject id saved under key "flag"; an empty string is used when the key is absent.
        SharedPreferences Flag = getActivity().getSharedPreferences("flag", Context.MODE_PRIVATE);
        String SubId = (Flag.getString("flag", ""));

        // Exam id saved under key "eflag", bound to the exam placeholder in both queries below.
        SharedPreferences EFlag = getActivity().getSharedPreferences("eflag", Context.MODE_PRIVATE);
        String EId = (EFlag.getString("eflag", ""));

        try {
            // Lists are cleared first so that a second onCreateView call does not add the same
            // questions again.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            // Reads only results whose AnswerStatus is 1, in AId order. AId is then used as the
            // question id in the lookup below.
            Cursor cursor = sql.rawQuery("select StudentAns,AnswerStatus,AId from SUBJECTWISEEXAMRESULTMASTER where AnswerStatus=1 and ExamId=? order by  AId asc", new String[]{EId});

            if (cursor.moveToFirst()) {
                do {

                    // Looks up the correct answer for the question whose id equals this result's
                    // AId. It is limited to the same subject and exam.
                    String S = "select id,CorrectAnswer from SUBJECTWISEEXAMQUESTIONMASTER where subject_id=" + SubId + " and ExamId=? and id=" + cursor.getInt(2) + " ";
                    Cursor cursor2 = sql.rawQuery(S, new String[]{EId});
                    cursor2.getCount();
                    // Results with no matching question are skipped, so all five lists grow only
                    // together. For example, 10 result rows with 8 matches give 8 table rows.
                    if (cursor2.moveToFirst()) {
                        ArQuid.add(String.valueOf(cursor2.getInt(0)));
                        int Qid = cursor2.getInt(0);
                        ArCans.add(cursor2.getString(1));
                        ArSans.add(cursor.getString(0));
                        Aransstatus.add(String.valueOf(cursor.getInt(1)));
                        // The serial column shows the question id itself, so a row for question 57
                        // reads "57".
                        Arsrno.add(String.valueOf(Qid));


                    }
                    // Closed inside the loop, since one inner cursor is opened per result row.
                    cursor2.close();
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Copies the lists into arrays of equal length; Refresh_Table indexes all of them by
            // the same row number.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
            login_value = "BOAN";


            // Builds the rows only after every array is filled; it relies on all five having
            // StrQuid's length.
            Refresh_Table();
        } catch (Exception ex) {

        }


        return view;


    }


    /**
     * Called with a tapped row's id. It shows the solution for that question in one of four ways:
     * the HTML answer sheet for interface type "N", a decoded image, a text popup, or a "no
     * solution" image.
     */
    public void Solutionpopupshow(String qid) {
        currentQuestion= Integer.parseInt(qid);
        String InterfaceType;
        // Reads the question's interface type; when the question is absent, "0" is used so the
        // older popup paths are taken.
        Cursor interType = sql.rawQuery("select InterfaceType from SUBJECTWISEEXAMQUESTIONMASTER where id="+currentQuestion,null);
        if(interType.moveToFirst())
            InterfaceType = interType.getString(0);
        else
            InterfaceType = "0";
        interType.close();
        // Type "N" uses the WebView answer sheet and passes "0" as the student's answer, so no
        // option is marked red there.
        if("N".equals(InterfaceType))
            SolutionNewinterfacepopupshow(qid,"0");
        else {
            try {

                // Stored for the text branch below, which runs it only when the solution text is
                // long enough.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText,InterfaceType FROM SUBJECTWISEEXAMQUESTIONMASTER where id="+currentQuestion;
                // Fetches the stored solution image (as Base64 text) and the solution text; a
                // missing question gives two empty strings.
                Cursor c = sql.rawQuery("select soultionImg,soultionText from SUBJECTWISEEXAMQUESTIONMASTER where id=" + currentQuestion, null);
                if (c.moveToFirst()) {
                    solutionview = c.getString(0);
                    solutionText = c.getString(1);
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                c.close();
            } catch (Exception ex) {

            }
            // A string of more than 50 characters is treated as an image. Otherwise the text
            // length decides between the text popup and the "no solution" image.
            if (solutionview != null && solutionview.length() > 50) {
                try {
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService((Context.LAYOUT_INFLATER_SERVICE));
                    View customView = layoutInflater.inflate(R.layout.solution_view, null);

                    // create the popup window
                    int width = LinearLayout.LayoutParams.MATCH_PARENT;
                    int height = LinearLayout.LayoutParams.MATCH_PARENT;
                    final PopupWindow popupWindow = new PopupWindow(customView, width, height, true);

                    ImageView imgwebSolution = (ImageView) customView.findViewById(R.id.imgSolution);
                    if (solutionview.length() > 50) {
                        // Decodes the Base64 text into raw image bytes, and BitmapFactory turns
                        // them into the bitmap shown.
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        imgwebSolution.setImageBitmap(bitmap);
                    } else {
                        imgwebSolution.setImageResource(R.drawable.nosolution);
                    }

                    // show the popup window
                    popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);
                    // dismiss the popup window when touched
                    ImageView imgClose = (ImageView) customView.findViewById(R.id.IMG_close);
                    // Each popup gets its own close listener, which dismisses only the window
                    // built in this call.
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                } catch (Exception exx) {

                }
            } else {
                // Null solution text counts as length 0 and so leads to the "no solution" image.
                int soltutiontexlen=solutionText == null ? 0 : solutionText.length();


                try {
                    // Text longer than 10 characters gets the full text popup. For example, "See
                    // page 4" is exactly 10 characters and gets the "no solution" image.
                    if(soltutiontexlen > 10)
                    {
                        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService((Context.LAYOUT_INFLATER_SERVICE));
                        View customView = layoutInflater.inflate(R.layout.solution_text_view_new, null);

                        // create the popup window
                        int width = LinearLayout.LayoutParams.MATCH_PARENT;
                        int height = LinearLayout.LayoutParams.MATCH_PARENT;
                        final PopupWindow popupWindow = new PopupWindow(customView, width, height, true);

                        // Container is emptied and then given one freshly inflated question view,
                        // so only the current question appears.
                        LinearLayout linearLayout =(LinearLayout)customView.findViewById(R.id.LL_ONLINE);
                        linearLayout.removeAllViews();
                        LayoutInflater vi = getLayoutInflater();
                        View frameRelativeLayout = vi.inflate(R.layout.activity_textview, null);
                        TextView Qquestion = frameRelativeLayout.findViewById(R.id.txtQuestion);
                        linearLayout.addView(frameRelativeLayout);
                        // Runs the query string saved above, whose columns 0 to 7 are question,
                        // four options, correct answer, solution and context.
                        Cursor crs = sql.rawQuery(sqlStrVal, null);
                        // When no row matches, the popup still opens with the layout's default
                        // text.
                        if(crs.moveToFirst()) {
                            Qquestion.setText(crs.getString(0));
                            Qquestion.setTextSize(18);
                            TextView rbA = (TextView) customView.findViewById(R.id.rbOptionA);
                            rbA.setText("A. " + crs.getString(1));
                            rbA.setTextSize(18);
                            TextView rbB = (TextView) customView.findViewById(R.id.rbOptionB);
                            rbB.setText("B. " + crs.getString(2));
                            rbB.setTextSize(18);
                            TextView rbC = (TextView) customView.findViewById(R.id.rbOptionC);
                            rbC.setText("C. " + crs.getString(3));
                            rbC.setTextSize(18);
                            TextView rbD = (TextView) customView.findViewById(R.id.rbOptionD);
                            rbD.setText("D. " + crs.getString(4));
                            rbD.setTextSize(18);
                            TextView txtCorrectAns = (TextView) customView.findViewById(R.id.txtCorrectAnswer);
                            txtCorrectAns.setText(crs.getString(5));
                            txtCorrectAns.setTextSize(18);
                            TextView txtExplanation = (TextView) customView.findViewById(R.id.txtExplanation);
                            txtExplanation.setText(crs.getString(6));
                            txtExplanation.setTextSize(18);
                            TextView txtContext = (TextView) customView.findViewById(R.id.txtContext);
                            txtContext.setText(crs.getString(7));
                            txtContext.setTextSize(18);

                            // The custom font from assets is applied only above the KitKat API
                            // level. Lower levels keep the default typeface.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                Qquestion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                rbA.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                rbB.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                rbC.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                rbD.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                txtCorrectAns.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                txtContext.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                txtExplanation.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            }
                        }

                        crs.close();
                        // Shown after the cursor is closed, since every field has already been
                        // copied into the views.
                        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView imgClose = (ImageView) customView.findViewById(R.id.IMG_close);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                    }else {
                        // Fallback for short or missing solution text: a full-screen popup with
                        // the "no solution" image.
                        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService((Context.LAYOUT_INFLATER_SERVICE));
                        View customView = layoutInflater.inflate(R.layout.solution_view, null);

                        // create the popup window
                        int width = LinearLayout.LayoutParams.MATCH_PARENT;
                        int height = LinearLayout.LayoutParams.MATCH_PARENT;
                        final PopupWindow popupWindow = new PopupWindow(customView, width, height, true);

                        ImageView imgwebSolution = (ImageView) customView.findViewById(R.id.imgSolution);
                        imgwebSolution.setImageResource(R.drawable.nosolution);
                        // show the popup window
                        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        // dismiss the popup window when touched
                        ImageView imgClose = (ImageView) customView.findViewById(R.id.IMG_close);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                    }
                } catch (Exception ex) {

                }
            }
        }
    }


    /**
     * Builds the HTML answer-sheet popup for a question. qid is the question id, and ansText is
     * the student's option as a number from 1 to 4, or 0 for none. The wrong pick is marked red
     * and the correct option green.
     */
    public void SolutionNewinterfacepopupshow(String qid,String ansText) {
        String Qquestion="",soultionText="",ContextText="",rbA="", rbB="", rbC="", rbD="", txtCorrectAns="";
        currentQuestion= Integer.parseInt(qid);
        // Throws NumberFormatException when ansText is not numeric; Solutionpopupshow always
        // passes "0".
        int ansval=Integer.parseInt(ansText);
        try{
            // Selects eight columns, read by index below: 0 question, 1 to 4 options A to D, 5
            // correct letter, 6 solution, 7 context.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM SUBJECTWISEEXAMQUESTIONMASTER where id="+currentQuestion;

        }catch (Exception ex){

        }
        // fixed placeholder text, so the answer sheet popup is always shown
        solutionText="kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        // The fixed text above is longer than 10 characters, so the answer-sheet branch is the one
        // that runs.
        int soltutiontexlen=solutionText.length();

        if(soltutiontexlen > 10)
        {
            try {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService((Context.LAYOUT_INFLATER_SERVICE));
                View customView = layoutInflater.inflate(R.layout.answer_sheet_view, null);

                // create the popup window
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                final PopupWindow popupWindow = new PopupWindow(customView, width, height, true);

                // One WebView per part: question, options A to D, solution and context; the four
                // option layouts are the ones that get coloured.
                WebView ready_students_list_menu = customView.findViewById(R.id.questioncontent);
                WebView ready_student_Info = customView.findViewById(R.id.tv_option_A);
                WebView ready_student_OStatus = customView.findViewById(R.id.tv_option_B);
                WebView ready_student_cstatus = customView.findViewById(R.id.tv_option_C);
                WebView ready_student_ostatus = customView.findViewById(R.id.tv_option_D);
                WebView ready_student_mstatus = customView.findViewById(R.id.tv_AnswerSheet);
                WebView workWith = customView.findViewById(R.id.tv_Contextfrombook);
                LinearLayout layoutOptionA = customView.findViewById(R.id.ll_optionA);
                LinearLayout layoutOptionB = customView.findViewById(R.id.ll_optionB);
                LinearLayout layoutOptionC = customView.findViewById(R.id.ll_optionC);
                LinearLayout layoutOptionD = customView.findViewById(R.id.ll_optionD);
                // Only the first matching row is read; with none, the popup opens with empty
                // WebViews and no colours.
                Cursor crs = sql.rawQuery(sqlStrVal, null);
                if(crs.moveToFirst()) {


                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Html.fromHtml(...).toString() drops the markup and keeps plain text,
                            // which the WebViews then render as HTML. API 24 and up use the
                            // compact-mode overload. Older levels use the one-argument form.
                            Qquestion = Html.fromHtml(crs.getString(0) , Html.FROM_HTML_MODE_COMPACT).toString();
                            rbA = Html.fromHtml( crs.getString(1) , Html.FROM_HTML_MODE_COMPACT).toString();
                            rbB =  Html.fromHtml( crs.getString(2) , Html.FROM_HTML_MODE_COMPACT).toString();
                            rbC =  Html.fromHtml( crs.getString(3) , Html.FROM_HTML_MODE_COMPACT).toString();
                            rbD =  Html.fromHtml( crs.getString(4) , Html.FROM_HTML_MODE_COMPACT).toString();
                            txtCorrectAns =  crs.getString(5);

                            soultionText =  Html.fromHtml( crs.getString(6) , Html.FROM_HTML_MODE_COMPACT).toString();
                            ContextText =  Html.fromHtml( crs.getString(7) , Html.FROM_HTML_MODE_COMPACT).toString();
                        }else{
                            Qquestion =  Html.fromHtml(crs.getString(0)).toString();
                            rbA =  Html.fromHtml( crs.getString(1) ).toString();
                            rbB =  Html.fromHtml( crs.getString(2)).toString();
                            rbC =  Html.fromHtml( crs.getString(3)).toString();
                            rbD =  Html.fromHtml( crs.getString(4)).toString();
                            txtCorrectAns =  crs.getString(5);

                            soultionText =  Html.fromHtml( crs.getString(6) ).toString();
                            ContextText =  Html.fromHtml( crs.getString(7) ).toString();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }


                    // Student's pick goes red first. Values other than 1 to 4, such as the 0
                    // passed in, mark nothing.
                    if(ansval==1)
                        layoutOptionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    else if(ansval==2)
                        layoutOptionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    else if(ansval==3)
                        layoutOptionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    else if(ansval==4)
                        layoutOptionD.setBackgroundResource(R.drawable.rounded_rectangle_red);

                    // Correct letter goes green after the red step, so a right answer ends green.
                    // For example, ansval 2 with answer "B" turns B red, then green. The
                    // comparison is exact, so a lowercase "b" marks nothing.
                    if(txtCorrectAns.equals("A"))
                        layoutOptionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    else if(txtCorrectAns.equals("B"))
                        layoutOptionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    else if(txtCorrectAns.equals("C"))
                        layoutOptionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    else if(txtCorrectAns.equals("D"))
                        layoutOptionD.setBackgroundResource(R.drawable.rounded_rectangle_green);

                    // Loads the plain text as HTML content with no base URL, in UTF-8.
                    ready_students_list_menu.loadDataWithBaseURL(null, Qquestion, "text/html", "UTF-8", null);
                    ready_student_Info.loadDataWithBaseURL(null, rbA, "text/html", "UTF-8", null);
                    ready_student_OStatus.loadDataWithBaseURL(null, rbB, "text/html", "UTF-8", null);
                    ready_student_cstatus.loadDataWithBaseURL(null, rbC, "text/html", "UTF-8", null);
                    ready_student_ostatus.loadDataWithBaseURL(null, rbD, "text/html", "UTF-8", null);
                    ready_student_mstatus.loadDataWithBaseURL(null, soultionText, "text/html", "UTF-8", null);
                    workWith.loadDataWithBaseURL(null, ContextText, "text/html", "UTF-8", null);
                }
                crs.close();

                // show the popup window
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                // dismiss the popup window when touched
                ImageView imgClose = (ImageView) customView.findViewById(R.id.IMG_close);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            }catch (Exception ex){

            }
        }else {
            // "No solution" image popup, reached only when the solution text is 10 characters or
            // shorter.
            try {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService((Context.LAYOUT_INFLATER_SERVICE));
                View customView = layoutInflater.inflate(R.layout.solution_view, null);

                // create the popup window
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                final PopupWindow popupWindow = new PopupWindow(customView, width, height, true);

                ImageView imgwebSolution = (ImageView) customView.findViewById(R.id.imgSolution);
                imgwebSolution.setImageResource(R.drawable.nosolution);
                // show the popup window
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                // dismiss the popup window when touched
                ImageView imgClose = (ImageView) customView.findViewById(R.id.IMG_close);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception ex) {

            }
        }
    }

    // refresh the table
    public void Refresh_Table() {
        try {
            // Clears old rows so a refresh does not append duplicates.
            table_layout.removeAllViews();

            Integer UserValue, countt;


            // Rows are built only when login_value is "BOAN"; any other value shows an "Empty
            // Rows" toast instead. A null value throws, and that is caught below.
            if (login_value.equals("BOAN")) {
                UserValue = StrQuid.length;
                countt = UserValue;
                // Runs once per question id; with zero ids, the table is left empty and no toast
                // is shown.
                for (int i = 0; i <= countt - 1 ; i++) {
                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.FILL_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    // The question id becomes the row's view id, which is how a tap finds its
                    // question again.
                    row.setId(Integer.parseInt(StrQuid[i].toString()));
                    row.setClickable(true);
                    // The listener reads the id from the tapped view v, because the shared row
                    // field is overwritten on each pass.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TableRow tableRow = (TableRow) v;
                            String tableRowId = String.valueOf(tableRow.getId());
                            Solutionpopupshow(tableRowId);
                        }
                    });
                    // Adds 10 px left and 20 px top margin between rows. These TableLayout params
                    // replace the TableRow ones set just above when the row is created.
                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    tableRowParams.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(tableRowParams);

                    // Builds the five cells in fixed column order: serial, correct answer, student
                    // answer, status icon, "View" link.
                    for (int j = 1; j <= 5; j++) {
                        if (j == 1) {
                            TextView tv1 = new TextView(getContext());
                            tv1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            tv1.setBackgroundResource(R.drawable.cellborder_new);
                            tv1.setGravity(Gravity.CENTER);
                            tv1.setTextColor(Color.BLACK);
                            tv1.setPadding(5, 5, 5, 5);
                            // Serial cell: shows the question id, which onCreateView stored in
                            // Strsrno.
                            tv1.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(tv1);
                            row.addView(tv1);

                        }

                        if (j == 2) {
                            TextView tv1 = new TextView(getContext());
                            tv1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            tv1.setBackgroundResource(R.drawable.cellborder_new);
                            tv1.setTextColor(Color.BLACK);
                            tv1.setPadding(5, 5, 5, 5);
                            // Correct-answer cell, upper-cased so a stored "b" shows as "B".
                            tv1.setText(String.valueOf(StrCans[i]).toUpperCase());
                            tv1.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(tv1);
                            row.addView(tv1);
                        }
                        if (j == 3) {
                            TextView tv1 = new TextView(getContext());
                            tv1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            tv1.setBackgroundResource(R.drawable.cellborder_new);
                            tv1.setPadding(5, 5, 5, 5);
                            tv1.setTextColor(Color.BLACK);
                            // Student's answer cell, upper-cased like the correct answer so the
                            // two columns line up for comparison.
                            tv1.setText(String.valueOf(StrSans[i]).toUpperCase());
                            tv1.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(tv1);
                            row.addView(tv1);
                        }

                        if (j == 4) {
                            // Status cell: "1" gives a tick, "2" a skip icon, and any other value
                            // a wrong icon. Each icon is fixed at 50 px tall.
                            if (String.valueOf(Stransstatus[i]).toString().equals("1")) {
                                ImageView iv1 = new ImageView(getContext());
                                iv1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                iv1.setBackgroundResource(R.drawable.cellborder_new);
                                iv1.setPadding(5, 5, 5, 5);
                                // Height is set on the params just attached, overriding
                                // WRAP_CONTENT for the icon's height.
                                iv1.getLayoutParams().height = 50;
                                iv1.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(iv1);
                                row.addView(iv1);
                            } else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
                                ImageView iv3 = new ImageView(getContext());
                                iv3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                iv3.getLayoutParams().height = 50;
                                iv3.setBackgroundResource(R.drawable.cellborder_new);
                                iv3.setPadding(5, 5, 5, 5);
                                iv3.setImageResource(R.drawable.skip);
                                lstimgrw.add(iv3);
                                row.addView(iv3);
                            } else {

                                ImageView iv2 = new ImageView(getContext());
                                iv2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                iv2.getLayoutParams().height = 50;
                                iv2.setBackgroundResource(R.drawable.cellborder_new);
                                iv2.setPadding(5, 5, 5, 5);
                                iv2.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(iv2);
                                row.addView(iv2);
                            }


                        }

                        // "View" cell is underlined text only. It has no listener of its own, so a
                        // tap falls through to the row's listener and opens the popup.
                        if (j == 5) {
                            TextView txtviewsolution = new TextView(getContext());
                            txtviewsolution.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            txtviewsolution.setBackgroundResource(R.drawable.cellborder_new);
                            txtviewsolution.setPadding(5, 5, 5, 5);
                            txtviewsolution.setGravity(Gravity.CENTER);
                            txtviewsolution.setText("View");
                            txtviewsolution.setTextColor(Color.BLACK);
                            txtviewsolution.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(txtviewsolution);
                            row.addView(txtviewsolution);
                        }
                    }
                    // Row is added after all five cells are built, so every row has the same
                    // column layout.
                    table_layout.addView(row);
                }

            } else {
                // Reached only when the gate value is not "BOAN".
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {

        }
    }


}
