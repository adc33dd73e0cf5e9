/*
 * Lists the current assignment's questions that have no stored student result in a table, and
 * opens a solution popup when a row is tapped. onCreateView reads the assignment id from shared
 * preferences and queries the local SQLite database. It fills five parallel lists with one entry
 * per unattempted question. strinit and ArraysArrayToString then copy those lists into arrays, and
 * Refresh_Table turns each array index into one clickable row whose id is the question id.
 * Solutionpopupshow uses that id to choose an image popup, a text popup, or
 * SolutionNewinterfacepopupshow for questions whose InterfaceType is "N". The database handle, the
 * assignment id and the last question query string are fields shared by all these methods.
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the loaded rows in both list and array form. Refresh_Table reads only the arrays, so
 * whenever the lists change they must be copied again with strinit followed by
 * ArraysArrayToString.
 */
public class AssessmentTestUnattemptedFragment extends Fragment
{
    View view;
    TableLayout table_layout;
    TableRow row;
    /**
     * Refresh_Table appends each cell view it creates to one of these four lists. lsttxtviewcrans
     * receives both the correct-answer cell and the student-answer cell of every row.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * Parallel lists, cleared at the start of each load in onCreateView. Arsrno receives the
     * question id again, so the serial column of the table shows the id, not a running count.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();

    /**
     * SelectedEXAM_ID is bound into every query as the assignment id. login_value gates
     * Refresh_Table and is set only by ArraysArrayToString. solutionText and solutionview hold the
     * last solution text and image string that were read.
     */
    String ExamName,selectedYearId,SelectedEXAM_ID,login_value,solutionText,solutionview;
    byte[] imageBytes;
    /**
     * Holds the question query for the popup being built; both popup methods rebuild it for the
     * current question before they run it.
     */
    String sqlStrVal="";
    /**
     * Id of the question whose popup is open, parsed from the tapped row's id.
     */
    int currentQuestion = 0;
    /**
     * Array copies of the five lists. They are sized by strinit and filled by ArraysArrayToString,
     * in the same index order as the lists.
     */
    String [] StrQuid,StrCans,StrSans,Strsrno,Stransstatus;
    /**
     * Stays null if opening the database fails. The first rawQuery call then throws, and the outer
     * catch in onCreateView returns the view with an empty table.
     */
    SQLiteDatabase sql;

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }
    /**
     * Inflates the table layout, loads the unattempted questions of the selected assignment, and
     * renders them. Any exception during loading is swallowed, and the inflated view is still
     * returned.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_all_answer, container, false);
        table_layout = (TableLayout)view.findViewById(R.id.tableLayout1);

        SelectedEXAM_ID = "";

        try
        {
            // The open sits in its own try so that a failure here still lets the preference read
            // below run.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        }
        catch (Exception e)
        {
        }
        SharedPreferences student_autosavejson = getActivity().getSharedPreferences("aid", Context.MODE_PRIVATE);
        // getString returns the given default when the "aid" key is absent; the value is passed as
        // a bound argument, not concatenated into SQL.
        SelectedEXAM_ID = student_autosavejson.getString("aid", "");

        try {
            // Clearing first means a recreated view on the same fragment instance does not append
            // a second copy of every question.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();
            // The assignment id is bound through the placeholder; the result set gives each
            // question's id and correct answer.
            String sqlStr = "Select id,CorrectAnswer from Assignment_Question_Master  where  Assignment_Id=? ";
            Cursor c = sql.rawQuery(sqlStr, new String[]{SelectedEXAM_ID});
            c.getCount();
            // On an empty result, moveToFirst is false, the lists stay empty and the table is
            // built with no rows.
            if (c.moveToFirst()) {
                do {
                        // The id is read as an int and turned into text, so Refresh_Table can
                        // always parse it back; for example, 57 becomes "57".
                        String QUD = String.valueOf(c.getInt(0));

            // questions without a stored answer are listed as unattempted (status "2")
            String sqlStans = "select StudentAns,AnswerStatus from Assignment_Result_Master where aid=" + c.getInt(0) + " and Assignment_Id=?";
            // The question id is concatenated into the text, while the assignment id is bound;
            // both must match for a result row to count.
            Cursor c_StuAns = sql.rawQuery(sqlStans, new String[]{SelectedEXAM_ID});
            // SAD is the number of stored result rows; any count above zero leaves the question
            // out of the table.
            int SAD = c_StuAns.getCount();
            c_StuAns.close();
            // Only questions with no result row add to the five lists, one entry to each, so
            // index i of every list describes the same question.
            if (SAD == 0) {
                ArQuid.add(QUD);
                ArCans.add(c.getString(1));
                ArSans.add("-");
                Aransstatus.add("2");
                Arsrno.add(QUD);
            }
            c_StuAns.close();
        } while(c.moveToNext());
            }
            c.close();
        // Order matters: strinit sizes the arrays from the now-filled lists, ArraysArrayToString
        // copies the data and sets login_value, and Refresh_Table needs both.
        strinit();
        ArraysArrayToString();
        Refresh_Table();

        } catch (Exception e) {
        }return view;

            }

    /**
     * Allocates each array at exactly its list's size, so it must run after the lists are filled.
     * For example, three unattempted questions give five arrays of length three.
     */
    void strinit() {
        StrQuid = new String[ArQuid.size()];
        StrCans = new String[ArCans.size()];
        StrSans = new String[ArSans.size()];
        Stransstatus = new String[Aransstatus.size()];
        Strsrno = new String[Arsrno.size()];
    }

    /**
     * toArray copies into the passed array when it is large enough and returns that same array; an
     * array sized before the lists grew would be replaced by a new one of the right length.
     */
    void ArraysArrayToString() {
        StrQuid = ArQuid.toArray(StrQuid);
        StrCans = ArCans.toArray(StrCans);
        StrSans = ArSans.toArray(StrSans);
        Stransstatus = Aransstatus.toArray(Stransstatus);
        Strsrno = Arsrno.toArray(Strsrno);
        // Sets the value that Refresh_Table compares against. Without this call the field is null,
        // the equals call there throws, and its catch leaves the table cleared.
        login_value="BOAN";
    }
