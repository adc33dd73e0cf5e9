/*
 * Builds a table of an assignment's wrongly answered questions from a local SQLite database, and
 * opens a full-screen popup with the solution when a row is tapped. onCreateView reads the
 * assignment id from shared preferences and joins each result row that has status 0 to its
 * question row. It fills five parallel lists, copies them to arrays, and Refresh_Table turns each
 * array index into one table row. A row's view id is the question id, and the click handler passes
 * that id to Solutionpopupshow. Solutionpopupshow either hands off to
 * SolutionNewinterfacepopupshow or shows a stored image or the question text. The database handle,
 * the assignment id and the query in sqlStrVal are fields that these methods share.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;

import java.util.ArrayList;
import java.util.List;

public class AssessmentTestIncorrectAnswerFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and returned to the fragment host; the table container is
     * looked up inside it.
     */
    View view;
    /**
     * Opened in onCreateView and used by every query in the class, so neither popup method can run
     * before onCreateView has set it.
     */
    SQLiteDatabase sql;

    /**
     * Receives the TextViews of both column two (correct answer) and column three (student answer)
     * as Refresh_Table creates them.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    /**
     * Receives the first-column TextViews, which show the question id.
     */
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();

    /**
     * Receives the underlined "View" cells of column five.
     */
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    /**
     * Receives the status icon of column four for each row.
     */
    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * The five lists are filled together in onCreateView, one entry per wrong answer whose
     * question row exists, so index i in each list refers to the same question.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * Reassigned on every loop pass in Refresh_Table; the click handler reads the id from the
     * tapped view, not from this field.
     */
    TableRow row;
    /**
     * SELECT for the question, four options, correct answer, solution text and context of
     * currentQuestion; both popup methods rebuild it just before they query it, so it always
     * matches the question being shown.
     */
    String sqlStrVal = "";
    /**
     * Filled by Solutionpopupshow from the soultionImg and soultionText columns, with SQL nulls
     * turned into empty strings so the length checks can run.
     */
    String solutionview,solutionText;
    /**
     * Array copies of the lists, read by index in Refresh_Table; all five have the same length.
     */
    String[] StrQuid;
    String[] StrCans;
    String[] StrSans;
    String[] Stransstatus;
    String[] Strsrno;
    String  ExamName;
    /**
     * Question id of the popup being built, parsed from the tapped row's id and concatenated into
     * the queries.
     */
    int currentQuestion = 0;
    String selectedYearId;
    /**
     * Bytes decoded from the Base64 solution image before they become a bitmap.
     */
    byte[] imageBytes;
    /**
     * Bound as the Assignment_Id parameter of every query, so all lookups stay inside the one
     * assignment.
     */
    String SelectedEXAM_ID = "";
    /**
     * Refresh_Table builds rows only when this equals "BOAN"; onCreateView sets it just before
     * calling Refresh_Table.
     */
    String login_value;
    TableLayout table_layout;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_all_answer, container, false);
        table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);
        try {
            // If opening fails the exception is dropped and sql stays null, so the first rawQuery
            // below throws and the outer catch returns the layout with an empty table.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ex) {
        }

        // The preferences file and the key are both named "aid"; an empty string is the fallback
        // when nothing is stored.
        SharedPreferences sharedPreferencescls = getActivity().getSharedPreferences("aid", Context.MODE_PRIVATE);
        SelectedEXAM_ID = sharedPreferencescls.getString("aid", "");
        // Clearing first means that recreating the view rebuilds the lists instead of adding a
        // second copy of every row.
        ArQuid.clear();
        ArCans.clear();
        ArSans.clear();
        Aransstatus.clear();
        Arsrno.clear();
        try {
            // Collect the incorrectly answered questions of the selected assignment
            String Sfquery = "";
            // Cursor columns are 0 StudentAns, 1 AnswerStatus and 2 AId. AId is then matched
            // against the question id, and the ascending order becomes the order of the table
            // rows.
            Sfquery = "select StudentAns,AnswerStatus,AId from Assignment_Result_Master where AnswerStatus=0 and Assignment_Id=? order by  AId asc";
            Cursor cur = sql.rawQuery(Sfquery, new String[]{SelectedEXAM_ID});
            if (cur.moveToFirst()) {
                do {
                    // The result's AId is concatenated as the question id, while the assignment id
                    // is bound as a parameter.
                    Sfquery = "select id,CorrectAnswer from Assignment_Question_Master where Assignment_Id=? and id=" + cur.getInt(2) + " ";
                    Cursor cur1 = sql.rawQuery(Sfquery, new String[]{SelectedEXAM_ID});

                    int ib = cur1.getCount();
                    // The five lists are appended only when the question row exists, which keeps
                    // them the same length; result rows with no matching question are dropped.
                    if(cur1.moveToFirst()) {
                        ArQuid.add(String.valueOf(cur1.getInt(0)));
                        // The serial number column reuses the question id, so for question 42 both
                        // ArQuid and Arsrno get "42".
                        int SrNo  = cur1.getInt(0);
                        ArCans.add(cur1.getString(1));
                        // The student answer and the status come from the outer result cursor,
                        // while the correct answer comes from the question cursor.
                        ArSans.add(cur.getString(0));
                        Aransstatus.add(String.valueOf(cur.getInt(1)));
                        Arsrno.add(String.valueOf(SrNo));
                    }
                    // Closed on every pass, so one cursor per result row is not left open.
                    cur1.close();
                } while (cur.moveToNext());
            }
            cur.close();



            // The arrays must exist before Refresh_Table runs, because it indexes them directly.
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
            login_value="BOAN";

            // Runs inside the same try, so any failure while loading skips the table and leaves it
            // empty.
            Refresh_Table();
        } catch (Exception ex) {

        }
        return view;
    }

    /**
     * quesid must be a decimal question id. Parsing happens outside any try, so non-numeric text
     * throws to the caller, but row ids always come from ints.
     */
    public void Solutionpopupshow(String quesid) {
        currentQuestion = Integer.parseInt(quesid);
        // Starts as "0" and stays "0" when the question row is missing; only "N" selects the
        // answer-sheet popup.
        String INTTYPE = "0";
        Cursor curgetQ = sql.rawQuery("select InterfaceType from Assignment_Question_Master where id=" + currentQuestion + " and Assignment_Id=? ", new String[]{SelectedEXAM_ID});
        if (curgetQ.moveToFirst()) {
            INTTYPE = curgetQ.getString(0);
        } else {
            INTTYPE = "0";
        }
        curgetQ.close();

        // Hands off with answer "0", so none of the options is marked red as the student's choice.
        if ("N".equals(INTTYPE)) {
            SolutionNewinterfacepopupshow(quesid, "0");
        } else {



            try {

                // Built here for the two text branches below, which run it with the bound
                // assignment id.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master where id=" + currentQuestion + " and Assignment_Id=?";

                String Sfquery = "";
                Sfquery = "select soultionImg,soultionText from Assignment_Question_Master where id=" + currentQuestion + " and Assignment_Id=?";
                Cursor cur = sql.rawQuery(Sfquery, new String[]{SelectedEXAM_ID});
                if (cur.moveToFirst()) {
                    solutionview = cur.isNull(0) ? "" : cur.getString(0);
                    solutionText = cur.isNull(1) ? "" : cur.getString(1);

                } else {
                    solutionview = "";
                    solutionText = "";
                }
                cur.close();

            } catch (Exception ex) {
            }


            // An image string longer than 50 characters is treated as Base64 image data. For
            // example, an empty image column has length 0 and goes to the text branches.
            if (solutionview.length() > 50) {
                try {

                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.solution_view, null);
                    // A full-screen popup; the last argument makes it focusable so it takes
                    // touches and the back key.
                    final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                    ImageView imgSolution = (ImageView) layout.findViewById(R.id.imgSolution);

                    if (solutionview.length() > 50) {
                        // Flag 0 is Base64 DEFAULT. Malformed Base64 throws and is caught below,
                        // so no popup opens; bytes that are not an image make decodeByteArray
                        // return null, and the image view stays empty.
                        imageBytes = Base64.decode(solutionview, 0);
                        imgSolution.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                    } else {
                        imgSolution.setImageResource(R.drawable.nosolution);
                    }
                    popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                    popupWindow.setFocusable(true);
                    ImageView btnClosePopup = (ImageView) layout.findViewById(R.id.IMG_close);
                    // Tapping the close icon dismisses only this popup instance, which the
                    // listener holds through the final local.
                    btnClosePopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });

                } catch (Exception ex) {
                }
            } else {
                // Text longer than 10 characters picks this branch; the else branch builds the
                // same popup, so both cases show the question text.
                if (solutionText.length() > 10) {
                    try {

                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


                        View layout = inflater.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                        LinearLayout LL_ONLINE = (LinearLayout) layout.findViewById(R.id.LL_ONLINE);
                        // Emptying the container first leaves exactly one inflated question view
                        // in it.
                        LL_ONLINE.removeAllViews();
                        View dynamicView =  getLayoutInflater().inflate(R.layout.activity_textview, null);
                        TextView txtQus = (TextView) dynamicView.findViewById(R.id.txtQuestion);
                        LL_ONLINE.addView(dynamicView);

                        // Uses the query built above for currentQuestion; the bound parameter
                        // keeps it inside the selected assignment.
                        Cursor oCursor = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});

                        if (oCursor.moveToFirst()) {

                            // Cursor columns 0 to 7 map in order to question, options A to D,
                            // correct answer, solution text and context.
                            txtQus.setText((oCursor.getString(0)));
                            txtQus.setTextSize(18);

                            TextView rbOptionA = (TextView) layout.findViewById(R.id.rbOptionA);
                            rbOptionA.setText("A. " + (oCursor.getString(1)));
                            rbOptionA.setTextSize(18);

                            TextView rbOptionB = (TextView) layout.findViewById(R.id.rbOptionB);
                            rbOptionB.setText("B. " + (oCursor.getString(2)));
                            rbOptionB.setTextSize(18);

                            TextView rbOptionC = (TextView) layout.findViewById(R.id.rbOptionC);
                            rbOptionC.setText("C. " + (oCursor.getString(3)));
                            rbOptionC.setTextSize(18);

                            TextView rbOptionD = (TextView) layout.findViewById(R.id.rbOptionD);
                            rbOptionD.setText("D. " + (oCursor.getString(4)));
                            rbOptionD.setTextSize(18);

                            TextView txtCorrectAnswer = (TextView) layout.findViewById(R.id.txtCorrectAnswer);
                            txtCorrectAnswer.setText((oCursor.getString(5)));
                            txtCorrectAnswer.setTextSize(18);

                            TextView txtExplanation = (TextView) layout.findViewById(R.id.txtExplanation);
                            txtExplanation.setText((oCursor.getString(6)));
                            txtExplanation.setTextSize(18);

                            TextView txtContext = (TextView) layout.findViewById(R.id.txtContext);
                            txtContext.setText((oCursor.getString(7)));
                            txtContext.setTextSize(18);

                            // The Calibri asset font is loaded only on releases after KitKat;
                            // older devices keep the default typeface.
                            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),
                                        "Calibri.ttf");
                                txtQus.setTypeface(custom_font);
                                rbOptionA.setTypeface(custom_font);
                                rbOptionB.setTypeface(custom_font);
                                rbOptionC.setTypeface(custom_font);
                                rbOptionD.setTypeface(custom_font);
                                txtCorrectAnswer.setTypeface(custom_font);
                                txtContext.setTypeface(custom_font);
                                txtExplanation.setTypeface(custom_font);
                            }

                        }
                        // Closed before the popup shows. When no row matched, the popup still
                        // opens with the layout's default texts.
                        oCursor.close();


                        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView btnClosePopup = (ImageView) layout.findViewById(R.id.IMG_close);
                        btnClosePopup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception ex) {
                    }
                } else {
                    // Used for solution text of 10 characters or fewer, including empty text; it
                    // fills the popup exactly like the branch above.
                    try {

                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


                        View layout = inflater.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                        LinearLayout LL_ONLINE = (LinearLayout) layout.findViewById(R.id.LL_ONLINE);
                        LL_ONLINE.removeAllViews();
                        View dynamicView =  getLayoutInflater().inflate(R.layout.activity_textview, null);
                        TextView txtQus = (TextView) dynamicView.findViewById(R.id.txtQuestion);
                        LL_ONLINE.addView(dynamicView);

                        // Runs the same question query built earlier for currentQuestion.
                        Cursor oCursor = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});

                        if (oCursor.moveToFirst()) {

                            // Columns are read in the same order as in the branch above.
                            txtQus.setText((oCursor.getString(0)));
                            txtQus.setTextSize(18);

                            TextView rbOptionA = (TextView) layout.findViewById(R.id.rbOptionA);
                            rbOptionA.setText("A. " + (oCursor.getString(1)));
                            rbOptionA.setTextSize(18);

                            TextView rbOptionB = (TextView) layout.findViewById(R.id.rbOptionB);
                            rbOptionB.setText("B. " + (oCursor.getString(2)));
                            rbOptionB.setTextSize(18);

                            TextView rbOptionC = (TextView) layout.findViewById(R.id.rbOptionC);
                            rbOptionC.setText("C. " + (oCursor.getString(3)));
                            rbOptionC.setTextSize(18);

                            TextView rbOptionD = (TextView) layout.findViewById(R.id.rbOptionD);
                            rbOptionD.setText("D. " + (oCursor.getString(4)));
                            rbOptionD.setTextSize(18);

                            TextView txtCorrectAnswer = (TextView) layout.findViewById(R.id.txtCorrectAnswer);
                            txtCorrectAnswer.setText((oCursor.getString(5)));
                            txtCorrectAnswer.setTextSize(18);

                            TextView txtExplanation = (TextView) layout.findViewById(R.id.txtExplanation);
                            txtExplanation.setText((oCursor.getString(6)));
                            txtExplanation.setTextSize(18);

                            TextView txtContext = (TextView) layout.findViewById(R.id.txtContext);
                            txtContext.setText((oCursor.getString(7)));
                            txtContext.setTextSize(18);

                            // The same rule applies here: the custom font is used only above
                            // KitKat.
                            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),
                                        "Calibri.ttf");
                                txtQus.setTypeface(custom_font);
                                rbOptionA.setTypeface(custom_font);
                                rbOptionB.setTypeface(custom_font);
                                rbOptionC.setTypeface(custom_font);
                                rbOptionD.setTypeface(custom_font);
                                txtCorrectAnswer.setTypeface(custom_font);
                                txtContext.setTypeface(custom_font);
                                txtExplanation.setTypeface(custom_font);
                            }

                        }
                        // The cursor is released before the popup is shown, whether or not a row
                        // was found.
                        oCursor.close();


                        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                        popupWindow.setFocusable(true);
                        ImageView btnClosePopup = (ImageView) layout.findViewById(R.id.IMG_close);
                        btnClosePopup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            }

        }
    }

    /**
     * answ is the student's choice, 1 to 4 for A to D; any other number, including "0", marks no
     * option red. Both strings are parsed before the try, so non-numeric input throws to the
     * caller.
     */
    public void SolutionNewinterfacepopupshow(final String quesid, String answ) {
        currentQuestion = Integer.parseInt(quesid);
        int answere = 0;
        answere = Integer.parseInt(answ);
        try {

            // Rebuilt for this question, because a call from a row tap may not have set it for
            // currentQuestion.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master where id=" + currentQuestion + " and Assignment_Id=?";

        } catch (Exception ex) {
        }


        solutionText="kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        // The length test picks between the answer-sheet popup and a popup with the no-solution
        // image.
        if (solutionText.length() > 10) {
            try {

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


                // This layout has one WebView per text part and a LinearLayout around each option,
                // which gets the red or green background.
                View layout = inflater.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                WebView txtQus = (WebView) layout.findViewById(R.id.questioncontent);

                WebView rbOptionA = (WebView) layout.findViewById(R.id.tv_option_A);

                WebView rbOptionB = (WebView) layout.findViewById(R.id.tv_option_B);


                WebView rbOptionC = (WebView) layout.findViewById(R.id.tv_option_C);


                WebView rbOptionD = (WebView) layout.findViewById(R.id.tv_option_D);


                WebView txtCorrectAnswer = (WebView) layout.findViewById(R.id.tv_AnswerSheet);


                WebView txtContext = (WebView) layout.findViewById(R.id.tv_Contextfrombook);


                LinearLayout LL_optionA = (LinearLayout) layout.findViewById(R.id.ll_optionA);
                LinearLayout LL_optionB = (LinearLayout) layout.findViewById(R.id.ll_optionB);
                LinearLayout LL_optionC = (LinearLayout) layout.findViewById(R.id.ll_optionC);
                LinearLayout LL_optionD = (LinearLayout) layout.findViewById(R.id.ll_optionD);


                Cursor oCursor = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});
                // Empty defaults mean that a missing row or a failed conversion leaves those
                // WebViews blank instead of failing.
                String qus = "";
                String optionA = "";
                String optionB = "";
                String optionC = "";
                String optionD = "";
                String correctAnswer = "";
                String explanation = "";
                String context = "";

                if (oCursor.moveToFirst()) {
                    try {
                        // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the
                        // single-argument fromHtml. In both cases toString keeps only the plain
                        // text, so tags are removed before the text reaches the WebViews.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            qus = Html.fromHtml(oCursor.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionA = Html.fromHtml(oCursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionB = Html.fromHtml(oCursor.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionC = Html.fromHtml(oCursor.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                            optionD = Html.fromHtml(oCursor.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                            // Kept raw, because it is compared with the letters A to D below.
                            correctAnswer = oCursor.getString(5);
                            explanation = Html.fromHtml(oCursor.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                            context = Html.fromHtml(oCursor.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            qus = Html.fromHtml(oCursor.getString(0)).toString();
                            optionA = Html.fromHtml(oCursor.getString(1)).toString();
                            optionB = Html.fromHtml(oCursor.getString(2)).toString();
                            optionC = Html.fromHtml(oCursor.getString(3)).toString();
                            optionD = Html.fromHtml(oCursor.getString(4)).toString();
                            correctAnswer = oCursor.getString(5);
                            explanation = Html.fromHtml(oCursor.getString(6)).toString();
                            context = Html.fromHtml(oCursor.getString(7)).toString();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Red is applied first and green afterwards, so green wins when both mark the
                    // same option. With answ "2" and CorrectAnswer "B", option B turns red and
                    // then green.
                    if (answere == 1) {
                        LL_optionA.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (answere == 2) {
                        LL_optionB.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (answere == 3) {
                        LL_optionC.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (answere == 4) {
                        LL_optionD.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }

                    // The match is exact and case-sensitive, so a stored "b" or "B " colours no
                    // option green.
                    if ((correctAnswer.equals("A"))) {
                        LL_optionA.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if ((correctAnswer.equals("B"))) {
                        LL_optionB.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if ((correctAnswer.equals("C"))) {
                        LL_optionC.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if ((correctAnswer.equals("D"))) {
                        LL_optionD.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    // The decoded text is loaded as HTML. The encoding is passed on its own, so "%" and
                    // "#" in the text are not read as URL escapes.
                    txtQus.loadDataWithBaseURL(null, qus, "text/html", "UTF-8", null);
                    rbOptionA.loadDataWithBaseURL(null, optionA, "text/html", "UTF-8", null);
                    rbOptionB.loadDataWithBaseURL(null, optionB, "text/html", "UTF-8", null);
                    rbOptionC.loadDataWithBaseURL(null, optionC, "text/html", "UTF-8", null);
                    rbOptionD.loadDataWithBaseURL(null, optionD, "text/html", "UTF-8", null);
                    // The solution text, not the answer letter, is shown in the answer-sheet
                    // WebView.
                    txtCorrectAnswer.loadDataWithBaseURL(null, explanation, "text/html", "UTF-8", null);
                    txtContext.loadDataWithBaseURL(null, context, "text/html", "UTF-8", null);
                }
                oCursor.close();


                // Shown even when the query returned no row, in which case every WebView stays
                // blank.
                popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView btnClosePopup = (ImageView) layout.findViewById(R.id.IMG_close);
                btnClosePopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
            } catch (Exception ex) {
            }
        } else {
            // Shows the bundled no-solution image in the image popup instead of any question text.
            try {

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.solution_view, null);
                final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView imgSolution = (ImageView) layout.findViewById(R.id.imgSolution);
                imgSolution.setImageResource(R.drawable.nosolution);
                popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                ImageView btnClosePopup = (ImageView) layout.findViewById(R.id.IMG_close);
                btnClosePopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

            } catch (Exception ex) {
            }
        }


    }


    /**
     * Rebuilds the table from the five arrays, so onCreateView must fill them first. Clearing the
     * table first stops repeated calls from doubling the rows. Errors are swallowed, and rows
     * added before a failure stay visible.
     */
    public void Refresh_Table() {
        try {
            table_layout.removeAllViews();
            // When login_value does not match, no rows are built and a toast is shown instead.
            if (login_value.equals("BOAN")) {



                // Visits each index from 0 to length minus 1. With empty arrays the table is
                // simply left empty, without the toast.
                for (int i = 0; i <= (Integer.valueOf(((StrQuid).length))-1); i++) {
                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    // The row id is the question id, so the handler can get it back. For example,
                    // question 42 gives row id 42, and a tap calls Solutionpopupshow("42").
                    row.setId(Integer.parseInt(StrQuid[i].toString()));
                    row.setClickable(true);


                    // The listener sits on the whole row, so a tap on any cell, not only on
                    // "View", opens the solution.
                    row.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Solutionpopupshow((String.valueOf(v.getId())));

                        }
                    });

                    // Replaces the TableRow params set above, since the row's parent is a
                    // TableLayout; it adds 10 px on the left and 20 px on top.
                    TableLayout.LayoutParams layParams = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    layParams.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(layParams);


                    // Each pass adds one cell, and each if matches one value of j, so the columns
                    // always come in the order id, correct answer, student answer, status, View.
                    for (int j = 1; j <= 5; j++) {
                        if (j == 1) {
                            // Creating a TextView to add to the row
                            TextView rowTextView = new TextView(getContext());

                            TableRow.LayoutParams layparamsrow = null;
                            layparamsrow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT); //setting wrap_content in width and height
                            rowTextView.setLayoutParams(layparamsrow);
                            rowTextView.setBackgroundResource(R.drawable.cellborder_new);

                            rowTextView.setGravity(Gravity.CENTER);
                            rowTextView.setTextColor(Color.BLACK);
                            rowTextView.setPadding(5, 5, 5, 5);

                            // Column one shows the question id stored in Arsrno.
                            rowTextView.setText(String.valueOf(Strsrno[i]).toUpperCase());
                            lsttxtviewsrno.add(rowTextView);

                            row.addView(rowTextView);
                        }

                        if (j == 2) {
                            // Creating a TextView to add to the row
                            TextView rowTextView = new TextView(getContext());
                            TableRow.LayoutParams layparamsrow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT); //setting wrap_content in width and height
                            rowTextView.setLayoutParams(layparamsrow);
                            rowTextView.setBackgroundResource(R.drawable.cellborder_new);
                            rowTextView.setTextColor(Color.BLACK);
                            rowTextView.setPadding(5, 5, 5, 5);

                            // Column two shows the correct answer in upper case.
                            rowTextView.setText(String.valueOf(StrCans[i]).toUpperCase());
                            rowTextView.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(rowTextView);

                            row.addView(rowTextView);
                        }

                        if (j == 3) {
                            // Creating a TextView to add to the row
                            TextView rowTextView = new TextView(getContext());
                            TableRow.LayoutParams layparamsrow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT); //setting wrap_content in width and height
                            rowTextView.setLayoutParams(layparamsrow);
                            rowTextView.setBackgroundResource(R.drawable.cellborder_new);
                            rowTextView.setPadding(5, 5, 5, 5);
                            rowTextView.setTextColor(Color.BLACK);

                            // Column three shows the student's answer in upper case; this cell
                            // goes into the same list as column two.
                            rowTextView.setText(String.valueOf(StrSans[i]).toUpperCase());
                            rowTextView.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(rowTextView);

                            row.addView(rowTextView);
                        }

                        if (j == 4) {

                            // Status "1" shows a tick, "2" a skip icon, and anything else a cross.
                            // Rows loaded by onCreateView come from the AnswerStatus=0 query, so
                            // they take the last branch.
                            if (String.valueOf(Stransstatus[i]).toString().equals("1")) {
                                ImageView rowImageView = new ImageView(getContext());
                                TableRow.LayoutParams layparamsrow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT); //setting wrap_content in width and height
                                rowImageView.setLayoutParams(layparamsrow);
                                rowImageView.setBackgroundResource(R.drawable.cellborder_new);
                                rowImageView.setPadding(5, 5, 5, 5);
                                // The height is changed on the params object set just above, which
                                // caps the icon at 50 px tall.
                                rowImageView.getLayoutParams().height = 50;
                                rowImageView.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(rowImageView);
                                row.addView(rowImageView);
                            } else if (String.valueOf(Stransstatus[i]).toString().equals("2")) {
                                ImageView rowImageView = new ImageView(getContext());
                                TableRow.LayoutParams layparamsrow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT); //setting wrap_content in width and height
                                rowImageView.setLayoutParams(layparamsrow);
                                rowImageView.getLayoutParams().height = 50;
                                rowImageView.setBackgroundResource(R.drawable.cellborder_new);
                                rowImageView.setPadding(5, 5, 5, 5);
                                rowImageView.setImageResource(R.drawable.skip);
                                lstimgrw.add(rowImageView);
                                row.addView(rowImageView);
                            } else {
                                ImageView rowImageView = new ImageView(getContext());
                                TableRow.LayoutParams layparamsrow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT); //setting wrap_content in width and height
                                rowImageView.setLayoutParams(layparamsrow);
                                rowImageView.getLayoutParams().height = 50;
                                rowImageView.setBackgroundResource(R.drawable.cellborder_new);
                                rowImageView.setPadding(5, 5, 5, 5);
                                rowImageView.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(rowImageView);
                                row.addView(rowImageView);
                            }
                        }

                        if (j == 5) {
                            // Creating a TextView to add to the row
                            TextView rowTextView = new TextView(getContext());
                            TableRow.LayoutParams layparamsrow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT); //setting wrap_content in width and height
                            rowTextView.setLayoutParams(layparamsrow);
                            rowTextView.setBackgroundResource(R.drawable.cellborder_new);
                            rowTextView.setPadding(5, 5, 5, 5);

                            rowTextView.setGravity(Gravity.CENTER);
                            rowTextView.setText("View");
                            rowTextView.setTextColor(Color.BLACK);
                            // The underline comes from the paint flag; the click is handled by the
                            // row listener, not by this cell.
                            rowTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                            lsttxtviewsoltuion.add(rowTextView);

                            row.addView(rowTextView);
                        }
                    }
                    // add the row to the table
                    table_layout.addView(row);
                }
            }
             else {
                // Shown only when login_value does not equal "BOAN"; an empty result set builds no
                // rows but shows no toast.
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
        }
    }
}
