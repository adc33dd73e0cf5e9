/*
 * Shows the questions a student got right in one assignment as a clickable table, and opens a
 * solution popup for any row. onCreateView reads the assignment id from the "aid" preferences,
 * joins the result rows that have AnswerStatus 1 to their question rows, and fills five parallel
 * string arrays. Refresh_Table then draws one table row per array index. Clicking a row passes the
 * question id to Solutionpopupshow, which reads the question's InterfaceType: "N" goes to
 * SolutionNewinterfacepopupshow, and any other value shows either a decoded solution image or a
 * text popup. The popup methods share the sql handle, SelectedEXAM_ID, currentQuestion and
 * sqlStrVal, so onCreateView must run first.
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
 * A Fragment whose state is built once in onCreateView and then read by the row click handlers and
 * the popup methods.
 */
public class AssessmentTestCorrectAnswerFragment extends Fragment {

    View view;
    TableLayout table_layout;
    TableRow row;
    /**
     * Collect every cell view that Refresh_Table creates; correct-answer and student-answer cells
     * both go into this list.
     */
    List<TextView> lsttxtviewcrans = new ArrayList<TextView>();
    List<TextView> lsttxtviewsrno = new ArrayList<TextView>();
    List<TextView> lsttxtviewsoltuion = new ArrayList<TextView>();
    List<ImageView> lstimgrw = new ArrayList<ImageView>();
    /**
     * These five lists are filled together in one loop and stay aligned by index: the question id,
     * the correct answer, the student's answer, the answer status and the serial number of one
     * result row.
     */
    ArrayList<String> ArQuid = new ArrayList<String>();
    ArrayList<String> ArCans = new ArrayList<String>();
    ArrayList<String> ArSans = new ArrayList<String>();
    ArrayList<String> Arsrno = new ArrayList<String>();
    ArrayList<String> Aransstatus = new ArrayList<String>();
    /**
     * Array copies of the five lists, with the same order and length, which Refresh_Table indexes
     * by row.
     */
    String[] StrQuid, StrCans, StrSans, Strsrno, Stransstatus;
    /**
     * Refresh_Table only draws rows when this equals "BOAN"; onCreateView sets it just before the
     * call.
     */
    String login_value;
    String selectedYearId;
    SQLiteDatabase sql;
    /**
     * Holds the question query built by one popup method and run later by that same method, so
     * each method rebuilds it before use.
     */
    String sqlStrVal = "";
    String ExamName;
    /**
     * solutionview holds the soultionImg column (a Base64 image when long enough) and solutionText
     * holds the soultionText column.
     */
    String solutionview, solutionText;
    /**
     * The question id of the popup being shown, parsed from the row id.
     */
    int currentQuestion = 0;
    byte[] imageBytes;
    /**
     * The assignment id from the "aid" preference, bound as the ? argument in every query here; it
     * is empty when the preference is absent.
     */
    String SelectedEXAM_ID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the table layout, loads the correct-answer rows from the local database, and draws
     * them; any exception in loading leaves the table empty or partly built, but the view is still
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_answer,
                container, false);
        table_layout = (TableLayout) view.findViewById(R.id.tableLayout1);

        try {
            // Opens the app's private SQLite database by name, creating an empty one if it does
            // not exist; the handle is kept for the popup methods.
            sql = getActivity().openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch (Exception ex) {
        }
        // The preferences file and the key are both named "aid"; a missing key gives "", which
        // matches no assignment.
        final SharedPreferences prefs = getActivity().getSharedPreferences("aid", Context.MODE_PRIVATE);
        SelectedEXAM_ID = prefs.getString("aid", "");
        try {
            // Only rows with AnswerStatus 1 are read, ordered by AId; column 0 is the student's
            // answer, 1 the status and 2 the AId used to find the question.
            String sqlStr = "select StudentAns,AnswerStatus,AId from Assignment_Result_Master " +
                    "where AnswerStatus=1 " +
                    "and Assignment_Id=? order by  AId asc";
            // The assignment id goes in as a bound argument, not as concatenated text.
            Cursor c = sql.rawQuery(sqlStr, new String[]{SelectedEXAM_ID});
            // Clearing first keeps the five lists aligned even if this view is created again on
            // the same fragment instance.
            ArQuid.clear();
            ArCans.clear();
            ArSans.clear();
            Aransstatus.clear();
            Arsrno.clear();

            // With no matching result rows, the lists stay empty and the table is drawn with no
            // rows.
            if (c.moveToFirst()) {
                Cursor c1;
                do {
                    // Looks up the question whose id equals the result row's AId; the value comes
                    // from getInt, so only a number is put into the SQL text.
                    sqlStr = "select id,CorrectAnswer from Assignment_Question_Master where  Assignment_Id=? and id=" + c.getInt(2) + " ";
                    c1 = sql.rawQuery(sqlStr, new String[]{SelectedEXAM_ID});

                    // All five lists are appended only when the question exists, so a result row
                    // with no matching question is dropped and the indexes stay in step. For
                    // example, if AId 12 matches question 12 with CorrectAnswer "B" and StudentAns
                    // "b", the entry is id "12", correct "B", student "b", status "1", serial
                    // "12".
                    if (c1.moveToFirst()) {
                        ArQuid.add(String.valueOf(c1.getInt(0)));
                        int Qu = c1.getInt(0);
                        ArCans.add(c1.getString(1));
                        ArSans.add(c.getString(0));
                        Aransstatus.add(String.valueOf(c.getInt(1)));
                        Arsrno.add(String.valueOf(Qu));
                    }
                    // Each inner cursor is closed before the next result row is read, so only one
                    // is open at a time.
                    c1.close();

                } while (c.moveToNext());
            }
            c.close();
            // Convert the lists to arrays
            StrQuid = ArQuid.toArray(new String[ArQuid.size()]);
            // All five arrays come from lists of equal length, so Refresh_Table can use
            // StrQuid.length as the row count for all of them.
            StrCans = ArCans.toArray(new String[ArCans.size()]);
            StrSans = ArSans.toArray(new String[ArSans.size()]);
            Stransstatus = Aransstatus.toArray(new String[Aransstatus.size()]);
            Strsrno = Arsrno.toArray(new String[Arsrno.size()]);
            login_value = "BOAN";
            // Needs login_value and the arrays set above; called inside the try, so a failure here
            // also ends quietly.
            Refresh_Table();
        } catch (Exception ex) {
        }

        // The inflated view is returned even when the database step failed, so the screen shows
        // the layout with an empty table.
        return view;
    }

    /**
     * Takes a question id as a string, as sent by a table row click, and picks which popup to show
     * from the question's InterfaceType. An id that is not a number makes parseInt throw, and the
     * caller's click then fails.
     */
    public void Solutionpopupshow(String Qnid) {
        // Defaults to "0" so that a question with no row, or a null InterfaceType, takes the
        // classic popup path.
        String InterfaceType = "0";
        currentQuestion = Integer.parseInt(Qnid);
        // currentQuestion is an int, so only digits are concatenated; the assignment id is bound.
        String sqlInt = "select InterfaceType from Assignment_Question_Master where id=" + currentQuestion + " " +
                "and Assignment_Id=? ";
        Cursor curInt = sql.rawQuery(sqlInt, new String[]{SelectedEXAM_ID});
        if (curInt.moveToFirst()) {
            InterfaceType = curInt.getString(0);
        }
        curInt.close();


        // "N" questions use the answer sheet popup with TransactionNo "0"; the comparison is
        // case-sensitive and null-tolerant because the literal is on the left.
        if ("N".equals(InterfaceType)) {
            SolutionNewinterfacepopupshow(Qnid, "0");
        } else {
            try {
                // Stored in the shared field so the text popup branches below can run it after the
                // image check.
                sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master " +
                        "where id=" + currentQuestion + " " +
                        "and Assignment_Id=?";

                String sqlStrImg = "select soultionImg,soultionText from Assignment_Question_Master " +
                        "where id=" + currentQuestion + " " +
                        "and Assignment_Id=?";

                // Reads only the solution image and text first, to decide between the image popup
                // and the text popup.
                Cursor curImg = sql.rawQuery(sqlStrImg, new String[]{SelectedEXAM_ID});

                // With no row for this question, both values become "", which later leads to the
                // text popup branch.
                if (curImg.getCount() > 0) {
                    if (curImg.moveToFirst()) {
                        // NULL columns become "" so that the length checks below can run on them.
                        solutionview = curImg.isNull(0) ? "" : curImg.getString(0);
                        solutionText = curImg.isNull(1) ? "" : curImg.getString(1);
                    }
                } else {
                    solutionview = "";
                    solutionText = "";
                }
                curImg.close();
            } catch (Exception ex) {
            }

            // A long value is a Base64 encoded solution image
            if (solutionview.length() > 50) {

                try {

                    // The popup covers the full screen; the last constructor argument makes it
                    // focusable so it can take touches and the back key.
                    LayoutInflater inflater1 = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater1.inflate(R.layout.solution_view, null);
                    final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                    ImageView img_set = (ImageView) layout.findViewById(R.id.imgSolution);


                    // Repeats the outer length test, so inside this block the image branch is the
                    // one taken.
                    if (solutionview.length() > 50) {
                        // Base64.DEFAULT accepts line breaks in the stored text; input that is not
                        // valid Base64 throws and the popup is not shown.
                        imageBytes = Base64.decode(solutionview, Base64.DEFAULT);
                        // BitmapFactory returns null for bytes it cannot decode, which leaves the
                        // ImageView empty.
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        img_set.setImageBitmap(decodedImage);
                    } else {
                        img_set.setImageResource(R.drawable.nosolution);
                    }


                    // The popup is anchored to its own layout and centred with no offset.
                    popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                    popup.setFocusable(true);


                    // The close icon only dismisses this popup instance, which the listener
                    // reaches through the final local.
                    ImageView close = (ImageView) layout.findViewById(R.id.IMG_close);
                    close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                        }
                    });

                } catch (Exception ex) {
                }
            } else {       // Show the question, options and text solution
                // A solution text longer than 10 characters takes this branch; 10 or fewer takes
                // the else branch, which builds the same text popup.
                int len = solutionText.length();
                try {
                    if (len > 10) {
                        LayoutInflater inflater1 = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater1.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        // The container is emptied before the question view is added, so only one
                        // question view is shown.
                        LinearLayout linear_Online = (LinearLayout) layout.findViewById(R.id.LL_ONLINE);
                        linear_Online.removeAllViews();
                        // This local view hides the fragment's view field inside this block; only
                        // the question TextView comes from it, and the other fields are found in
                        // the popup layout.
                        View view = getLayoutInflater().inflate(R.layout.activity_textview, null);
                        TextView question = (TextView) view.findViewById(R.id.txtQuestion);
                        linear_Online.addView(view);
                        // Runs the query stored in sqlStrVal, which selects eight columns in a
                        // fixed order: question, four options, correct answer, solution text and
                        // context.
                        Cursor cur = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});

                        if (cur.moveToFirst()) {
                            // Column indexes follow the SELECT list, so adding or reordering
                            // columns there must be matched here.
                            question.setText(cur.getString(0));
                            question.setTextSize((float) 18.0);
                            TextView option0 = (TextView) layout.findViewById(R.id.rbOptionA);
                            // Options are labelled "A." to "D." in column order.
                            option0.setText("A. " + cur.getString(1));
                            option0.setTextSize((float) 18.0);
                            TextView option1 = (TextView) layout.findViewById(R.id.rbOptionB);
                            option1.setText("B. " + cur.getString(2));
                            option1.setTextSize((float) 18.0);
                            TextView option2 = (TextView) layout.findViewById(R.id.rbOptionC);
                            option2.setText("C. " + cur.getString(3));
                            option2.setTextSize((float) 18.0);
                            TextView option3 = (TextView) layout.findViewById(R.id.rbOptionD);
                            option3.setText("D. " + cur.getString(4));
                            option3.setTextSize((float) 18.0);
                            TextView CorrectAnswer = (TextView) layout.findViewById(R.id.txtCorrectAnswer);
                            CorrectAnswer.setText(cur.getString(5));
                            CorrectAnswer.setTextSize((float) 18.0);
                            TextView Solution = (TextView) layout.findViewById(R.id.txtExplanation);
                            Solution.setText(cur.getString(6));
                            Solution.setTextSize((float) 18.0);
                            TextView Context = (TextView) layout.findViewById(R.id.txtContext);
                            Context.setText(cur.getString(7));
                            Context.setTextSize((float) 18.0);
                            // The Calibri font is loaded from the app's assets only on API levels
                            // above KITKAT; older devices keep the default typeface.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                question.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                option0.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                option1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                option2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                option3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                CorrectAnswer.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                Context.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                Solution.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            }
                        }

                        // Closed before the popup is shown; the TextViews already hold their
                        // strings.
                        cur.close();


                        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                        popup.setFocusable(true);


                        ImageView close = (ImageView) layout.findViewById(R.id.IMG_close);
                        close.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                            }
                        });

                    } else {


                        // Reached when the solution text is 10 characters or fewer, including when
                        // it is empty.
                        LayoutInflater inflater1 = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


                        View layout = inflater1.inflate(R.layout.solution_text_view_new, null);
                        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                        LinearLayout linear_Online = (LinearLayout) layout.findViewById(R.id.LL_ONLINE);
                        linear_Online.removeAllViews();

                        View view = getLayoutInflater().inflate(R.layout.activity_textview, null);
                        TextView question = (TextView) view.findViewById(R.id.txtQuestion);
                        linear_Online.addView(view);


                        // Same eight-column query and column order as the branch above.
                        Cursor cur = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});

                        if (cur.moveToFirst()) {
                            question.setText(cur.getString(0));
                            question.setTextSize((float) 18.0);
                            TextView option0 = (TextView) layout.findViewById(R.id.rbOptionA);
                            option0.setText("A. " + cur.getString(1));
                            option0.setTextSize((float) 18.0);
                            TextView option1 = (TextView) layout.findViewById(R.id.rbOptionB);
                            option1.setText("B. " + cur.getString(2));
                            option1.setTextSize((float) 18.0);
                            TextView option2 = (TextView) layout.findViewById(R.id.rbOptionC);
                            option2.setText("C. " + cur.getString(3));
                            option2.setTextSize((float) 18.0);
                            TextView option3 = (TextView) layout.findViewById(R.id.rbOptionD);
                            option3.setText("D. " + cur.getString(4));
                            option3.setTextSize((float) 18.0);
                            TextView CorrectAnswer = (TextView) layout.findViewById(R.id.txtCorrectAnswer);
                            CorrectAnswer.setText(cur.getString(5));
                            CorrectAnswer.setTextSize((float) 18.0);
                            TextView Solution = (TextView) layout.findViewById(R.id.txtExplanation);
                            Solution.setText(cur.getString(6));
                            Solution.setTextSize((float) 18.0);
                            TextView Context = (TextView) layout.findViewById(R.id.txtContext);
                            Context.setText(cur.getString(7));
                            Context.setTextSize((float) 18.0);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                question.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                option0.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                option1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                option2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                option3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                CorrectAnswer.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                Context.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                                Solution.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Calibri.ttf"));
                            }
                        }

                        cur.close();

                        // Shown even when the cursor had no row, in which case the popup keeps the
                        // layout's default texts.
                        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                        popup.setFocusable(true);


                        ImageView close = (ImageView) layout.findViewById(R.id.IMG_close);
                        close.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                            }
                        });

                    }
                } catch (Exception ex) {
                }
            }

        }
    }

    /**
     * Shows the answer sheet popup with the question, the options, the solution and the context in
     * WebViews, marking the options by colour. TransactionNo is the option number the student
     * chose (1 to 4); any other number marks no option red. A non-numeric Qnid or TransactionNo
     * makes parseInt throw before the try, so the popup is not shown.
     */
    public void SolutionNewinterfacepopupshow(String Qnid, String TransactionNo) {

        currentQuestion = Integer.parseInt(Qnid);
        // From Solutionpopupshow this is always "0", so none of the red branches below matches.
        int trnssta = Integer.parseInt(TransactionNo);
        try {
            // Same eight-column query as the classic popup, stored in the shared field and run
            // below.
            sqlStrVal = "SELECT question,option_a,option_b,option_c,option_d,CorrectAnswer,soultionText,ContextText FROM Assignment_Question_Master " +
                    "where id=" + currentQuestion + " " +
                    "and Assignment_Id=?";
        } catch (Exception ex) {
        }
        // Fixed placeholder text, so the answer sheet popup is always used
        solutionText = "kjkasjkfhdjkshfjksdhfjhsjfhsjdhfjdshfjsgdjfhgsdhfgshjdgfhg";
        // With the fixed text above, the length is well over 10, so the answer sheet branch is the
        // one taken.
        int len = solutionText.length();
        try {


            if (len > 10) {
                LayoutInflater inflater1 = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The answer sheet layout puts each option in its own LinearLayout, whose
                // background shows the red or green mark.
                View layout = inflater1.inflate(R.layout.answer_sheet_view, null);
                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                WebView question = (WebView) layout.findViewById(R.id.questioncontent);
                WebView option1 = (WebView) layout.findViewById(R.id.tv_option_A);
                WebView option2 = (WebView) layout.findViewById(R.id.tv_option_B);
                WebView option3 = (WebView) layout.findViewById(R.id.tv_option_C);
                WebView option4 = (WebView) layout.findViewById(R.id.tv_option_D);
                WebView option5 = (WebView) layout.findViewById(R.id.tv_AnswerSheet);
                WebView Context = (WebView) layout.findViewById(R.id.tv_Contextfrombook);
                LinearLayout option1l = (LinearLayout) layout.findViewById(R.id.ll_optionA);
                LinearLayout option2l = (LinearLayout) layout.findViewById(R.id.ll_optionB);
                LinearLayout option3l = (LinearLayout) layout.findViewById(R.id.ll_optionC);
                LinearLayout option4l = (LinearLayout) layout.findViewById(R.id.ll_optionD);
                // Column order is question, four options, correct answer, solution text and
                // context.
                Cursor cur = sql.rawQuery(sqlStrVal, new String[]{SelectedEXAM_ID});
                // Each value starts as "", so a missing row, or a failed conversion in the try
                // below, leaves that WebView blank.
                String qntontimg = "", option1content = "", option2content = "", option3content = "", option4content = "", Answercontent = "", Solutioncontent = "", Contextcontent = "";
                if (cur.moveToFirst()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Html.fromHtml turns the stored HTML into styled text and toString
                            // keeps only its plain characters, so tags are removed before loading;
                            // on API 24 and above the compact mode flag is used.
                            qntontimg = Html.fromHtml(cur.getString(0), Html.FROM_HTML_MODE_COMPACT).toString();
                            option1content = Html.fromHtml(cur.getString(1), Html.FROM_HTML_MODE_COMPACT).toString();
                            option2content = Html.fromHtml(cur.getString(2), Html.FROM_HTML_MODE_COMPACT).toString();
                            option3content = Html.fromHtml(cur.getString(3), Html.FROM_HTML_MODE_COMPACT).toString();
                            option4content = Html.fromHtml(cur.getString(4), Html.FROM_HTML_MODE_COMPACT).toString();
                            // The correct answer is kept raw, as it is compared with "A" to "D"
                            // below and not displayed.
                            Answercontent = cur.getString(5);
                            Solutioncontent = Html.fromHtml(cur.getString(6), Html.FROM_HTML_MODE_COMPACT).toString();
                            Contextcontent = Html.fromHtml(cur.getString(7), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            // The one-argument fromHtml is the form available below API 24.
                            qntontimg = Html.fromHtml(cur.getString(0)).toString();
                            option1content = Html.fromHtml(cur.getString(1)).toString();
                            option2content = Html.fromHtml(cur.getString(2)).toString();
                            option3content = Html.fromHtml(cur.getString(3)).toString();
                            option4content = Html.fromHtml(cur.getString(4)).toString();
                            Answercontent = cur.getString(5);
                            Solutioncontent = Html.fromHtml(cur.getString(6)).toString();
                            Contextcontent = Html.fromHtml(cur.getString(7)).toString();
                        }
                    } catch (Exception ex) {
                        // A failure here leaves any values not yet set as "", and the popup is
                        // still built.
                        ex.printStackTrace();
                    }

                    // Mark the student's chosen option red, then the correct one green
                    if (trnssta == 1) {
                        // The student's choice is marked red before the correct option is marked
                        // green, so when both are the same option the green mark replaces the red
                        // one. For example, with trnssta 2 and answer "B", option B ends green.
                        option1l.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (trnssta == 2) {
                        option2l.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (trnssta == 3) {
                        option3l.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    } else if (trnssta == 4) {
                        option4l.setBackgroundResource(R.drawable.rounded_rectangle_red);
                    }

                    // Only the exact uppercase letters "A" to "D" match; any other value leaves no
                    // option green.
                    if (Answercontent.equals("A")) {
                        option1l.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (Answercontent.equals("B")) {
                        option2l.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (Answercontent.equals("C")) {
                        option3l.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    } else if (Answercontent.equals("D")) {
                        option4l.setBackgroundResource(R.drawable.rounded_rectangle_green);
                    }
                    // A null base URL and text/html with UTF-8 load each string as a page of its
                    // own; the solution goes into the answer sheet WebView.
                    question.loadDataWithBaseURL(null, qntontimg, "text/html", "UTF-8", null);
                    option1.loadDataWithBaseURL(null, option1content, "text/html", "UTF-8", null);
                    option2.loadDataWithBaseURL(null, option2content, "text/html", "UTF-8", null);
                    option3.loadDataWithBaseURL(null, option3content, "text/html", "UTF-8", null);
                    option4.loadDataWithBaseURL(null, option4content, "text/html", "UTF-8", null);
                    option5.loadDataWithBaseURL(null, Solutioncontent, "text/html", "UTF-8", null);
                    Context.loadDataWithBaseURL(null, Contextcontent, "text/html", "UTF-8", null);
                }
                // Closed before the popup is shown, because the values have already been copied
                // into local strings.
                cur.close();

                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                popup.setFocusable(true);

                ImageView close = (ImageView) layout.findViewById(R.id.IMG_close);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });


            } else {
                // Shows the no-solution image in the image popup; reached only when the solution
                // text is 10 characters or fewer.
                LayoutInflater inflater1 = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater1.inflate(R.layout.solution_view, null);
                final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView img_set = (ImageView) layout.findViewById(R.id.imgSolution);
                img_set.setImageResource(R.drawable.nosolution);


                popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
                popup.setFocusable(true);

                ImageView close = (ImageView) layout.findViewById(R.id.IMG_close);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });

            }
        } catch (Exception ex) {
        }

    }

    /*---------------------Rebuilds the answer table----------------------*/
    public void Refresh_Table() {
        // Any exception while building rows ends the rebuild quietly, leaving the rows added so
        // far in the table.
        try {
            // Clears old rows first, so calling this again does not duplicate rows in the table.
            table_layout.removeAllViews();

            // Rows are drawn only for "BOAN"; any other value shows a toast and leaves the table
            // empty.
            if (login_value.equals("BOAN")) {
                // One table row per array index, from 0 to length minus 1; an empty array draws no
                // rows.
                for (int k = 0; k <= Integer.valueOf(StrQuid.length) - 1; k++) {

                    row = new TableRow(getContext());
                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    // The row id is the numeric question id, which is how the click handler knows
                    // which question to show; a non-numeric id throws here and stops the rebuild.
                    row.setId(Integer.parseInt(StrQuid[k].toString()));
                    row.setClickable(true);
                    // Each row is clickable as a whole, so a tap on any of its cells opens the
                    // popup.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row id is the question id
                            String TranctionNo = String.valueOf(v.getId());
                            Solutionpopupshow(TranctionNo);
                        }
                    });

                    // These params replace the TableRow params set just above, adding a 10 px left
                    // and 20 px top margin.
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(10, 20, 0, 0);
                    row.setLayoutParams(params);

                    // Builds the five cells in fixed order: serial number, correct answer, student
                    // answer, status icon and a "View" link.
                    for (int j = 1; j <= 5; j++) {

                        if (j == 1) {

                            TextView srno = new TextView(getContext());
                            srno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            srno.setBackgroundResource(R.drawable.cellborder_new);
                            srno.setGravity(Gravity.CENTER);
                            srno.setTextColor(Color.BLACK);
                            srno.setPadding(5, 5, 5, 5);
                            // Shows the serial number, which onCreateView sets to the question id.
                            srno.setText(String.valueOf(Strsrno[k]).toUpperCase());
                            lsttxtviewsrno.add(srno);
                            row.addView(srno);
                        }
                        if (j == 2) {
                            TextView cans = new TextView(getContext());

                            cans.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            cans.setBackgroundResource(R.drawable.cellborder_new);
                            cans.setTextColor(Color.BLACK);
                            cans.setPadding(5, 5, 5, 5);
                            // Answers are shown in uppercase, so a stored "b" appears as "B".
                            cans.setText(String.valueOf(StrCans[k]).toUpperCase());
                            cans.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(cans);
                            row.addView(cans);
                        }
                        if (j == 3) {
                            TextView sans = new TextView(getContext());
                            sans.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            sans.setBackgroundResource(R.drawable.cellborder_new);
                            sans.setPadding(5, 5, 5, 5);
                            sans.setTextColor(Color.BLACK);
                            // The student-answer cell goes into the same list as the
                            // correct-answer cell.
                            sans.setText(String.valueOf(StrSans[k]).toUpperCase());
                            sans.setGravity(Gravity.CENTER);
                            lsttxtviewcrans.add(sans);
                            row.addView(sans);
                        }
                        if (j == 4) {
                            // Status "1" shows a tick, "2" the skip icon, and any other value the
                            // wrong icon.
                            if (String.valueOf(Stransstatus[k]).toString().equals("1")) {
                                ImageView s1 = new ImageView(getContext());
                                s1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                s1.setBackgroundResource(R.drawable.cellborder_new);
                                s1.setPadding(5, 5, 5, 5);
                                // Sets the icon height to 50 pixels through the params already
                                // attached, so every status icon has the same height.
                                s1.getLayoutParams().height = 50;
                                s1.setImageResource(R.drawable.ic_tick);
                                lstimgrw.add(s1);
                                row.addView(s1);
                            } else if (String.valueOf(Stransstatus[k]).toString().equals("2")) {
                                ImageView s1 = new ImageView(getContext());
                                s1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                s1.getLayoutParams().height = 50;
                                s1.setBackgroundResource(R.drawable.cellborder_new);
                                s1.setPadding(5, 5, 5, 5);
                                s1.setImageResource(R.drawable.skip);
                                lstimgrw.add(s1);
                                row.addView(s1);
                            } else {
                                ImageView s1 = new ImageView(getContext());
                                s1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                                s1.getLayoutParams().height = 50;
                                s1.setBackgroundResource(R.drawable.cellborder_new);
                                s1.setPadding(5, 5, 5, 5);

                                s1.setImageResource(R.drawable.ic_wrong);
                                lstimgrw.add(s1);
                                row.addView(s1);
                            }

                        }
                        if (j == 5) {
                            TextView soltuion = new TextView(getContext());
                            soltuion.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            soltuion.setBackgroundResource(R.drawable.cellborder_new);
                            soltuion.setPadding(5, 5, 5, 5);
                            soltuion.setGravity(Gravity.CENTER);
                            soltuion.setText("View");
                            soltuion.setTextColor(Color.BLACK);
                            // The underline makes the cell look like a link; the click itself is
                            // handled by the row listener.
                            soltuion.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            lsttxtviewsoltuion.add(soltuion);
                            row.addView(soltuion);
                        }
                    }

                    // The row is attached only after all five cells, so the columns line up across
                    // rows.
                    table_layout.addView(row);
                }
            } else {
                // Reached only when login_value is not "BOAN".
                Toast.makeText(getContext(), "Empty Rows", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
        }
    }

}
