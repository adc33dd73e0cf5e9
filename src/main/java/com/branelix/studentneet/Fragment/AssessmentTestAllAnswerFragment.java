/*
 * Builds an answer table for one assignment from a local SQLite database and opens a full-screen
 * solution popup when a row is tapped. onCreateView reads the assignment id from shared
 * preferences and walks each question of that assignment. For each question it looks up the stored
 * student answer and status, and copies the results into five parallel arrays. Refresh_Table turns
 * those arrays into one table row per question, using the question id as the row's view id. A row
 * tap calls Solutionpopupshow, which shows an image or text solution itself or hands off to
 * SolutionNewinterfacepopupshow for the colored answer-sheet layout; all of them share the sql
 * handle and SelectedEXAM_ID set in onCreateView.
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
import android.view.WindowManager;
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
 * Passes data between methods through fields rather than arguments: the arrays filled in
 * onCreateView are read by Refresh_Table, and the solution fields written in the popup methods are
 * read later in the same call.
 */
public class AssessmentTestAllAnswerFragment extends Fragment {
    View view;
    /**
     * Database handle opened in onCreateView; if opening throws it stays null, the first query in
     * the loading block then throws inside its try, and no rows are drawn.
     */
    SQLiteDatabase sql;
    String ExamName;
    String selectedYearId;
    /**
     * Table that Refresh_Table clears and refills with one TableRow per question.
     */
    TableLayout  table_layout;
    /**
     * Row being built by the current Refresh_Table pass; each new row replaces it, so after the
     * loop it refers to the last row added.
     */
    TableRow row;
    /**
     * Cells of the correct-answer column and of the student-answer column both go into this list,
     * so it gains two entries per row.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<>();
    List<TextView> lsttxtviewsrno = new ArrayList<>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<>();
    List<ImageView> lstimgrw = new ArrayList<>();

    /**
     * Per-question values gathered while reading the database; entry i of every list belongs to
     * the same question because each loop pass adds exactly one value to each list.
     */
    ArrayList<String> ArQuid = new ArrayList<>();
    ArrayList<String> ArCans = new ArrayList<>();
    ArrayList<String> ArSans = new ArrayList<>();
    ArrayList<String> Arsrno = new ArrayList<>();
    ArrayList<String> Aransstatus = new ArrayList<>();

    /**
     * Array copies of the lists above, in the same order, indexed by row position in
     * Refresh_Table.
     */
    String[] StrQuid;
    String[] StrCans;
    String[] StrSans;
    String[] Strsrno;
    /**
     * Status codes as strings: "1" shows the tick icon, "2" the skip icon, and any other value the
     * wrong icon.
     */
    String[] Stransstatus;