/**
 * Opens the solution for the question id given as text, as produced by a row click. Questions
 * marked "N" go to the newer popup; the others get a Base64 image popup or a text popup built from
 * sqlStrVal.
 */
public void Solutionpopupshow(String locID)
    {
        currentQuestion = Integer.parseInt(locID);

        String SelectedIsNewInterface = "0";
        // When no row matches, SelectedIsNewInterface stays "0", so the older popup is used.
        Cursor cIsNewInterface = sql.rawQuery("select InterfaceType from Assignment_Question_Master where id=" + currentQuestion + " and Assignment_Id=? ", new String[]{SelectedEXAM_ID});
        if (cIsNewInterface.moveToFirst()) {
            SelectedIsNewInterface = cIsNewInterface.getString(0);
        }
        cIsNewInterface.close();
        if ("N".equals(SelectedIsNewInterface)) {
            // "0" matches none of the option numbers 1 to 4, so the newer popup marks no option
            // red and shows only the correct one in green.
            SolutionNewinterfacepopupshow(locID, "0");
        } else {
            try {
                // Built here so that the text popup further down can run the same query for this
                // question; the id is concatenated and the assignment id is bound.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master where id=" + currentQuestion + " and Assignment_Id=?";
                String sqlStrimg = "select soultionImg,soultionText from Assignment_Question_Master where id=" + currentQuestion + " and Assignment_Id=?";
                Cursor cim = sql.rawQuery(sqlStrimg, new String[]{SelectedEXAM_ID});

                if (cim.moveToFirst()) {
                    solutionview = cim.getString(0);
                    solutionText = cim.getString(1);
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                cim.close();
            } catch (Exception e) {

            }
            // Null columns become empty strings, so the length calls below do not throw.
            if (solutionview == null) solutionview = "";
            if (solutionText == null) solutionText = "";
            int imageLength = solutionview.length();
            // a long value holds a Base64 solution image
            if (imageLength > 50) {
                try {
                    LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater1.inflate(R.layout.solution_view, null);

                    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);
                    ImageView showDiashp = (ImageView) popupView.findViewById(R.id.imgSolution);

                    if (solutionview.length() > 50) {
                        // Base64.decode throws IllegalArgumentException on input that is not valid
                        // Base64. The catch below then swallows it and no popup appears;
                        // BitmapFactory returns null for bytes that are not an image.
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        showDiashp.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                    } else {
                        showDiashp.setImageResource(R.drawable.nosolution);
                    }
                    // The popup is anchored to its own view and centred; closing goes through the
                    // IMG_close listener set just after.
                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);
                    ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);
                    imgclose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                } catch (Exception e) {
                }
            } else {
                // Only the length of the solution text is used here; the text itself is not shown,
                // because the popup takes its fields from sqlStrVal.
                int optionDas = solutionText.length();
                try {
                    // Eleven or more characters take this branch. Ten or fewer, empty included,
                    // take the else branch, which fills the same layout in the same way.
                    if (optionDas > 10) {
                        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater1.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);


                        LinearLayout ll_online_interface = (LinearLayout) popupView.findViewById(R.id.LL_ONLINE);
                        // The container is emptied before the question view is added, so it always
                        // holds exactly one question view.
                        ll_online_interface.removeAllViews();
                        View inflatedLayout = getLayoutInflater().inflate(R.layout.activity_textview, null);

                        final TextView tv_question1 = (TextView) inflatedLayout.findViewById(R.id.txtQuestion);

                        ll_online_interface.addView(inflatedLayout);

                        // Column order follows sqlStrVal: question, the four options, correct
                        // answer, solution text, context.
                        Cursor c_question =sql.rawQuery(sqlStrVal,new String[]{SelectedEXAM_ID});
                        if (c_question.moveToFirst())
                        {
                            tv_question1.setText(c_question.getString(0));
                            tv_question1.setTextSize(18);
                            final TextView tv_option_A = (TextView) popupView.findViewById(R.id.rbOptionA);
                            final TextView tv_option_B = (TextView) popupView.findViewById(R.id.rbOptionB);
                            final TextView tv_option_C = (TextView) popupView.findViewById(R.id.rbOptionC);
                            final TextView tv_option_D = (TextView) popupView.findViewById(R.id.rbOptionD);
                            final TextView tvCorrectAnswer = (TextView) popupView.findViewById(R.id.txtCorrectAnswer);
                            final TextView tv_Explanation = (TextView) popupView.findViewById(R.id.txtExplanation);
                            final TextView tv_ContextForQuestion = (TextView) popupView.findViewById(R.id.txtContext);
                            tv_option_A.setText("A. " + c_question.getString(1));
                            tv_option_A.setTextSize(18);
                            tv_option_B.setText("B. " + c_question.getString(2));
                            tv_option_B.setTextSize(18);
                            tv_option_C.setText("C. " + c_question.getString(3));
                            tv_option_C.setTextSize(18);
                            tv_option_D.setText("D. " + c_question.getString(4));
                            tv_option_D.setTextSize(18);
                            // The correct answer is shown exactly as stored, with no letter
                            // prefix, unlike the options.
                            tvCorrectAnswer.setText(c_question.getString(5));
                            tvCorrectAnswer.setTextSize(18);
                            tv_Explanation.setText(c_question.getString(6));
                            tv_Explanation.setTextSize(18);
                            tv_ContextForQuestion.setText(c_question.getString(7));
                            tv_ContextForQuestion.setTextSize(18);
                            // Calibri from the assets is applied only on API levels above KitKat;
                            // older devices keep the default font.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                tv_question1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_option_A.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_option_B.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_option_C.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_option_D.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tvCorrectAnswer.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_ContextForQuestion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_Explanation.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            }
                        }
                        // The cursor is closed before the popup shows; all values have already
                        // been copied into the views.
                        c_question.close();
                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);
                        imgclose.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                    } else {

                        // Same popup as the branch above, used for solution text of ten characters
                        // or fewer.
                        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater1.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);


                        LinearLayout ll_online_interface = (LinearLayout) popupView.findViewById(R.id.LL_ONLINE);
                        ll_online_interface.removeAllViews();
                        View inflatedLayout = getLayoutInflater().inflate(R.layout.activity_textview, null);

                        final TextView tv_question = (TextView) inflatedLayout.findViewById(R.id.txtQuestion);

                        ll_online_interface.addView(inflatedLayout);

                        Cursor c_question = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});
                        if (c_question.moveToFirst()) {
                            tv_question.setText(c_question.getString(0));
                            tv_question.setTextSize(18);
                            final TextView tv_option_A = (TextView) popupView.findViewById(R.id.rbOptionA);
                            final TextView tv_option_B = (TextView) popupView.findViewById(R.id.rbOptionB);
                            final TextView tv_option_C = (TextView) popupView.findViewById(R.id.rbOptionC);
                            final TextView tv_option_D = (TextView) popupView.findViewById(R.id.rbOptionD);
                            final TextView tvCorrectAnswer = (TextView) popupView.findViewById(R.id.txtCorrectAnswer);
                            final TextView tv_Explanation = (TextView) popupView.findViewById(R.id.txtExplanation);
                            final TextView tv_ContextForQuestion = (TextView) popupView.findViewById(R.id.txtContext);
                            tv_option_A.setText("A. " + c_question.getString(1));
                            tv_option_A.setTextSize(18);
                            tv_option_B.setText("B. " + c_question.getString(2));
                            tv_option_B.setTextSize(18);
                            tv_option_C.setText("C. " + c_question.getString(3));
                            tv_option_C.setTextSize(18);
                            tv_option_D.setText("D. " + c_question.getString(4));
                            tv_option_D.setTextSize(18);
                            tvCorrectAnswer.setText(c_question.getString(5));
                            tvCorrectAnswer.setTextSize(18);
                            tv_Explanation.setText(c_question.getString(6));
                            tv_Explanation.setTextSize(18);
                            tv_ContextForQuestion.setText(c_question.getString(7));
                            tv_ContextForQuestion.setTextSize(18);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                tv_question.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_option_A.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_option_B.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_option_C.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_option_D.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tvCorrectAnswer.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_ContextForQuestion.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                tv_Explanation.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            }
                        }
                        c_question.close();

                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);
                        imgclose.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
            }

    

    /**
     * selectedOptionAns is a number from 1 to 4 that marks the chosen option red; any other
     * number, such as the "0" passed by Solutionpopupshow, marks none. A value that is not numeric
     * throws NumberFormatException from parseInt before any popup is built.
     */
    public void SolutionNewinterfacepopupshow(String LocID,String selectedOptionAns)
    {
        currentQuestion = Integer.parseInt(LocID);
        int selOption=Integer.parseInt(selectedOptionAns);

        try {
            // Rebuilds the shared query for the current question, replacing whatever an earlier
            // popup left in sqlStrVal.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master where id=" + currentQuestion + " and Assignment_Id=?";

        } catch (Exception e) {

        }
        String SoltnText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        solutionText=SoltnText;
        int optionDas = solutionText.length();
        if (optionDas > 10) {
            try {
                LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Unlike the older popup, this layout renders each field in its own WebView and
                // wraps each option in a LinearLayout whose background carries the highlight.
                View popupView = inflater1.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);
                WebView tv_question1 = (WebView) popupView.findViewById(R.id.questioncontent);
                WebView tv_option_A = (WebView) popupView.findViewById(R.id.tv_option_A);
                WebView tv_option_B = (WebView) popupView.findViewById(R.id.tv_option_B);
                WebView tv_option_C = (WebView) popupView.findViewById(R.id.tv_option_C);
                WebView tv_option_D = (WebView) popupView.findViewById(R.id.tv_option_D);
                WebView tvCorrectAnswer = (WebView) popupView.findViewById(R.id.tv_AnswerSheet);
                WebView tv_ContextForQuestion = (WebView) popupView.findViewById(R.id.tv_Contextfrombook);
                LinearLayout ll_optionA = (LinearLayout) popupView.findViewById(R.id.ll_optionA);
                LinearLayout ll_optionB = (LinearLayout) popupView.findViewById(R.id.ll_optionB);
                LinearLayout ll_optionC = (LinearLayout) popupView.findViewById(R.id.ll_optionC);
                LinearLayout ll_optionD = (LinearLayout) popupView.findViewById(R.id.ll_optionD);

                Cursor c_question = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});
                if (c_question.moveToFirst()) {
                    String Question = "";
                    String optionA = "";
                    String optionB = "";
                    String optionC = "";
                    String optionD = "";
                    String CorrectAnswer = "";
                    String Explanation = "";
                    String Context = "";
                    // fields after a failing one stay empty
                    try {
                        // From API 24 the flags overload of fromHtml is used, and older versions
                        // use the single-argument form. In both cases toString drops the span
                        // styling, so the WebViews receive only the text content.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            Question = Html.fromHtml(c_question.getString(0),Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT).toString();
                            optionA = Html.fromHtml(c_question.getString(1),Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT).toString();
                            optionB = Html.fromHtml(c_question.getString(2),Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT).toString();
                            optionC = Html.fromHtml(c_question.getString(3),Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT).toString();
                            optionD = Html.fromHtml(c_question.getString(4),Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT).toString();
                            // The correct answer is read raw, not passed through fromHtml, because
                            // it is compared to single letters below.
                            CorrectAnswer = c_question.getString(5);
                            Explanation = Html.fromHtml(c_question.getString(6),Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT).toString();
                            Context = Html.fromHtml(c_question.getString(7),Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT).toString();

                        } else {
                            Question = Html.fromHtml(c_question.getString(0)).toString();
                            optionA = Html.fromHtml(c_question.getString(1)).toString();
                            optionB = Html.fromHtml(c_question.getString(2)).toString();
                            optionC = Html.fromHtml(c_question.getString(3)).toString();
                            optionD = Html.fromHtml(c_question.getString(4)).toString();
                            CorrectAnswer = c_question.getString(5);
                            Explanation = Html.fromHtml(c_question.getString(6)).toString();
                            Context = Html.fromHtml(c_question.getString(7)).toString();
                        }
                    } catch (Exception p) {
                        p.printStackTrace();
                    }
                    // Red is applied before green. If the chosen option is also correct, for
                    // example selOption 2 with CorrectAnswer "B", option B ends up green because
                    // the green call runs last.
                    if (selOption == 1) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (selOption == 2) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (selOption == 3) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (selOption == 4) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }

                    // Only an exact uppercase match highlights an option, so "b" marks nothing. A
                    // null CorrectAnswer makes equals throw, and the outer catch then skips
                    // showing the popup.
                    if (CorrectAnswer.equals("A")) {
                        ll_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAnswer.equals("B")) {
                        ll_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAnswer.equals("C")) {
                        ll_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (CorrectAnswer.equals("D")) {
                        ll_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }

                    // The encoding is passed as its own argument, so "%" and "#" are not read as
                    // URL escapes.
                    tv_question1.loadDataWithBaseURL(null, Question, "text/html", "UTF-8", null);
                    tv_option_A.loadDataWithBaseURL(null, optionA, "text/html", "UTF-8", null);
                    tv_option_B.loadDataWithBaseURL(null, optionB, "text/html", "UTF-8", null);
                    tv_option_C.loadDataWithBaseURL(null, optionC, "text/html", "UTF-8", null);
                    tv_option_D.loadDataWithBaseURL(null, optionD, "text/html", "UTF-8", null);
                    // The WebView found as tv_AnswerSheet receives the solution text from column
                    // 6, not the correct-answer letter.
                    tvCorrectAnswer.loadDataWithBaseURL(null, Explanation, "text/html", "UTF-8", null);
                    tv_ContextForQuestion.loadDataWithBaseURL(null, Context, "text/html", "UTF-8", null);
                }
                c_question.close();
                // The popup is shown even when the cursor had no row; in that case the WebViews
                // stay empty.
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);

                ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);
                imgclose.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            try {
                // Falls back to the solution_view layout with the nosolution drawable in place of
                // any question content.
                LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater1.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, true);
                ImageView showDiashp = (ImageView) popupView.findViewById(R.id.imgSolution);
                showDiashp.setImageResource(R.drawable.nosolution);
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView imgclose = (ImageView) popupView.findViewById(R.id.IMG_close);
                imgclose.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    /**
     * Rebuilds the table from the arrays, with one row per question and five cells per row. Each
     * row's click opens that question's solution popup. Exceptions are swallowed, which can leave
     * a partly built table.
     */
    public void Refresh_Table()
    {
        try
        {
            // Removing the old rows first keeps repeated calls from stacking duplicate rows.
            table_layout.removeAllViews();
            if (login_value.equals("BOAN")) {
                // Runs for indices 0 to length minus one; with zero questions the body never runs
                // and the table stays empty.
                for (int i = 0; i <= Integer.valueOf(StrQuid.length) - 1; i++) {
                    row = new TableRow(getContext());
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // the row id carries the question id for the solution popup
                    row.setId(Integer.parseInt((StrQuid[i].toString())));
                    row.setClickable(true);
                    // The listener reads the id back from the clicked view. For example, row id 57
                    // becomes "57", and Solutionpopupshow parses that back to 57.
                    row.setOnClickListener(new TableRow.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            String locID = String.valueOf(v.getId());
                            Solutionpopupshow(locID);

                        }
                    });
                    // These TableLayout params, with a 10 left and 20 top margin, replace the
                    // TableRow params set just above, so the margins are what take effect.
                    params.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(params);
                    // Cells are added in column order: serial, correct answer, student answer,
                    // status icon, and the "View" link.
                    for (int j = 1; j <= 5; j++) {
                        if (j == 1) {
                            TextView srno = new TextView(getContext());
                            srno.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            srno.setBackgroundResource(R.drawable.cellborder_new);
                            srno.setGravity(Gravity.CENTER);
                            srno.setTextColor(Color.BLACK);
                            srno.setPadding(5, 5, 5, 5);
                            // String.valueOf renders a null entry as the text "null" instead of
                            // throwing.
                            String vSrno = String.valueOf(Strsrno[i]).toUpperCase();
                            srno.setText(vSrno);
                            lsttxtviewsrno.add(srno);
                            row.addView(srno);
                        }
                        if (j == 2) {
                            TextView ctxt = new TextView(getContext());
                            ctxt.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            ctxt.setBackgroundResource(R.drawable.cellborder_new);
                            ctxt.setTextColor(Color.BLACK);
                            ctxt.setPadding(5, 5, 5, 5);
                            String Cans = String.valueOf(StrCans[i]).toUpperCase();
                            ctxt.setText(Cans);
                            ctxt.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(ctxt);
                            row.addView(ctxt);
                        }
                        if (j == 3)
                        {
                            TextView stxt = new TextView(getContext());
                            stxt.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            stxt.setBackgroundResource(R.drawable.cellborder_new);
                            stxt.setPadding(5, 5, 5, 5);
                            stxt.setTextColor(Color.BLACK);
                            String Sans = String.valueOf(StrSans[i]).toUpperCase();
                            stxt.setText(Sans);
                            stxt.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(stxt);
                            row.addView(stxt);

                        }
                        if (j == 4)
                        {
                            // Status "1" shows a tick, "2" a skip icon, and anything else a cross.
                            // Every entry added in onCreateView has status "2", so this fragment
                            // shows the skip icon.
                            if (String.valueOf(Stransstatus[i]).toString().equals("1"))
                            {
                                ImageView imgvw = new ImageView(getContext());
                                imgvw.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                imgvw.setBackgroundResource(R.drawable.cellborder_new);
                                imgvw.setPadding(5, 5, 5, 5);
                                // The height of 50 is written straight into the layout params just
                                // set, in pixels.
                                imgvw.getLayoutParams().height = 50;
                                imgvw.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(imgvw);
                                row.addView(imgvw);
                            }
                            else if(String.valueOf(Stransstatus[i]).toString().equals("2"))
                            {
                                ImageView imgvw = new ImageView(getContext());
                                imgvw.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                imgvw.getLayoutParams().height = 50;
                                imgvw.setBackgroundResource(R.drawable.cellborder_new);
                                imgvw.setPadding(5, 5, 5, 5);

                                imgvw.setImageResource(R.drawable.skip);
                                lstimgrw.add(imgvw);
                                row.addView(imgvw);
                            }
                            else {
                                ImageView imgvw = new ImageView(getContext());
                                imgvw.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                imgvw.getLayoutParams().height = 50;
                                imgvw.setBackgroundResource(R.drawable.cellborder_new);
                                imgvw.setPadding(5, 5, 5, 5);
                                imgvw.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(imgvw);
                                row.addView(imgvw);
                            }
                        }
                        if (j==5) {
                            TextView solutionDisplay = new TextView(getContext());
                            solutionDisplay.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            solutionDisplay.setBackgroundResource(R.drawable.cellborder_new);
                            solutionDisplay.setPadding(5, 5, 5, 5);
                            solutionDisplay.setGravity(Gravity.CENTER);
                            // The text is only underlined through the paint flag; the tap is
                            // handled by the row's listener, not by this cell.
                            solutionDisplay.setText("View");
                            solutionDisplay.setTextColor(Color.BLACK);
                            solutionDisplay.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                            lsttxtviewsoltuion.add(solutionDisplay);
                            row.addView(solutionDisplay);
                        }
                    }
                    // The row is added to the table only after all five cells are in place.
                    table_layout.addView(row);
                }
            }
            else
            {
                // Reached when login_value holds anything other than "BOAN".
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }
}