    /**
     * Question-and-options query built by a popup method for the question being shown and run
     * later within that same call.
     */
    String sqlStrVal = "";
    /**
     * Stored solution image as a Base64 string, or "" when the column is null or the question row
     * is missing.
     */
    String solutionview;
    /**
     * Stored solution text, or "" when null or missing; only its length is used, to choose which
     * popup layout to build.
     */
    String solutionText;
    /**
     * Bytes decoded from solutionview, held between the Base64 decode and the bitmap decode.
     */
    byte[] imageBytes;
    /**
     * Set to "BOAN" in onCreateView; Refresh_Table builds rows only when it holds exactly that
     * value.
     */
    String login_value;
    /**
     * Assignment id read from preferences under key "aid"; bound as the Assignment_Id parameter of
     * every query in this class.
     */
    String SelectedEXAM_ID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Question id of the popup most recently opened; parsed from the tapped row's id and spliced
     * into the popup queries as an int.
     */
    int currentQuestion=0;
    /**
     * Loads in a fixed order: open the database, read the assignment id, fill the lists, copy them
     * to arrays, then draw the table. Any exception in the loading block is swallowed, so the
     * inflated view is still returned, with an empty or partly drawn table.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_answer, container, false);
        table_layout=view.findViewById(R.id.tableLayout1);

        try {
            // openOrCreateDatabase creates an empty database when none exists under this name; the
            // queries below then throw on the missing table and the catch leaves the table empty.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE , null);
        }catch (Exception ex){
        }
        final SharedPreferences preferences = getActivity().getSharedPreferences(
                "aid", Context.MODE_PRIVATE);
        SelectedEXAM_ID = preferences.getString("aid","");
        try {
            // Clearing first keeps the lists to a single load when the view is created again for a
            // fragment instance that was kept.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            String query = "";
            // One row per question of the assignment, in the order SQLite returns them; that order
            // sets both the serial numbers and the row order of the table.
            query = "select qid,CorrectAnswer from Assignment_Question_Master where Assignment_Id=? ";
            Cursor cur2 = sql.rawQuery(query, new String[]{SelectedEXAM_ID});
            cur2.getCount();
            // Serial numbers start at 1 and follow query order, so the third question returned is
            // numbered 3 whatever its qid.
            int SrNo=1;
            if (cur2.moveToFirst()) {
                do {
                    // The question id is stored as text here and parsed back to an int when it
                    // becomes the row id.
                    ArQuid.add(String.valueOf(cur2.getInt(0)));
                    ArCans.add(cur2.getString(1));

                    // student answer
                    Cursor c = sql.rawQuery("select StudentAns,AnswerStatus from Assignment_Result_Master where qid="+cur2.getInt(0)+" and Assignment_Id=?",new String[]{SelectedEXAM_ID});
                    // The count picks the fallback below: with no stored result the question gets
                    // "-" as its answer and status "2", so an unanswered question shows the skip
                    // icon. When several result rows match, only the first is used.
                    int count = c.getCount();

                    if (c.moveToFirst()) {
                        ArSans.add(c.getString(0));
                        Aransstatus.add(String.valueOf(c.getInt(1)));
                    }
                    c.close();
                    if(count==0)
                    {
                        ArSans.add("-");
                        Aransstatus.add("2");
                    }
                    c.close();
                    Arsrno.add(String.valueOf(SrNo));
                    SrNo=SrNo+1;
                }
                while (cur2.moveToNext());
            }
            cur2.close();
            // Array forms sized from each list; all five have the same length, one slot per
            // question.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);

            login_value = "BOAN";
            // Draws the table only after every array is filled, since Refresh_Table indexes all
            // five by row position.
            Refresh_Table();
        }catch (Exception ex){

        }
        return  view;
    }

    /**
     * Opens the solution popup for one question whose id arrives as a decimal string, the tapped
     * row's id. Questions whose InterfaceType is "N" are passed to SolutionNewinterfacepopupshow
     * with option "0". Others get an image popup when the stored image string is longer than 50
     * characters, and otherwise a text popup listing question, options, correct answer,
     * explanation and context.
     */
    public void Solutionpopupshow(String qid) {
        currentQuestion=Integer.parseInt(qid);
        Cursor c = sql.rawQuery("select InterfaceType from Assignment_Question_Master where qid="+currentQuestion+" and Assignment_Id=? ",new String[]{SelectedEXAM_ID});
        // Defaults to "0" when no question row matches, which sends the call to the image or text
        // popups below.
        String interface_type="0";
        if (c.moveToFirst()) {
            interface_type=c.getString(0);
        }
        c.close();
        if ("N".equals(interface_type)) {
            SolutionNewinterfacepopupshow(qid, "0");
            return;
        }
        try {
            // Built here but run only in the text branches below, after the image-length check.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master where qid="+currentQuestion+" and Assignment_Id=?";
            // A null column becomes "" so the length checks below can run, and a missing row
            // resets both fields so values from an earlier question are not shown.
            Cursor c1 = sql.rawQuery("select soultionImg,soultionText from Assignment_Question_Master where qid="+currentQuestion+" and Assignment_Id=?",new String[]{SelectedEXAM_ID});
            if (c1.moveToFirst()) {
                solutionview = c1.isNull(0) ? "" : c1.getString(0);
                solutionText = c1.isNull(1) ? "" : c1.getString(1);
            }
            else
            {
                solutionview = "";
                solutionText = "";
            }
            c1.close();
        }catch (Exception ex){

        }


        // A length over 50 is taken as an image; for example a stored string of 40 characters
        // falls through to the text popup even though it is not empty.
        if(solutionview.length()>50) {
            try {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                ImageView image = (ImageView) customView.findViewById(R.id.imgSolution);
                if (solutionview.length() > 50) {
                    // DEFAULT decoding accepts line breaks in the stored text; BitmapFactory
                    // returns null for bytes it cannot decode, which leaves the ImageView without
                    // a bitmap.
                    imageBytes = Base64.decode( solutionview, Base64.DEFAULT);
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    image.setImageBitmap(decodedImage);
                }else
                {
                    image.setImageResource(R.drawable.nosolution);
                }

                // The popup was made focusable by its constructor's last argument, so it takes
                // touches and the back key until dismissed through the close icon or back.
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView btnDismiss = (ImageView) customView.findViewById(R.id.IMG_close);
                btnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception ex) {

            }
        }
        else {
            // Both branches below inflate the same layout and fill it from the same query, so the
            // 10-character threshold does not change what is shown.
            int solutionTextLength = solutionText.length();
            try {
                if (solutionTextLength > 10) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customView = inflater.inflate(R.layout.solution_text_view_new, null);
                    final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                    // The question text goes into a freshly inflated activity_textview child added
                    // after clearing LL_ONLINE, while the option and answer views are looked up
                    // directly in the popup layout.
                    LinearLayout linearLayout_s = customView.findViewById(R.id.LL_ONLINE);
                    linearLayout_s.removeAllViews();
                    LayoutInflater lpi = getLayoutInflater();
                    View view1 = lpi.inflate(R.layout.activity_textview, null);
                    TextView question_content_online = view1.findViewById(R.id.txtQuestion);
                    linearLayout_s.addView(view1);
                    // Reuses c for the question query; columns 0 to 7 follow the select list in
                    // sqlStrVal.
                    c = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});
                    if (c.moveToFirst()) {
                        question_content_online.setText(c.getString(0));
                        question_content_online.setTextSize(18);
                        TextView tv_option_A = customView.findViewById(R.id.rbOptionA);
                        // Options are prefixed "A. " to "D. " in query column order, matching the
                        // letters stored as CorrectAnswer.
                        tv_option_A.setText("A. " + c.getString(1));
                        tv_option_A.setTextSize(18);
                        TextView tv_option_B = customView.findViewById(R.id.rbOptionB);
                        tv_option_B.setText("B. " + c.getString(2));
                        tv_option_B.setTextSize(18);
                        TextView tv_option_C = customView.findViewById(R.id.rbOptionC);
                        tv_option_C.setText("C. " + c.getString(3));
                        tv_option_C.setTextSize(18);
                        TextView tv_option_D = customView.findViewById(R.id.rbOptionD);
                        tv_option_D.setText("D. " + c.getString(4));
                        tv_option_D.setTextSize(18);
                        TextView tv_CorrectAnswer = customView.findViewById(R.id.txtCorrectAnswer);
                        tv_CorrectAnswer.setText(c.getString(5));
                        tv_CorrectAnswer.setTextSize(18);
                        TextView tv_Explanation = customView.findViewById(R.id.txtExplanation);
                        tv_Explanation.setText(c.getString(6));
                        tv_Explanation.setTextSize(18);
                        TextView tv_Context = customView.findViewById(R.id.txtContext);
                        tv_Context.setText(c.getString(7));
                        tv_Context.setTextSize(18);
                        // The asset font is applied only above API level 19, and a separate
                        // Typeface is created for each view.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            question_content_online.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_option_A.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_option_B.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_option_C.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_option_D.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_CorrectAnswer.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_Context.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_Explanation.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                        }
                    }
                    c.close();
                    popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);
                    ImageView btnDismiss = (ImageView) customView.findViewById(R.id.IMG_close);
                    btnDismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }
                else {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customView = inflater.inflate(R.layout.solution_text_view_new, null);
                    final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                    LinearLayout linearLayout_s = customView.findViewById(R.id.LL_ONLINE);
                    linearLayout_s.removeAllViews();
                    LayoutInflater lpi = getLayoutInflater();
                    View view1 = lpi.inflate(R.layout.activity_textview, null);
                    TextView question_content_online = view1.findViewById(R.id.txtQuestion);
                    linearLayout_s.addView(view1);
                    c = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});
                    if (c.moveToFirst()) {
                        question_content_online.setText(c.getString(0));
                        question_content_online.setTextSize(18);
                        TextView tv_option_A = customView.findViewById(R.id.rbOptionA);
                        tv_option_A.setText("A. " + c.getString(1));
                        tv_option_A.setTextSize(18);
                        TextView tv_option_B = customView.findViewById(R.id.rbOptionB);
                        tv_option_B.setText("B. " + c.getString(2));
                        tv_option_B.setTextSize(18);
                        TextView tv_option_C = customView.findViewById(R.id.rbOptionC);
                        tv_option_C.setText("C. " + c.getString(3));
                        tv_option_C.setTextSize(18);
                        TextView tv_option_D = customView.findViewById(R.id.rbOptionD);
                        tv_option_D.setText("D. " + c.getString(4));
                        tv_option_D.setTextSize(18);
                        TextView tv_CorrectAnswer = customView.findViewById(R.id.txtCorrectAnswer);
                        tv_CorrectAnswer.setText(c.getString(5));
                        tv_CorrectAnswer.setTextSize(18);
                        TextView tv_Explanation = customView.findViewById(R.id.txtExplanation);
                        tv_Explanation.setText(c.getString(6));
                        tv_Explanation.setTextSize(18);
                        TextView tv_Context = customView.findViewById(R.id.txtContext);
                        tv_Context.setText(c.getString(7));
                        tv_Context.setTextSize(18);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            question_content_online.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_option_A.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_option_B.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_option_C.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_option_D.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_CorrectAnswer.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_Context.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            tv_Explanation.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                        }
                    }
                    c.close();
                    popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);
                    ImageView btnDismiss = (ImageView) customView.findViewById(R.id.IMG_close);
                    btnDismiss.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Shows the answer-sheet popup for one question: each field is loaded into its own WebView,
     * the option at position option (1 to 4) gets a red background, and the correct option a green
     * one. Both arguments must be decimal strings; a non-numeric one throws NumberFormatException
     * before any try block runs.
     */
    public void SolutionNewinterfacepopupshow(String qid,String option) {
        currentQuestion = Integer.parseInt(qid);
        // Zero or any value outside 1 to 4 marks no option red; Solutionpopupshow always passes
        // "0".
        int selectedOption = Integer.parseInt(option);
        try {
            // The question id goes in as a parsed int while the assignment id is bound as a
            // parameter.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master where qid="+currentQuestion+" and Assignment_Id=?";
        } catch (Exception ex) {

        }
        // Fixed placeholder text, so the answer-sheet popup is always shown
        solutionText="kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";

        if(solutionText.length()>10) {
            try {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                WebView tv_question_content = customView.findViewById(R.id.questioncontent);
                WebView ll_option_A = customView.findViewById(R.id.tv_option_A);
                WebView ll_option_B = customView.findViewById(R.id.tv_option_B);
                WebView ll_option_C = customView.findViewById(R.id.tv_option_C);
                WebView ll_option_D = customView.findViewById(R.id.tv_option_D);
                WebView tv_answerSheet = customView.findViewById(R.id.tv_AnswerSheet);
                WebView tv_Contextfrombook = customView.findViewById(R.id.tv_Contextfrombook);

                LinearLayout ll_optionA = customView.findViewById(R.id.ll_optionA);
                LinearLayout ll_optionB = customView.findViewById(R.id.ll_optionB);
                LinearLayout ll_optionC = customView.findViewById(R.id.ll_optionC);
                LinearLayout ll_optionD = customView.findViewById(R.id.ll_optionD);

                // Reads the question row; if none matches, the WebViews stay blank but the popup
                // still opens.
                Cursor cur1 = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});
                if (cur1.moveToFirst()) {
                    String contextTxt = "";
                    String question_Txt="";
                    String optA_Txt="";
                    String optB_Txt="";
                    String optC_Txt="";
                    String optD_Txt="";
                    String correctAns="";
                    String Explain_Txt="";
                    // Fields read before a failure are kept; the rest stay empty
                    try {
                        // The FROM_HTML_MODE_COMPACT overload exists from API 24; older devices
                        // use the one-argument form. Each conversion turns the stored HTML into
                        // plain text with its tags removed, and that text is what the WebView
                        // later renders.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            question_Txt= Html.fromHtml(cur1.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            question_Txt= Html.fromHtml(cur1.getString(0)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optA_Txt= Html.fromHtml(cur1.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optA_Txt= Html.fromHtml(cur1.getString(1)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optB_Txt= Html.fromHtml(cur1.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optB_Txt= Html.fromHtml(cur1.getString(2)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optC_Txt= Html.fromHtml(cur1.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optC_Txt= Html.fromHtml(cur1.getString(3)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optD_Txt= Html.fromHtml(cur1.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            optD_Txt= Html.fromHtml(cur1.getString(4)).toString();
                        }
                        // Kept unconverted because it is compared with the letters "A" to "D"
                        // below.
                        correctAns=cur1.getString(5);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Explain_Txt= Html.fromHtml(cur1.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            Explain_Txt= Html.fromHtml(cur1.getString(6)).toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contextTxt= Html.fromHtml(cur1.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            contextTxt= Html.fromHtml(cur1.getString(7)).toString();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        contextTxt = "";
                    }

                    // Red for the chosen option is set before green for the correct one, so when
                    // they match green replaces red; for example option 2 with answer "B" ends
                    // green.
                    if(selectedOption==1)
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    else if(selectedOption==2)
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    else if(selectedOption==3)
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    else if(selectedOption==4)
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);

                    // Letters are matched case-sensitively, so a stored lowercase answer marks no
                    // option green.
                    if(correctAns.equals("A"))
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    else if(correctAns.equals("B"))
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    else if(correctAns.equals("C"))
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    else if(correctAns.equals("D"))
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);

                    // Each field is loaded into its own WebView as a text/html document. The encoding
                    // is passed as its own argument, so "%" and "#" are not read as URL escapes.
                    tv_question_content.loadDataWithBaseURL(null, question_Txt, "text/html", "UTF-8", null);
                    ll_option_A.loadDataWithBaseURL(null, optA_Txt, "text/html", "UTF-8", null);
                    ll_option_B.loadDataWithBaseURL(null, optB_Txt, "text/html", "UTF-8", null);
                    ll_option_C.loadDataWithBaseURL(null, optC_Txt, "text/html", "UTF-8", null);
                    ll_option_D.loadDataWithBaseURL(null, optD_Txt, "text/html", "UTF-8", null);
                    tv_answerSheet.loadDataWithBaseURL(null, Explain_Txt, "text/html", "UTF-8", null);
                    tv_Contextfrombook.loadDataWithBaseURL(null, contextTxt, "text/html", "UTF-8", null);
                }
                // Closed whether or not a row was found, before the popup is shown.
                cur1.close();
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView btnDismiss = (ImageView) customView.findViewById(R.id.IMG_close);
                btnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception ex) {

            }
        }
        else
        {
            try {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                ImageView image = (ImageView) customView.findViewById(R.id.imgSolution);
                image.setImageResource(R.drawable.nosolution);
                popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView btnDismiss = (ImageView) customView.findViewById(R.id.IMG_close);
                btnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Rebuilds the table from the arrays filled in onCreateView. Each question gets one row of
     * five cells: serial number, correct answer, student answer, status icon and an underlined
     * "View" label. Tapping anywhere in a row opens that question's solution. An exception stops
     * the build silently and keeps the rows added so far.
     */
    public void Refresh_Table() {
        try {
            // Clearing first lets the method run again without duplicating rows.
            table_layout.removeAllViews();
            if (login_value.equals("BOAN")) {

                // Covers indexes 0 to length-1; an assignment with no questions adds no rows and
                // shows no message.
                for (int TrCount = 0; TrCount <= Integer.valueOf(StrQuid.length) - 1; TrCount++) {
                    row = new TableRow(getContext());
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    row.setLayoutParams(lp);
                    // The row id is the question id, used to open that question's solution
                    row.setId( Integer.parseInt(StrQuid[TrCount].toString()));
                    row.setClickable(true);
                    // The listener reads the id back from the clicked view instead of capturing
                    // the loop index; for example the row for qid 57 calls
                    // Solutionpopupshow("57").
                    row.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v){
                            String value = String.valueOf(v.getId());
                            Solutionpopupshow(value);
                        }
                    });
                    // These table-level params replace the row params set just above; the row gets
                    // a 10-pixel left and 20-pixel top margin.
                    TableLayout.LayoutParams rowLp = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    rowLp.setMargins(10, 20, 00, 0);
                    row.setLayoutParams(rowLp);
                    // Cells are added for columns 1 to 5 in order, which fixes their left-to-right
                    // position.
                    for (int col = 1; col <= 5; col++) {
                        if (col == 1) {
                            TextView tv = new TextView(getContext());
                            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            tv.setBackgroundResource(R.drawable.cellborder_new);
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            tv.setTextColor(Color.BLACK);
                            tv.setPadding(5, 5, 5, 5);
                            // Text cells are upper-cased, so a stored answer "b" shows as "B".
                            tv.setText(String.valueOf(Strsrno[TrCount]).toUpperCase());
                            lsttxtviewsrno.add(tv);
                            row.addView(tv);
                        }
                        if (col == 2) {
                            TextView tv = new TextView(getContext());
                            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            tv.setBackgroundResource(R.drawable.cellborder_new);
                            tv.setTextColor(Color.BLACK);
                            tv.setPadding(5, 5, 5, 5);
                            tv.setText(String.valueOf(StrCans[TrCount]).toUpperCase());
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            lsttxtviewcrans.add(tv);
                            row.addView(tv);
                        }
                        if (col == 3) {
                            TextView tv = new TextView(getContext());
                            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            tv.setBackgroundResource(R.drawable.cellborder_new);
                            tv.setPadding(5, 5, 5, 5);
                            tv.setTextColor(Color.BLACK);
                            // For a question with no stored result this shows the "-" set in
                            // onCreateView.
                            tv.setText(String.valueOf(StrSans[TrCount]).toUpperCase());
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            lsttxtviewcrans.add(tv);
                            row.addView(tv);
                        }
                        if (col == 4) {
                            // Status strings come from the AnswerStatus integer or the "2"
                            // fallback; for example status 0 reaches the last branch and shows the
                            // wrong icon.
                            if (String.valueOf(Stransstatus[TrCount]).toString().equals("1")) {
                                ImageView tv = new ImageView(getContext());
                                tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT));
                                tv.setBackgroundResource(R.drawable.cellborder_new);
                                tv.setPadding(5, 5, 5, 5);
                                // Height is forced to 50 pixels after the params are attached, so
                                // the icon cell does not take the image's own height.
                                tv.getLayoutParams().height = 50;
                                tv.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(tv);
                                row.addView(tv);
                            } else if (String.valueOf(Stransstatus[TrCount]).toString().equals("2")) {
                                ImageView tv = new ImageView(getContext());
                                tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT));
                                tv.getLayoutParams().height = 50;
                                tv.setBackgroundResource(R.drawable.cellborder_new);
                                tv.setPadding(5, 5, 5, 5);
                                tv.setImageResource(R.drawable.skip);
                                lstimgrw.add(tv);
                                row.addView(tv);
                            } else {
                                ImageView tv = new ImageView(getContext());
                                tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                        TableRow.LayoutParams.WRAP_CONTENT));
                                tv.getLayoutParams().height = 50;
                                tv.setBackgroundResource(R.drawable.cellborder_new);
                                tv.setPadding(5, 5, 5, 5);
                                tv.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(tv);
                                row.addView(tv);
                            }
                        }
                        // The "View" cell has no listener of its own; as a non-clickable TextView
                        // its taps reach the clickable row.
                        if(col==5)
                        {
                            TextView tv = new TextView(getContext());
                            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            tv.setBackgroundResource(R.drawable.cellborder_new);
                            tv.setPadding(5, 5, 5, 5);
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            tv.setText("View");
                            tv.setTextColor(Color.BLACK);
                            tv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(tv);
                            row.addView(tv);
                        }
                    }
                    // The row joins the table only after all five cells are added.
                    table_layout.addView(row);
                }

            }
            else
            {
                // Reached only when login_value is not "BOAN".
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {

        }
    }
}
